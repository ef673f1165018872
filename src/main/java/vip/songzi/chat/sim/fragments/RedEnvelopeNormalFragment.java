/*
 * Lets the user send an ordinary red envelope in a chat. It reads an amount and, for group chats
 * (chatType 2), a per-envelope amount and a count. It shows the running total and enables the send
 * button only while that total is positive. Pressing send checks the limits and the known balance,
 * then opens a recharge prompt, a set-password prompt, or a pay-password dialog. The password is
 * hashed and checked by the server, and on success an EnvelopeEvent is posted on the default
 * EventBus. Network callbacks run off the UI thread and report errors through a Handler that shows
 * toasts.
 */
package vip.songzi.chat.sim.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.yuyh.library.utils.data.safe.MD5;
import com.yuyh.library.utils.toast.ToastUtils;
import com.yuyh.library.view.text.PasswordEditText;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

import vip.songzi.chat.R;
import vip.songzi.chat.agora.ViewClickListener;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.sim.broadcast.eventbus.EnvelopeEvent;
import vip.songzi.chat.sim.plugins.MoneyCashierInputFilter;
import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.tools.DialogUtil;
import vip.songzi.chat.tools.ToastTool;
import vip.songzi.chat.tools.Util;
import vip.songzi.chat.tools.customs.CommonDialog;
import vip.songzi.chat.tools.resultbean.ResponseInfoBean;
import vip.songzi.chat.uis.activities.NewPasswordActivity;
import vip.songzi.chat.uis.activities.SelectRechargeTypeActivity;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 普通红包发送fragment
 *
 */
public class RedEnvelopeNormalFragment extends Fragment {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private final static String ARG_PARAM_CHAT_ID = "chatId";
    private final static String ARG_PARAM_CHAT_TYPE = "chatType";
    private final static String ARG_PARAM_BALANCE = "balance";
    private final static String TAG = "RedEnvelope";
    /**
     * Message code handled by mHandler; the message obj carries the toast text.
     */
    private final static int HANDLE_DO_ERROR = 0x01;
    Unbinder unbinder;
    @BindView(R.id.edit_sendMoney)
    EditText editSendMoney;
    @BindView(R.id.edit_message)
    EditText editMessage;
    @BindView(R.id.sum_money)
    TextView sumMoney;
    @BindView(R.id.send)
    Button send;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.edit_sendNum)
    EditText editSendNum;
    @BindView(R.id.envelope_number_container)
    LinearLayout envelopeNmberContainer;
    @BindView(R.id.envelope_amount_label)
    TextView envelopeAmountLabel;
    UserEntivity user;
    /**
     * Holds at most one pending keyboard popup; it is cancelled and replaced in popupKeyboard and
     * cancelled in onDestroy.
     */
    Timer timer;
    PasswordEditText payPSD;
    private AlertDialog payDialog;
    private long chatId;
    private int chatType;
    /**
     * Compared against the total before any payment; it comes from the arguments, is reset in
     * onCreateView and is replaced by showBalance.
     */
    private double balance;
    CommonDialog goToPayDialog;
    CommonDialog setPayPwdDialog;
    /**
     * Built when the fragment is constructed, so it is bound to that thread's looper (normally the
     * main thread). Toasts queued from OkHttp callbacks therefore show there. An obj that is not a
     * String falls back to the text ERROR.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLE_DO_ERROR:
                    String message = "ERROR";
                    if (msg.obj instanceof String) {
                        message = (String) msg.obj;
                    }
                    ToastTool.showShortToast(message);
                    break;
                default:
                    break;
            }
        }
    };

    public RedEnvelopeNormalFragment() {
        // Required empty public constructor
    }

    private void sendUIMsg(int act) {
        sendUIMsg(act, null);
    }

    /**
     * A fresh Message is queued for each call, so the toast runs later on the handler's thread,
     * not inside the caller.
     */
    private void sendUIMsg(int act, Object obj) {
        Message msg = new Message();
        msg.what = act;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment RedEnvelopeNormalFragment.
     */
    public static RedEnvelopeNormalFragment newInstance(long chatId, int chatType, double balance) {
        RedEnvelopeNormalFragment fragment = new RedEnvelopeNormalFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_PARAM_CHAT_ID, chatId);
        args.putInt(ARG_PARAM_CHAT_TYPE, chatType);
        args.putDouble(ARG_PARAM_BALANCE, balance);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hides the keyboard, which needs an attached activity because requireNonNull throws
     * otherwise. It stores the new balance even when the view is not bound yet. The text update is
     * posted to tvBalance's queue, so it runs on the UI thread from any caller. ROUND_DOWN
     * truncates, so 12.349 shows as 12.34.
     */
    public void showBalance(double newBalance) {
        hideSoftInput(Objects.requireNonNull(getActivity()).getWindow().getDecorView());
        this.balance = newBalance;
        if (tvBalance != null) {
            tvBalance.post(new Runnable() {
                @Override
                public void run() {
                    tvBalance.setText(BigDecimal.valueOf(balance).setScale(2, BigDecimal.ROUND_DOWN).toString());
                    tvBalance.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = ToolsUtils.getUser();
        apiService = ApiService.getInstance();
        // With no arguments, chatId and balance stay 0 and chatType stays 0, which is treated as a
        // single chat.
        if (getArguments() != null) {
            chatId = getArguments().getLong(ARG_PARAM_CHAT_ID, 0);
            chatType = getArguments().getInt(ARG_PARAM_CHAT_TYPE, 0);
            balance = getArguments().getDouble(ARG_PARAM_BALANCE, 0);
        }
        // Both prompts are built once here and reused on every send. Each button dismisses its
        // dialog, and the positive one first starts the recharge or password activity.
        goToPayDialog = DialogUtil.createDialogWithButton(getContext(),
                getString(R.string.tips_dialog),
                getString(R.string.balance_lack_please_recharge),
                getString(R.string.go_to_pay),
                getString(R.string.cancel),
                new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        Intent intent = new Intent(getActivity(), SelectRechargeTypeActivity.class);
                        startActivity(intent);
                        goToPayDialog.dismiss();
                    }

                    @Override
                    public void onNegtiveClick() {
                        goToPayDialog.dismiss();
                    }
                });
        setPayPwdDialog = DialogUtil.createDialogWithButton(getContext(),
                getString(R.string.tips_dialog),
                getString(R.string.please_set_pay_psd),
                getString(R.string.go_to_setting),
                getString(R.string.cancel),
                new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        Intent newPwdIntent = new Intent(getActivity(), NewPasswordActivity.class);
                        newPwdIntent.putExtra("type", getString(R.string.set_pay_psd));
                        startActivity(newPwdIntent);
                        setPayPwdDialog.dismiss();
                    }

                    @Override
                    public void onNegtiveClick() {
                        setPayPwdDialog.dismiss();
                    }
                });
    }

    /**
     * edit change listener
     */
    private TextWatcher editTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // This is the only callback used, so every edit of the amount or the count recomputes the
        // total and the button state.
        @Override
        public void afterTextChanged(Editable s) {
            onEditChange();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_red_envelope_normal, container, false);
        unbinder = ButterKnife.bind(this, root);
        // The argument balance is overwritten with zero and hidden. Until showBalance supplies a
        // value, any positive total exceeds it and send opens the recharge prompt.
        balance = 0.00;
        tvBalance.setText(BigDecimal.valueOf(balance).setScale(2, BigDecimal.ROUND_DOWN).toString());
        tvBalance.setVisibility(View.GONE);
        // The money filter is applied to the amount field only; the count field gets no filter
        // here.
        InputFilter[] rules = {new MoneyCashierInputFilter()};
        editSendMoney.setFilters(rules);
        editSendMoney.addTextChangedListener(editTextWatcher);
        editSendNum.addTextChangedListener(editTextWatcher);
        // Send is wired through ViewClickListener as a touch listener, and only its oneClick path
        // acts.
        send.setOnTouchListener(sendClickListener);
        // 群聊
        if (chatType == 2) {
            envelopeNmberContainer.setVisibility(View.VISIBLE);
            envelopeAmountLabel.setText(getString(R.string.single_money));
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings along with the view hierarchy.
        unbinder.unbind();
    }

    /**
     * Text that is empty or cannot be parsed counts as 0. Single chats use a count fixed at 1.
     * Group chats default the count to 0, so an empty count gives a zero total and a disabled
     * button. For example, 2.50 with a count of 4 gives 10.00 and enables send.
     */
    private void onEditChange() {
        String strSendMoney = editSendMoney.getText().toString();
        double totalMoney = 0;
        try {
            totalMoney = Double.parseDouble(strSendMoney);
        } catch (Exception e) {

        }
        int redCount = 1;
        if (chatType == 2) {
            // 群聊红包：总金额 = 单个金额 × 个数
            redCount = 0;
            try {
                redCount = Integer.parseInt(editSendNum.getText().toString());
            } catch (Exception e) {
            }
        }
        totalMoney = totalMoney * redCount;
        // Truncated, not rounded: 0.333 × 3 = 0.999 is shown as 0.99.
        sumMoney.setText(BigDecimal.valueOf(totalMoney).setScale(2, BigDecimal.ROUND_DOWN).toString());
        if (totalMoney > 0.0d) {
            send.setEnabled(true);
            send.setBackgroundResource(R.drawable.rp_bg_circle_btn_y);
        } else {
            send.setEnabled(false);
            send.setBackgroundResource(R.drawable.rp_bg_circle_btn);
        }
    }

    private ViewClickListener sendClickListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void oneClick() {
            // Touch events reach this listener even when the button is disabled, so the enabled
            // state set by onEditChange is checked again here.
            if (!send.isEnabled()) {
                return;
            }
            hideSoftInput(editMessage);
            hideSoftInput(editSendMoney);
            hideSoftInput(editSendNum);
            // 获取用户余额与金额比较，如果金额大于余额
            String strSendMoney = editSendMoney.getText().toString();
            double money = 0.00;
            try {
                money = Double.parseDouble(strSendMoney);
            } catch (Exception e) {
            }
            // Checks run in this order: per-envelope amount within 0.01 to 200, then for groups a
            // count from 1 to 100, then the total against the balance. An unparsable amount stays
            // 0.00 and stops at the first check.
            if (money < 0.01) {
                ToastTool.showShortToast(getString(R.string.tips_money_empty));
                return;
            }
            if (money > 200) {
                ToastTool.showShortToast(getString(R.string.one_redpacket_out200));
                return;
            }
            if (chatType == 2) {
                int redCount = 0;
                try {
                    redCount = Integer.parseInt(editSendNum.getText().toString());
                } catch (Exception e) {
                }
                if (redCount <= 0) {
                    ToastTool.showShortToast(getString(R.string.please_import_correct_red_package_count));
                    return;
                }
                if (redCount > 100) {
                    ToastTool.showShortToast(getString(R.string.one_num_100));
                    return;
                }
                // The 200 limit applies per envelope, so 150 × 2 = 300 passes it; only this
                // multiplied total is compared with the balance.
                money = money * redCount;
            }
            if (money > balance) {
                //弹出余额不足弹窗：余额不足，前往支付
                goToPayDialog.show();
            } else {
                // Re-read so that a pay password set after onCreate, for example through
                // setPayPwdDialog, is seen here.
                user = ToolsUtils.getUser();
                if (StringUtils.isBlank(user.getPayInfo())) {
                    // 用户没有设置支付密码
                    setPayPwdDialog.show();
                } else {
                    showPayDialog();
                }
            }
        }

        @Override
        public void doubleClick() {

        }
    });

    /**
     * show pay password dialog
     */
    private void showPayDialog() {
        // A new dialog is inflated on every call. The payDialog and payPSD fields are overwritten
        // and then read by the cancel and confirm listeners and by validatePayPwd.
        AlertDialog.Builder builder;
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.transfer_account_dialog, null);
        builder = new AlertDialog.Builder(getActivity()).setView(dialogView);
        payDialog = builder.create();
        payDialog.show();
        payDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        payDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
        TextView payCancel = (TextView) dialogView.findViewById(R.id.pay_cancel);
        TextView payCommit = (TextView) dialogView.findViewById(R.id.pay_commit);
        payPSD = (PasswordEditText) dialogView.findViewById(R.id.passwordInputView);
        payPSD.setSpacingWidth(0);
        // The keyboard is requested after a delay through popupKeyboard rather than at once.
        popupKeyboard(payPSD);
        payCancel.setOnTouchListener(payCancelListener);
        payCommit.setOnTouchListener(payConfirmListener);
    }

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
            // An input that is empty after trimming only shows a toast and sends no request.
            String payPWD = payPSD.getText().toString().trim();
            if ("".equals(payPWD)) {
                ToastUtils toastUtil = new ToastUtils();
                toastUtil.showLongToast(getResources().getString(R.string.please_import_pay_psd));
            } else {
                // 验证支付密码
                validatePayPwd(payPWD);
            }
        }

        @Override
        public void doubleClick() {

        }
    });

    ApiService apiService;

    // 弹出密码键盘
    private void popupKeyboard(final PasswordEditText editText) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        // 设置定时器
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // 弹出键盘
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 200);
    }

    /**
     * Sends MD5.MD532 of the password, never the plain text. Both callbacks return early once the
     * fragment has no activity. Every outcome closes the pay dialog, and failures toast through
     * sendUIMsg.
     */
    private void validatePayPwd(final String payPwd) {
        apiService.validPayPwd(MD5.MD532(payPwd), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getActivity() == null) return;
                hideSoftInput(payPSD);
                payDialog.dismiss();
                sendUIMsg(HANDLE_DO_ERROR, getString(R.string.pay_psd_verify_defeat));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (getActivity() == null) return;
                ResponseInfoBean responseInfoBean;
                hideSoftInput(payPSD);
                payDialog.dismiss();
                if (response.isSuccessful()) {
                    responseInfoBean = Util.parseRequest(response.body().string());
                    // Only a parsed response with code 1 counts as a verified password; a null
                    // bean or any other code is treated as failure.
                    if (responseInfoBean != null && responseInfoBean.getCode() == 1) {
                        // 认证成功
                        String strSendAmount = editSendMoney.getText().toString();
                        double money = 0.00;
                        try {
                            money = new BigDecimal(strSendAmount).doubleValue();
                        } catch (Exception e) {
                        }
                        String desc = editMessage.getText().toString();
                        Log.d(TAG, "onResponse: " + money);
                        // The chat id is sent as a string, and the amount is truncated to two
                        // decimals, so 3.999 becomes 3.99.
                        EnvelopeEvent.Builder builder = new EnvelopeEvent.Builder("" + chatId, chatType, BigDecimal.valueOf(money).setScale(2, BigDecimal.ROUND_DOWN));
                        if (chatType == 2) {
                            // An unparsable count becomes 0, but the earlier send checks required
                            // a count from 1 to 100.
                            int count = 0;
                            try {
                                count = Integer.parseInt(editSendNum.getText().toString());
                            } catch (Exception e) {
                            }
                            builder.setRedPacketNum(count);
                        }
                        if (StringUtils.isNotBlank(desc)) {
                            builder.setMsg(desc);
                        }
                        // Every envelope from this fragment carries red packet type 2.
                        builder.setRedPacketType(2);
                        EnvelopeEvent event = builder.build();
                        // Hands the finished envelope to whatever subscribers are registered on
                        // the default EventBus; nothing here sends it further.
                        EventBus.getDefault().post(event);
                    } else {
                        // 认证失败
                        sendUIMsg(HANDLE_DO_ERROR, getString(R.string.pay_psd_verify_defeat));
                    }
                } else {
                    // 请求失败
                    sendUIMsg(HANDLE_DO_ERROR, getString(R.string.pay_psd_verify_defeat));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Stops a pending keyboard popup from firing after the fragment is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    private void hideSoftInput(View v) {
        // Needs an attached activity, and the view must have a window token for the hide request
        // to apply.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
