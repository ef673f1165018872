/*
 * Lets the user send an ordinary red packet of a typed amount to one recipient. While the amount
 * is edited, a watcher enables the send button only for values above 0, at most 200 and within the
 * known balance. Tapping send fetches the current balance and then does one of three things: it
 * opens recharging, asks the user to set a payment password, or shows a password dialog.
 * Committing that dialog checks the hashed password, sends the packet and returns its details to
 * the host activity. These steps share the balance field, which is also refreshed through EventBus
 * events.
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
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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

/**
 * 发送普通红包
 */
public class SendRedPTFragment extends BaseFragment {

    /**
     * The fields that have no modifiers are assigned by SendRedPTFragment_ViewBinding.
     */
    EditText sendMoney;
    EditText edit_message;
    Button send;
    TextView sum_money;
    TextView tvBalance;

    /**
     * The recipient id is read from the host activity's intent in init. It is 0 when the extra is
     * missing, and it is passed to sendRedPacket as a string.
     */
    private Long destid;


    /**
     * A new dialog is created each time showPayDialog runs. onClick and validatePayPwd dismiss
     * whichever one was created last.
     */
    private AlertDialog payDialog;
    private PasswordEditText payPSD;

    /**
     * Holds the last known wallet balance. It is seeded from the host activity in init, then
     * overwritten by each balance fetch and by refreshMoney. The amount watcher compares against
     * it.
     */
    private double balance;

    @Override
    public void onClick(View view) {
        // Handles the send button, which the view binding wires up, and the cancel and commit
        // views of the pay-password dialog, which showPayDialog points at this fragment.
        switch (view.getId()) {
            case R.id.pay_cancel:
                payDialog.dismiss();
                break;
            case R.id.pay_commit:
                String payPwd = payPSD.getText().toString().trim();
                // An empty password, after trimming, stops here with a toast. Only a non-empty one
                // is sent to the server.
                if (payPwd == null || "".equals(payPwd)) {
                    new ToastUtils().showLongToast(getResources().getString(R.string.please_import_pay_psd));
                } else {
                    //发送数据到服务端验证
                    this.validatePayPwd(payPwd);
                }
                break;
            case R.id.send:
                doSend();
                break;
            default:
                break;
        }
    }

    /**
     * Used by doSend and sendRedPacket. It is assigned in init, so those calls depend on init
     * having run.
     */
    PGService mPgService;

    /**
     * 点击发送红包的操作
     */
    private void doSend() {
        // The progress indicator is shown first and hidden on every exit: the offline return below
        // and both callbacks.
        showProgress(null);
        // Read once at the start. Its pay info later decides whether the user is asked to set a
        // payment password or to enter one.
        UserEntivity user = ToolsUtils.getUser();
        //如果网络不好,返回
        if (!ToolsUtils.currentNetState(getActivity())) {
            hideProgress();
            return;
        }
        String userId = ToolsUtils.getMyUserId();
        //查看余额是否大于等于发送的金额
        mPgService.getBalance(userId)
                .subscribe(new AbsAPICallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        // An error with code 1 is handled like success, because its display
                        // message carries the balance, sometimes wrapped in double quotes. For
                        // example, "12.50" with quotes becomes 12.50 after both quote checks. Any
                        // other code only shows a network-error toast.
                        if (1 == ex.getCode()) {
                            String balance = ex.getDisplayMessage();
                            if (balance.startsWith("\"")) {
                                balance = balance.substring(1);
                            }
                            if (balance.endsWith("\"")) {
                                balance = balance.substring(0, balance.length() - 1);
                            }

                            SendRedPTFragment.this.balance = Double.parseDouble(balance);

                            tvBalance.setText(getActivity().getResources().getString(R.string.yu_e_1)+balance+getActivity().getResources().getString(R.string.yuan));

                            //我的余额
                            Float aFloat = Float.valueOf(balance);
                            //发送的金额
                            Float sendMoney = Float.valueOf(SendRedPTFragment.this.sendMoney.getText().toString().trim());
                            //我的余额小于发送的金额
                            if (sendMoney > aFloat) {
                                Toast.makeText(getActivity(), getString(R.string.balance_lack_please_recharge), Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(getActivity(), SelectRechargeTypeActivity.class);
                                startActivity(intent);
                            } else {
                                // A user with no pay info is offered the set-password screen.
                                // Anyone else gets the password dialog, whose commit button
                                // continues the send.
                                if (user.getPayInfo() == null || user.getPayInfo().equals("")) {
                                    showSetPSWdialog();
                                } else {
                                    showPayDialog();
                                }
                            }
                        } else {
                            showToast(getResources().getString(R.string.net_visit_exception));
                        }
                    }

                    @Override
                    public void onNext(String balance) {
                        hideProgress();
                        // Makes the same decision as the code-1 error path, but here the balance
                        // string arrives without quotes.
                        SendRedPTFragment.this.balance = Double.parseDouble(balance);
                        tvBalance.setText(getActivity().getResources().getString(R.string.yu_e_1)+balance+getActivity().getResources().getString(R.string.yuan));
                        //我的余额
                        Float aFloat = Float.valueOf(balance);
                        //发送的金额
                        Float sendMoney = Float.valueOf(SendRedPTFragment.this.sendMoney.getText().toString().trim());
                        //我的余额小于发送的金额
                        if (sendMoney > aFloat) {
                            Toast.makeText(getActivity(), getString(R.string.balance_lack_please_recharge), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getActivity(), SelectRechargeTypeActivity.class);
                            startActivity(intent);
                        } else {
                            if (user.getPayInfo() == null || user.getPayInfo().equals("")) {
                                showSetPSWdialog();
                            } else {
                                showPayDialog();
                            }
                        }
                    }
                });
    }

    /**
     * Asks the user to set a payment password. The negative button only closes the dialog; the
     * positive one opens NewPasswordActivity with the set-password label as its type extra.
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
                Intent intent = new Intent(getActivity(), NewPasswordActivity.class);
                intent.putExtra("type", getResources().getString(R.string.set_pay_psd));
                startActivity(intent);
            }
        });
        builder.create().show();
    }

    //发送数据到服务端验证
    private void validatePayPwd(String payPwd) {
        // The password is hashed with MD5.MD532 before it is sent, so the server receives only the
        // hash and the user id.
        String oldpsd = MD5.MD532(payPwd);
        mPGservice.validatePayPwd(oldpsd,ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<String>() {

                    @Override
                    protected void onResultError(ApiException ex) {
                        // After a failed check the pay dialog stays open, so the user can enter
                        // the password again.
                        new ToastUtils().showLongToast(getResources().getString(R.string.pay_psd_verify_defeat));
                    }

                    @Override
                    public void onNext(String data) {

                        // The amount and message are read again at this point, so any edits made
                        // while the dialog was open are what gets sent.
                        String sendMoney = SendRedPTFragment.this.sendMoney.getText().toString().trim();
                        String liuyan = edit_message.getText().toString().trim();
                        // An empty message is replaced with the default greeting string.
                        if (liuyan == null||"".equals(liuyan)){
                            liuyan=getResources().getString(R.string.wish_you_good_fortune_and_every_success);
                        }
                        sendRedPacket("" + destid, sendMoney, liuyan);
                        // The dialog is dismissed as soon as sendRedPacket has been started, not
                        // when the send completes.
                        payDialog.dismiss();//关闭支付对话框
                    }
                });
    }


    /***
     * 发送普通红包
     * @param uId   接收者id
     * @param money  该个包的 金额
     */
    public void sendRedPacket(final String uId, final String money,String liuyan) {
        Log.i("info", "sendRedPacket: ==================liuyan="+liuyan);
        // The literal arguments are the same for every ordinary packet. Only the sender id,
        // message, recipient and amount change from one send to the next.
        mPgService.sendRedPacket("2", ToolsUtils.getMyUserId(), "1", liuyan, uId, "1", money,"")
                .subscribe(new AbsAPICallback<RedMsgData>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        // On failure only a toast appears, and the activity stays open.
                        new ToastUtils().showSingleToast(getResources().getString(R.string.send_faild));
                    }

                    @Override
                    public void onNext(RedMsgData data) {
                        // On success the recipient, amount, message, new packet id and message id
                        // go back to the calling activity with result code 10, and the activity
                        // then finishes.
                        Intent intent=new Intent();
                        intent.putExtra("destid",uId);
                        intent.putExtra("money",money);
                        intent.putExtra("liuyan",liuyan);
                        intent.putExtra("redPacketId",data.getId());
                        intent.putExtra("msgid",data.getMsg().getMsgId());
                        SendRedPTFragment.this.getActivity().setResult(10,intent);
                        SendRedPTFragment.this.getActivity().finish();
                    }
                });
    }


    /**
     * 显示密码提示框
     */
    private void showPayDialog() {
        //得到提示框的View
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.transfer_account_dialog, null);
        // Each call inflates transfer_account_dialog again and replaces payPSD, so onClick always
        // reads the most recently shown password field.
        payDialog = new AlertDialog.Builder(getActivity())
                .setView(dialogView)
                .create();
        payDialog.show();
        payDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        payDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
        //得到控件,设置点击事件
        TextView payCancel = (TextView) dialogView.findViewById(R.id.pay_cancel);
        TextView payCommit = (TextView) dialogView.findViewById(R.id.pay_commit);
        payPSD = (PasswordEditText) dialogView.findViewById(R.id.passwordInputView);
        payPSD.setSpacingWidth(0);

        popupKeyboard(payPSD);  //弹出软键盘

        payCancel.setOnClickListener(this);
        payCommit.setOnClickListener(this);
    }

    /**
     * 延时弹出软键盘
     */
    private void popupKeyboard(final PasswordEditText editText) {
        // Asks for the soft keyboard 200 ms later on a Timer thread, by which time
        // payDialog.show() has already run.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        }, 200);
    }

    /********************** 生命周期 *******************************/

    @Override
    public int getContentViewId() {
        return R.layout.activity_send_ordinary_redpacket;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //订阅总线
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消订阅
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void init(Bundle savedInstanceState) {
        try {
            // If the host is not a SendRedPacketSelectActivity, the cast throws and the catch
            // swallows the exception. balance then stays 0, and the watcher treats any positive
            // amount as more than the balance.
            balance=((SendRedPacketSelectActivity)getActivity()).balance;

            tvBalance.setText(getActivity().getResources().getString(R.string.yu_e_1)+balance+getActivity().getResources().getString(R.string.yuan));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mPgService = PGService.getInstance();
        Intent intent = getActivity().getIntent();
        destid = intent.getLongExtra("destid", 0);
        // initJ installs the amount watcher, which reads balance. Because it runs after balance is
        // seeded, the first edit is compared against the seeded value.
        initJ();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //普通红包使用
    private PGService mPGservice;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMoney(EventBusTypeObject event) {
        // Only events of type 9002 are handled. Their uid carries the new balance as text, which
        // is parsed and then shown. A non-numeric value throws before balance changes, and the
        // exception is only logged.
        if (event.getType() == 9002) {

            //刷新金钱
            try {

                balance=Double.parseDouble(event.getUid());

                tvBalance.setText(getActivity().getResources().getString(R.string.yu_e_1)+event.getUid()+getActivity().getResources().getString(R.string.yuan));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void initJ() {
        mPGservice = PGService.getInstance();
        // The send button starts disabled, and only the watcher below can enable it.
        send.setEnabled(false);
        //添加金额格式过滤器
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
            public void afterTextChanged(Editable editable) {
                // Amounts that are empty, zero or over 200 disable sending and reset the total to
                // ￥ 0.00. The empty check comes first, so parseDouble never receives an empty
                // string. For 250 the button shows the one_redpacket_out200 text; for 0 or an
                // empty field it shows the normal send label.
                if (editable==null||"".equals(editable.toString())||0d== Double.parseDouble(editable.toString())||Double.parseDouble(editable.toString())>200){
                    if (!"".equals(editable.toString())&&Double.parseDouble(editable.toString())>200){
                        send.setText(getActivity().getResources().getString(R.string.one_redpacket_out200));
                    }else {
                        send.setText(getActivity().getResources().getString(R.string.send_red_package));
                    }
                    send.setBackgroundResource(R.drawable.rp_bg_circle_btn);
                    sum_money.setText("￥ " + "0.00");
                    send.setEnabled(false);
                }else {

                        // A valid amount above balance also disables sending: 50 with a balance of
                        // 30 shows yue_nozu. Otherwise, as with 50 and a balance of 100, the
                        // button is enabled and the total shows ￥ 50.
                        if (Double.parseDouble(editable.toString())>balance){

                            send.setEnabled(false);
                            send.setBackgroundResource(R.drawable.rp_bg_circle_btn);
                            send.setText(getActivity().getResources().getString(R.string.yue_nozu));
                            sum_money.setText("￥ " + "0.00");
                        }else {
                            send.setText(getActivity().getResources().getString(R.string.send_red_package));
                            send.setBackgroundResource(R.drawable.rp_bg_circle_btn_y);
                            sum_money.setText("￥ " + editable.toString());
                            send.setEnabled(true);
                        }

                }
            }
        });
    }
}
