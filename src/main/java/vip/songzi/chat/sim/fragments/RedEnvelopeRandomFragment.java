/*
 * Collects the total amount, packet count, optional message and optional member list for a random
 * red envelope, checks them, verifies the pay password with the server, and on success posts an
 * EnvelopeEvent through EventBus. Edits to the amount or count refresh the shown total and the
 * send button. A send tap checks the count, the per-packet amount and the balance, then opens
 * either the password dialog or a prompt to set a password. The password callback builds the event
 * from the field values current at that moment, and its error toasts pass through mHandler.
 */
package vip.songzi.chat.sim.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import com.alibaba.fastjson.JSON;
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
import vip.songzi.chat.uis.activities.SelecteATFriendActivity;
import vip.songzi.chat.uis.adapters.AtHeadAdapter;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * Arguments reach the fragment only through newInstance, and the send, mode-switch and picker
 * actions are wired as touch listeners in onCreateView.
 */
public class RedEnvelopeRandomFragment extends Fragment {

    private static final String TAG = "RedEnvelope";
    private static final String ARG_PARAM_CHAT_ID = "chatId";
    private static final String ARG_PARAM_CHAT_TYPE = "chatType";
    private static final String ARG_PARAM_BALANCE = "balance";
    /**
     * Message code that mHandler turns into a short toast; the message's obj supplies the text.
     */
    private static final int HANDLE_DO_ERROR = 1;
    /**
     * Set in onCreateView and released in onDestroyView, so the bound view fields are usable only
     * between those two calls.
     */
    Unbinder unbinder;
    ApiService apiService;
    /**
     * Both dialogs are built once in onCreate and reused by the send action and by their own
     * button callbacks.
     */
    CommonDialog goToPayDialog;
    CommonDialog setPayPwdDialog;
    @BindView(R.id.red_packet_count)
    EditText editSendNum;
    @BindView(R.id.linear_count)
    LinearLayout linearCount;
    @BindView(R.id.txt_title_per)
    TextView txtTitlePer;
    @BindView(R.id.select_per)
    RecyclerView selectPer;
    @BindView(R.id.linear_per)
    LinearLayout linearPer;
    @BindView(R.id.envelope_amount_label)
    TextView envelopeAmountLabel;
    @BindView(R.id.edit_sendMoney)
    EditText editSendMoney;
    @BindView(R.id.edit_message)
    EditText editMessage;
    @BindView(R.id.envelope_option_text_l)
    TextView envelopeOptionTextL;
    @BindView(R.id.envelope_option_text_r)
    TextView envelopeOptionTextR;
    @BindView(R.id.envelope_option_container)
    LinearLayout envelopeOptionContainer;
    @BindView(R.id.sum_money)
    TextView sumMoney;
    @BindView(R.id.send)
    Button send;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.select_per_tips)
    TextView selectPerTips;
    /**
     * Head entries split from uheads; the adapter shows them in the horizontal list.
     */
    String[] atdatas;
    AtHeadAdapter mAtHeadAdapter;
    /**
     * The member-limit mode of this fragment. It starts off, matching the default layout, and the
     * mode switch flips it.
     */
    private boolean userLimit = false;
    /**
     * Request code for the member picker; onActivityResult acts only on results carrying it.
     */
    private static final int SELECTE_RESULT_USER = 10001;
    /**
     * Comma-separated user ids from the friend picker. They are sent back to the picker to
     * preselect members, and they become the envelope's limit list when not blank and the
     * member-limit mode is on.
     */
    String uids = "";
    /**
     * Comma-separated heads from the picker, kept alongside uids.
     */
    String uheads = "";
    /**
     * Holds at most one pending keyboard popup; it is cancelled before a new one and in onDestroy.
     */
    Timer timer;
    /**
     * A new dialog and password field are created on each showPayDialog call; the listeners and
     * the network callback use the latest pair.
     */
    private AlertDialog payDialog;
    PasswordEditText payPSD;
    UserEntivity user;
    private long chatId;
    private int chatType;
    /**
     * Starts from the arguments, is replaced by showBalance, and is what the send check compares
     * the entered amount against.
     */
    private double balance;

    public RedEnvelopeRandomFragment() {
        // Required empty public constructor
    }

    /**
     * Created with the fragment, so it handles messages on the looper of the thread that built it;
     * the network callbacks send toasts here instead of showing them directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLE_DO_ERROR:
                    // Any obj that is not a String, including null, shows the literal "ERROR".
                    ToastTool.showShortToast(msg.obj instanceof String ? (String) msg.obj : "ERROR");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sends a null payload, which HANDLE_DO_ERROR shows as "ERROR".
     */
    private void sendUIMsg(int type) {
        sendUIMsg(type, null);
    }

    private void sendUIMsg(int type, Object obj) {
        Message msg = new Message();
        msg.what = type;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    /**
     * Values travel in the arguments bundle, which onCreate reads back.
     */
    public static RedEnvelopeRandomFragment newInstance(long chatId, int chatType, double balance) {
        RedEnvelopeRandomFragment fragment = new RedEnvelopeRandomFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_PARAM_CHAT_ID, chatId);
        args.putInt(ARG_PARAM_CHAT_TYPE, chatType);
        args.putDouble(ARG_PARAM_BALANCE, balance);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requires the fragment to be attached, since requireNonNull throws on a null activity. The
     * new balance is stored even when the view is gone, so the next send check uses it.
     */
    public void showBalance(double balance) {
        hideSoftInput(Objects.requireNonNull(getActivity()).getWindow().getDecorView());
        this.balance = balance;
        if (tvBalance != null) {
            tvBalance.post(new Runnable() {
                @Override
                public void run() {
                    // Rounds down to cents, e.g. 12.349 shows as "12.34".
                    tvBalance.setText(BigDecimal.valueOf(RedEnvelopeRandomFragment.this.balance).setScale(2, BigDecimal.ROUND_DOWN).toString());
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

        // Without arguments, chat id, chat type and balance all stay 0, so any positive amount
        // fails the balance check.
        if (getArguments() != null) {
            chatId = getArguments().getLong(ARG_PARAM_CHAT_ID, 0);
            chatType = getArguments().getInt(ARG_PARAM_CHAT_TYPE, 0);
            balance = getArguments().getDouble(ARG_PARAM_BALANCE, 0);
        }
        // Shown when the amount exceeds the balance; the positive button opens the recharge
        // screen.
        goToPayDialog = DialogUtil.createDialogWithButton(getContext(), getString(R.string.tips_dialog),
                getString(R.string.balance_lack_please_recharge), getString(R.string.go_to_pay), getString(R.string.cancel),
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
        // Shown when the user has no pay info; the positive button opens the password screen with
        // the set-password type.
        setPayPwdDialog = DialogUtil.createDialogWithButton(getContext(), getString(R.string.tips_dialog),
                getString(R.string.please_set_pay_psd), getString(R.string.go_to_setting), getString(R.string.cancel),
                new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        Intent intent = new Intent(getActivity(), NewPasswordActivity.class);
                        intent.putExtra("type", getString(R.string.set_pay_psd));
                        startActivity(intent);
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
        View view = inflater.inflate(R.layout.fragment_red_envelope_random, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The balance text is filled but hidden until showBalance makes it visible.
        tvBalance.setText(BigDecimal.valueOf(balance).setScale(2, BigDecimal.ROUND_DOWN).toString());
        tvBalance.setVisibility(View.GONE);
        InputFilter[] filters = {new MoneyCashierInputFilter()};
        editSendMoney.setFilters(filters);
        // Both fields share one watcher, so the total and the send button refresh after an edit to
        // either.
        editSendMoney.addTextChangedListener(editTextWatcher);
        editSendNum.addTextChangedListener(editTextWatcher);
        // Each action is attached through a ViewClickListener, and its oneClick callback holds the
        // handling.
        send.setOnTouchListener(sendClickListener);
        envelopeOptionTextR.setOnTouchListener(switchModeListener);
        linearPer.setOnTouchListener(personSelectListener);
        // The head list starts empty until the picker returns.
        atdatas = new String[]{};
        mAtHeadAdapter = new AtHeadAdapter(getActivity(), atdatas);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        // Selected heads are laid out in one horizontal row.
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mLayoutManager.setStackFromEnd(false);
        selectPer.setLayoutManager(mLayoutManager);
        selectPer.setAdapter(mAtHeadAdapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null, so no later code may touch them.
        unbinder.unbind();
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
            onEditChange();
        }
    };

    /**
     * The total shown is the entered amount itself, not amount times count; unparsable or empty
     * text counts as 0. For example "" gives "0.00" and a disabled button, and "5.678" gives
     * "5.67" and an enabled one.
     */
    private void onEditChange() {
        String amount = editSendMoney.getText().toString();
        double numAmount = 0;
        try {
            numAmount = Double.parseDouble(amount);
        } catch (Exception e) {

        }
        String num = editSendNum.getText().toString();
        try {
            int numNum = Integer.parseInt(num);
        } catch (Exception e) {

        }
        sumMoney.setText(BigDecimal.valueOf(numAmount).setScale(2, BigDecimal.ROUND_DOWN).toString());
        // Only a positive amount enables sending; the count is checked later, on tap.
        if (numAmount > 0) {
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
            // Ignores taps while the amount is not positive.
            if (!send.isEnabled()) {
                return;
            }
            // Hides the keyboard for all three fields before any dialog or toast appears.
            hideSoftInput(editMessage);
            hideSoftInput(editSendMoney);
            hideSoftInput(editSendNum);
            String amount = editSendMoney.getText().toString();
            double numAmount = 0;
            try {
                numAmount = Double.parseDouble(amount);
            } catch (Exception e) {

            }
            String num = editSendNum.getText().toString();
            int numNum = 0;
            try {
                numNum = Integer.parseInt(num);
            } catch (Exception e) {

            }
            // The count must be between 1 and 100; empty or unparsable text becomes 0 and gets the
            // first message.
            if (numNum <= 0) {
                ToastTool.showShortToast(getString(R.string.please_import_correct_red_package_count));
                return;
            }
            if (numNum > 100) {
                ToastTool.showShortToast(getString(R.string.one_num_100));
                return;
            }
            // Average per packet: 1.00 over 3 gives 0.333 and passes, 0.05 over 10 gives 0.005 and
            // is rejected, 500 over 2 gives 250 and is rejected.
            double onePackageAmount = 0;
            if (numNum > 0) {
                onePackageAmount = numAmount / numNum;
            }
            if (onePackageAmount < 0.01) {
                ToastTool.showShortToast(getString(R.string.tips_money_not_enough_error));
                return;
            }
            if (onePackageAmount > 200) {
                ToastTool.showShortToast(getString(R.string.one_redpacket_out200));
                return;
            }
            // Compares against the cached balance, not a fresh server value.
            if (numAmount > balance) {
                goToPayDialog.show();
                return;
            }
            // Reads the user again so pay info set after onCreate is seen.
            user = ToolsUtils.getUser();

            // Non-blank pay info means a password exists, so it is asked for; otherwise the user
            // is sent to set one.
            if (!StringUtils.isBlank(user.getPayInfo())) {
                showPayDialog();
            } else {
                setPayPwdDialog.show();
            }
        }

        @Override
        public void doubleClick() {
        }

    });
    private ViewClickListener switchModeListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void oneClick() {
            // Each tap flips the mode and clears the count. In member-limit mode the count field
            // is hidden and disabled, and the picker result fills it.
            userLimit = !userLimit;
            editSendNum.setText("");
            linearCount.setVisibility(userLimit ? View.GONE : View.VISIBLE);
            editSendNum.setEnabled(!userLimit);
            linearPer.setVisibility(userLimit ? View.VISIBLE : View.GONE);
            // Both labels swap with the mode, so they always describe the current one.
            envelopeOptionTextL.setText(userLimit ? R.string.nowred_get_per : R.string.nowred_get_all);
            envelopeOptionTextR.setText(userLimit ? R.string.nowred_change_all : R.string.nowred_change_per);

        }

        @Override
        public void doubleClick() {
        }

    });
    private ViewClickListener personSelectListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void oneClick() {
            // Opens the picker with tag 12, the chat id as a string group id and the current uids;
            // the answer comes back through onActivityResult.
            Intent intent = new Intent(getActivity(), SelecteATFriendActivity.class);
            intent.putExtra("tag", 12);
            intent.putExtra("groupId", chatId + "");
            intent.putExtra("uids", uids);
            startActivityForResult(intent, SELECTE_RESULT_USER);
        }

        @Override
        public void doubleClick() {
        }

    });

    /**
     * Builds the dialog from the custom layout and shows it before the buttons are looked up and
     * tinted.
     */
    private void showPayDialog() {
        View linearLayout = LayoutInflater.from(getActivity()).inflate(R.layout.transfer_account_dialog, null);
        payDialog = new AlertDialog.Builder(getActivity()).setView(linearLayout).create();
        payDialog.show();
        payDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        payDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
        TextView cancel = (TextView) linearLayout.findViewById(R.id.pay_cancel);
        TextView commit = (TextView) linearLayout.findViewById(R.id.pay_commit);
        payPSD = (PasswordEditText) linearLayout.findViewById(R.id.passwordInputView);
        payPSD.setSpacingWidth(0.0f);
        // The keyboard is raised after a delay via popupKeyboard rather than at once.
        popupKeyboard(payPSD);
        cancel.setOnTouchListener(payCancelListener);
        commit.setOnTouchListener(payConfirmListener);
    }

    /**
     * Cancelling closes the dialog without any request, and the form values stay as they are.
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

    /**
     * A blank (after trim) password only shows a toast; otherwise the server check starts.
     */
    private ViewClickListener payConfirmListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void oneClick() {
            String pay_pwd = payPSD.getText().toString().trim();
            if ("".equals(pay_pwd)) {
                new ToastUtils().showLongToast(getResources().getString(R.string.please_import_pay_psd));
            } else {
                validatePayPwd(pay_pwd);
            }
        }

        @Override
        public void doubleClick() {
        }

    });

    /**
     * Cancels any earlier timer so only the latest popup fires, then asks for the keyboard after
     * 200 ms from the timer's own thread.
     */
    private void popupKeyboard(final PasswordEditText editText) {
        final Context context = editText.getContext();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //InputMethodManager（输入法管理器）
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        }, 200);
    }

    /**
     * 支付密码验证请求
     */
    private void validatePayPwd(String payPsd) {
        // The password is sent only as its MD5.MD532 digest. Both callbacks close the dialog, and
        // failures reach the user through mHandler.
        apiService.validPayPwd(MD5.MD532(payPsd), new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // Stops if the fragment has been detached while the request was running.
                if (getActivity() == null) return;
                hideSoftInput(payPSD);
                payDialog.dismiss();
                sendUIMsg(HANDLE_DO_ERROR, getString(R.string.pay_psd_verify_defeat));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (getActivity() == null) return;
                hideSoftInput(payPSD);
                payDialog.dismiss();
                // Success needs both an HTTP success and a parsed code of 1; every other outcome
                // shows the same failure toast.
                if (response.isSuccessful()) {
                    ResponseInfoBean responseInfoBean = Util.parseRequest(response.body().string());
                    if (responseInfoBean != null && responseInfoBean.getCode() == 1) {
                        // The amount is read again at response time, so the event uses what the
                        // field holds then.
                        String amount = editSendMoney.getText().toString();
                        double numAmount = 0;
                        try {
                            numAmount = Double.parseDouble(amount);
                        } catch (Exception e) {

                        }
                        String msg = editMessage.getText().toString();

                        // BigDecimal.valueOf(double) uses the double's decimal string, so an
                        // entry such as 0.29 stays 0.29 before being rounded down to cents.
                        EnvelopeEvent.Builder builder = new EnvelopeEvent.Builder(chatId + "", chatType, BigDecimal.valueOf(numAmount).setScale(2, BigDecimal.ROUND_DOWN));
                        // A packet count is attached only when chatType is 2; other chat types are
                        // built without one.
                        if (chatType == 2) {
                            String num = editSendNum.getText().toString();
                            int numNum = 0;
                            try {
                                numNum = Integer.parseInt(num);
                            } catch (Exception e) {

                            }
                            builder.setRedPacketNum(numNum);
                        }
                        if (StringUtils.isNotBlank(msg)) {
                            builder.setMsg(msg);
                        }
                        // The limit list is added only in member-limit mode with non-blank uids;
                        // for example "7,9" becomes the JSON array ["7","9"].
                        if (userLimit && StringUtils.isNotBlank(uids)) {
                            builder.setLimit(JSON.toJSONString(uids.split(",")));
                        }
                        // Every envelope from this fragment is built with type 1.
                        builder.setRedPacketType(1);
                        EnvelopeEvent envelopeEvent = builder.build();
                        EventBus.getDefault().post(envelopeEvent);
                    } else {
                        sendUIMsg(HANDLE_DO_ERROR, getString(R.string.pay_psd_verify_defeat));
                    }
                } else {
                    sendUIMsg(HANDLE_DO_ERROR, getString(R.string.pay_psd_verify_defeat));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Stops a keyboard popup still pending, so it cannot fire after the fragment is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    /**
     * Uses the activity's input manager and the window token of the given view, so the fragment
     * must be attached.
     */
    private void hideSoftInput(View v) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on an OK result from the member picker request.
        if (requestCode == SELECTE_RESULT_USER && resultCode == getActivity().RESULT_OK) {
            // Each result replaces the earlier selection in full rather than adding to it.
            uids = data.getStringExtra("uids");
            uheads = data.getStringExtra("uheads");
            atdatas = uheads.split(",");
            // Posted to the view's queue; the hint shows only when uids is blank, and "12,34,56"
            // puts "3" in the count field.
            selectPerTips.post(new Runnable() {
                @Override
                public void run() {
                    selectPerTips.setVisibility(StringUtils.isNotBlank(uids) ? View.GONE : View.VISIBLE);
                    int count = uids.split(",").length;
                    editSendNum.setText((count > 0 ? count + "" : ""));
                }
            });
            //更新已选用户
            if (selectPer.isComputingLayout()) {
                selectPer.post(new Runnable() {
                    @Override
                    public void run() {
                        mAtHeadAdapter.setDatas(atdatas);
                    }
                });
            } else {
                mAtHeadAdapter.setDatas(atdatas);
            }
        }
    }

}
