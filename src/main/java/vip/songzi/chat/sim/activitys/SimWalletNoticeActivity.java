/*
 * Shows a scrolling list of wallet notices for one session, under a header with a back button.
 * initView binds the views, reads the session id from the launching Intent and attaches the
 * adapter. initData then loads that session's messages from the local database into the shared
 * data field and tells the adapter to redraw. The adapter reads that field directly and turns type
 * 39 messages into a received or paid card, depending on whether the current user is the sender,
 * and type 113 messages into a recharge card. Every card's timestamp passes through
 * getMsgTimestamp.
 */
package vip.songzi.chat.sim.activitys;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.tools.DateUtil;
import vip.songzi.chat.tools.SugarDBHelper;
import vip.songzi.chat.tools.UITools;

public class SimWalletNoticeActivity extends SimBaseActivity {
    private static final String TAG = "SimWalletNoticeActivity";
    /**
     * Intent extra key under which callers pass the id of the session whose notices are listed.
     */
    public static final String Wallet_Notice_Param_ID = "Wallet_Notice_Param_ID";
    @BindView(R.id.sim_base_head_title)
    TextView simBaseHeadTitle;
    @BindView(R.id.sim_base_head_back_icon)
    ImageView simBaseHeadBackIcon;
    @BindView(R.id.sim_base_head_back)
    LinearLayout simBaseHeadBack;
    @BindView(R.id.sim_base_head_menu_icon)
    ImageView simBaseHeadMenuIcon;
    @BindView(R.id.sim_base_head_menu)
    LinearLayout simBaseHeadMenu;
    @BindView(R.id.sim_base_head_container)
    RelativeLayout simBaseHeadContainer;
    @BindView(R.id.sim_base_head_main_container)
    RelativeLayout simBaseHeadMainContainer;
    @BindView(R.id.wallet_notice_main_container)
    RecyclerView walletNoticeMainContainer;
    @BindView(R.id.sim_wallet_container)
    RelativeLayout simWalletContainer;

    private Context mContext;
    private WalletNoticeAdapter noticeAdapter;
    /**
     * Session id from the launching Intent, or null if the caller did not put the extra; it goes
     * unchanged into the database query.
     */
    private String sessionId;
    private static final long showTimeInterval = 60 * 1000;
    private long lastShowTime = 0;
    /**
     * Backing list that the adapter reads through this field, so initData can swap in a whole new
     * list just by reassigning it. It starts empty, so the adapter reports zero rows before any
     * data is loaded.
     */
    private List<ImMessage> data = new ArrayList<>();

    @Override
    public int bindLayout() {
        return R.layout.activity_sim_wallet_notice;
    }

    @Override
    public void initView() {
        // Must run before any bound field is used, since this is what fills those fields from the
        // activity's layout.
        ButterKnife.bind(this);
        mContext = this;
        setFullscreen(this.simWalletContainer);
        UITools.setNativeLightStatusBar(this, true);
        sessionId = this.getIntent().getStringExtra(Wallet_Notice_Param_ID);
        // The header title is a format string with the app name substituted into it.
        simBaseHeadTitle.setText(String.format(getString(R.string.wallet_notice_head_title), getString(R.string.app_name)));
        simBaseHeadTitle.setTextColor(Color.BLACK);
        simBaseHeadMainContainer.setBackgroundResource(R.color.white);
        noticeAdapter = new SimWalletNoticeActivity.WalletNoticeAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        walletNoticeMainContainer.setLayoutManager(layoutManager);
        // Right after this, change animations are turned off so that a notifyItemChanged redraws a
        // row in place instead of cross-fading it. Objects.requireNonNull throws if the
        // RecyclerView has no item animator.
        walletNoticeMainContainer.setAdapter(noticeAdapter);
        ((SimpleItemAnimator) Objects.requireNonNull(walletNoticeMainContainer.getItemAnimator())).setSupportsChangeAnimations(false);
    }

    @Override
    public void initData() {
        // Relies on initView having already created noticeAdapter. Replacing the reference works
        // because the adapter always reads the current value of the field.
        data = SugarDBHelper.getInstance().queryWalletNotice(sessionId);
        // An empty result skips the redraw and the scroll, which also avoids scrolling to position
        // -1.
        if (data.size() > 0) {
            noticeAdapter.notifyDataSetChanged();
            // Jumps to the last row; for example, 5 notices scroll to position 4.
            walletNoticeMainContainer.scrollToPosition(data.size() - 1);
        }
    }

    @Override
    public void setListener() {

    }

    @OnClick(R.id.sim_base_head_back)
    public void onClick() {
        finish();
    }

    private boolean showTime(String timestamp) {
        boolean isShowTime = false;
        try {
            long time = Long.parseLong(timestamp);
            if (lastShowTime == 0) {
                long nowTime = System.currentTimeMillis();
                if (Math.abs(nowTime - time) > showTimeInterval) {
                    isShowTime = true;
                    lastShowTime = time;
                }
            } else {
                if (Math.abs(time - lastShowTime) > showTimeInterval) {
                    isShowTime = true;
                    lastShowTime = time;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "showTime: 消息时间显示异常");
        }
        return isShowTime;
    }

    /**
     * Parses the millisecond timestamp held as a string and formats it with DateUtil.getMsgTime.
     * Any parse failure returns an empty string instead of throwing; for example, "abc" or "null"
     * both give "".
     */
    public String getMsgTimestamp(String timestamp) {
        try {
            long time = Long.parseLong(timestamp);
            return DateUtil.getMsgTime(time);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Keeps no list of its own and always reads the activity's data field, so reassigning data and
     * then calling a notify method is all a refresh needs.
     */
    private class WalletNoticeAdapter extends RecyclerView.Adapter<SimWalletNoticeActivity.WalletNoticeViewHolder> {
        @Override
        public int getItemCount() {
            // A null list counts as zero rows instead of throwing.
            return data != null ? data.size() : 0;
        }

        @NonNull
        @Override
        public SimWalletNoticeActivity.WalletNoticeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int length) {
            // Inflating with the parent but with attachToRoot false gives the row the parent's
            // layout params without adding it to the parent; RecyclerView attaches the row itself.
            View view = LayoutInflater.from(mContext).inflate(R.layout.activity_sim_wallet_notice_item, viewGroup, false);
            return new SimWalletNoticeActivity.WalletNoticeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final SimWalletNoticeActivity.WalletNoticeViewHolder holder, int position) {
            final ImMessage message = data.get(position);
            // Every row gets the same title, with the app name filled in, whatever its message
            // type.
            holder.walletNoticeTitle.setText(String.format(mContext.getString(R.string.wallet_notice_title), mContext.getString(R.string.app_name)));
            // 39: wallet payment message
            if (message.getMessageType() == 39) {
                // The content is parsed as JSON. A parse failure is swallowed and leaves mapData
                // null, so the amount and nickname fall back to blank text.
                Map<String, Object> mapData = null;
                try {
                    mapData = JSON.parseObject(message.getContent(), HashMap.class);
                } catch (Exception ee) {
                }
                // Payment messages carry the amount under "amt", while recharge messages use
                // "amount".
                String amount = mapData == null || mapData.get("amt") == null ? "" : Objects.requireNonNull(mapData.get("amt")).toString();
                holder.walletNoticeLabel0Value.setText(amount);


                // Compares the current user id with the sender id as text, ignoring case; a null
                // sender id becomes the text "null". If the current user is the sender, the
                // receive labels and state are used, otherwise the pay labels and state.
                if (StringUtils.equalsIgnoreCase(CurrentUserUtils.userId(), "" + message.getFromid())) {
                    /**
                     * 收款
                     */
                    holder.walletNoticeLabel0.setText(mContext.getString(R.string.wallet_notice_receive_amount));
                    holder.walletNoticeLabel1.setText(mContext.getString(R.string.wallet_notice_receive_label));

                    // In this branch the counterparty name comes from the JSON "nickName" field,
                    // while the pay branch uses the message's own sender name.
                    String nickName = mapData == null || mapData.get("nickName") == null ? "" : Objects.requireNonNull(mapData.get("nickName")).toString();
                    holder.walletNoticeLabel1Value.setText(nickName);
                    holder.walletNoticeType.setText(mContext.getString(R.string.wallet_notice_state_1));
                } else {
                    /**
                     * 付款
                     */
                    holder.walletNoticeLabel0.setText(mContext.getString(R.string.wallet_notice_pay_amount));
                    holder.walletNoticeLabel1.setText(mContext.getString(R.string.wallet_notice_pay_label));
                    // Takes the sender name from the message itself, not from its JSON content.
                    holder.walletNoticeLabel1Value.setText(message.getFromname());
                    holder.walletNoticeType.setText(mContext.getString(R.string.wallet_notice_state_2));
                }
            } else if (message.getMessageType() == 113) {
                /**
                 * 充值
                 */
                Map<String, Object> mapData = null;
                try {
                    // Parsed with the same tolerance as the payment branch, so an unreadable body
                    // leaves the amount blank.
                    mapData = JSON.parseObject(message.getContent(), HashMap.class);
                } catch (Exception ee) {
                }
                String amount = mapData == null || mapData.get("amount") == null ? "" : Objects.requireNonNull(mapData.get("amount")).toString();
                holder.walletNoticeLabel0Value.setText(amount);
                holder.walletNoticeLabel0.setText(mContext.getString(R.string.wallet_notice_recharge_amount));
                holder.walletNoticeLabel1.setText(mContext.getString(R.string.wallet_notice_recharge_label));
                // The second line shows the send time in the yyyyMMddHHmmss pattern instead of a
                // person's name.
                holder.walletNoticeLabel1Value.setText(DateUtil.formatTime(message.getSendTime(), DateUtil.DateUtilFormat.yyyyMMddHHmmss.getValue()));
                holder.walletNoticeType.setText(mContext.getString(R.string.wallet_notice_state_0));
            }
            // Runs for every message type; types other than 39 and 113 get only the title and this
            // timestamp from this method. sendTime is turned into a string and parsed back, so a
            // value that is not a valid long shows as an empty timestamp.
            holder.walletNoticeTimestamp.setText(getMsgTimestamp(message.getSendTime() + ""));
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the item id, so ids follow the row index, not the
            // message.
            return position;
        }
    }

    /**
     * Holds one row's seven text views, which are filled when the holder is constructed.
     */
    public class WalletNoticeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.wallet_notice_timestamp)
        TextView walletNoticeTimestamp;
        @BindView(R.id.wallet_notice_title)
        TextView walletNoticeTitle;
        @BindView(R.id.wallet_notice_type)
        TextView walletNoticeType;
        @BindView(R.id.wallet_notice_label_0)
        TextView walletNoticeLabel0;
        @BindView(R.id.wallet_notice_label_0_value)
        TextView walletNoticeLabel0Value;
        @BindView(R.id.wallet_notice_label_1)
        TextView walletNoticeLabel1;
        @BindView(R.id.wallet_notice_label_1_value)
        TextView walletNoticeLabel1Value;

        public WalletNoticeViewHolder(View itemView) {
            super(itemView);
            // Binds against itemView, the inflated row, so every lookup stays within that one row.
            ButterKnife.bind(this, itemView);
        }
    }
}
