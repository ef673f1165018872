/*
 * Collects the amount, packet count, message and two extra numeric fields for a group red packet,
 * keeps the send button's state and the shown total in step with the balance, and then sends the
 * packet. getMoney loads the balance, and refreshMoney repeats it into the label through a
 * type-9002 EventBus event. Two text watchers recompute moneyAll and enable or disable commit on
 * every edit. Sending runs doSend (fresh balance check), then showPayDialog, then validatePayPwd
 * (password hash check plus input checks), then sendRedPacket. sendRedPacket hands the result back
 * to the host activity with result code 10 and finishes it.
 */
package vip.songzi.chat.uis.fragments;

import android.content.Context;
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

/**
 * The fragment is itself the TextWatcher for the sendMoney field. The packageCount and
 * red_packet_fp_num fields get their own anonymous watchers in initJ.
 */
public class SendRedGroupFPFragment extends BaseFragment implements TextWatcher {

    TextView tvBalance;

    ImageView preVBack;
    Button commit;
    EditText packageCount, sendMoney;
    EditText message;
    TextView moneyShow;
    PGService mPgService;
    /**
     * Total shown in moneyShow. It is reset to "0.00" whenever the inputs cannot be sent, and
     * otherwise holds either count times amount or the amount alone, depending on type.
     */
    private String moneyAll;
    /**
     * Snapshot of the message, count and the two extra fields, taken only after the pay password
     * is accepted, just before sendRedPacket.
     */
    private String liuyan, num,grate,gcount;

    private Long groupId;
    /**
     * Last known balance in yuan. getMoney, doSend and refreshMoney overwrite it, and both
     * watchers compare the computed total against it.
     */
    private double balance;
    private AlertDialog payDialog;
    /**
     * Selects how the total is derived. With 0, the amount is per packet and is multiplied by the
     * count; with any other value, the amount is the total.
     */
    private int type = 0;
    public AMapLocationClient mlocationClient = null;
    private static final int SELECTE_RESULT_USER = 10001;

    PasswordEditText payPSD;
    EditText red_packet_fp_num;
    EditText red_packet_fp_jiang;

    public SendRedGroupFPFragment() {
    }

    /**
     * The no-argument constructor leaves type at 0, so only this constructor can select the
     * "amount is the total" mode.
     */
    public SendRedGroupFPFragment(int type) {
        this.type = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Runs on the main thread for events of type 9002, which getMoney posts with the balance text
     * in the uid slot. If parsing fails, neither balance nor the label changes, because balance is
     * assigned first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMoney(EventBusTypeObject entity) {
        if (entity.getType() == 9002) {
            try {
                balance = Double.parseDouble(entity.getUid());
                tvBalance.setText(getActivity().getResources().getString(R.string.yu_e_1)
                        + entity.getUid()
                        + getActivity().getResources().getString(R.string.yuan));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_send_red_package_group_fp;
    }

    /**
     * Shows the current balance field before any fetch, which is 0.0 on first use, then starts the
     * real setup and balance request in initJ.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        try {
            tvBalance.setText(getActivity().getResources().getString(R.string.yu_e_1)
                    + balance
                    + getActivity().getResources().getString(R.string.yuan));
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
        // Bundle.getLong returns 0 when "destid" is absent, so a missing argument yields group id
        // 0 rather than an error.
        groupId = getArguments().getLong("destid");
        sendMoney.addTextChangedListener(this);
        // Send stays disabled until a watcher finds both a valid count and a valid amount within
        // the balance.
        commit.setEnabled(false);
        mPgService = PGService.getInstance();
        getMoney();
        // The amount field uses CashierInputFilter, so only the format it allows reaches the
        // parseDouble calls in the watchers.
        InputFilter[] filters = {new CashierInputFilter()};
        sendMoney.setFilters(filters);

        packageCount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String amoney = sendMoney.getText().toString().trim();
                String countEd = s.toString().trim();
                // Valid only when both fields are non-empty, the count is not "0" and is at most
                // 100, and the amount is non-zero and at most 200. For example, count "5" with
                // amount "2.00" passes; amount "250" falls to the fallback below.
                if ((!"".equals(countEd) &&
                        !"".equals(amoney)) &&
                        (!"0".equals(countEd)) &&
                        Integer.parseInt(countEd) <= 100
                        && 0.00 != Double.parseDouble(amoney) && !(Double.parseDouble(amoney) > 200)) {


                    // The outer test only rejects the literal "0", so a count such as "00" gets
                    // here and is stopped by this numeric check.
                    if (amoney == null || "".equals(amoney) || (0.00 == (Double.parseDouble(("").equals(countEd) ? "0" : countEd)))) {
                        moneyShow.setText("￥ 0.00");
                        moneyAll = "0.00";
                        setunCanablesend();
                        return;
                    }


                    // Example with type 0: a count of 5 at 2.00 needs 10.0. With a balance of 8,
                    // the button shows the insufficient-balance text and stays disabled.
                    if ((type == 0 ? Double.parseDouble(countEd) * Double.parseDouble(amoney) : Double.parseDouble(amoney)) > balance) {
                        commit.setText(getActivity().getResources().getString(R.string.yue_nozu));
                        commit.setEnabled(false);
                        commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);
                        return;
                    }

                    commit.setText(getActivity().getResources().getString(R.string.send_red_package));
                    commit.setEnabled(true);
                    commit.setBackgroundResource(R.drawable.rp_bg_circle_btn_y);

                    if (type == 0) {
                        // The product is turned into text by string concatenation, so 5 × 2.00
                        // shows as "10.0" rather than "10.00".
                        moneyAll = "" + (Double.parseDouble(countEd) * Double.parseDouble(amoney));
                    } else {
                        moneyAll = amoney;
                    }
                    moneyShow.setText("￥ " + moneyAll);
                    return;
                }

                // Fallback for invalid input. A count below 1 only shows a toast and returns
                // early, which leaves the button and total as they were.
                if (!"".equals(countEd)) {
                    if (Double.parseDouble(countEd) < 1) {
                        showToast(getActivity().getResources().getString(R.string.red_packet_count1));
                        return;
                    }
                }
                if (!"".equals(amoney)) {
                    if (Double.parseDouble(amoney) > 200) {
                        commit.setText(getActivity().getResources().getString(R.string.one_redpacket_out200));
                    } else {
                        commit.setText(getActivity().getResources().getString(R.string.send_red_package));
                    }

                } else {
                    commit.setText(getActivity().getResources().getString(R.string.send_red_package));
                }
                // A count that cannot be parsed keeps num at 1, so the over-100 cap below is
                // skipped for it.
                int num = 1;
                try {
                    num = Integer.parseInt(countEd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (num > 100) {
                    commit.setText(getActivity().getResources().getString(R.string.one_num_100));
                    // Setting "100" re-runs this watcher with the capped value before the
                    // remaining lines execute. After that, the lines below still disable the
                    // button and reset the total to 0.00.
                    packageCount.setText("100");
                }
                commit.setEnabled(false);
                commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);
                moneyShow.setText("￥ 0.00");
                moneyAll = "0.00";
            }
        });
        // Keeps red_packet_fp_num in the range of a filled value up to 8. Each setText here
        // re-enters onTextChanged once, and the new value then passes unchanged.
        red_packet_fp_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field immediately refills it with "1", so this field is never left
                // empty.
                if (TextUtils.isEmpty(red_packet_fp_num.getText().toString())) {
                    red_packet_fp_num.setText("1");
                } else {
                    int mNum = Integer.parseInt(red_packet_fp_num.getText().toString());
                    if (mNum > 8) {
                        red_packet_fp_num.setText("8");
                        showToast("最多填写8次");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * On success, the label is set directly and the balance is also broadcast as a 9002 event. On
     * an error with code 1, the error's display message is itself treated as the balance text.
     */
    private void getMoney() {
        showProgress("");
        mPgService.getBalance(ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {

                        // For code 1, surrounding quote characters are stripped before parsing.
                        // For example, "\"12.50\"" becomes 12.50. The label is then updated only
                        // through the posted event that refreshMoney handles.
                        if (1 == ex.getCode()) {
                            String displayMessage = ex.getDisplayMessage();
                            if (displayMessage.startsWith("\"")) {
                                displayMessage = displayMessage.substring(1);
                            }
                            if (displayMessage.endsWith("\"")) {
                                displayMessage = displayMessage.substring(0, displayMessage.length() - 1);
                            }
                            balance = Double.parseDouble(displayMessage);

                            EventBus.getDefault().post(new EventBusTypeObject(9002, displayMessage, ""));
                        } else {
                            showToast(getResources().getString(R.string.net_visit_exception));
                        }
                        hideProgress();
                    }

                    @Override
                    public void onNext(String balanceStr) {
                        // An unparseable balance string throws here, before the label update and
                        // hideProgress run.
                        balance = Double.parseDouble(balanceStr);
                        tvBalance.setText("余额： "
                                + balanceStr
                                + "元");

                        EventBus.getDefault().post(new EventBusTypeObject(9002, balanceStr, ""));
                        hideProgress();
                    }

                });
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Mirror of the count watcher, with s as the new amount and history as the current count. It
     * runs on each amount edit, so count and amount are rechecked whichever field changes.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String history = packageCount.getText().toString().trim();
        if ((!"".equals(s.toString())) && (0.00 != Double.parseDouble(s.toString())) && !(Double.parseDouble(s.toString()) > 200)) {

            // An empty or "0" count disables sending even when the amount is valid. The over-200
            // label branch cannot be reached here, because the outer test already excludes amounts
            // above 200.
            if (history == null || "".equals(history) || "0".equals(history)) {
                commit.setEnabled(false);
                if ((!"".equals(s.toString())) && Double.parseDouble(s.toString()) > 200) {
                    commit.setText(getActivity().getResources().getString(R.string.one_redpacket_out200));
                } else {
                    commit.setText(getActivity().getResources().getString(R.string.send_red_package));
                }
                commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);
                moneyShow.setText("￥ 0.00");
                moneyAll = "0.00";
                return;
            }
            // history is already known to be non-empty here, and the amount is already non-zero,
            // so this check only repeats earlier conditions.
            if (history == null || "".equals(history) || (0.00 == (Double.parseDouble(("").equals(s.toString().trim()) ? "0" : s.toString().trim())))) {
                moneyShow.setText("￥ 0.00");
                moneyAll = "0.00";
                setunCanablesend();
                return;
            }

            // Same balance rule as the count watcher: with type 0 the amount is multiplied by the
            // count before the comparison.
            if ((type == 0 ? Double.parseDouble(s.toString()) * Double.parseDouble(history) : Double.parseDouble(s.toString())) > balance) {

                commit.setText(getActivity().getResources().getString(R.string.yue_nozu));
                commit.setEnabled(false);
                commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);
                return;
            }

            commit.setText(getActivity().getResources().getString(R.string.send_red_package));
            commit.setEnabled(true);
            commit.setBackgroundResource(R.drawable.rp_bg_circle_btn_y);

            if (type == 0) {
                // Same concatenated double text as the count watcher, for example "10.0" for 2 ×
                // 5.
                moneyAll = "" + (Double.parseDouble(s.toString().trim()) * Double.parseDouble(history));
            } else {
                moneyAll = s.toString().trim();
            }
            moneyShow.setText("￥ " + moneyAll);
        } else {
            // Empty, zero or over-200 amounts reset the total. Only amounts above 200 change the
            // button text to the per-packet limit message.
            commit.setEnabled(false);
            if ((!"".equals(s.toString())) && (Double.parseDouble(s.toString())) > 200) {
                commit.setText(getActivity().getResources().getString(R.string.one_redpacket_out200));
            } else {
                commit.setText(getActivity().getResources().getString(R.string.send_red_package));
            }
            commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);
            moneyShow.setText("￥ 0.00");
            moneyAll = "0.00";
            return;
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    /**
     * Shared reset for the case where neither the over-balance nor the over-200 text applies.
     */
    private void setunCanablesend() {
        commit.setText(getActivity().getResources().getString(R.string.send_red_package));
        commit.setEnabled(false);
        commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);
    }


    // 查询实名认证状态
    private void authcheck() {
        // Maps the returned auth state: "0" opens AutoCheckActvity, "1" proceeds to doSend, "2"
        // shows a toast. Any other value does nothing after the progress indicator is hidden.
        showProgress("");
        PGService.getInstance().getUserAuth(ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<AuthStateBean>() {
                    @Override
                    public void onNext(final AuthStateBean authStateBean) {
                        hideProgress();
                        if ("0".equals(authStateBean.getIsAuth())) {
                            startActivity(AutoCheckActvity.class);
                        } else if ("1".equals(authStateBean.getIsAuth())) {
                            doSend();
                        } else if ("2".equals(authStateBean.getIsAuth())) {
                            showToast(getResources().getString(R.string.set_renzheng_y_n));
                        }
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        try {
                            Gson gson = new Gson();
                            // The error's display message is parsed as ErrorEnvity JSON. If it is
                            // not that shape, the exception is swallowed and no toast appears.
                            ErrorEnvity errorEnvity = gson.fromJson(ex.getDisplayMessage(), ErrorEnvity.class);
                            showToast(errorEnvity.getData().getInfo());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Handles the send button and both buttons of the pay dialog. The dialog buttons get this
     * fragment as their listener in showPayDialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send: //直接发送
                doSend();
                break;
            case R.id.pay_commit:
                // 支付
                String str = payPSD.getText().toString().trim();
                // An empty password only shows a toast, and the dialog stays open for another try.
                if ("".equals(str)) {
                    new ToastUtils().showLongToast(getResources().getString(R.string.please_import_pay_psd));
                } else
                    validatePayPwd(str);
                break;
            case R.id.pay_cancel:// 取消支付
                // payDialog is created in showPayDialog, so this branch relies on the dialog
                // having been shown first.
                payDialog.dismiss();
                break;
        }
    }

    private void doSend() {
        UserEntivity user = ToolsUtils.getUser();
        boolean b = ToolsUtils.currentNetState(getActivity());
        // With no network, the method returns silently and no progress indicator is shown.
        if (!b) {
            return;
        }
        showProgress(null);
        final String myUserId = ToolsUtils.getMyUserId();
        // Fetches the balance again instead of trusting the cached value, then compares it with
        // the entered amount.
        mPgService.getBalance(myUserId).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
            }

            @Override
            public void onNext(String balanceStr) {
                balance = Double.parseDouble(balanceStr);
                tvBalance.setText(getActivity().getResources().getString(R.string.yu_e_1)
                        + balanceStr
                        + getActivity().getResources().getString(R.string.yuan));
                Float balanceu = Float.valueOf(balanceStr);
                hideProgress();
                // Only the raw amount field is compared with the fresh balance, using Float. The
                // pay dialog opens only when the amount fits and the user has non-empty pay info.
                Float sendmoney = Float.valueOf(sendMoney.getText().toString().trim());
                if (sendmoney > balanceu) {
                    showToast(getString(R.string.balance_lack_please_recharge));
                    startActivity(SelectRechargeTypeActivity.class);
                } else {
                    // User data is read at the start of doSend, before the request, and is checked
                    // only after the balance reply arrives.
                    if (user.getPayInfo() != null && !user.getPayInfo().equals("")) {
                        // 输入支付密码
                        showPayDialog();
                    } else {
                        showToast(getString(R.string.please_set_pay_psd));
                    }
                }
            }
        });

    }

    private void validatePayPwd(String psw) {
        // Only the MD5.MD532 hash of the password is sent for validation, never the raw text.
        String encryption = MD5.MD532(psw);
        mPgService.validatePayPwd(encryption, ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        // On failure the dialog stays open, so the user can re-enter the password.
                        new ToastUtils().showLongToast(getResources().getString(R.string.pay_psd_verify_defeat));
                    }

                    @Override
                    public void onNext(String result) {
                        String galstr = sendMoney.getText().toString().trim();
                        // 获取红包留言/内容
                        liuyan = message.getText().toString().trim();
                        num = packageCount.getText().toString().trim();
                        grate = red_packet_fp_jiang.getText().toString().trim();
                        gcount = red_packet_fp_num.getText().toString().trim();
                        // An empty message is replaced by the
                        // wish_you_good_fortune_and_every_success string before the length check,
                        // so the default text must fit the 12-character limit.
                        if (liuyan == null || "".equals(liuyan)) {
                            liuyan = getResources().getString(R.string.wish_you_good_fortune_and_every_success);// 恭喜发财，大吉大利
                        }

                        // Checks run in order (message length, count present, count non-zero,
                        // grate, gcount), and only the first failure is reported.
                        if (liuyan.length() > 12) {
                            showToast("留言长度不能大于12");
                        } else if (num == null || "".equals(num)) {
                            showToast(getResources().getString(R.string.please_import_correct_red_package_count));
                        } else if (Integer.parseInt(num) == 0) {
                            showToast(getResources().getString(R.string.please_import_correct_red_package_count));
                        } else if (grate == null || TextUtils.isEmpty(grate)) {
                            showToast(getResources().getString(R.string.input_redpackte_grate));
                        } else if (gcount == null || TextUtils.isEmpty(gcount)) {
                            showToast(getResources().getString(R.string.input_redpackte_gcount));
                        } else {
                            sendRedPacket("" + groupId, galstr, liuyan, num,grate,gcount);
                        }
                        // The dialog closes after any successful password check, even when an
                        // input check failed. A corrected send has to start again from the send
                        // button.
                        payDialog.dismiss();
                    }
                });
    }

    //初始化弹窗
    private void showPayDialog() {
        // A new dialog and password field are built on every call. payPSD and payDialog are
        // overwritten, so onClick always reads the latest ones.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.transfer_account_dialog, null);
        payDialog = new AlertDialog.Builder(getActivity())
                .setView(view).create();
        payDialog.show();
        payDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        payDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);

        //取消按钮
        TextView cancel = (TextView) view.findViewById(R.id.pay_cancel);
        //确认按钮
        TextView commit = (TextView) view.findViewById(R.id.pay_commit);
        // The local commit declared above shadows the fragment's commit field within this method.
        payPSD = (PasswordEditText) view.findViewById(R.id.passwordInputView);

        payPSD.setSpacingWidth(0);
        // The keyboard is requested after a delay, once the dialog's view exists.
        popupKeyboard(payPSD);
        cancel.setOnClickListener(this);
        commit.setOnClickListener(this);
    }

    private void popupKeyboard(final PasswordEditText editText) {
        Timer timer = new Timer();
        // The task runs once, 200 ms later, on the Timer's own thread rather than the UI thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 200);
    }

    /**
     * money is the raw amount field and num is the count. Both are passed as text alongside grate
     * and gcount, with the fixed literals and empty strings the service call expects.
     */
    public void sendRedPacket(String destId, final String money, final String liuyan, String num,String grate,String gcount) {
        String extra = ToolsUtils.getExtra();

        mPgService.sendRedPacket("5",
                ToolsUtils.getMyUserId(),
                num, liuyan,
                destId,
                "2",
                money, "", "", "", "",
                grate,gcount,
                extra, ToolsUtils.getVersion(App.getInstance())).subscribe(new AbsAPICallback<JSONObject>() {
            @Override
            protected void onResultError(ApiException ex) {
                new ToastUtils().showSingleToast(getResources().getString(R.string.send_faild));
            }

            @Override
            public void onNext(JSONObject jsonObject) {
                Log.i("0605", "onNext: ====================" + jsonObject);
                // The reply's "id" becomes redPacketId in the result intent.
                String redid = jsonObject.getString("id");
                new ToastUtils().showSingleToast(getResources().getString(R.string.send_red_package_success));
                Intent intent = new Intent();
                intent.putExtra("destid", destId);
                intent.putExtra("money", money);
                intent.putExtra("liuyan", liuyan);
                intent.putExtra("num", num);
                intent.putExtra("sendType", 2);
                intent.putExtra("redPacketId", redid);
                intent.putExtra("redPacketType", "5");
                // The host activity receives result code 10 with the destination, amount, message,
                // count, sendType 2, the new id and redPacketType "5", then closes.
                getActivity().setResult(10, intent);
                getActivity().finish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
