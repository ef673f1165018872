/*
 * Stand-in for Umeng Share (com.umeng.socialize.ShareAction), which Maven Central does not serve.
 * open() shows the share board (a list of the display platforms); no platform app can be reached
 * here, so picking one tells the callback onStart and then onError ("not installed").
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMWeb web;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list == null ? new SHARE_MEDIA[0] : list;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.callback = listener;
        return this;
    }

    public void open() {
        String[] names = new String[displayList.length];
        for (int i = 0; i < displayList.length; i++) {
            names[i] = displayList[i].getShowWord();
        }
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(displayList[which]);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void share(SHARE_MEDIA platform) {
        if (callback != null) {
            callback.onStart(platform);
            // Every pick ends in onError, so this stub never calls onResult or onCancel. Umeng
            // calls them once a share succeeds or the user backs out of it.
            callback.onError(platform, new IllegalStateException(platform.getShowWord() + "未安装"));
        }
    }
}
