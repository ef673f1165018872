/*
 * Collects a "command" red envelope for a chat: an amount per packet, a required command text and,
 * for chat type 2, a packet count. The amount field's watcher keeps a rounded per-packet figure in
 * sumMoney and toggles the send button. A send tap checks the command, the amount range, the count
 * and the balance, then whether a pay password exists, and then opens a password dialog. The
 * password is hashed and checked by ApiService; on success an EnvelopeEvent is built and posted on
 * the default EventBus. Network callbacks run off the main thread, so their error toasts are
 * routed through mHandler.
 */
package vip.songzi.chat.sim.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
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
 * Build through newInstance so chatId, chatType and the starting balance live in the arguments
 * bundle and are restored in onCreate when the fragment is recreated.
 */
public class RedEnvelopeCommandFragment extends Fragment {
    private static final String TAG = "RedEnvelope";
    private static final String ARG_PARAM_CHAT_ID = "chatId";
    private static final String ARG_PARAM_CHAT_TYPE = "chatType";
    private static final String ARG_PARAM_BALANCE = "balance";
    /**
     * The only message code mHandler handles; its obj carries the toast text.
     */
    private static final int HANDLE_DO_ERROR = 1;
    private long chatId;
    private int chatType;
    /**
     * Starts from the argument and is replaced by showBalance; the send check compares the full
     * amount (per packet times count) against it.
     */
    private double balance;
    /**
     * Holds the single pending keyboard popup so it can be replaced by popupKeyboard or cancelled
     * in onDestroy.
     */
    Timer timer;
    /**
     * Read again on each send tap, so a pay password set after onCreate is seen.
     */
    UserEntivity user;
    ApiService apiService;
    /**
     * Built once in onCreate and shown from the send check: the first when the amount exceeds the
     * balance, the second when the user has no pay info.
     */
    CommonDialog goToPayDialog, setPayPwdDialog;
    private AlertDialog payDialog;
    PasswordEditText payPSD;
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
    @BindView(R.id.linear_count)
    LinearLayout linearCount;
    @BindView(R.id.red_packet_count)
    EditText editSendNum;

    Unbinder unbinder;

    /**
     * A Handler made with no Looper argument binds to the Looper of the thread that builds the
     * fragment; the OkHttp callbacks use it to show toasts from their background thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLE_DO_ERROR:
                    // Any obj that is not a String, including the null from the one-argument
                    // sendUIMsg, shows "ERROR".
                    ToastTool.showShortToast(msg.obj instanceof String ? (String) msg.obj : "ERROR");
                    break;
            }
        }
    };

    private void sendUIMsg(int what) {
        sendUIMsg(what, null);
    }

    private void sendUIMsg(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    public RedEnvelopeCommandFragment() {
    }

    public static RedEnvelopeCommandFragment newInstance(long chatId, int chatType, double balance) {
        RedEnvelopeCommandFragment fragment = new RedEnvelopeCommandFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_PARAM_CHAT_ID, chatId);
        args.putInt(ARG_PARAM_CHAT_TYPE, chatType);
        args.putDouble(ARG_PARAM_BALANCE, balance);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Can be called before the view exists: the field is always stored, and the label is only
     * updated when tvBalance is bound. getActivity must be non-null or requireNonNull throws.
     */
    public void showBalance(double balance) {
        hideSoftInput(Objects.requireNonNull(getActivity()).getWindow().getDecorView());
        this.balance = balance;
        if (tvBalance != null) {
            tvBalance.post(new Runnable() {
                @Override
                public void run() {
                    // Rounds down, not to nearest, so a balance of 12.349 shows as "12.34" and
                    // never overstates the funds.
                    tvBalance.setText(BigDecimal.valueOf(RedEnvelopeCommandFragment.this.balance).setScale(2, BigDecimal.ROUND_DOWN).toString());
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
        // With no arguments, chatId, chatType and balance stay 0, and chatType 0 takes neither the
        // type 1 nor the type 2 branches.
        if (getArguments() != null) {
            chatId = getArguments().getLong(ARG_PARAM_CHAT_ID, 0);
            chatType = getArguments().getInt(ARG_PARAM_CHAT_TYPE, 0);
            balance = getArguments().getDouble(ARG_PARAM_BALANCE, 0f);
        }
        // Confirming opens the recharge screen and closes the dialog; cancelling only closes it.
        goToPayDialog = DialogUtil.createDialogWithButton(this.getContext(), getString(R.string.tips_dialog), getString(R.string.balance_lack_please_recharge), getString(R.string.go_to_pay), getString(R.string.cancel), new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                Intent intent = new Intent(RedEnvelopeCommandFragment.this.getActivity(), SelectRechargeTypeActivity.class);
                RedEnvelopeCommandFragment.this.startActivity(intent);
                goToPayDialog.dismiss();
            }

            @Override
            public void onNegtiveClick() {
                goToPayDialog.dismiss();
            }
        });
        // Confirming opens NewPasswordActivity with a "type" extra taken from the set_pay_psd
        // string.
        setPayPwdDialog = DialogUtil.createDialogWithButton(this.getContext(), getString(R.string.tips_dialog), getString(R.string.please_set_pay_psd), getString(R.string.go_to_setting), getString(R.string.cancel), new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                Intent intent = new Intent(RedEnvelopeCommandFragment.this.getActivity(), NewPasswordActivity.class);
                intent.putExtra("type", getString(R.string.set_pay_psd));
                RedEnvelopeCommandFragment.this.startActivity(intent);
                setPayPwdDialog.dismiss();
            }

            @Override
            public void onNegtiveClick() {
                setPayPwdDialog.dismiss();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_red_envelope_command, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The text is filled now but kept hidden until showBalance makes it visible.
        tvBalance.setText(BigDecimal.valueOf(balance).setScale(2, BigDecimal.ROUND_DOWN).toString());
        tvBalance.setVisibility(View.GONE);
        // The filter is applied to typed input before editTextWatcher sees the resulting text.
        InputFilter[] filters = {new MoneyCashierInputFilter()};
        editSendMoney.setFilters(filters);
        editSendMoney.addTextChangedListener(editTextWatcher);
        // The send action goes through a ViewClickListener attached as a touch listener, and only
        // its oneClick callback does work.
        send.setOnTouchListener(sendClickListener);
        // Chat type 1 hides the count row; only chat type 2 reads editSendNum, so in other types a
        // visible count is ignored.
        if (chatType == 1) linearCount.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        // Cancelling stops a pending keyboard task from running after the fragment is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @SuppressLint("InflateParams")
    private void showPayDialog() {
        // A null root is passed because the dialog supplies the parent when setView attaches it.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.transfer_account_dialog, null);
        payDialog = new AlertDialog.Builder(getActivity())
                .setView(dialogView)
                .create();
        payDialog.show();
        payDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        payDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);

        TextView tvCancel = (TextView) dialogView.findViewById(R.id.pay_cancel);
        TextView tvCommit = (TextView) dialogView.findViewById(R.id.pay_commit);
        payPSD = (PasswordEditText) dialogView.findViewById(R.id.passwordInputView);
        payPSD.setSpacingWidth(0);

        // Requests the keyboard for the password field right after the dialog is shown.
        popupKeyboard(payPSD);

        tvCancel.setOnTouchListener(payCancelListener);
        tvCommit.setOnTouchListener(payConfirmListener);
    }

    /**
     * Any earlier timer is cancelled first so at most one popup is pending. The 200 ms delay gives
     * the just-shown dialog time to take focus before showSoftInput is called from the timer's own
     * thread.
     */
    private void popupKeyboard(final PasswordEditText editText) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 200);
    }

    private TextWatcher editTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String txt = s.toString();
            double money = 0;
            try {
                // Text that does not parse, such as "" or ".", leaves money at 0, which disables
                // send below.
                money = Double.parseDouble(txt);
            } catch (Exception ignored) {
            }

            // sumMoney holds the per-packet amount rounded down to cents, for example "5.678"
            // shows "5.67"; both the send check and the success path read this text again rather
            // than the input.
            sumMoney.setText(BigDecimal.valueOf(money).setScale(2, BigDecimal.ROUND_DOWN).toString());

            // Any positive amount enables send, even 0.001, which shows as "0.00" and is then
            // refused by the 0.01 check.
            if (money > 0) {
                send.setEnabled(true);
                send.setBackgroundResource(R.drawable.rp_bg_circle_btn_y);
            } else {
                send.setEnabled(false);
                send.setBackgroundResource(R.drawable.rp_bg_circle_btn);
            }
        }
    };

    private ViewClickListener sendClickListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void oneClick() {
            // Send is enabled only while the watcher saw a positive amount.
            if (!send.isEnabled()) return;
            if (StringUtils.isBlank(editMessage.getText().toString())) {
                ToastTool.showShortToast(getString(R.string.tips_red_command_empty));
                return;
            }
            // Both fields may hold focus, so the keyboard is hidden through each field's window
            // token.
            hideSoftInput(editMessage);
            hideSoftInput(editSendMoney);

            String txt = sumMoney.getText().toString();
            double money = 0;
            try {
                money = Double.parseDouble(txt);
            } catch (Exception ignored) {
            }
            // Per-packet limits: "0.00" is refused as empty and anything above 200 is refused;
            // 200.00 itself passes.
            if (money < 0.01) {
                ToastTool.showShortToast(getString(R.string.tips_money_empty));
                return;
            }
            if (money > 200) {
                ToastTool.showShortToast(getString(R.string.one_redpacket_out200));
                return;
            }
            // For chat type 2 the count must parse and lie in 1 to 100; a blank or non-numeric
            // count parses to 0 and is refused.
            if (chatType == 2) {
                int count = 0;
                try {
                    count = Integer.parseInt(editSendNum.getText().toString());
                } catch (Exception ignored) {
                }

                if (count <= 0) {
                    ToastTool.showShortToast(getString(R.string.please_import_correct_red_package_count));
                    return;
                } else if (count > 100) {
                    ToastTool.showShortToast(getString(R.string.one_num_100));
                    return;
                }

                // The balance check uses the total, for example 1.50 per packet times 10 packets
                // gives 15.0.
                money *= count;
            }

            // Too little balance offers a recharge instead of the password step.
            if (money > balance) {
                goToPayDialog.show();
                return;
            }

            user = ToolsUtils.getUser();
            // A blank pay info field means no pay password is set, so the setup dialog is shown.
            if (StringUtils.isBlank(user.getPayInfo())) {
                setPayPwdDialog.show();
                return;
            }

            showPayDialog();
        }

        @Override
        public void doubleClick() {

        }
    });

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
            // Input is trimmed, so spaces alone count as empty and show the toast instead of a
            // request.
            String pwd = payPSD.getText().toString().trim();
            if ("".equals(pwd)) {
                new ToastUtils().showLongToast(getResources().getString(R.string.please_import_pay_psd));
            } else {
                RedEnvelopeCommandFragment.this.validatePayPwd(pwd);
            }
        }

        @Override
        public void doubleClick() {

        }
    });

    private void validatePayPwd(String psd) {
        // The password is sent only as its MD5.MD532 digest. Both callbacks run on an OkHttp
        // thread, which is why errors go through sendUIMsg and not straight to a toast.
        apiService.validPayPwd(MD5.MD532(psd), new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // When the fragment is no longer attached, the result is dropped before getString
                // or the dialog is touched.
                if (getActivity() == null) return;
                hideSoftInput(payPSD);
                // The dialog is closed on every outcome, so a wrong password means reopening it
                // from the send button.
                payDialog.dismiss();
                sendUIMsg(HANDLE_DO_ERROR, getString(R.string.pay_psd_verify_defeat));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (getActivity() == null) return;
                hideSoftInput(payPSD);
                payDialog.dismiss();
                if (response.isSuccessful()) {
                    ResponseInfoBean info = Util.parseRequest(response.body().string());
                    // Only a parsed reply with code 1 counts as a verified password; a null parse
                    // or any other code shows the failure toast.
                    if (info != null && info.getCode() == 1) {
                        String txt = sumMoney.getText().toString();
                        double money = 0;
                        try {
                            money = Double.parseDouble(txt);
                        } catch (Exception ignored) {
                        }
                        String command = editMessage.getText().toString();
                        // The event amount is the per-packet value from sumMoney, not the
                        // multiplied total; for chat type 2 the count is added separately so both
                        // can be read from the event.
                        EnvelopeEvent.Builder builder = new EnvelopeEvent.Builder(chatId + "", chatType, BigDecimal.valueOf(money).setScale(2, BigDecimal.ROUND_DOWN));
                        if (chatType == 2) {
                            // The count is parsed again from the field, so it reflects its text at
                            // the time the reply arrives.
                            int count = 0;
                            try {
                                count = Integer.parseInt(editSendNum.getText().toString());
                            } catch (Exception ignored) {
                            }
                            builder.setRedPacketNum(count);
                        }
                        // The message is set only when the command is non-blank, while the command
                        // itself is set in every case.
                        if (StringUtils.isNotBlank(command)) {
                            builder.setMsg(command);
                        }
                        builder.setCommand(command);
                        // This fragment always marks its packets with type 3.
                        builder.setRedPacketType(3);
                        EnvelopeEvent session = builder.build();
                        // Posting the event is the only effect of a successful check; the
                        // fragment's fields and views are left as they are.
                        EventBus.getDefault().post(session);
                    } else {
                        sendUIMsg(HANDLE_DO_ERROR, getString(R.string.pay_psd_verify_defeat));
                    }
                } else {
                    // A non-2xx HTTP status is treated the same as a rejected password.
                    sendUIMsg(HANDLE_DO_ERROR, getString(R.string.pay_psd_verify_defeat));
                }
            }
        });
    }

    /**
     * 隐藏键盘
     *
     * @param view v
     */
    private void hideSoftInput(View view) {
        //隐藏键盘
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


}
