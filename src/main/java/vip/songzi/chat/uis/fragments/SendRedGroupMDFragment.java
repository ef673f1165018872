/*
 * Drives a group red-packet send screen where each packet also carries a question and an answer.
 * As the user types, the per-packet amount and the packet count are checked, and the total is
 * recomputed. The fragment itself watches the amount field and an anonymous watcher handles the
 * count; both set the total, the send button's label, its enabled state and its background by
 * comparing the total with the cached balance. The balance is loaded by getMoney, and refreshMoney
 * applies it when a type 9002 event arrives. Tapping send runs authcheck, doSend, showPayDialog
 * and validatePayPwd in turn, and sendRedPacket finally posts the packet and finishes the host
 * activity with a result intent.
 */
package vip.songzi.chat.uis.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocationClient;
import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.fragments.BaseFragment;
import com.yuyh.library.utils.data.safe.MD5;
import com.yuyh.library.utils.toast.ToastUtils;
import com.yuyh.library.view.text.PasswordEditText;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.ErrorEnvity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.activities.AutoCheckActvity;
import vip.songzi.chat.uis.activities.SelectRechargeTypeActivity;
import vip.songzi.chat.uis.beans.AuthStateBean;
import vip.songzi.chat.utils.CashierInputFilter;
import vip.songzi.chat.utils.EventBusTypeObject;
import vip.songzi.chat.utils.ToolsUtils;

public class SendRedGroupMDFragment extends com.yuyh.library.uis.fragments.BaseFragment implements TextWatcher {

    @BindView(R.id.pre_v_back)
    ImageView preVBack;

    @BindView(R.id.edit_sendMoney)
    EditText sendMoney;
    @BindView(R.id.edit_md_t)
    EditText edit_md_t;
    @BindView(R.id.edit_md_d)
    EditText edit_md_d;

    @BindView(R.id.edit_message)
    EditText message;
    @BindView(R.id.sum_money)
    TextView moneyShow;
    @BindView(R.id.red_packet_count)
    EditText packageCount;
    @BindView(R.id.send)
    Button commit;
    @BindView(R.id.tv_balance)
    TextView tvBalance;

    PasswordEditText payPSD;
    private AlertDialog payDialog;
    PGService mPgService;
    private static final int SELECTE_RESULT_USER = 10001;

    /**
     * The last computed total as text. Both watchers write it, and it is reset to "0.00" whenever
     * the inputs are not valid.
     */
    private String moneyAll;
    private Long groupId;
    private int type = 0;
    /**
     * Cached wallet balance. It starts at 0.0, so every positive total counts as unaffordable
     * until getMoney or a type 9002 event sets it.
     */
    private double balance;
    /**
     * Filled from the form only after the pay password has been accepted.
     */
    private String liuyan, num;
    private String question;//问题
    private String answer;//答案

    public SendRedGroupMDFragment() {
    } 
     
    public SendRedGroupMDFragment(int type) {
        this.type = type;
    }

    public AMapLocationClient mlocationClient = null;

    @Override
    public int getContentViewId() {
        return R.layout.activity_send_red_package_group_md;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMoney(EventBusTypeObject typeObject) {
        // Only type 9002 events are used; their uid holds the balance as text. The parse and the
        // label update share one try, so a non-numeric uid or a detached activity only prints a
        // stack trace.
        if (typeObject.getType() == 9002) {
            try {
                this.balance = Double.parseDouble(typeObject.getUid());
                tvBalance.setText(getActivity().getResources().getString(R.string.yu_e_1) + typeObject.getUid() +
                        getActivity().getResources().getString(R.string.yuan));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        try {
            // balance is still at its initial value here, so the label shows that until getMoney
            // replaces it.
            tvBalance.setText(getActivity().getResources().getString(R.string.yu_e_1) + balance +
                    getActivity().getResources().getString(R.string.yuan));
        } catch (Exception e) {
            e.printStackTrace();
        }


        initJ();
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }

    public void initJ() {
        // The group id is read from the "destid" argument, and Bundle.getLong gives 0 when the key
        // is absent.
        groupId = getArguments().getLong("destid");
        sendMoney.addTextChangedListener(this);
        // Sending stays disabled until a watcher finds both the amount and the count valid.
        commit.setEnabled(false);
        mPgService = PGService.getInstance();
        getMoney();
        InputFilter[] filters = {new CashierInputFilter()};
        sendMoney.setFilters(filters);


        packageCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String mMoney = sendMoney.getText().toString().trim();
                String str = s.toString().trim();
                // The total is recomputed only when the count is non-empty, not "0" and at most
                // 100, and the amount is non-empty, nonzero and at most 200.
                if (!"".equals(str) && !"".equals(mMoney)
                        && !"0".equals(str) && Integer.parseInt(str) <= 100 && 0 != Double.parseDouble(mMoney) && !(Double.parseDouble(mMoney) > 200)) {
                    if (mMoney != null && !"".equals(mMoney)) {
                        if (0 == Double.parseDouble("".equals(str) ? "0" : str)) {
                            moneyShow.setText("￥ 0.00");
                            moneyAll = "0.00";
                            setunCanablesend();

                        } else {
                            // The total is count times per-packet amount. Count 3 and amount 5.5
                            // give 16.5: with balance 10 the button shows the insufficient-balance
                            // label and stays disabled; with balance 20 it is enabled and
                            // moneyShow reads "￥ 16.5".
                            if (Double.parseDouble(str) * Double.parseDouble(mMoney) > SendRedGroupMDFragment.this.balance) {
                                commit.setText(getActivity().getResources().getString(R.string.yue_nozu));
                                commit.setEnabled(false);
                                commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);
                            } else {
                                commit.setText(getActivity().getResources().getString(R.string.send_red_package));
                                commit.setEnabled(true);
                                commit.setBackgroundResource(R.drawable.rp_bg_circle_btn_y);
                                moneyShow.setText("￥ " + Double.parseDouble(str) * Double.parseDouble(mMoney));
                                moneyAll = Double.parseDouble(str) * Double.parseDouble(mMoney) + "";
                            }
                        }
                    } else {
                        moneyShow.setText("￥ 0.00");
                        moneyAll = "0.00";
                        setunCanablesend();
                    }
                } else {
                    // A count below 1, such as "0", only raises a toast and leaves the button as
                    // it was.
                    if (!"".equals(str) && Double.parseDouble(str) < 1) {
                        showToast(getActivity().getResources().getString(R.string.red_packet_count1));
                    } else {
                        if (!"".equals(mMoney) && Double.parseDouble(mMoney) > 200) {
                            commit.setText(getActivity().getResources().getString(R.string.one_redpacket_out200));
                        } else {
                            commit.setText(getActivity().getResources().getString(R.string.send_red_package));
                        }
                        // num defaults to 1, so an empty count, where parseInt throws, skips the
                        // clamp to 100.
                        int num = 1;
                        try {
                            num = Integer.parseInt(str);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (num > 100) {
                            commit.setText(getActivity().getResources().getString(R.string.one_num_100));
                            // Setting the text to "100" fires this watcher again with count 100,
                            // which then recomputes if the amount is valid.
                            packageCount.setText("100");
                        }
                        commit.setEnabled(false);
                        commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);
                        moneyShow.setText("￥ 0.00");
                        moneyAll = "0.00";
                    }
                }
            }
        });

    }

    private void getMoney() {
        showProgress("");
        // Fetches the balance for the current user and shows a progress indicator until either
        // callback hides it.
        mPgService.getBalance(ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<String>() {
            @Override
            public void onNext(String data) {
                balance = Double.parseDouble(data);
                tvBalance.setText("余额： " + data +
                        "元");
                // Broadcasts the fetched balance as a type 9002 event with the amount in uid, so
                // subscribers to that type can update.
                EventBus.getDefault().post(new EventBusTypeObject(9002, data, ""));
                hideProgress();
            }

            @Override
            protected void onResultError(ApiException ex) {
                // An error with code 1 is treated as carrying the balance. For example, a display
                // message of 12.50 wrapped in double quotes is stripped to 12.50, cached and
                // broadcast, but tvBalance is not updated on this path.
                if (1 == ex.getCode()) {
                    String message = ex.getDisplayMessage();
                    if (message.startsWith("\"")) {
                        message = message.substring(1);
                    }
                    if (message.endsWith("\"")) {
                        message = message.substring(0, message.length() - 1);
                    }
                    balance = Double.parseDouble(message);
                    EventBus.getDefault().post(new EventBusTypeObject(9002, message, ""));
                } else
                    showToast(getResources().getString(R.string.net_visit_exception));
                hideProgress();
            }

        });
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // s already holds the new amount text, and the count is read fresh from its field on each
        // edit.
        String num = packageCount.getText().toString().trim();
        // An empty, zero or over-200 amount disables the button, and only the over-200 case
        // switches the label to the per-packet limit message.
        if ("".equals(s.toString()) || 0 == Double.parseDouble(s.toString()) || Double.parseDouble(s.toString()) > 200) {
            commit.setEnabled(false);
            if (!"".equals(s.toString()) && Double.parseDouble(s.toString()) > 200) {
                commit.setText(getActivity().getResources().getString(R.string.one_redpacket_out200));
            } else {
                commit.setText(getActivity().getResources().getString(R.string.send_red_package));
            }
            commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);
            moneyShow.setText("￥ 0.00");
            moneyAll = "0.00";

        } else if ("0".equals(num) || num == null || "".equals(num)) {
            commit.setEnabled(false);
            if (!"".equals(s.toString()) && Double.parseDouble(s.toString()) > 200) {
                commit.setText(getActivity().getResources().getString(R.string.one_redpacket_out200));
            } else {
                commit.setText(getActivity().getResources().getString(R.string.send_red_package));
            }
            commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);
            moneyShow.setText("￥ 0.00");
            moneyAll = "0.00";

        } else {
            if (num == null || "".equals(num)) {
                moneyShow.setText("￥ 0.00");
                moneyAll = "0.00";
                setunCanablesend();
            } else {
                if (0 == Double.parseDouble("".equals(s.toString().trim()) ? "0" : s.toString().trim())) {
                    moneyShow.setText("￥ 0.00");
                    moneyAll = "0.00";
                    setunCanablesend();
                } else {
                    // Same rule as the count watcher: amount 2 with count 10 needs a balance of at
                    // least 20 to enable sending.
                    if (Double.parseDouble(s.toString()) * Double.parseDouble(num) > this.balance) {
                        commit.setText(getActivity().getResources().getString(R.string.yue_nozu));
                        commit.setEnabled(false);
                        commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);
                    } else {
                        commit.setText(getActivity().getResources().getString(R.string.send_red_package));
                        commit.setEnabled(true);
                        commit.setBackgroundResource(R.drawable.rp_bg_circle_btn_y);
                        moneyShow.setText("￥ " + Double.parseDouble(s.toString().trim()) * Double.parseDouble(num));
                        moneyAll = Double.parseDouble(s.toString().trim()) * Double.parseDouble(num) + "";
                    }
                }
            }
        }

    }

    /**
     * Returns the button to its default label, disabled, with the inactive background.
     */
    private void setunCanablesend() {
        commit.setText(getActivity().getResources().getString(R.string.send_red_package));
        commit.setEnabled(false);
        commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);
    }

    /**
     * 认证检查
     */
    private void authcheck() {
        showProgress("");
        // isAuth "0" opens AutoCheckActvity, "1" continues to doSend and "2" only shows a toast.
        // Any other value does nothing beyond hiding the progress indicator.
        PGService.getInstance().getUserAuth(ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<AuthStateBean>() {
            @Override
            public void onNext(AuthStateBean data) {
                hideProgress();
                if ("0".equals(data.getIsAuth())) {
                    startActivity(AutoCheckActvity.class);
                } else if ("1".equals(data.getIsAuth())) {
                    doSend();
                } else if ("2".equals(data.getIsAuth())) {
                    showToast(getResources().getString(R.string.set_renzheng_y_n));
                }
            }

            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                try {
                    // The error text is parsed as ErrorEnvity JSON so that the server's info
                    // message can be shown. If parsing fails, only a stack trace is printed.
                    Gson gson = new Gson();
                    ErrorEnvity errorEnvity = gson.fromJson(ex.getDisplayMessage(), ErrorEnvity.class);
                    showToast(errorEnvity.getData().getInfo());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        });
    }


    @Override
    public void onClick(View view) {
        // Handles the send button from this layout and the cancel and confirm views of the pay
        // dialog, which showPayDialog wires to this same method.
        switch (view.getId()) {
            case R.id.pay_cancel:
                // payDialog exists only after showPayDialog has run, which is the only way the
                // pay_cancel view gets this listener.
                payDialog.dismiss();
                break;
            case R.id.send:
                authcheck();
                break;
            case R.id.pay_commit:
                String payPwd = payPSD.getText().toString().trim();
                // An empty password shows a toast and leaves the dialog open.
                if ("".equals(payPwd)) {
                    new ToastUtils().showLongToast(getResources().getString(R.string.please_import_pay_psd));
                } else {
                    validatePayPwd(payPwd);
                }
                break;
        }
    }


    private void doSend() {
        UserEntivity user = ToolsUtils.getUser();
        // Returns without a message of its own when ToolsUtils reports no network, before any
        // progress indicator is shown.
        if (!ToolsUtils.currentNetState(getActivity()))
            return;
        showProgress(null);
        final String mUserId = ToolsUtils.getMyUserId();
        // Fetches the balance again rather than relying on the cached one, and refreshes balance
        // and the label from the reply.
        mPgService.getBalance(mUserId).subscribe(new AbsAPICallback<String>() {
            @Override
            public void onNext(String data) {
                balance = Double.parseDouble(data);
                tvBalance.setText(getActivity().getResources().getString(R.string.yu_e_1) + data +
                        getActivity().getResources().getString(R.string.yuan));
                Float f = Float.valueOf(data);
                hideProgress();
                Float value = Float.valueOf(sendMoney.getText().toString().trim());
                // Compares the amount field's value with the fetched balance as floats. A larger
                // amount sends the user to SelectRechargeTypeActivity.
                if (value > f) {
                    showToast(getString(R.string.balance_lack_please_recharge));
                    startActivity(SelectRechargeTypeActivity.class);
                } else {
                    // The password dialog opens only if the cached user has a non-empty payInfo;
                    // otherwise a toast asks the user to set a pay password.
                    if (null != user.getPayInfo() && !user.getPayInfo().equals("")) {
                        showPayDialog();
                    } else {
                        showToast(getString(R.string.please_set_pay_psd));
                    }
                }
            }

            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
            }

        });
    }


    /**
     * 验证支付密码
     *
     * @param payPwd 支付密码
     */
    private void validatePayPwd(String payPwd) {
        // The entered password goes through MD5.MD532 before it is sent along with the user id.
        String pwd = MD5.MD532(payPwd);
        mPgService.validatePayPwd(pwd, ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<String>() {
                    @Override
                    public void onNext(String data) {
                        // The form is read only after the server accepts the password, so edits
                        // made while the dialog was open are included.
                        String mMoney = sendMoney.getText().toString().trim();
                        liuyan = message.getText().toString().trim();
                        num = packageCount.getText().toString().trim();
                        question = edit_md_t.getText().toString().trim();
                        answer = edit_md_d.getText().toString().trim();
                        if (liuyan == null || "".equals(liuyan)) {
                            // A blank message is replaced by the default greeting resource, and
                            // that text then goes through the same 12-character limit.
                            liuyan = getResources().getString(R.string.wish_you_good_fortune_and_every_success);
                        }
                        if (liuyan.length() > 12) {
                            showToast("留言长度不能大于12");

                        } else {
                            if (num != null && !"".equals(num)) {
                                // A count of 0 is rejected; after that, a question is checked
                                // first and then an answer, and both must be non-empty.
                                if (Integer.parseInt(num) == 0) {
                                    showToast(getResources().getString(R.string.please_import_correct_red_package_count));
                                } else {
                                    if (null != question && !TextUtils.isEmpty(question)) {
                                        if (null != answer && !TextUtils.isEmpty(answer)) {
                                            sendRedPacket(String.valueOf(groupId), mMoney, liuyan, num, question, answer);
                                        } else {
                                            showToast(getResources().getString(R.string.input_redpackte_midi));
                                        }
                                    } else {
                                        showToast(getResources().getString(R.string.input_redpackte_miti));
                                    }

                                }
                            } else {
                                showToast(getResources().getString(R.string.please_import_correct_red_package_count));
                            }
                        }
                        // The dialog closes after every outcome above, including the validation
                        // toasts. A rejected form therefore needs the whole send flow again,
                        // starting from the auth check.
                        payDialog.dismiss();
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        // A rejected password only shows a toast, and the dialog stays open for
                        // another try.
                        new ToastUtils().showLongToast(getResources().getString(R.string.pay_psd_verify_defeat));
                    }

                });
    }


    private void showPayDialog() {
        // Builds a new dialog from transfer_account_dialog each time. payPSD and payDialog are
        // replaced, and onClick reads both later.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.transfer_account_dialog, null, false);
        payDialog = new AlertDialog.Builder(getActivity()).setView(view).create();
        payDialog.show();
        payDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        payDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
        TextView cancel = (TextView) view.findViewById(R.id.pay_cancel);
        TextView commit_pay = (TextView) view.findViewById(R.id.pay_commit);
        payPSD = (PasswordEditText) view.findViewById(R.id.passwordInputView);
        payPSD.setSpacingWidth(0);
        // Asks for the soft keyboard on the password field so the user can type at once.
        popupKeyboard(payPSD);
        cancel.setOnClickListener(this);
        commit_pay.setOnClickListener(this);
    }

    private void popupKeyboard(final PasswordEditText editText) {
        // Waits 200 ms on a Timer before asking the input method to show the keyboard for the
        // given field.
        new Timer().schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 200);
    }

    public void sendRedPacket(String destId, String price, String liuyan, String num, String question, String answer) {
        String extraStr = ToolsUtils.getExtra();
        String versionStr = ToolsUtils.getVersion(App.getInstance());
        // The fixed arguments are passed exactly as written. The first one, "4", is also returned
        // as redPacketType in the result intent.
        mPgService.sendRedPacket("4", ToolsUtils.getMyUserId(), num,
                liuyan, destId, "2", price, "", ""
                , question, answer, "", "1", extraStr, versionStr).subscribe(new AbsAPICallback<JSONObject>() {
            @Override
            public void onNext(JSONObject data) {
                Log.i("0605", "onNext: ====================" + data);
                // The new packet's id comes from the "id" field of the response JSON and is passed
                // back as redPacketId.
                String redPacketId = data.getString("id");
                new ToastUtils().showSingleToast(getResources().getString(R.string.send_red_package_success));
                Intent intent = new Intent();
                intent.putExtra("destid", destId);
                intent.putExtra("money", price);
                intent.putExtra("liuyan", liuyan);
                intent.putExtra("num", num);
                intent.putExtra("sendType", 2);
                intent.putExtra("redPacketId", redPacketId);
                intent.putExtra("redPacketType", "4");
                intent.putExtra("question", question);
                // The host activity finishes with result code 10. Its extras are destid, money,
                // liuyan, num, sendType 2, redPacketId, redPacketType and question; the answer is
                // not included.
                getActivity().setResult(10, intent);
                getActivity().finish();
            }

            @Override
            protected void onResultError(ApiException ex) {
                // On failure only a toast is shown, and the activity stays open with the form
                // unchanged.
                new ToastUtils().showSingleToast(getResources().getString(R.string.send_faild));
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
