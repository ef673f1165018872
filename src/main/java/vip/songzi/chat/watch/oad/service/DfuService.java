/*
 * Subclass of the Nordic DFU base service whose only override makes NotificationActivity the
 * target of its notifications.
 */
package vip.songzi.chat.watch.oad.service;

import android.app.Activity;

import vip.songzi.chat.watch.oad.activity.NotificationActivity;

import vpno.nordicsemi.android.dfu.DfuBaseService;

public class DfuService extends DfuBaseService {
    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return NotificationActivity.class;
    }
}
