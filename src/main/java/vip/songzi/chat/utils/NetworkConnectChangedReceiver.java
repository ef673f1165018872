/*
 * Turns each connectivity broadcast into an EventBus post of Constant.NET or Constant.NOT_NET.
 */
package vip.songzi.chat.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.greenrobot.eventbus.EventBus;

import vip.songzi.chat.constant.Constant;

/**
 * 网络状态变化：有网发 Constant.NET，断网发 Constant.NOT_NET（MainActivity.netState 显示/隐藏断网提示）
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network counts as offline. An event is posted
        // on every broadcast, even when the state has not changed.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            EventBus.getDefault().post(Constant.NET);
        } else {
            EventBus.getDefault().post(Constant.NOT_NET);
        }
    }
}
