/*
 * Runs group sync requests one at a time on the IntentService worker thread. The static starters
 * put an action and a group id into an Intent. onHandleIntent drops intents that have no id. The
 * info action does a blocking POST to chat/getGroupInfo and hands the data to
 * SugarDBHelper.synGroupInfo. The member action goes straight to
 * SugarDBHelper.updateLocalGroupMember. Failures are only logged and never retried.
 */
package vip.songzi.chat.sim.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.tools.LogHelper;
import vip.songzi.chat.tools.SugarDBHelper;
import vip.songzi.chat.tools.resultbean.beans.GroupInfoBean;

/**
 * 群资料同步服务：在后台线程从服务器取群资料、群成员，写入本地库（SugarDBHelper），
 * 写入后由 SugarDBHelper 发出 20000/20005（群资料）、20016（群成员）事件。
 */
public class GroupSynService extends IntentService {
    private static final String TAG = "GroupSynService";
    private static final String ACTION_SYN_GROUP_INFO = "vip.songzi.chat.sim.service.action.SYN_GROUP_INFO";
    private static final String ACTION_SYN_GROUP_MEMBER = "vip.songzi.chat.sim.service.action.SYN_GROUP_MEMBER";
    //群id
    private static final String ACTION_PARAM_GROUP_ID = "groupId";
    //群资料接口
    private static final String GROUP_INFO_PATH = "chat/getGroupInfo";

    /**
     * 同步群资料（群名、头像、禁言、我的群权限等）
     */
    public static void startActionSynGroupInfo(Context context, String groupId) {
        Intent intent = new Intent(context, GroupSynService.class);
        intent.setAction(ACTION_SYN_GROUP_INFO);
        intent.putExtra(ACTION_PARAM_GROUP_ID, groupId);
        // A null groupId is accepted here and silently dropped later in onHandleIntent.
        context.startService(intent);
    }

    /**
     * 同步群成员列表
     */
    public static void startActionGroupMember(Context context, String groupId) {
        Intent intent = new Intent(context, GroupSynService.class);
        intent.setAction(ACTION_SYN_GROUP_MEMBER);
        intent.putExtra(ACTION_PARAM_GROUP_ID, groupId);
        context.startService(intent);
    }

    public GroupSynService() {
        super("GroupSynService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String groupId = intent.getStringExtra(ACTION_PARAM_GROUP_ID);
        // An intent without a usable group id does nothing for either action, so no request is
        // made.
        if (groupId == null || groupId.length() == 0) {
            return;
        }
        if (ACTION_SYN_GROUP_INFO.equals(intent.getAction())) {
            handleActionSynGroupInfo(groupId);
        } else if (ACTION_SYN_GROUP_MEMBER.equals(intent.getAction())) {
            SugarDBHelper.getInstance().updateLocalGroupMember(groupId);
        }
    }

    private void handleActionSynGroupInfo(String groupId) {
        try {
            // A separate client with 30-second timeouts is built for every call. The form carries
            // only userId and groupId, without the token that ApiService.post adds.
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            FormBody body = new FormBody.Builder()
                    .add("userId", CurrentUserUtils.userId())
                    .add("groupId", groupId)
                    .build();
            Request request = new Request.Builder()
                    .url(ApiService.getInstance().getRequestUrl(GROUP_INFO_PATH))
                    .post(body).build();
            // execute() blocks, which is acceptable because onHandleIntent already runs off the
            // main thread.
            Response response = httpClient.newCall(request).execute();
            try {
                if (response.isSuccessful() && response.body() != null) {
                    GroupInfoBean groupInfoBean = JSON.parseObject(response.body().string(), GroupInfoBean.class);
                    // Only code 1 with non-null data counts as success; any other result falls
                    // through to the failure log below.
                    if (groupInfoBean != null && groupInfoBean.getCode() == 1 && groupInfoBean.getData() != null) {
                        SugarDBHelper.getInstance().synGroupInfo(groupInfoBean.getData());
                        // Returning inside the try still runs the finally block, so the response
                        // is closed on success too.
                        return;
                    }
                }
            } finally {
                response.close();
            }
            // Reached for a non-2xx status, a missing body, a null parse result, a code other than
            // 1, or null data.
            Log.d(TAG, "handleActionSynGroupInfo: 群资料同步失败 " + groupId);
        } catch (Exception e) {
            // Network and parse exceptions end here and are saved through LogHelper; nothing is
            // stored.
            LogHelper.save(e);
        }
    }
}
