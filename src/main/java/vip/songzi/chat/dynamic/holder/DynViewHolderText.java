/*
 * Renders the content area of a plain-text feed post with optional images. inflateContentView must
 * run before bindContentView, because bindContentView reads both views and the inherited
 * dynamicBean. The expanded or collapsed state of the text is kept on dynamicBean rather than in
 * the view: each bind restores it, and each toggle writes it back and calls refresh(). A long
 * press on the text opens a copy dialog, and tapping an image opens the full-screen pager.
 */
package vip.songzi.chat.dynamic.holder;

import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import mabeijianxi.camera.util.StringUtils;

import vip.songzi.chat.R;
import vip.songzi.chat.dynamic.base.DynamicViewHolderBase;
import vip.songzi.chat.mvp.modle.PhotoInfo;
import vip.songzi.chat.uis.activities.ImagePagerActivity;
import vip.songzi.chat.uis.dialogs.MyAlertDialogManages;
import vip.songzi.chat.utils.MyDialog;
import vip.songzi.chat.widgets.ExpandTextView;
import vip.songzi.chat.widgets.MultiImageView;

/**
 * Discription:
 * 文本样式的说说
 */

public class DynViewHolderText extends DynamicViewHolderBase {


    private MultiImageView multiImagView;
    private ExpandTextView txt_content;

    @Override
    protected int getContentResId() {
        return R.layout.dynamic_viewholder_text;
    }

    @Override
    protected void inflateContentView() {
        txt_content = (ExpandTextView) findViewById(R.id.txt_content);
        multiImagView = (MultiImageView) findViewById(R.id.multiImagView);
    }

    @Override
    protected void bindContentView() {
        final String feedImgs = dynamicBean.getFeedImgs();
        final List<PhotoInfo> photos = new ArrayList<>();
        String content = "";
        Log.i("wgd_dynamic", "bindContentView: =======================" + dynamicBean.getFeedText());
        // If getFeedText throws, content keeps its "" default and the text view is hidden below.
        try {
            content = dynamicBean.getFeedText();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Both null and "" hide the text view; any other string, even one of only spaces, shows
        // it.
        if (content == null || content.equals("")) {
            txt_content.setVisibility(View.GONE);
        } else {
            txt_content.setVisibility(View.VISIBLE);
        }

        txt_content.setText(content);

        // Applies the state saved on the bean, so a post the user expanded is shown expanded when
        // its row is bound again.
        txt_content.setExpand(dynamicBean.isExpand());

        txt_content.setExpandStatusListener(new ExpandTextView.ExpandStatusListener() {
            @Override
            public void statusChange(boolean isExpand) {
                // The bean is updated before refresh() is called, so any later bind reads the new
                // state through setExpand above.
                dynamicBean.setExpand(isExpand);
                refresh();
            }
        });
        // This final copy is needed because content is reassigned above, and an anonymous class
        // may only capture effectively final locals.
        final String finalContent = content;
        txt_content.setExpandLongStatusListeners(new ExpandTextView.ExpandLongStatusListeners() {
            @Override
            public void statusChange() {
                copyText(txt_content, finalContent);
            }
        });


        if (!StringUtils.isEmpty(feedImgs)) {
            // URLs are comma-separated. split drops trailing empty entries, and a string of only
            // commas yields no photos and takes the empty-list branch.
            if (feedImgs.contains(",")) {
                String[] imgss = feedImgs.split(",");
                PhotoInfo photoInfo;
                for (int i = 0; i < imgss.length; i++) {
                    photoInfo = new PhotoInfo();

                    // With two or more URLs, each photo is given the screen width as both width
                    // and height, making it square; the single-URL branch leaves w and h unset.
                    photoInfo.w = MyDialog.getScreenWidth(context);
                    photoInfo.h = MyDialog.getScreenWidth(context);
                    photoInfo.url = imgss[i];
                    photos.add(photoInfo);
                }
            } else {
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.url = feedImgs;
                photos.add(photoInfo);
            }
            if (photos.size() > 0) {
                multiImagView.setVisibility(View.VISIBLE);
                multiImagView.setList(photos);

                multiImagView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Opens the pager at the tapped index over all URLs in stored order,
                        // passing the tapped view's measured size.
                        ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                        List<String> urls = new ArrayList<>();
                        for (PhotoInfo urlImg : photos) {
                            urls.add(urlImg.url);
                        }
                        ImagePagerActivity.startImagePagerActivity(context, urls, position, imageSize);
                    }
                });
            } else {
                photos.clear();
                multiImagView.setVisibility(View.VISIBLE);
                multiImagView.setList(photos);
            }
        } else {
            multiImagView.setVisibility(View.GONE);
        }
    }


    /**
     * 复制Text文本
     *
     * @param textView
     */
    private void copyText(final View textView, final String content) {
        MyAlertDialogManages.ShowCopy(this.context, new MyAlertDialogManages.OnAlertOkSelectId() {
            @Override
            public void onOkClick(int id, String backInfo, Object... objs) {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) DynViewHolderText.this.context.getSystemService(Context.CLIPBOARD_SERVICE);
                // This runs only after the dialog is confirmed, and it stores the captured text
                // with surrounding whitespace trimmed.
                cm.setText(content.trim());
            }
        });
    }

}
