/*
 * Lets the user send one red packet of money to a single recipient, whose id arrives as the
 * "destid" intent extra. initViews reads that id and calls init. init shows the current balance
 * and adds an amount watcher that enables the send button only for amounts above 0, at most 200,
 * and not above that balance. Tapping send fetches the balance again, then opens recharge, asks
 * the user to set a pay password, or shows the password dialog. A confirmed password is MD5-hashed
 * and verified before sendRedPacket posts the packet. On success the activity returns result code
 * 10 with the packet details and finishes.
 */
package vip.songzi.chat.uis.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.data.safe.MD5;
import com.yuyh.library.utils.toast.ToastUtils;
import com.yuyh.library.view.text.PasswordEditText;

import java.util.Timer;
import java.util.TimerTask;

import butterknife.BindView;
import butterknife.OnClick;
import vip.songzi.chat.R;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.beans.RedMsgData;
import vip.songzi.chat.utils.CashierInputFilter;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 普通个人红包
 */
public class SendOrdinaryRedPacket extends BaseSwipeBackActivity implements View.OnClickListener{

    private static final String TAG = SendOrdinaryRedPacket.class.getSimpleName();

    @BindView(R.id.edit_sendMoney)
    EditText sendMoney;
    @BindView(R.id.edit_message)
    EditText edit_message;
    @BindView(R.id.send)
    Button send;

    private PasswordEditText payPSD;
    private AlertDialog payDialog;
    /**
     * Recipient id taken from the intent in initViews; it is 0 when the extra is missing and is
     * sent to the service as a string.
     */
    private Long destid;
    // 定义用户余额，用于验证
    private double balance;

    /**
     * Both service fields come from PGService.getInstance(). init sets mPGservice, which fetches
     * the displayed balance and checks the password. initViews sets mPgService, which doSend and
     * sendRedPacket use.
     */
    private PGService mPGservice;

    PGService mPgService;

    @BindView(R.id.sum_money)
    TextView sum_money;
    @BindView(R.id.pre_tv_title)
    TextView title;
    @BindView(R.id.tv_balance)
    TextView tvBalance;

    /**
     * Toggles only the translucent-status bit: OR sets it and AND with the complement clears it,
     * so all other window flags stay as they were.
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
    public void init() {
        mPGservice = PGService.getInstance();
        // Disabled from the start, so nothing can be sent until the watcher below accepts an
        // amount.
        send.setEnabled(false);
        title.setText(this.getResources().getString(R.string.send_red_package));

        InputFilter[] filters = {new CashierInputFilter()};
        // The fetch is asynchronous, and balance keeps its default of 0.0 until a reply arrives.
        // Until then any positive amount counts as over the balance, so the button stays disabled.
        mPGservice.getBalance(ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException e) {
                // Error code 1 is handled as a balance carried in the error's display message,
                // possibly wrapped in double quotes. The quotes are stripped before parsing, so
                // "\"12.50\"" becomes 12.50.
                if (1 == e.getCode()) { // 余额数据出错
                    String s = e.getDisplayMessage();

                    if (s.startsWith("\"")) {
                        s = s.substring(1);
                    }

                    if (s.endsWith("\"")) {
                        s = s.substring(0, s.length() - 1);
                    }

                    balance = Double.parseDouble(s);
                    tvBalance.setText(getResources().getString(R.string.yu_e_1) + s + getResources().getString(R.string.yuan));
                } else {
                    showToast(getResources().getString(R.string.net_visit_exception));
                }
            }

            @Override
            public void onNext(String s) {
                balance = Double.parseDouble(s);
                tvBalance.setText(getResources().getString(R.string.yu_e_1) + s + getResources().getString(R.string.yuan));
            }
        });
        sendMoney.setFilters(filters);
        sendMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Empty, zero or over-200 amounts all disable sending. "250" shows the over-200
                // text, while "" or "0" restore the normal label. Only in the else branch is the
                // amount compared to the cached balance.
                if (null == editable || "".equals(editable.toString()) || 0 == Double.parseDouble(editable.toString()) || Double.parseDouble(editable.toString()) > 200) {
                    // 判断是否为空
                    if(!"".equals(editable.toString()) && Double.parseDouble(editable.toString()) >200)
                        send.setText(getResources().getString(R.string.one_redpacket_out200));
                    else
                        send.setText(getResources().getString(R.string.send_red_package));
                    // rp_bg_circle_btn is the background used whenever sending is disabled, and
                    // rp_bg_circle_btn_y is used only in the enabled case.
                    send.setBackgroundResource(R.drawable.rp_bg_circle_btn);
                    sum_money.setText("￥ 0.00");
                    send.setEnabled(false);
                } else {
                    // 如果输入金额大于余额
                    if (Double.parseDouble(editable.toString()) > balance) {
                        send.setEnabled(false);
                        send.setBackgroundResource(R.drawable.rp_bg_circle_btn);
                        send.setText(getResources().getString(R.string.yue_nozu));
                        sum_money.setText("￥ 0.00");
                    } else {
                        send.setText(getResources().getString(R.string.send_red_package));
                        send.setBackgroundResource(R.drawable.rp_bg_circle_btn_y);
                        sum_money.setText("￥ " + editable.toString());
                        send.setEnabled(true);
                    }
                }
            }
        });
    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_send_ordinary_redpacket;
    }

    @Override
    protected String getTitleText() {
        return this.getResources().getString(R.string.send_red_package);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setWindowStatusBarColor(this, R.color.red9);
        mPgService = PGService.getInstance();
        destid = getIntent().getLongExtra("destid",0);
        init();
    }
    /**
     * One handler serves four buttons. ButterKnife binds send and back, and showPayDialog
     * registers the dialog's cancel and commit buttons with this same listener.
     */
    @OnClick({R.id.send, R.id.pre_v_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send:
                doSend();
                break;
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.pay_cancel:
                payDialog.dismiss();
                break;
            case R.id.pay_commit:
                // payPSD and payDialog exist only after showPayDialog has run, and that method is
                // the only place these two ids get this listener.
                String psw = payPSD.getText().toString().trim();
                if (psw == null || "".equals(psw)) {
                    new ToastUtils().showLongToast(getResources().getString(R.string.please_import_pay_psd));
                    return;
                }
                validatePayPwd(psw);
                break;
            default:
                break;
        }
    }

    /**
     * The progress indicator is shown first, so every exit path must hide it. The offline check
     * returns early after hiding it.
     */
    private void doSend() {
        showProgress(null);
        final UserEntivity user = ToolsUtils.getUser();

        if (!ToolsUtils.currentNetState(this)) {
            hideProgress();
            return;
        }
        
        String myUserId = ToolsUtils.getMyUserId();

        // The balance is fetched from the server again instead of using the cached field, so the
        // decision uses the latest value. The code-1 error path repeats onNext's logic after
        // stripping quotes.
        mPgService.getBalance(myUserId).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException e) {
                hideProgress();
                Log.e(TAG, "onResultError: 发送个人红包，接收用户余额出错");

                if (1 == e.getCode()) { // 余额数据出错
                    String s = e.getDisplayMessage();

                    if (s.startsWith("\"")) {
                        s = s.substring(1);
                    }

                    if (s.endsWith("\"")) {
                        s = s.substring(0, s.length() - 1);
                    }

                    Float balance = Float.valueOf(s);

                    Float sendMoneyValue = Float.valueOf(sendMoney.getText().toString().trim());

                    // With a balance of "20.00" and an amount of "25", the user gets a toast and
                    // is taken to the recharge type screen.
                    if (sendMoneyValue > balance) {
                        Toast.makeText(SendOrdinaryRedPacket.this, SendOrdinaryRedPacket.this.getString(R.string.balance_lack_please_recharge), Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(SendOrdinaryRedPacket.this, SelectRechargeTypeActivity.class));
                    } else {
                        // An empty or null payInfo is taken as no pay password set. In that case
                        // the set-password prompt appears instead of the password dialog.
                        if (user.getPayInfo() == null || user.getPayInfo().equals("")) {
                            showSetPSWdialog();
                            return;
                        }
                        showPayDialog();
                    }
                } else {
                    // Progress was already hidden when this callback was entered, so only the
                    // toast remains.
                    showToast(getResources().getString(R.string.net_visit_exception));
                }
            }

            @Override
            public void onNext(String s) {
                hideProgress();
                Float balance = Float.valueOf(s);

                Float sendMoneyValue = Float.valueOf(sendMoney.getText().toString().trim());

                if (sendMoneyValue > balance) {
                    Toast.makeText(SendOrdinaryRedPacket.this, SendOrdinaryRedPacket.this.getString(R.string.balance_lack_please_recharge), Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(SendOrdinaryRedPacket.this, SelectRechargeTypeActivity.class));
                } else {
                    if (user.getPayInfo() == null || user.getPayInfo().equals("")) {
                        showSetPSWdialog();
                        return;
                    }
                    showPayDialog();
                }
            }
        });
    }

    // 未设置支付密码时，提示去设置
    private void showSetPSWdialog() {
        // The negative button only lets the dialog close. The positive button opens
        // NewPasswordActivity with a "type" extra naming the set-pay-password purpose.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(SendOrdinaryRedPacket.this);
        alertDialog.setTitle(this.getResources().getString(R.string.tip_psw));
        alertDialog.setMessage(this.getResources().getString(R.string.no_pay_psw));
        alertDialog.setNegativeButton(this.getResources().getString(R.string.now_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.setPositiveButton(this.getResources().getString(R.string.now_go), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(SendOrdinaryRedPacket.this, NewPasswordActivity.class);
                intent.putExtra("type", SendOrdinaryRedPacket.this.getResources().getString(R.string.set_pay_psd));
                startActivity(intent);

            }
        });
        alertDialog.create().show();
    }

    /**
     * 验证支付密码
     */
    private void validatePayPwd(String psw) {
        String objectposition = psw;
        // Only the MD5.MD532 hash of the typed password is passed to the service.
        final String md5Psd = MD5.MD532(objectposition);

        mPGservice.validatePayPwd(md5Psd, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<String>() {

            @Override
            protected void onResultError(ApiException e) {
                new ToastUtils().showLongToast(SendOrdinaryRedPacket.this.getResources().getString(R.string.pay_psd_verify_defeat));
            }

            @Override
            public void onNext(String s) {

                // Amount and message are read when verification succeeds, so they reflect the
                // fields at that moment, not when send was tapped.
                String money = sendMoney.getText().toString().trim();
                String liuyan = edit_message.getText().toString().trim();
                // A blank message is replaced with the default good-fortune wish string.
                if (liuyan == null || "".equals(liuyan)) {
                    liuyan = getResources().getString(R.string.wish_you_good_fortune_and_every_success);
                }
                if(liuyan.length()>10)
                    showToast("留言长度不能大于10");
                // The "" + destid concatenation turns the long id into the string form
                // sendRedPacket expects.
                sendRedPacket("" + destid, money, liuyan);
                // The dialog is dismissed as soon as the send request is issued, without waiting
                // for its outcome.
                payDialog.dismiss();
            }
        });
    }
    public void sendRedPacket(final String uId, final String money, final String liuyan){

        // The fixed literal arguments are passed as they stand. Only the sender id, message,
        // recipient id and amount vary between calls.
        mPgService.sendRedPacket("2", ToolsUtils.getMyUserId(), "1", liuyan, uId, "1", money, "").subscribe(new AbsAPICallback<RedMsgData>() {

            @Override
            protected void onResultError(ApiException e) {
                new ToastUtils().showSingleToast(getResources().getString(R.string.send_faild));
            }

            @Override
            public void onNext(RedMsgData redMsgData) {
                Intent intent = new Intent();
                intent.putExtra("destid",uId);
                intent.putExtra("money",money);
                intent.putExtra("liuyan",liuyan);
                intent.putExtra("redPacketId",redMsgData.getId());
                intent.putExtra("msgid",redMsgData.getMsg().getMsgId());
                // Result code 10 carries the recipient, amount, message, packet id and message id
                // back to the starting activity through onActivityResult.
                setResult(10,intent);
                finish();

            }
        });
    }

    //显示支付对话框，验证密码
    private void showPayDialog() {
        // A new dialog is built each time, replacing payDialog and payPSD, so onClick always acts
        // on the most recent dialog.
        View view = LayoutInflater.from(this).inflate(R.layout.transfer_account_dialog, null);
        payDialog = new AlertDialog.Builder(this).setView(view).create();
        payDialog.show();
        TextView btn1 = (TextView) view.findViewById(R.id.pay_cancel); // 取消
        TextView btn2 = (TextView) view.findViewById(R.id.pay_commit); // 提交
        payPSD = (PasswordEditText) view.findViewById(R.id.passwordInputView);
        payPSD.setSpacingWidth(0);
        popupKeyboard(payPSD);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
    }

    /**
     * The keyboard request runs 200 ms later on the Timer's own thread, giving the just-shown
     * dialog time to lay out before the soft keyboard is asked for.
     */
    private void popupKeyboard(final PasswordEditText editText) {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        }, 200);
    }
}
