/*
 * Shows one red packet: its sender, greeting, the current user's share and the list of claims. Two
 * entry paths feed the same showDetails. The start() extras trigger a server fetch whose reply is
 * converted into the older RedPacketHistoryEntivity shape, while the legacy "redPacketId" extra
 * already carries that object. Network callbacks arrive off the UI thread, so every view change
 * they cause is posted through runOnUiThread. The adapter starts empty in initViews and is filled
 * only by showDetails.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.RedPacketHistoryEntivity;
import vip.songzi.chat.entities.RedPacketInfoEntivity;
import vip.songzi.chat.entities.RedPacketUserEntivity;
import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.tools.resultbean.beans.RedPacketHistoryResultBean;
import vip.songzi.chat.uis.adapters.RedPackageDetailsAdapter;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 红包详情：发红包的人、祝福语、我领到的金额、领取情况和领取列表。
 * 旧版聊天：Intent 的 "redPacketId" 是 RedPacketHistoryEntivity（红包和领取记录），"type" 0 单聊 / 1 群聊；
 * 新版聊天：start(act, 红包 id, chatId, chatType)，按红包 id 向服务器取领取情况（ApiService.getPacketHistory）。
 */
public class RedPackageDetailsActivity extends BaseSwipeBackActivity {
    /**
     * These views are looked up in initViews and are null before it runs.
     */
    ImageView headImg;
    TextView sendName;
    TextView redContent;
    TextView myMoney;
    TextView receiveInfo;
    RecyclerView recyclerView;
    private RedPackageDetailsAdapter adapter;

    /**
     * Namespaced keys keep the new-chat extras apart from the legacy "redPacketId" and "type"
     * keys, and initViews uses them to choose the path.
     */
    private static final String START_PARAM_RED_PACKET_ID = "start.RedPackageDetails.param.redPacketId";
    private static final String START_PARAM_CHAT_ID = "start.RedPackageDetails.param.chatId";
    private static final String START_PARAM_CHAT_TYPE = "start.RedPackageDetails.param.chatType";

    /**
     * 新版聊天打开红包详情
     *
     * @param chatType 1 单聊，2 群聊
     */
    public static void start(Activity activity, String redPacketId, String chatId, int chatType) {
        // chatType here uses 1 for single and 2 for group, unlike showDetails' type, which uses 0
        // and 1; initViews converts between the two.
        Intent intent = new Intent(activity, RedPackageDetailsActivity.class);
        intent.putExtra(START_PARAM_RED_PACKET_ID, redPacketId);
        intent.putExtra(START_PARAM_CHAT_ID, chatId);
        intent.putExtra(START_PARAM_CHAT_TYPE, chatType);
        activity.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_red_package_details;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.red_package_details);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        headImg = (ImageView) findViewById(R.id.head_img);
        sendName = (TextView) findViewById(R.id.send_name);
        redContent = (TextView) findViewById(R.id.red_content);
        myMoney = (TextView) findViewById(R.id.my_money);
        receiveInfo = (TextView) findViewById(R.id.receive_info);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RedPackageDetailsAdapter(this);
        recyclerView.setAdapter(adapter);

        // The new-style id wins: when it is present, the legacy extras are never read.
        String redPacketId = getIntent().getStringExtra(START_PARAM_RED_PACKET_ID);
        if (redPacketId != null) {
            // A missing chat type defaults to 1. Conversion: chatType 2 becomes type 1 and
            // anything else becomes 0, so chatType 1 gives 0 and the total shown is fixed at "1".
            int chatType = getIntent().getIntExtra(START_PARAM_CHAT_TYPE, 1);
            loadDetails(redPacketId, chatType == 2 ? 1 : 0);
            return;
        }
        // On the legacy path the "redPacketId" extra is a whole serialized history object, not an
        // id; if it is absent, the screen stays empty.
        RedPacketHistoryEntivity history = (RedPacketHistoryEntivity) getIntent().getSerializableExtra("redPacketId");
        int type = getIntent().getIntExtra("type", 0);
        if (history == null) {
            return;
        }
        showDetails(history, type);
    }

    /**
     * 按红包 id 取领取情况，转成旧版的 RedPacketHistoryEntivity 显示
     */
    private void loadDetails(String redPacketId, final int type) {
        // The progress indicator stays up until either the success path or showError hides it.
        showProgress(null);
        ApiService.getInstance().getPacketHistory(redPacketId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failure shows the generic message.
                showError(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                RedPacketHistoryResultBean result = null;
                try {
                    // Reading the body or parsing the JSON may throw; either way result stays null
                    // and is treated as an error below.
                    result = JSON.parseObject(response.body().string(), RedPacketHistoryResultBean.class);
                } catch (Exception e) {
                    // 解析失败按出错处理
                }
                // Success needs code 1, data and a red packet. A failed reply that still carries
                // data shows the server's info text; otherwise the generic text is shown.
                if (result == null || result.getCode() != 1 || result.getData() == null || result.getData().getRedPacket() == null) {
                    showError(result != null && result.getData() != null ? result.getData().getInfo() : null);
                    return;
                }
                // The conversion runs on the callback thread; only the view updates are posted to
                // the UI thread.
                final RedPacketHistoryEntivity history = toHistory(result.getData());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        showDetails(history, type);
                    }
                });
            }
        });
    }

    /**
     * Posts to the UI thread so network callbacks can call it directly; a null or empty info falls
     * back to net_visit_exception.
     */
    private void showError(final String info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                showToast(TextUtils.isEmpty(info) ? getString(R.string.net_visit_exception) : info);
            }
        });
    }

    /**
     * Copies the server bean into the legacy entities so showDetails has a single input shape.
     * Numeric count, type and status become strings, e.g. count 5 becomes "5", and a null claim
     * list yields an empty list rather than null.
     */
    private static RedPacketHistoryEntivity toHistory(RedPacketHistoryResultBean.DataBean data) {
        RedPacketHistoryResultBean.DataBean.RedPacketBean packet = data.getRedPacket();
        RedPacketInfoEntivity info = new RedPacketInfoEntivity();
        info.setName(packet.getName());
        info.setHeadUrl(packet.getHeadUrl());
        info.setRedPacketContent(packet.getMsg());
        info.setRedPacketCount(packet.getCount() + "");
        info.setRedPacketType(packet.getRedPacketType() + "");
        info.setStatus(packet.getStatus() + "");
        List<RedPacketUserEntivity> users = new ArrayList<>();
        if (data.getRedPacketHistory() != null) {
            for (RedPacketHistoryResultBean.DataBean.RedPacketHistoryBean record : data.getRedPacketHistory()) {
                RedPacketUserEntivity user = new RedPacketUserEntivity();
                user.setUserId(record.getUserId());
                user.setName(record.getName());
                user.setHeadUrl(record.getHeadUrl());
                user.setAmount(record.getAmount());
                user.setCreateTime(record.getCreateTime());
                user.setIsZui(record.getIsZui());
                users.add(user);
            }
        }
        RedPacketHistoryEntivity history = new RedPacketHistoryEntivity();
        history.setRedPacket(info);
        history.setRedPacketHistory(users);
        return history;
    }

    /**
     * Fills the header only when the packet info exists, then always works out the user's own
     * amount and refreshes the list, so a history with no packet info still shows its claims.
     */
    private void showDetails(RedPacketHistoryEntivity history, int type) {
        RedPacketInfoEntivity redPacket = history.getRedPacket();
        List<RedPacketUserEntivity> users = history.getRedPacketHistory();
        // A null list is treated as empty so the count and the loop below still work, giving "0"
        // claims.
        if (users == null) {
            users = new ArrayList<>();
        }
        if (redPacket != null) {
            GlideUtils.loadCircleImage(this, redPacket.getHeadUrl(), headImg);
            sendName.setText(redPacket.getName() + getString(R.string.de_red_package));
            redContent.setText(redPacket.getRedPacketContent());
            // 已领取 x/y 个（单聊红包只有一个）
            String count = type == 1 ? redPacket.getRedPacketCount() : "1";
            // The format takes claims so far and the total: a group packet with count "5" and
            // three records gives "3" and "5", while a single chat with one record gives "1" and
            // "1".
            receiveInfo.setText(getString(R.string.red_package_receive_info, users.size() + "", count));
        }
        // 我领到的金额
        String myId = ToolsUtils.getMyUserId();
        // The amount is hidden first and shown only when a record matches the current user; the
        // loop stops at the first match and appends the yuan suffix.
        myMoney.setVisibility(View.GONE);
        for (RedPacketUserEntivity user : users) {
            // The null check on the record's id lets records without a user id be skipped instead
            // of throwing.
            if (user.getUserId() != null && user.getUserId().equals(myId)) {
                myMoney.setText(user.getAmount() + getString(R.string.yuan));
                myMoney.setVisibility(View.VISIBLE);
                break;
            }
        }
        // The adapter gets the same list used for the count, including the empty replacement list.
        adapter.refresh(users);
    }
}
