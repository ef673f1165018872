/*
 * Renders the content area of a video feed post: the caption goes in a plain TextView and the
 * cover images in a MultiImageView. inflateContentView must run before bindContentView, because
 * bindContentView reads both views and the inherited dynamicBean and context. Long-pressing the
 * caption opens a copy dialog. Tapping any cover image starts PlayNewActivity for the post's video
 * instead of an image viewer.
 */
package vip.songzi.chat.dynamic.holder;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mabeijianxi.camera.util.StringUtils;

import vip.songzi.chat.R;
import vip.songzi.chat.dynamic.base.DynamicViewHolderBase;
import vip.songzi.chat.mvp.modle.PhotoInfo;
import vip.songzi.chat.uis.activities.PlayNewActivity;
import vip.songzi.chat.uis.dialogs.MyAlertDialogManages;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.widgets.MultiImageView;

/**
 * Discription:
 * 视频类型
 */

public class DynViewHolderVideo extends DynamicViewHolderBase {

    private TextView txt_content;
    private MultiImageView multiImagView;

    @Override
    protected int getContentResId() {
        return R.layout.dynamic_viewholder_video;
    }

    @Override
    protected void inflateContentView() {
        txt_content = (TextView) findViewById(R.id.txt_content);
        multiImagView = (MultiImageView) findViewById(R.id.multiImagView);
    }

    @Override
    protected void bindContentView() {
        String images = dynamicBean.getFeedImgs();
        txt_content.setText(dynamicBean.getFeedText());
        txt_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                copyText(txt_content, dynamicBean.getFeedText());
                // Returning false leaves the long press unconsumed, so the view's default
                // long-click handling can still run after the dialog is requested.
                return false;
            }
        });
        List<PhotoInfo> photos = new ArrayList<>();

        // Cover URLs are comma-separated. split drops trailing empty entries, and a value of only
        // commas yields an empty list that takes the else branch below.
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
            if (photos.size() > 0) {
                multiImagView.setVisibility(View.VISIBLE);
                multiImagView.setList(photos);

                multiImagView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The tapped position is ignored: every image opens the same video from
                        // getFeedVideo. isSend is "2" when the post's user id equals the signed-in
                        // user's id and "1" otherwise, and it is sent with a fixed type of 1.
                        String isSend = null;
                        if (dynamicBean.getUserId().equals(ToolsUtils.getMyUserId())) {
                            isSend = "2";
                        } else {
                            isSend = "1";
                        }
                        Intent intent = new Intent(context, PlayNewActivity.class);
                        intent.putExtra("videoUrl", dynamicBean.getFeedVideo());
                        intent.putExtra("isSend", isSend);
                        intent.putExtra("type", 1);
                        context.startActivity(intent);
                    }
                });
            } else {
                photos.clear();
                multiImagView.setVisibility(View.VISIBLE);
                multiImagView.setList(photos);
            }
        } else {
            // With no cover URLs, the grid is hidden.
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
                ClipboardManager cm = (ClipboardManager) DynViewHolderVideo.this.context.getSystemService(Context.CLIPBOARD_SERVICE);
                // This runs only after the dialog is confirmed. A null caption is copied as an
                // empty string, and any other caption is trimmed.
                cm.setText(content == null ? "" : content.trim());
            }
        });
    }

}
