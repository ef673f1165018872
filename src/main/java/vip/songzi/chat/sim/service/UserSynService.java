/*
 * Refreshes one friend's profile. The starter queues an intent with the target id, and
 * onHandleIntent passes non-empty ids to ApiService.checkIsFriend, which is enqueued. Its callback
 * runs later on an OkHttp thread, after onHandleIntent has already returned. The callback stores
 * the data with insertOrUpdateFriend and then updates the avatar and name of the matching
 * one-to-one session.
 */
package vip.songzi.chat.sim.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.tools.LogHelper;
import vip.songzi.chat.tools.SugarDBHelper;
import vip.songzi.chat.tools.Util;
import vip.songzi.chat.tools.resultbean.beans.UserInfoResultBean;

/**
 * 好友资料同步服务：从服务器取好友资料，写入本地好友表，并更新对应的单聊会话名称与头像。
 */
public class UserSynService extends IntentService {
    private static final String TAG = "UserSynService";
    private static final String ACTION_UPDATE_FRIEND_INFO = "vip.songzi.chat.sim.service.action.UPDATE_FRIEND_INFO";
    //好友id
    private static final String ACTION_PARAM_TARGET_ID = "targetId";
    //同步的来源
    private static final String ACTION_PARAM_FROM_TYPE = "fromType";

    /**
     * 同步的来源
     */
    public enum FromType {
        /**
         * 新添加了好友
         */
        FriendAdd
    }

    /**
     * 更新好友资料
     */
    public static void startActionUpdateFriendInfo(Context context, String targetId, FromType fromType) {
        Intent intent = new Intent(context, UserSynService.class);
        intent.setAction(ACTION_UPDATE_FRIEND_INFO);
        intent.putExtra(ACTION_PARAM_TARGET_ID, targetId);
        // fromType must be non-null, since name() is called on it; it travels as the enum
        // constant's name string.
        intent.putExtra(ACTION_PARAM_FROM_TYPE, fromType.name());
        context.startService(intent);
    }

    public UserSynService() {
        super("UserSynService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Other actions, and null or empty target ids, are ignored.
        if (intent != null && ACTION_UPDATE_FRIEND_INFO.equals(intent.getAction())) {
            String targetId = intent.getStringExtra(ACTION_PARAM_TARGET_ID);
            if (targetId != null && targetId.length() > 0) {
                handleActionUpdateFriendInfo(targetId);
            }
        }
    }

    private void handleActionUpdateFriendInfo(final String targetId) {
        ApiService.getInstance().checkIsFriend(CurrentUserUtils.userId(), targetId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure is only logged; nothing is stored and the session stays
                // unchanged.
                Log.d(TAG, "onFailure: 好友资料同步失败 " + targetId);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        UserInfoResultBean bean = JSON.parseObject(response.body().string(), UserInfoResultBean.class);
                        if (bean != null && bean.getCode() == 1 && bean.getData() != null) {
                            // Only code 1 with non-null data updates anything. The friend row is
                            // written before the session, so an exception in the id parsing below
                            // leaves the row saved but the session unchanged.
                            SugarDBHelper.getInstance().insertOrUpdateFriend(targetId, bean.getData());
                            // Both ids must parse as long; the trailing 1 is the chat type passed
                            // for this one-to-one session.
                            String sessionId = Util.getChatSessionId(Long.parseLong(CurrentUserUtils.userId()), Long.parseLong(targetId), 1);
                            SugarDBHelper.getInstance().updateSessionById(sessionId, bean.getData().getHeadUrl(), bean.getData().getNickName());
                        }
                    }
                } catch (Exception e) {
                    // Parse, number-format and database exceptions are saved through LogHelper
                    // instead of propagating out of onResponse.
                    LogHelper.save(e);
                }
            }
        });
    }
}
