package vip.songzi.chat.uis.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.RedPacketHistoryEntivity;
import vip.songzi.chat.entities.RedPacketInfoEntivity;
import vip.songzi.chat.entities.RedPacketUserEntivity;
import vip.songzi.chat.uis.adapters.RedPackageDetailsAdapter;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 红包详情：发红包的人、祝福语、我领到的金额、领取情况和领取列表。
 * Intent 的 "redPacketId" 是 RedPacketHistoryEntivity（红包和领取记录），"type" 0 单聊 / 1 群聊。
 */
public class RedPackageDetailsActivity extends BaseSwipeBackActivity {
    ImageView headImg;
    TextView sendName;
    TextView redContent;
    TextView myMoney;
    TextView receiveInfo;
    RecyclerView recyclerView;
    private RedPackageDetailsAdapter adapter;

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

        RedPacketHistoryEntivity history = (RedPacketHistoryEntivity) getIntent().getSerializableExtra("redPacketId");
        int type = getIntent().getIntExtra("type", 0);
        if (history == null) {
            return;
        }
        showDetails(history, type);
    }

    private void showDetails(RedPacketHistoryEntivity history, int type) {
        RedPacketInfoEntivity redPacket = history.getRedPacket();
        List<RedPacketUserEntivity> users = history.getRedPacketHistory();
        if (users == null) {
            users = new ArrayList<>();
        }
        if (redPacket != null) {
            GlideUtils.loadCircleImage(this, redPacket.getHeadUrl(), headImg);
            sendName.setText(redPacket.getName() + getString(R.string.de_red_package));
            redContent.setText(redPacket.getRedPacketContent());
            // 已领取 x/y 个（单聊红包只有一个）
            String count = type == 1 ? redPacket.getRedPacketCount() : "1";
            receiveInfo.setText(getString(R.string.red_package_receive_info, users.size() + "", count));
        }
        // 我领到的金额
        String myId = ToolsUtils.getMyUserId();
        myMoney.setVisibility(View.GONE);
        for (RedPacketUserEntivity user : users) {
            if (user.getUserId() != null && user.getUserId().equals(myId)) {
                myMoney.setText(user.getAmount() + getString(R.string.yuan));
                myMoney.setVisibility(View.VISIBLE);
                break;
            }
        }
        adapter.refresh(users);
    }
}
