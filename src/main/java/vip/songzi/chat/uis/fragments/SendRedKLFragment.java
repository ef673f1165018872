/*
 * Lets the user fill in a red packet with an amount, a count and a command text, then pays for it
 * after a balance check and a pay password check. Two text watchers keep the send button's enabled
 * state, its label and the shown total in step with the amount and count fields. They use maxMoney
 * and balance, which refreshMoney and doSend also update. A tap on send runs doSend, which leads
 * to either a set-password prompt or showPayDialog; the dialog's commit button goes through
 * onClick to validatePayPwd and then sendRedPacket, which hands the result to the host activity
 * and finishes it. type decides whether the count field is shown and whether a count of "1" is
 * sent.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.activities.NewPasswordActivity;
import vip.songzi.chat.uis.activities.SelectRechargeTypeActivity;
import vip.songzi.chat.uis.activities.SendRedPacketSelectActivity;
import vip.songzi.chat.uis.beans.RedMsgData;
import vip.songzi.chat.utils.CashierInputFilter;
import vip.songzi.chat.utils.EventBusTypeObject;
import vip.songzi.chat.utils.ToolsUtils;

public class SendRedKLFragment extends BaseFragment {

    /**
     * mPgService and mPGservice both hold PGService.getInstance(); mPgService is set in init and
     * used for the balance and sending, while mPGservice is set in initJ and used for password
     * validation.
     */
    PGService mPgService;
    EditText sendMoney; //输入的金额
    LinearLayout linear_count;
    EditText edit_count;//输入的红包个数
    EditText EDIT_KL; //红包口令
    TextView sum_money;
    Button send;
    TextView tvBalance;
    /**
     * Last known balance, which both watchers use to disable sending when the amount exceeds it;
     * it stays 0 until init, a refresh event or doSend sets it.
     */
    private double balance;
    /**
     * Assigned only in showPayDialog, so the pay_commit branch of onClick relies on that dialog
     * having been shown.
     */
    private PasswordEditText payPSD;
    private AlertDialog payDialog;
    private int type = 0;//0是单聊，1是群聊
    private Long destid;//接收方id
    /**
     * Upper limit for the amount: 200 per packet times the count, so a count of 3 gives 600. The
     * count watcher updates it and the amount watcher reads its last value, so with type 0 it
     * stays at 200.
     */
    private int maxMoney = 200;
    private PGService mPGservice;

    @Override
    public int getContentViewId() {
        return R.layout.activity_send_red_package_kl;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so refreshMoney receives events only
        // while the fragment exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        mPgService = PGService.getInstance();
        // Both extras default to 0 when the starting intent lacks them, so a missing type behaves
        // as one-to-one chat.
        destid = getActivity().getIntent().getLongExtra("destid", 0L);
        type = getActivity().getIntent().getIntExtra("type", 0);
        try {
            // The cast fails when the host is not SendRedPacketSelectActivity. The catch then
            // leaves balance at 0 and the label unset, which keeps send disabled for any nonzero
            // amount until a refresh event or doSend supplies a balance.
            balance = ((SendRedPacketSelectActivity) getActivity()).balance;
            tvBalance.setText(getActivity().getResources().getString(R.string.yu_e_1) + balance + getActivity().getResources().getString(R.string.yuan));
        } catch (Exception e) {
            e.printStackTrace();
        }
        initJ();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMoney(EventBusTypeObject object) {
        // Only events of type 9002 are handled, and their uid field carries the new balance as
        // text. If it does not parse, the catch leaves both balance and the label unchanged.
        if (object.getType() == 9002) {
            //刷新余额
            try {
                balance = Double.parseDouble(object.getUid());
                tvBalance.setText(getActivity().getResources().getString(R.string.yu_e_1) + object.getUid() + getActivity().getResources().getString(R.string.yuan));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void initJ() {
        // In one-to-one chat the count row is hidden and both watchers treat the count as 1.
        if (type == 0) {
            linear_count.setVisibility(View.GONE);
        } else {
            linear_count.setVisibility(View.VISIBLE);
        }
        mPGservice = PGService.getInstance();
        // Starts disabled because both fields are empty until a watcher runs.
        send.setEnabled(false);
        // The filter is applied only to the amount field; the count field gets none here.
        InputFilter[] filters = {new CashierInputFilter()};
        sendMoney.setFilters(filters);

        sendMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // edit_count's text is read even while the field is hidden; for type 0 it is
                // overridden with "1".
                String count = edit_count.getText().toString().trim();
                if (type == 0) {
                    count = "1";
                }

                // Rejects an empty or zero amount, an amount over maxMoney, or an empty or "0"
                // count. For example, amount "250" with maxMoney 200 disables send and shows the
                // over-limit label, while an empty amount shows the normal label.
                if ("".equals(s.toString()) || 0 == Double.parseDouble(s.toString()) || Double.parseDouble(s.toString()) > maxMoney || (count == null || "0".equals(count) || "".equals(count))) {
                    send.setEnabled(false);
                    if (!"".equals(s.toString()) && Double.parseDouble(s.toString()) > maxMoney) {
                        send.setText(getActivity().getResources().getString(R.string.one_redpacket_out200));
                    } else {
                        send.setText(getActivity().getResources().getString(R.string.send_red_package));
                    }
                    send.setBackgroundResource(R.drawable.rp_bg_circle_btn);
                    sum_money.setText("￥" + " " + "0.00");
                } else {

                    if (count == null || "".equals(count)) {
                        sum_money.setText("￥" + " " + "0.00");
                        setunCanablesend();
                        return;
                    }

                    if (0 == Double.parseDouble("".equals(s.toString().trim()) ? "0" : s.toString().trim())) {
                        sum_money.setText("￥" + " " + "0.00");
                        setunCanablesend();
                    } else if (Double.parseDouble(s.toString()) > balance) {

                        send.setText(getActivity().getResources().getString(R.string.yue_nozu));
                        send.setEnabled(false);
                        send.setBackgroundResource(R.drawable.rp_bg_circle_btn);
                    } else {
                        send.setText(getActivity().getResources().getString(R.string.send_red_package));
                        send.setEnabled(true);
                        send.setBackgroundResource(R.drawable.rp_bg_circle_btn_y);
                        // The total shows the amount parsed as a double, so "5" displays as "￥
                        // 5.0" rather than with two decimals.
                        sum_money.setText("￥" + " " + Double.parseDouble(s.toString().trim()));
                    }

                }
            }
        });

        edit_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String money = sendMoney.getText().toString().trim();//金额

                String count = s.toString().trim();

                // maxMoney is recalculated as count times 200 before the checks, so count "3" sets
                // it to 600 and an amount of 550 then passes.
                if (!TextUtils.isEmpty(count) && Integer.parseInt(count) > 0) {
                    maxMoney = Integer.parseInt(count) * 200;
                }

                // Any one of these disables sending: an empty count or amount, a count of "0" or
                // above 100, a zero amount, or an amount over the new maxMoney.
                if ("".equals(count) || "".equals(money) || "0".equals(count) || Integer.parseInt(count) > 100 || 0 == Double.parseDouble(money) || Double.parseDouble(money) > maxMoney) {

                    if (!"".equals(count) && Double.parseDouble(count) > 0) {
                        maxMoney = Integer.parseInt(count) * 200;
                    }

                    int num = 1;
                    try {
                        num = Integer.parseInt(count);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A count above 100 is replaced by "100" and the limit is set to 20000 (100 ×
                    // 200). The setText call runs this watcher again with the capped value.
                    if (!"".equals(count) && num > 100) {
                        send.setText(getActivity().getResources().getString(R.string.one_num_100));
                        edit_count.setText("100");//设置最多100个红包
                        maxMoney = 20000;
                    }

                    // The label chosen here overwrites the over-100 label set just above.
                    if (!"".equals(money) && Double.parseDouble(money) > maxMoney) {
                        send.setText(getActivity().getResources().getString(R.string.one_redpacket_out200));
                    } else {
                        send.setText(getActivity().getResources().getString(R.string.send_red_package));
                    }

                    send.setEnabled(false);
                    send.setBackgroundResource(R.drawable.rp_bg_circle_btn);
                    sum_money.setText("￥" + " " + "0.00");

                } else {

                    // This branch is reached only with a nonempty count no larger than 100 and a
                    // nonzero amount within the limit, so the limit recomputed here equals the one
                    // set before the check.
                    maxMoney = Integer.parseInt(count) * 200;

                    if (money == null || "".equals(money)) {
                        sum_money.setText("￥" + " " + "0.00");
                        setunCanablesend();
                        return;
                    } else if (!"".equals(money) && Double.parseDouble(money) > maxMoney) {
                        send.setText(getActivity().getResources().getString(R.string.one_redpacket_out200));
                        send.setBackgroundResource(R.drawable.rp_bg_circle_btn);
                        send.setEnabled(false);
                        sum_money.setText("￥" + " " + "0.00");

                    } else if (0 == Double.parseDouble(count = "".equals(count) ? "0" : count)) {
                        sum_money.setText("￥" + " " + "0.00");
                        setunCanablesend();
                    } else if (Double.parseDouble(money) > balance) {
                        send.setText(getActivity().getResources().getString(R.string.yue_nozu));
                        send.setEnabled(false);
                        send.setBackgroundResource(R.drawable.rp_bg_circle_btn);
                    } else {
                        send.setText(getActivity().getResources().getString(R.string.send_red_package));
                        send.setEnabled(true);
                        send.setBackgroundResource(R.drawable.rp_bg_circle_btn_y);
                        sum_money.setText("￥" + " " + Double.parseDouble(money));
                    }

                }
            }
        });
    }

    /**
     * Puts the button back to its normal label with the disabled look; used where a field is empty
     * or zero.
     */
    private void setunCanablesend() {
        send.setText(getActivity().getResources().getString(R.string.send_red_package));
        send.setEnabled(false);
        send.setBackgroundResource(R.drawable.rp_bg_circle_btn);
    }

    @Override
    public void onClick(View v) {
        // Handles the send button and the two TextViews of the pay dialog, since showPayDialog
        // registers this fragment as their listener.
        switch (v.getId()) {
            case R.id.send:
                doSend();
                break;
            case R.id.pay_cancel:
                payDialog.dismiss();
                break;
            case R.id.pay_commit:
                String payPsd = payPSD.getText().toString().trim();
                // The trimmed text is never null, so only an empty password shows the prompt, and
                // the dialog stays open.
                if (payPsd == null || "".equals(payPsd)) {
                    new ToastUtils().showLongToast(getResources().getString(R.string.please_import_pay_psd));
                    return;
                }
                validatePayPwd(payPsd);
                break;
        }
    }

    private void doSend() {
        // The progress indicator shown here must be hidden on every path; the offline return and
        // both callbacks below do so.
        showProgress(null);
        final UserEntivity user = ToolsUtils.getUser();
        if (!ToolsUtils.currentNetState(getActivity())) {
            hideProgress();
            return;
        }

        String uid = ToolsUtils.getMyUserId();
        //从服务器上获取最新的余额
        mPgService.getBalance(uid).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                // An error with code 1 is handled like success, because its display message holds
                // the balance, possibly wrapped in quotes: "\"12.50\"" is stripped to 12.50 before
                // parsing. Any other code only shows a network error.
                if (1 == ex.getCode()) {
                    String msg = ex.getDisplayMessage();
                    if (msg.startsWith("\"")) {
                        msg = msg.substring(1);
                    }
                    if (msg.endsWith("\"")) {
                        msg = msg.substring(0, msg.length() - 1);
                    }
                    balance = Double.parseDouble(msg);
                    tvBalance.setText(getActivity().getResources().getString(R.string.yu_e_1) + msg + getActivity().getResources().getString(R.string.yuan));
                    Float balanceFloat = Float.valueOf(msg);
                    // The amount is compared as a Float against the fresh balance; a larger amount
                    // opens the recharge screen instead of the payment step.
                    Float sendFloat = Float.valueOf(sendMoney.getText().toString().trim());
                    if (sendFloat > balanceFloat) {
                        Toast.makeText(getActivity(), getString(R.string.balance_lack_please_recharge), Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(getActivity(), SelectRechargeTypeActivity.class));
                    } else {
                        // If the current user has no pay info, the set-password prompt is shown
                        // instead of the payment dialog.
                        if (user.getPayInfo() == null || user.getPayInfo().equals("")) {
                            showSetPSWdialog();//没设置过支付密码
                        } else {
                            showPayDialog();
                        }
                    }
                } else {
                    showToast(getResources().getString(R.string.net_visit_exception));
                }
            }

            @Override
            public void onNext(String result) {
                hideProgress();
                // The success path repeats the code-1 branch above, but with the result string
                // needing no quote stripping.
                balance = Double.parseDouble(result);
                tvBalance.setText(getActivity().getResources().getString(R.string.yu_e_1) + result + getActivity().getResources().getString(R.string.yuan));
                Float balanceFloat = Float.valueOf(result);
                Float sendFloat = Float.valueOf(sendMoney.getText().toString().trim());
                if (sendFloat > balanceFloat) {
                    Toast.makeText(getActivity(), getString(R.string.balance_lack_please_recharge), Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getActivity(), SelectRechargeTypeActivity.class));
                } else {
                    if (user.getPayInfo() == null || user.getPayInfo().equals("")) {
                        showSetPSWdialog();//没设置过支付密码
                    } else {
                        showPayDialog();
                    }
                }
            }
        });
    }

    /**
     * Offers to open NewPasswordActivity so the user can set a pay password. The negative button
     * only closes the dialog, and nothing resumes the payment afterwards.
     */
    private void showSetPSWdialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getActivity().getResources().getString(R.string.tip_psw));
        builder.setMessage(getActivity().getResources().getString(R.string.no_pay_psw));
        builder.setNegativeButton(getActivity().getResources().getString(R.string.now_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton(getActivity().getResources().getString(R.string.now_go), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent_pay = new Intent(getActivity(), NewPasswordActivity.class);
                // The type extra passed is the localized set_pay_psd string itself.
                intent_pay.putExtra("type", getResources().getString(R.string.set_pay_psd) );
                startActivity(intent_pay);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    private void validatePayPwd(final String payPsd) {
        // Only the MD5.MD532 result of the entered password is sent to the server, together with
        // the current user id.
        final String payPwd = MD5.MD532(payPsd);
        mPGservice.validatePayPwd(payPwd, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                // On failure the pay dialog stays open, so the user can retry.
                new ToastUtils().showLongToast(getResources().getString(R.string.pay_psd_verify_defeat));
            }

            @Override
            public void onNext(String result) {
                payDialog.dismiss();

                String money = sendMoney.getText().toString().trim();//金额

                String count = edit_count.getText().toString().trim();//红包个数

                String command = EDIT_KL.getText().toString().trim();//口令

                // command comes from trimmed text, so it is never null; an empty one falls back to
                // the default wish string before the length check.
                if (command == null || "".equals(command)) {
                    command = getResources().getString(R.string.wish_you_good_fortune_and_every_success);
                }

                // The check runs after the dialog is dismissed and the password accepted, so a
                // command over 10 characters stops here and the user must tap send again.
                if (command.length() > 10) {
                    showToast("留言长度不能大于10");
                    return;
                }

                // In one-to-one chat the count is always sent as "1", whatever the hidden count
                // field holds.
                if (type == 0) {
                    sendRedPacket(destid + "", money, "1", command);
                } else {
                    sendRedPacket(destid + "", money, count, command);
                }
            }
        });
    }

    public void sendRedPacket(final String uId, final String money, final String count, final String command) {

        // Passes the fixed "3", the sender id, the count, an empty string, the receiver id, "1" or
        // "2" depending on chat type, the amount and the command. destid arrives here as its
        // decimal text.
        mPgService.sendRedPacket("3", ToolsUtils.getMyUserId(), count, "", uId, type == 0 ? "1" : "2", money, command).subscribe(new AbsAPICallback<RedMsgData>() {
            @Override
            protected void onResultError(ApiException ex) {
                new ToastUtils().showSingleToast(getResources().getString(R.string.send_faild));
            }

            @Override
            public void onNext(RedMsgData result) {
                // The result intent carries the same amount and command, plus the server's red
                // packet id and message id; type 3 matches the fixed first argument above.
                Intent intent = new Intent();
                intent.putExtra("destid", uId);
                intent.putExtra("money", money);
                intent.putExtra("type", 3);
                intent.putExtra("command", command);
                intent.putExtra("redPacketId", result.getId());
                intent.putExtra("msgid", result.getMsg().getMsgId());
                // The host activity ends with result code 10 and this intent, which hands the
                // packet to the screen that started it.
                getActivity().setResult(10, intent);
                getActivity().finish();
            }
        });
    }

    private void showPayDialog() {
        // The dialog body is inflated without a parent; cancel and commit are the layout's own
        // pay_cancel and pay_commit views.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.transfer_account_dialog, null);
        payDialog = new AlertDialog.Builder(getActivity()).setView(view).create();
        payDialog.show();
        payDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        payDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);

        TextView tv_cancle = (TextView) view.findViewById(R.id.pay_cancel);
        TextView tv_okBtn = (TextView) view.findViewById(R.id.pay_commit);

        // Stored in the field so that onClick can read the entered password when pay_commit is
        // tapped.
        payPSD = (PasswordEditText) view.findViewById(R.id.passwordInputView);
        payPSD.setSpacingWidth(0);

        //弹出软键盘
        popupKeyboard(payPSD);

        tv_cancle.setOnClickListener(this);
        tv_okBtn.setOnClickListener(this);
    }

    private void popupKeyboard(final PasswordEditText et) {
        Timer timer = new Timer();
        // Runs once after 200 ms on the Timer's own thread, and each call creates a new Timer.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) et.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et, 0);
            }
        }, 200);
    }


}
