/*
 * Shows the details of one transfer and lets the receiving user confirm it. onCreate reads the
 * transfer id and chat info from the intent, and then getTransDetail fetches the record over the
 * network. The OkHttp callbacks run off the main thread, so each result is posted as a message to
 * mHandler, which finishes the screen on error or calls initViews and then refreshView on the main
 * thread. refreshView picks one of three layouts from transState and from whether the current user
 * is the sender. A tap on the confirm view calls confrimTransfer, which on success adds a confirm
 * message to the chat, stores the confirm time and redraws with transState set to 2.
 */
package vip.songzi.chat.sim.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

import vip.songzi.chat.R;
import vip.songzi.chat.agora.ViewClickListener;
import vip.songzi.chat.app.App;
import vip.songzi.chat.sim.entitys.SimMsgTransConfirm;
import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.tools.ChatMsgFactory;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.tools.DateUtil;
import vip.songzi.chat.tools.DialogUtil;
import vip.songzi.chat.tools.ToastTool;
import vip.songzi.chat.tools.UITools;
import vip.songzi.chat.tools.customs.CommonDialog;
import vip.songzi.chat.tools.resultbean.beans.TransDetailBean;
import vip.songzi.chat.tools.resultbean.beans.TransSendBean;
import vip.songzi.chat.view.EditTextWithDel;

public class SimTransferDetailActivity extends AppCompatActivity {
    private static final String TAG = "SimTransDetail";
    public final static String ACT_PARAM_TRANS_ID = "act.param.trans.id";
    public final static String ACT_PARAM_TRANS_CHAT_ID = "act.param.trans.chat.id";
    public final static String ACT_PARAM_TRANS_CHAT_TYPE = "act.param.trans.chat.type";

    /**
     * Message codes handled by mHandler. Each background callback picks one of these, so all view
     * work and finishing happen on the main thread.
     */
    private static final int HANDLE_DO_INIT = 1;
    private static final int HANDLE_DO_ERROR = 2;
    private static final int HANDLE_DO_COMMIT = 3;
    private static final int HANDLE_SHOW_TOAST = 4;
    private static final int HANDLE_HIDE_DIALOG = 5;

    private long transId;
    private String chatId;
    private int chatType;
    /**
     * Status copied from the server record. In refreshView, 1 picks the waiting layout, 2 picks
     * the confirmed layout, and any other value picks the timeout layout. It stays -1 until the
     * detail arrives.
     */
    private int transState = -1;
    /**
     * This flag is static, so every instance of this screen shares it. It is set when a confirm
     * starts and cleared only in hideLoading, and while it is set, further taps are dropped.
     */
    private static boolean confirmTrans = false;
    /**
     * Fetched record, null until getTransDetail succeeds. initViews treats null as an error, and
     * confrimTransfer writes the confirm time back into it.
     */
    TransDetailBean transDetail = null;
    ApiService apiService;
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.edittext)
    EditTextWithDel edittext;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.right2)
    ImageView right2;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.ll_title_right)
    LinearLayout llTitleRight;
    @BindView(R.id.relative_title)
    RelativeLayout relativeTitle;
    @BindView(R.id.state_img)
    ImageView stateImg;
    @BindView(R.id.state_title)
    TextView stateTitle;
    @BindView(R.id.sim_trans_timeout)
    LinearLayout simTransTimeout;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.sim_trans_wait)
    LinearLayout simTransWait;
    @BindView(R.id.affirm_receive)
    TextView affirmReceive;
    @BindView(R.id.state_hint_receive_no)
    TextView stateHintReceiveNo;
    @BindView(R.id.state_hint_received)
    TextView stateHintReceived;
    @BindView(R.id.transfer_time)
    TextView transferTime;
    @BindView(R.id.receive_time)
    TextView receiveTime;
    /**
     * Sender and receiver ids from the record. They are compared with the current user to decide
     * access and to pick the wording.
     */
    private String sendId;
    private String receiveId;

    /**
     * 切换窗口到当亲窗口
     *
     * @param activity
     */
    public static void start(Activity activity, String chatId, int chatType, long transId) {
        // Packs the three extras that onCreate reads back.
        Intent starter = new Intent(activity, SimTransferDetailActivity.class);
        starter.putExtra(ACT_PARAM_TRANS_ID, transId);
        starter.putExtra(ACT_PARAM_TRANS_CHAT_ID, chatId);
        starter.putExtra(ACT_PARAM_TRANS_CHAT_TYPE, chatType);
        activity.startActivity(starter);
    }

    /**
     * Shorthand for a message with no payload.
     */
    private void sendUIMsg(int what) {
        sendUIMsg(what, null);
    }

    /**
     * Can be called from OkHttp's background threads because it only posts to mHandler. The
     * payload is read only as a String, by the error and toast cases.
     */
    private void sendUIMsg(int what, Object content) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = content;
        mHandler.sendMessage(msg);
    }

    /**
     * A blank message skips the log and the toast, but the screen still closes.
     */
    private void goBack(String msg) {
        if (StringUtils.isNotBlank(msg)) {
            Log.d(TAG, "goBack: 异常退回聊天界面" + msg);
            ToastTool.showShortToast(msg);
        }
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sim_transfer_detail);
        // Binding must follow setContentView, since every later step reads the bound views.
        ButterKnife.bind(this);
        apiService = ApiService.getInstance();
        preTvTitle.setText(getString(R.string.transfer_details));
        // Missing extras fall back to 0 for the id and the type, and to null for the chat id.
        transId = getIntent().getLongExtra(ACT_PARAM_TRANS_ID, 0);
        chatId = getIntent().getStringExtra(ACT_PARAM_TRANS_CHAT_ID);
        chatType = getIntent().getIntExtra(ACT_PARAM_TRANS_CHAT_TYPE, 0);
        // Grows the title bar by the status bar height and pads its top by the same amount, so its
        // background reaches under the status bar while its content stays below it. For example, a
        // 48-pixel bar with a 24-pixel status bar becomes 72 pixels tall with 24 pixels of top
        // padding. The cast requires the bar's parent to be a LinearLayout.
        int statusHeight = UITools.getStatusBarHeight(this, false);
        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) relativeTitle.getLayoutParams();
        layoutParam.height = layoutParam.height + statusHeight;
        relativeTitle.setLayoutParams(layoutParam);
        relativeTitle.setPadding(0, statusHeight, 0, 0);
        UITools.setNativeLightStatusBar(this, true);
        // oneClick shows loaddingDialog, so the dialog has to be created in this method before any
        // tap can arrive.
        affirmReceive.setOnTouchListener(affirmTouchListener);
        loaddingDialog = DialogUtil.createCommonLoading(this, "", "");
        preVBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // No state panel is filled in until the fetch returns and mHandler calls initViews.
        getTransDetail();
    }

    /**
     * Requests the record by id, sent as a string. The callback only stores fields and posts
     * messages, because it runs off the main thread.
     */
    private void getTransDetail() {
        // 从网络获取转账的详情
        apiService.viewTrans(transId + "", new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                // A network failure closes the screen with an error toast.
                sendUIMsg(HANDLE_DO_ERROR, getString(R.string.tips_trans_error));
            }

            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // requireNonNull throws a NullPointerException if the response has no body.
                    String resultJson = Objects.requireNonNull(response.body()).string();
                    TransDetailBean detail = JSON.parseObject(resultJson, TransDetailBean.class);
                    // A code of 1 means success. The ids and the status are stored before
                    // HANDLE_DO_INIT is posted, so initViews sees them. Any other code only shows
                    // the server's info text and leaves the screen open with no state panel filled
                    // in.
                    if (detail.getCode() == 1) {
                        sendId = detail.getData().getUserId();
                        receiveId = detail.getData().getDestId();
                        transState = detail.getData().getStatus();
                        transDetail = detail;
                        sendUIMsg(HANDLE_DO_INIT);
                    } else {
                        sendUIMsg(HANDLE_SHOW_TOAST, detail.getData().getInfo());
                    }
                } else {
                    // A response outside the 2xx range closes the screen, the same as a network
                    // failure.
                    sendUIMsg(HANDLE_DO_ERROR, getString(R.string.tips_trans_error));
                }
            }
        });
    }

    /**
     * Only the sender or the receiver may view the record. Anyone else, or a missing record, gets
     * the error path, which finishes the screen.
     */
    private void initViews() {
        //检测进入的消息是不是自己和发送方或接收方有关系
        if (transDetail == null || (!StringUtils.equals(sendId, CurrentUserUtils.userId()) && !StringUtils.equals(receiveId, CurrentUserUtils.userId()))) {
            sendUIMsg(HANDLE_DO_ERROR, getString(R.string.tips_trans_error));
        } else {
            refreshView();
        }
    }

    /**
     * Redraws from transState, transDetail and the current user. It also runs after a confirm, so
     * the branches hide the views that belong to the other states.
     */
    private void refreshView() {
        //先跟据自己是发送方还是接收方切换其他控件的状态
        boolean sendIsMe = StringUtils.equals(sendId, CurrentUserUtils.userId());
        // The amount is cut, not rounded, to two decimals: 12.345 shows as 12.34, and 5 shows as
        // 5.00.
        money.setText(BigDecimal.valueOf(transDetail.getData().getAmount()).setScale(2, BigDecimal.ROUND_DOWN).toString());
        money.setVisibility(View.VISIBLE);
        transferTime.setText(getString(R.string.label_trans_send_time) + DateUtil.formatTime(transDetail.getData().getSendTime(), null));
        transferTime.setVisibility(View.VISIBLE);
        // The wait icon is the default, and only the confirmed branch swaps it.
        stateImg.setImageDrawable(getResources().getDrawable(R.mipmap.wait));
        stateImg.setVisibility(View.VISIBLE);
        // Status 1 is the waiting state. The confirm view appears only for the receiver, and the
        // title and hint wording differ for the sender and the receiver.
        if (transState == 1) {
            stateTitle.setText(getString(sendIsMe ? R.string.label_trans_wait_sender : R.string.label_trans_wait));
            stateTitle.setVisibility(View.VISIBLE);
            stateHintReceiveNo.setText(getString(sendIsMe ? R.string.hint_24hour_opposite_no_back_to_you : R.string.hint_24hour_no_affirm_money_back_to_other));
            stateHintReceiveNo.setVisibility(View.VISIBLE);
            affirmReceive.setVisibility(sendIsMe ? View.GONE : View.VISIBLE);
            simTransTimeout.setVisibility(View.GONE);
            receiveTime.setVisibility(View.GONE);
            stateHintReceived.setVisibility(View.GONE);
            simTransWait.setVisibility(View.VISIBLE);
            simTransTimeout.setVisibility(View.GONE);
        } else if (transState == 2) {
            simTransTimeout.setVisibility(View.GONE);
            stateImg.setImageDrawable(getResources().getDrawable(R.mipmap.sure));
            stateTitle.setText(getString(sendIsMe ? R.string.label_trans_success_sender : R.string.label_trans_success));
            stateTitle.setVisibility(View.VISIBLE);
            affirmReceive.setVisibility(View.GONE);
            stateHintReceiveNo.setVisibility(View.GONE);
            stateHintReceived.setText(getString(sendIsMe ? R.string.money_aleardy_to_other_balance : R.string.get_money_save_you));
            stateHintReceived.setVisibility(View.VISIBLE);
            receiveTime.setText(getString(R.string.label_trans_confirm_time) + DateUtil.formatTime(transDetail.getData().getConfirmTime(), null));
            receiveTime.setVisibility(View.VISIBLE);
            simTransWait.setVisibility(View.VISIBLE);
            simTransTimeout.setVisibility(View.GONE);
        } else {
            // Any other status shows the timeout panel with a money-returned hint and hides the
            // confirm view.
            receiveTime.setVisibility(View.GONE);
            affirmReceive.setVisibility(View.GONE);
            stateHintReceived.setVisibility(View.GONE);
            simTransWait.setVisibility(View.GONE);
            simTransTimeout.setVisibility(View.VISIBLE);
            stateTitle.setVisibility(View.GONE);
            stateHintReceiveNo.setText(getString(sendIsMe ? R.string.tips_trans_back_sender : R.string.tips_trans_back));
            stateHintReceiveNo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loading dialog created in onCreate and shown while a confirm request runs.
     */
    CommonDialog loaddingDialog;

    /**
     * Clears the shared confirm guard as well as closing the dialog, so the confirm view accepts
     * taps again.
     */
    private void hideLoading() {
        confirmTrans = false;
        loaddingDialog.dismiss();
    }


    /**
     * 各种消息处理主要传递参数 要显示的消息及要发送的文本等信息
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {//主消息
        // The handler is built as a field while the activity is constructed on the main thread, so
        // it handles messages on the main looper.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLE_DO_INIT:
                    initViews();
                    break;
                case HANDLE_DO_ERROR:
                    // A payload that is not a String falls back to a fixed error text.
                    String errorMsg = (msg.obj instanceof String) ? (String) msg.obj : "ERROR";
                    goBack(errorMsg);
                    break;
                // Posted only after confrimTransfer has written the confirm time, so refreshView
                // can show it.
                case HANDLE_DO_COMMIT: {
                    ToastTool.showShortToast(getString(R.string.tips_trans_confirm_success));
                    transState = 2;
                    refreshView();
                    break;
                }
                case HANDLE_SHOW_TOAST:
                    String toast = (msg.obj instanceof String) ? (String) msg.obj : "ERROR";
                    ToastTool.showShortToast(toast);
                    break;
                case HANDLE_HIDE_DIALOG:
                    hideLoading();
                    break;
            }
        }
    };

    /**
     * Touch listener that tells single taps from double taps. Only a single tap does anything.
     */
    private ViewClickListener affirmTouchListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void oneClick() {
            // Drops the tap while a confirm is pending. The guard is reset only through
            // HANDLE_HIDE_DIALOG.
            if (confirmTrans) return;
            confirmTrans = true;
            loaddingDialog.show();
            confrimTransfer();
        }

        @Override
        public void doubleClick() {
        }
    });

    /**
     * 开始确认收款
     */
    private void confrimTransfer() {
        // Both callbacks post HANDLE_HIDE_DIALOG first, so the dialog closes and the guard clears
        // whatever the outcome.
        apiService.confirmTransfer(transId + "", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendUIMsg(HANDLE_HIDE_DIALOG);
                sendUIMsg(HANDLE_SHOW_TOAST, getString(R.string.net_busy_please_wait_try));
            }

            public void onResponse(Call call, Response response) throws IOException {
                sendUIMsg(HANDLE_HIDE_DIALOG);
                if (response.isSuccessful()) {
                    String resultJson = Objects.requireNonNull(response.body()).string();
                    TransSendBean confirm = JSON.parseObject(resultJson, TransSendBean.class);
                    if (confirm != null && confirm.getCode() == 1) {
                        //发送消息给发送方
                        Log.d(TAG, "onResponse: " + resultJson);
                        SimMsgTransConfirm confirmMsg = ChatMsgFactory.buildTransferConfirm(confirm, "");
                        // Adds the confirm message to the chat given by chatId and chatType, using
                        // the message's own send time and id. That send time must parse as a long,
                        // both here and on the next steps.
                        App.mSocket.sendLocalMsg(confirmMsg, JSON.toJSONString(confirmMsg.getContent()), 20, chatType, chatId, Long.parseLong(confirmMsg.getSendTime()), confirmMsg.getMsgId());
                        // The confirm time is written into the record before HANDLE_DO_COMMIT, so
                        // the redraw can show it.
                        TransDetailBean.DataBean data = transDetail.getData();
                        data.setConfirmTime(Long.parseLong(confirmMsg.getSendTime()));
                        transDetail.setData(data);
                        sendUIMsg(HANDLE_DO_COMMIT);
                    } else {
                        // A null result or a code other than 1 leaves the state unchanged and only
                        // shows a retry toast.
                        sendUIMsg(HANDLE_SHOW_TOAST, getString(R.string.net_busy_please_wait_try));
                    }
                } else {
                    sendUIMsg(HANDLE_SHOW_TOAST, getString(R.string.net_busy_please_wait_try));
                }
            }
        });
    }
}
