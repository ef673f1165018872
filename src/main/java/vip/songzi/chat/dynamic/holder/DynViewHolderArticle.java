/*
 * Renders the content area of an article-type feed row: its text goes in an ExpandGroupTextView
 * and its images in a MultiImageView. inflateContentView must run before bindContentView, because
 * bindContentView reads the two view fields and the inherited dynamicBean and context. Binding
 * sets up three actions: expanding the text opens the item's web page when its type is "1", a long
 * press offers to copy the text, and tapping an image opens a full-screen pager.
 */
package vip.songzi.chat.dynamic.holder;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import mabeijianxi.camera.util.StringUtils;

import vip.songzi.chat.R;
import vip.songzi.chat.dynamic.base.DynamicViewHolderBase;
import vip.songzi.chat.mvp.modle.PhotoInfo;
import vip.songzi.chat.uis.activities.ImagePagerActivity;
import vip.songzi.chat.uis.activities.MyWebViewManageActivity;
import vip.songzi.chat.uis.dialogs.MyAlertDialogManages;
import vip.songzi.chat.widgets.ExpandGroupTextView;
import vip.songzi.chat.widgets.MultiImageView;

/**
 * Discription:
 * 新闻
 */

public class DynViewHolderArticle extends DynamicViewHolderBase {

    private ExpandGroupTextView txt_content;
    private MultiImageView multiImagView;

    @Override
    protected int getContentResId() {
        return R.layout.dynamic_group_viewholder_text;
    }

    @Override
    protected void inflateContentView() {
        txt_content = (ExpandGroupTextView) findViewById(R.id.txt_content);
        multiImagView = (MultiImageView) findViewById(R.id.multiImagView);
    }

    @Override
    protected void bindContentView() {
        String images = dynamicBean.getFeedImgs();
        // A fresh list is built on every bind, so photos from a previously bound item are never
        // carried over.
        List<PhotoInfo> photos = new ArrayList<>();

        txt_content.setText(dynamicBean.getFeedText());
        txt_content.setExpandStatusListeners(new ExpandGroupTextView.ExpandStatusListeners() {
            @Override
            public void statusChange(boolean isExpand) {
                // Only type "1" opens the page; for any other type the expand event does nothing
                // here.
                if(dynamicBean.getType().equals("1")){
                    MyWebViewManageActivity.start(context,99,dynamicBean.getWapUrl());
                }
            }
        });

        txt_content.setExpandLongStatusListeners(new ExpandGroupTextView.ExpandLongStatusListeners() {
            @Override
            public void statusChange() {
                copyText(txt_content, dynamicBean.getFeedText());
            }
        });

        // The images value is a comma-separated URL list. String.split drops trailing empty
        // strings, so "a.jpg,b.jpg," yields two photos, while "," yields none and reaches the
        // empty-list branch below.
        if (!StringUtils.isEmpty(images)) {
            if (images.contains(",")) {
                String[] imgss = images.split(",");
                PhotoInfo photoInfo;
                for (int i = 0; i < imgss.length; i++) {
                    photoInfo = new PhotoInfo();
                    photoInfo.url = imgss[i];
                    photos.add(photoInfo);
                }
            } else {
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.url = images;
                photos.add(photoInfo);
            }
            // This can only be false when the string holds nothing but commas, because the
            // single-URL branch always adds one photo.
            if (photos.size() > 0) {
                multiImagView.setVisibility(View.VISIBLE);
                multiImagView.setList(photos);

                multiImagView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The pager gets every URL in stored order plus the tapped index, so
                        // position 1 of "a.jpg,b.jpg" opens on b.jpg. The tapped view's measured
                        // size is passed along with them.
                        ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(),view.getMeasuredHeight());
                        List<String> urls = new ArrayList<>();
                        for(PhotoInfo urlImg:photos){
                            urls.add(urlImg.url);
                        }
                        ImagePagerActivity.startImagePagerActivity(context,urls, position, imageSize);
                    }
                });
            } else {
                photos.clear();
                multiImagView.setVisibility(View.VISIBLE);
                multiImagView.setList(photos);
            }
        } else {
            // With no image string at all, the grid is hidden.
            multiImagView.setVisibility(View.GONE);
        }
    }


    /**
     * 复制Text文本
     * @param textView
     */
    private void copyText(final View textView, final String content) {
        // The clipboard is written only after the user confirms the copy dialog. A null text is
        // stored as an empty string, and any other text has its surrounding whitespace trimmed.
        MyAlertDialogManages.ShowCopy(this.context, new MyAlertDialogManages.OnAlertOkSelectId() {
            @Override
            public void onOkClick(int id, String backInfo, Object... objs) {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) DynViewHolderArticle.this.context.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(content == null ? "" : content.trim());
            }
        });
    }

}
