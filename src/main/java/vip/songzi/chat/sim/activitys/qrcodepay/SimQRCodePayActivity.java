/*
 * Drives a QR-code money screen whose mode comes from the launching intent: set an amount for the
 * caller, transfer to a peer, or ask a peer to pay. The start methods pack flags, peer data and
 * amount into extras that initView reads into fields before styling the views. The pay button
 * routes by codeType: type 0 returns the typed amount through setResult, type 2 sends a socket
 * request and shows the waiting panel, and type 1 validates the amount, checks the payment
 * password over HTTP, then posts the payment. Transfer mode sends a socket message on open and
 * another on close unless paid.
 */
package vip.songzi.chat.sim.activitys.qrcodepay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.yuyh.library.utils.data.safe.MD5;
import com.yuyh.library.utils.toast.ToastUtils;
import com.yuyh.library.view.text.PasswordEditText;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.songzi.chat.R;
import vip.songzi.chat.agora.ViewClickListener;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.service.message.MessageEvent;
import vip.songzi.chat.service.message.entity.ChatMessage;
import vip.songzi.chat.sim.activitys.SimBaseActivity;
import vip.songzi.chat.sim.plugins.MoneyCashierInputFilter;
import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.tools.LogHelper;
import vip.songzi.chat.tools.StateDrawableUtil;
import vip.songzi.chat.tools.SugarDBHelper;
import vip.songzi.chat.tools.ToastTool;
import vip.songzi.chat.tools.UITools;
import vip.songzi.chat.tools.Util;
import vip.songzi.chat.tools.resultbean.ResponseInfoBean;
import vip.songzi.chat.utils.ToolsUtils;

public class SimQRCodePayActivity extends SimBaseActivity {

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
    @BindView(R.id.sim_qr_code_trans_text)
    TextView simQrCodeTransText;
    @BindView(R.id.sim_qr_code_trans_icon)
    ImageView simQrCodeTransIcon;
    @BindView(R.id.sim_qr_code_info_container)
    LinearLayout simQrCodeInfoContainer;
    @BindView(R.id.sim_qr_code_top_title)
    TextView simQrCodeTopTitle;
    @BindView(R.id.sim_qr_code_editor)
    EditText simQrCodeEditor;
    @BindView(R.id.sim_qr_code_pay_btn)
    TextView simQrCodePayBtn;
    @BindView(R.id.sim_qr_code_pay_container)
    LinearLayout simQrCodePayContainer;
    @BindView(R.id.sim_qr_code_option_container)
    LinearLayout simQrCodeOptionContainer;
    @BindView(R.id.sim_qr_code_result_container)
    LinearLayout simQrCodeResultContainer;
    @BindView(R.id.sim_qr_code_result_icon)
    ImageView simQrCodeResultIcon;
    @BindView(R.id.sim_qr_code_result_text)
    TextView simQrCodeResultText;
    /**
     * Set to this activity in initView; used to inflate and build the pay dialog, so it is only
     * valid after initView.
     */
    private Context mContext;
    /**
     * 扫描代收款、设置收款金额
     */
    private boolean isScan = false;
    /**
     * Filled from PARAM_6, which only startForResult puts in the intent; otherwise it stays -1.
     */
    private int RESULT_CODE = -1;

    /**
     * Opens the non-scan layout with code type 0; because isScan is false, initView never prefills
     * or locks the editor with amt, and the pay button returns whatever is typed.
     */
    public static void start(Context context, double amt, String remoteId,String remoteUrl,String remoteName) {
        Intent intent = new Intent(context, SimQRCodePayActivity.class);
        intent.putExtra(Q_R_CODE_PAY_PARAM_0, false);
        intent.putExtra(Q_R_CODE_PAY_PARAM_1, remoteId);
        intent.putExtra(Q_R_CODE_PAY_PARAM_2, remoteUrl);
        intent.putExtra(Q_R_CODE_PAY_PARAM_3, remoteName);
        intent.putExtra(Q_R_CODE_PAY_PARAM_4, amt);
        intent.putExtra(Q_R_CODE_PAY_PARAM_5, CODE_TYPE_0);
        context.startActivity(intent);
    }

    /**
     * Opens the set-amount mode with empty peer fields and zero amount; RESULT_CODE is used both
     * as the request code and as PARAM_6, and the chosen amount comes back as a double under
     * PARAM_4 with RESULT_OK.
     */
    public static void startForResult(Activity context, int RESULT_CODE) {
        Intent intent = new Intent(context, SimQRCodePayActivity.class);
        intent.putExtra(Q_R_CODE_PAY_PARAM_0, false);
        intent.putExtra(Q_R_CODE_PAY_PARAM_1, "");
        intent.putExtra(Q_R_CODE_PAY_PARAM_2, "");
        intent.putExtra(Q_R_CODE_PAY_PARAM_3, "");
        intent.putExtra(Q_R_CODE_PAY_PARAM_4, 0D);
        intent.putExtra(Q_R_CODE_PAY_PARAM_5, CODE_TYPE_0);
        intent.putExtra(Q_R_CODE_PAY_PARAM_6, RESULT_CODE);
        context.startActivityForResult(intent, RESULT_CODE);
    }

    /**
     * Scan variant: isScan is true and the caller picks the mode, CODE_TYPE_1 for transfer and
     * CODE_TYPE_2 for collection; an amt above zero is shown in the editor and locked.
     */
    public static void start(Context context, double amt, String remoteId,String remoteUrl,String remoteName, int codeType) {
        Intent intent = new Intent(context, SimQRCodePayActivity.class);
        intent.putExtra(Q_R_CODE_PAY_PARAM_0, true);
        intent.putExtra(Q_R_CODE_PAY_PARAM_1, remoteId);
        intent.putExtra(Q_R_CODE_PAY_PARAM_2, remoteUrl);
        intent.putExtra(Q_R_CODE_PAY_PARAM_3, remoteName);
        intent.putExtra(Q_R_CODE_PAY_PARAM_4, amt);
        intent.putExtra(Q_R_CODE_PAY_PARAM_5, codeType);
        context.startActivity(intent);
    }

    /**
     * Values held in codeType; onClick treats any value other than 1 or 2 like CODE_TYPE_0.
     */
    public static final int CODE_TYPE_0 = 0;
    public static final int CODE_TYPE_1 = 1;
    public static final int CODE_TYPE_2 = 2;
    /**
     * Extra keys: 0 isScan flag, 1 peer id, 2 avatar URL, 3 nickname, 4 amount as a double (also
     * the key of the returned result), 5 code type, 6 request code.
     */
    public static final String Q_R_CODE_PAY_PARAM_0 = "Q_R_CODE_PAY_PARAM_0";
    public static final String Q_R_CODE_PAY_PARAM_1 = "Q_R_CODE_PAY_PARAM_1";
    public static final String Q_R_CODE_PAY_PARAM_2 = "Q_R_CODE_PAY_PARAM_2";
    public static final String Q_R_CODE_PAY_PARAM_3 = "Q_R_CODE_PAY_PARAM_3";
    public static final String Q_R_CODE_PAY_PARAM_4 = "Q_R_CODE_PAY_PARAM_4";
    public static final String Q_R_CODE_PAY_PARAM_5 = "Q_R_CODE_PAY_PARAM_5";
    public static final String Q_R_CODE_PAY_PARAM_6 = "Q_R_CODE_PAY_PARAM_6";

    /**
     * 0 设置金额  1 转账  2 代收
     */
    private int codeType;
    /**
     * Avatar URL and nickname are shown in the peer row and later saved in the local message
     * written by paySuccess.
     */
    private String headUrl;
    private String nick;
    /**
     * Starts as the intent amount; doTrans overwrites it with the parsed input, so submitTrans,
     * paySuccess and doFinish all use the typed value.
     */
    private double amount;
    private String toId;
    /**
     * Static, so one value is shared by every instance; initData resets it and submitTrans sets it
     * on success, letting doFinish skip the closing socket message.
     */
    private static boolean isPaid;

    @Override
    public int bindLayout() {
        return R.layout.activity_sim_qr_code_pay;
    }

    @Override
    public void initView() {
        // Binding must come first because every styling step below uses bound views; the EventBus
        // registration is undone in onDestroy.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        mContext = this;
        setFullscreen(simQrCodePayContainer);
        UITools.setNativeLightStatusBar(this, true);
        Intent intent = getIntent();
        isScan = intent.getBooleanExtra(Q_R_CODE_PAY_PARAM_0, false);
        headUrl = intent.getStringExtra(Q_R_CODE_PAY_PARAM_2);
        nick = intent.getStringExtra(Q_R_CODE_PAY_PARAM_3);
        toId = intent.getStringExtra(Q_R_CODE_PAY_PARAM_1);
        amount = intent.getDoubleExtra(Q_R_CODE_PAY_PARAM_4, 0);
        codeType = intent.getIntExtra(Q_R_CODE_PAY_PARAM_5, 0);
        RESULT_CODE = intent.getIntExtra(Q_R_CODE_PAY_PARAM_6, -1);
        /**
         * codeType = 0 设置金额  1 转账  2 代收
         * isScan ? 扫描 ： 设置收款
         */
        //顶部
        simQrCodeTopTitle.setText(getString(isScan ? codeType == CODE_TYPE_1 ? R.string.label_qr_code_money : R.string.label_qr_code_receive_money : R.string.label_qr_code_set_money));
        // Scan mode uses a white page with a black back icon and title; the non-scan mode uses the
        // receive background with white icon and text.
        simQrCodePayContainer.setBackgroundResource(isScan ? R.color.white : R.color.qr_code_receive_background);
        simBaseHeadMainContainer.setBackgroundResource(!isScan ? R.color.qr_code_receive_background : R.color.white);
        simBaseHeadBackIcon.setImageDrawable(StateDrawableUtil.getTintListDrawable(Objects.requireNonNull(ContextCompat.getDrawable(this, R.mipmap.icon_back)), ColorStateList.valueOf(isScan ? Color.BLACK : Color.WHITE)));
        // Nested choice: scan with type 1 shows the pay title, scan with any other type the
        // receive title, and non-scan the receive label.
        simBaseHeadTitle.setText(getString(isScan ? codeType == CODE_TYPE_1 ? R.string.label_qr_code_pay_title : R.string.label_qr_code_receive_title : R.string.label_qr_code_receive));
        simBaseHeadTitle.setTextColor(isScan ? Color.BLACK : Color.WHITE);
        //转账对象
        UITools.preloadUserImage(this, headUrl, simQrCodeTransIcon, 10);
        // Only type 1 uses the transfer wording; every other type uses the receive wording, with
        // the nickname formatted in.
        simQrCodeTransText.setText(String.format(getString(codeType == CODE_TYPE_1 ? R.string.label_qr_code_trans_tips : R.string.label_qr_code_trans_receive_tips), nick));
        //中部
        simQrCodeInfoContainer.setVisibility(isScan ? View.VISIBLE : View.GONE);
        //number filter
        InputFilter[] filters = {new MoneyCashierInputFilter()};
        simQrCodeEditor.setFilters(filters);
        // A fixed amount from a scan is shown read-only; string concatenation of a double means
        // 100 appears as "100.0" and 12.5 as "12.5".
        if (amount > 0 && isScan) {
            simQrCodeEditor.setText(amount + "");
            simQrCodeEditor.setEnabled(false);
        }
    }

    @Override
    public void initData() {
        // Reset here because the static flag can still hold true from an earlier paid screen.
        isPaid = false;
        initPayDialog(mContext);
        if (isScan && codeType == CODE_TYPE_1) {
            // Sends the amount text to the peer with type 42; doFinish sends the same amount with
            // type 43 if the screen closes unpaid.
            App.mSocket.sendMsg(amount + "", 42, 1, toId);

        }
    }



    @Override
    public void setListener() {

    }

    /**
     * Replaced by a new dialog each time showPayDialog runs; the cancel listener and the password
     * check both dismiss it.
     */
    private AlertDialog payDialog;

    @OnClick({R.id.sim_base_head_back, R.id.sim_qr_code_pay_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sim_base_head_back:
                finish();
                break;
            case R.id.sim_qr_code_pay_btn:
                if (codeType == CODE_TYPE_1) {
                    doTrans();
                } else if (codeType == CODE_TYPE_2) {
                    doReceive();
                } else {
                    // Set-amount mode: blank input becomes "0" and unparsable input is ignored, so
                    // "" yields 0.0 and "3.50" yields 3.5, returned with RESULT_OK.
                    String money_str = simQrCodeEditor.getText().toString();
                    if (StringUtils.isBlank(money_str)) {
                        money_str = "0";
                    }
                    double rst = 0D;
                    try {
                        rst = new BigDecimal(money_str).doubleValue();
                    } catch (Exception ignored) {

                    }
                    Intent intent = new Intent();
                    intent.putExtra(Q_R_CODE_PAY_PARAM_4, rst);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rejects blank, unparsable or below-0.01 input with a toast; for example "0.001" parses but
     * fails the minimum and shows the empty-amount message.
     */
    private void doReceive() {
        //待收款
        String money_str = simQrCodeEditor.getText().toString();
        if (StringUtils.isBlank(money_str)) {
            //金额不能为空
            ToastTool.showShortToast(getString(R.string.tips_money_empty));
            return;
        }
        double rst ;
        try {
            rst = new BigDecimal(money_str).doubleValue();
        } catch (Exception e) {
            //金额有问题
            ToastTool.showShortToast(getString(R.string.tips_money_error));
            return;
        }
        if (rst < 0.01D) {
            ToastTool.showShortToast(getString(R.string.tips_money_empty));
            return;
        }
        //正确的
        hideSoftInput(simQrCodeEditor);
        // Sends the text as typed, not the parsed double, so "5.00" goes out unchanged, with type
        // 41; the option panel is then swapped for the result panel that recEventMsg updates.
        App.mSocket.sendMsg(money_str, 41, 1, toId);
        simQrCodeOptionContainer.setVisibility(View.GONE);
        simQrCodeResultContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Same checks as doReceive, but the parsed value is kept in amount for submitTrans; a user
     * with no pay info gets setPayPwdDialog instead of the password entry.
     */
    private void doTrans() {
        String money_str;
        money_str = simQrCodeEditor.getText().toString();
        if (StringUtils.isBlank(money_str)) {
            //金额不能为空
            ToastTool.showShortToast(getString(R.string.tips_money_empty));
            return;
        }
        try {
            amount = new BigDecimal(money_str).doubleValue();
        } catch (Exception e) {
            //金额有问题
            ToastTool.showShortToast(getString(R.string.tips_money_error));
            return;
        }

        simQrCodeEditor.getText().toString();
        if (amount < 0.01D) {
            ToastTool.showShortToast(getString(R.string.tips_money_empty));
            return;
        }
        //正确的
        user = ToolsUtils.getUser();
        if (StringUtils.isBlank(user.getPayInfo())) {
            setPayPwdDialog.show();
        } else {
            showPayDialog();
        }
    }

    /**
     * Current user fetched in doTrans; submitTrans reads its pay info, so doTrans must run before
     * any payment is posted.
     */
    UserEntivity user;

    /**
     * Password field of the newest pay dialog, reassigned by every showPayDialog call and read by
     * both touch listeners.
     */
    PasswordEditText payPSD;

    /**
     * Inflates a fresh transfer_account_dialog each call, so payDialog and payPSD always refer to
     * the dialog on screen; its cancel and commit views get the touch listeners below.
     */
    private void showPayDialog() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.transfer_account_dialog, null);
        payDialog = new AlertDialog.Builder(mContext).setView(contentView).create();
        payDialog.show();
        payDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        payDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
        TextView payCancel = (TextView) contentView.findViewById(R.id.pay_cancel);
        TextView payCommit = (TextView) contentView.findViewById(R.id.pay_commit);
        payPSD = (PasswordEditText) contentView.findViewById(R.id.passwordInputView);
        payPSD.setSpacingWidth(0f);
        popupKeyboard(payPSD);
        payCancel.setOnTouchListener(payCancelListener);
        payCommit.setOnTouchListener(payConfirmListener);

    }


    /**
     * One shared timer so only a single keyboard request is pending; paySuccess and onDestroy
     * cancel it.
     */
    Timer timer;

    /**
     * Cancels any earlier timer, then asks for the soft keyboard after 200 ms on the timer's
     * thread.
     */
    private void popupKeyboard(final PasswordEditText editText) {
        // 关闭掉已有的计时器
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(editText, 0);
            }
        };
        timer.schedule(task, 200);
    }

    /**
     * Cancel closes the keyboard first, while payPSD still belongs to a showing dialog, then
     * dismisses it.
     */
    private ViewClickListener payCancelListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void oneClick() {
            hideSoftInput(payPSD);
            payDialog.dismiss();
        }

        @Override
        public void doubleClick() {

        }
    });


    private ViewClickListener payConfirmListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void oneClick() {
            // The trimmed password must not be empty; otherwise it goes to validatePayPwd.
            String payPSD_str = payPSD.getText().toString().trim();
            if ("".equals(payPSD_str)) {
                ToastUtils utils = new ToastUtils();
                utils.showLongToast(getResources().getString(R.string.please_import_pay_psd));
            } else {
                validatePayPwd(payPSD_str);
            }
        }

        @Override
        public void doubleClick() {
        }
    });

    /**
     * Only the MD5.MD532 hash of the password is sent; the dialog closes either way, and only an
     * HTTP success whose body parses to code 1 leads on to submitTrans.
     */
    private void validatePayPwd(final String psd) {
        showProgress(getString(R.string.tips_validate_ing), "");
        ApiService.getInstance().validPayPwd(MD5.MD532(psd), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                hideProgress();
                hideSoftInput(payPSD);
                payDialog.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                hideProgress();
                hideSoftInput(payPSD);
                payDialog.dismiss();
                if (response.isSuccessful()) {
                    ResponseInfoBean respBean = Util.parseRequest(response.body().string());
                    if (respBean != null && 1 == respBean.getCode()) {
                        submitTrans();
                    } else {
                        ToastTool.showShortToast(getString(R.string.pay_psd_verify_defeat));
                    }
                } else {
                    ToastTool.showShortToast(getString(R.string.pay_psd_verify_defeat));
                }

            }
        });
    }

    /**
     * Posts the amount as text, e.g. 12.5 as "12.5", with the peer id and the user's pay info;
     * code 1 marks the payment done, code 3 shows goToPayDialog or a balance toast, other codes
     * show the server's info text, and an unparsable body shows the busy toast.
     */
    private void submitTrans() {
        try {
            showProgress(getString(R.string.tips_send_ing), "");
            ApiService.getInstance().postPayment("" + amount, toId, user.getPayInfo(), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    hideProgress();
                    ToastTool.showShortToast(getString(R.string.net_busy_please_wait_try));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    hideProgress();
                    ResponseInfoBean respBean = Util.parseRequest(Objects.requireNonNull(response.body()).string());
                    if (null != respBean) {
                        if (1 == respBean.getCode()) {
                            isPaid = true;
                            paySuccess();
                        } else if (3 == respBean.getCode()) {
                            if (goToPayDialog != null) {
                                // The OkHttp response runs on a worker thread, so the dialog is
                                // shown through runOnUiThread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        goToPayDialog.show();
                                    }
                                });
                            } else {
                                ToastTool.showShortToast(getString(R.string.yue_nozu));
                            }
                        } else {
                            ToastTool.showShortToast(respBean.getData().getInfo());
                        }
                    } else {
                        ToastTool.showShortToast(getString(R.string.net_busy_please_wait_try));
                    }
                }
            });
        } catch (Exception e) {
            LogHelper.save(e);
        }
    }

    /**
     * Saves a local type-39 message to the peer whose body is JSON of amt, nickName and headUrl,
     * e.g. {"amt":12.5,...}, then finishes; isPaid is already true, so onDestroy sends no closing
     * message.
     */
    private void paySuccess() {
        ToastTool.showShortToast(getString(R.string.tips_trans_aa_pay_success));
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("amt", amount);
        map.put("nickName", nick);
        map.put("headUrl", headUrl);
        SugarDBHelper.getInstance().saveLocalMsg(JSON.toJSONString(map), 39, 3, toId);
        finish();
    }

    /**
     * Sends type 43 only for an unpaid scan transfer, pairing with the type 42 message sent in
     * initData.
     */
    private void doFinish(){
        if(!isPaid){
            if(isScan && codeType==CODE_TYPE_1){
                App.mSocket.sendMsg(amount + "", 43, 1, toId);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters first so no event reaches views during teardown, then sends the unpaid
        // notice and stops any pending keyboard task.
        EventBus.getDefault().unregister(this);
        doFinish();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    /**
     * Runs on the main thread; only event 10025 carrying a type-39 ChatMessage from the current
     * peer switches the result panel to the success icon and text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recEventMsg(MessageEvent myEvent) {
        if (myEvent.getEventType() == 10025) {
            if (myEvent.getMessage() instanceof ChatMessage) {
                ChatMessage msg = (ChatMessage) myEvent.getMessage();
                if (msg.getMessageType() == 39) {
                    // The sender id is turned into text for comparison, so id 1001 matches toId
                    // "1001"; a null toId never matches.
                    if (StringUtils.equalsIgnoreCase(msg.getFromtId() + "", toId)) {
                        simQrCodeResultIcon.setImageResource(R.mipmap.sure);
                        simQrCodeResultText.setText(R.string.label_qr_code_success);
                    }
                }
            }
        }
    }
}
