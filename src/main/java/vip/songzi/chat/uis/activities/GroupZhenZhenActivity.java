/*
 * Shows an alert for a group shake message with the group's name and head image and plays one
 * vibration pattern. It offers a button to open the group chat and one to dismiss. The group id
 * from start is kept so the enter button can pass it to GroupChatActivity as "chatId".
 */
package vip.songzi.chat.uis.activities;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuyh.library.uis.activitys.BaseActivity;
import com.yuyh.library.utils.GlideUtils;

import vip.songzi.chat.R;
import vip.songzi.chat.sim.activitys.GroupChatActivity;

/**
 * 群震一震（消息类型 76）：群友"震所有群友上线"时弹出，显示群头像和群名并震动；进入群聊或关闭
 */
public class GroupZhenZhenActivity extends BaseActivity {

    private String groupId;

    public static void start(Context context, String groupId, String groupName, String groupHead) {
        Intent intent = new Intent(context, GroupZhenZhenActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupName", groupName);
        intent.putExtra("groupHead", groupHead);
        // NEW_TASK lets the alert start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_group_zhenzhen;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        groupId = getIntent().getStringExtra("groupId");
        ((TextView) findViewById(R.id.zhenzhen_name)).setText(getIntent().getStringExtra("groupName"));
        GlideUtils.loadHeadCircularImage(this, getIntent().getStringExtra("groupHead"), (ImageView) findViewById(R.id.zhenzhen_head));
        findViewById(R.id.zhenzhen_enter).setOnClickListener(this);
        findViewById(R.id.zhenzhen_close).setOnClickListener(this);
        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // The pattern alternates wait and vibrate times in milliseconds: wait 100, buzz 400,
            // wait 100, buzz 400. Repeat index -1 plays it once.
            vibrator.vibrate(new long[]{100, 400, 100, 400}, -1);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.zhenzhen_enter) {
            // Opens the chat, then closes this alert so it does not stay in the back stack.
            Intent intent = new Intent(this, GroupChatActivity.class);
            intent.putExtra("chatId", groupId);
            startActivity(intent);
            finish();
        } else if (v.getId() == R.id.zhenzhen_close) {
            finish();
        } else {
            // Any other view goes to the base class handler.
            super.onClick(v);
        }
    }
}
