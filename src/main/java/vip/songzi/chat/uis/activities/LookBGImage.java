/*
 * Previews a chosen background image. On confirmation it stores the image path for the current
 * user in the BGchat table, under a session key built from type and destId. A matching row is
 * updated if one exists; otherwise a new row is created.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;

import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.beans.BGchat;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 预览选中的聊天背景图，“设置”后存为聊天背景：type 1 单聊（会话 "1_id"），2 群聊（"2_id"），
 * 0 所有聊天（会话 ""）
 */
public class LookBGImage extends BaseSwipeBackActivity {

    private String path;
    private String destId;
    private int type;

    public static void startActivity(Activity activity, String path, String destId, int type) {
        Intent intent = new Intent(activity, LookBGImage.class);
        intent.putExtra("path", path);
        intent.putExtra("destId", destId);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    protected String getTitleText() {
        return "聊天背景";
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_look_bg_image;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        path = getIntent().getStringExtra("path");
        destId = getIntent().getStringExtra("destId");
        type = getIntent().getIntExtra("type", 0);
        GlideUtils.loadImage(this, path, (ImageView) findViewById(R.id.bg_image));
        findViewById(R.id.ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back button leaves through the swipe-back exit instead of a plain finish.
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.ok:
                // For example, type 2 with destId "88" gives "2_88"; type 0 ignores destId.
                String sessionId = type == 0 ? "" : type + "_" + destId;
                // The lookup filters by both creator and session, so each user keeps separate
                // backgrounds. If several rows match, only the first is changed.
                List<BGchat> bGchats = BGchat.find(BGchat.class, "creatid=? and sessionid=?", ToolsUtils.getMyUserId(), sessionId);
                BGchat bgChat;
                if (bGchats == null || bGchats.isEmpty()) {
                    bgChat = new BGchat();
                    bgChat.setCreatid(ToolsUtils.getMyUserId());
                    bgChat.setSessionid(sessionId);
                } else {
                    bgChat = bGchats.get(0);
                }
                // The same save() call inserts a new row or updates a loaded one, so both branches
                // end here.
                bgChat.setBgchat(path);
                bgChat.save();
                showToast(getString(R.string.set_finish));
                finish();
                break;
        }
    }
}
