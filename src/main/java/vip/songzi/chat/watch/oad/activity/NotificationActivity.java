/*
 * Opened from the firmware-update notification. It either launches the update page in a new task
 * or simply closes itself, so that the page the user was already on comes back into view. Any
 * extras from the notification are passed on to the update page.
 */
package vip.songzi.chat.watch.oad.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import vip.songzi.chat.watch.activity.FirmwareUpdateActivity;

/**
 * 点击固件升级进度通知时打开：应用不在运行时先打开升级页，然后关闭自己（应用在运行时回到原来的页面）。
 */
public class NotificationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Being the task root means no other activity of the app sits beneath this one, so there
        // is nothing to return to and the update page has to be started.
        if (isTaskRoot()) {
            Intent intent = new Intent(this, FirmwareUpdateActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
            startActivity(intent);
        }
        // This always finishes, so the activity never stays on screen in either case.
        finish();
    }
}
