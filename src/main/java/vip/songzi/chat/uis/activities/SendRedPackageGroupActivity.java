/*
 * Lets the user set a group red packet's count, amount and message, keeps the send button's text,
 * enabled state and the shown total in step with those inputs and the fetched balance, and sends
 * the packet after a pay-password check. Two text watchers enforce the same limits: the activity
 * itself watches the amount field and an anonymous watcher watches the count field. Tapping send
 * fetches the balance again, then posts to mHandler to open the password dialog. A verified
 * password posts again to build and submit the request, and a successful send posts a delayed
 * finish. Every step goes through mHandler, so dialogs and finish run on the handler's thread even
 * when they start in network callbacks or the IO pool.
 */
package vip.songzi.chat.uis.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.ThreadManager;
import com.yuyh.library.utils.data.safe.MD5;
import com.yuyh.library.utils.toast.ToastUtils;
import com.yuyh.library.view.text.PasswordEditText;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import vip.songzi.chat.R;
import vip.songzi.chat.agora.ViewClickListener;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.beans.RedMsgData;
import vip.songzi.chat.utils.CashierInputFilter;
import vip.songzi.chat.utils.ToolsUtils;

public class SendRedPackageGroupActivity extends BaseSwipeBackActivity implements TextWatcher {

    private static final String TAG = SendRedPackageGroupActivity.class.getSimpleName();
    private static final int HANDLE_SHOW_PAY_DIALOG = 1; //弹出支付窗口
    private static final int HANDLE_VALIDATE_SUCCESS = 2; //支付密码验证成功
    private static final int HANDLE_DO_FINISH = 3; //红包发送成功

    /**
     * These views are assigned by SendRedPackageGroupActivity_ViewBinding. payPSD is the
     * exception: showPayDialog sets it each time it inflates the dialog.
     */
    EditText packageCount, sendMoney, message;
    TextView pinImg, moneyCount, explain, moneyShow, change, tvBalance;
    Button commit;
    ImageView preVBack;
    PasswordEditText payPSD; //支付密码输入框
    PGService mPgService;
    private Long groupId;
    /**
     * This is the balance fetched in initViews and starts at 0. Until that request returns, any
     * positive amount counts as more than the balance in both watchers.
     */
    private double balance;
    /**
     * 0 is the lucky mode and 1 the normal mode, toggled by doChangeType. It decides how the total
     * is shown and which type string is sent: "1" for 0 and "2" for 1.
     */
    private int sendType = 0; //默认为拼手气红包
    /**
     * Stays null until showPayDialog runs, and each call replaces it. Both the pay_cancel click
     * and payPwdValidateSuccess dismiss it.
     */
    private AlertDialog payDialog; //支付对话框

    //支付操作处理
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLE_SHOW_PAY_DIALOG:
                    showPayDialog();
                    break;
                case HANDLE_VALIDATE_SUCCESS:
                    payPwdValidateSuccess();
                    break;
                case HANDLE_DO_FINISH:
                    doFinish();
                    break;
            }
        }
    };

    @Override
    protected String getTitleText() {
        return getString(R.string.title_ordinary_red_packet);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_send_red_package_group;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setWindowStatusBarColor(SendRedPackageGroupActivity.this, vip.songzi.chat.R.color.red9);
        sendMoney.addTextChangedListener(this);
        // The button starts disabled and only a watcher that finds valid input enables it.
        commit.setEnabled(false);
        // A touch listener is used instead of a click listener so ViewClickListener can separate
        // one tap, which sends, from repeated taps, which only log.
        commit.setOnTouchListener(submitBtnListener);
        // The group id comes from the "destid" extra and is 0 when the extra is absent.
        groupId = getIntent().getLongExtra("destid", 0);

        mPgService = PGService.getInstance();
        String userId = ToolsUtils.getMyUserId();
        mPgService.getBalance(userId).subscribe(new AbsAPICallback<String>() {

            @Override
            protected void onResultError(ApiException ex) {

                // Error code 1 still carries the balance, as a display message that may be wrapped
                // in quotes. For example "\"12.5\"" is stripped to 12.5 and shown like the onNext
                // value.
                if (1 == ex.getCode()) {
                    String res = ex.getDisplayMessage();
                    res = res.startsWith("\"") ? res.substring(1) : res;
                    String musres = res.endsWith("\"") ? res.substring(0, res.length() - 1) : res;
                    balance = Double.parseDouble(musres);
                    tvBalance.setText(getResources().getString(R.string.yu_e_1)
                            + musres
                            + getResources().getString(R.string.yuan));

                } else {
                    showToast(getResources().getString(R.string.net_visit_exception));
                }

            }

            @Override
            public void onNext(String s) {
                balance = Double.parseDouble(s);
                tvBalance.setText(getResources().getString(R.string.yu_e_1)
                        + s
                        + getResources().getString(R.string.yuan));
            }
        });

        // 金额输入过滤
        InputFilter[] mInputFilter = new InputFilter[]{new CashierInputFilter()};
        // Every edit of the amount passes through CashierInputFilter before the watchers see it.
        sendMoney.setFilters(mInputFilter);

        //红包个数变化对应
        packageCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                String str_money = sendMoney.getText().toString().trim();
                String packageCountStr = s.toString().trim();

                // Invalid cases are an empty field, a count of "0" or above 100, and an amount of
                // 0 or above 200. The empty checks come first, so short-circuiting stops the parse
                // calls from seeing "". For count "150" and amount "300", the over-200 text is set
                // first and then overwritten by the count text.
                if ("".equals(packageCountStr)
                        || "".equals(str_money)
                        || "0".equals(packageCountStr)
                        || Integer.parseInt(packageCountStr) > 100
                        || 0 == Double.parseDouble(str_money)
                        || (Double.parseDouble(str_money) > 200)) { //单个红包200
                    if (!"".equals(str_money) && (Double.parseDouble(str_money) > 200)) {
                        commit.setText(getResources().getString(R.string.one_redpacket_out200));
                    } else {
                        commit.setText(getResources().getString(R.string.send_red_package));
                    }
                    //红包个数超过100
                    if (!"".equals(packageCountStr) && Integer.parseInt(packageCountStr) > 100) {
                        commit.setText(getResources().getString(R.string.one_num_100));
                    }
                    commit.setEnabled(false);
                    commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);
                    moneyShow.setText("￥ 0.00");
                } else if (str_money != null && !"".equals(str_money)) {
                    if (0 == Double.parseDouble("".equals(packageCountStr) ? "0" : packageCountStr)) {
                        moneyShow.setText("￥ 0.00");
                        setunCanablesend();
                    } else {
                        // Only the amount field is compared with balance, in either mode.
                        if (Double.parseDouble(str_money) > balance) {

                            commit.setText(getResources().getString(R.string.yue_nozu));
                            commit.setEnabled(false);
                            commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);

                        } else {

                            commit.setText(getResources().getString(R.string.now_no));
                            commit.setEnabled(true);
                            commit.setBackgroundResource(R.drawable.rp_bg_circle_btn_y);
                            // In lucky mode the total is the amount. In normal mode it is amount ×
                            // count, so count 3 with amount 5 shows "￥ 15.0".
                            if (sendType == 0) {  //拼手气红包情况下
                                moneyShow.setText("￥ " + Double.parseDouble(str_money));
                            } else {
                                moneyShow.setText("￥ " + (Double.parseDouble(packageCountStr) * Double.parseDouble(str_money)));
                            }


                        }


                    }
                } else {
                    moneyShow.setText("￥ 0.00");
                    setunCanablesend();
                }

            }
        });

    }

    /**
     * Receives the clicks that the binding class routes from the back, change-type and pay-cancel
     * views.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case vip.songzi.chat.R.id.pre_v_back:
                finish();
                break;
            case vip.songzi.chat.R.id.change_type: //改变红包发送类型(普通红包或手气红包)
                doChangeType();
                break;
            case vip.songzi.chat.R.id.pay_cancel: //取消支付
                // payDialog exists only after showPayDialog has run at least once.
                payDialog.dismiss();
                break;
        }
    }

    //点击发送红包按钮操作
    private ViewClickListener submitBtnListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void oneClick() {
            // The progress shown here is hidden inside the balance callbacks of doSend.
            showProgress(null);
            doSend();
        }

        @Override
        public void doubleClick() {
            Log.d(TAG, "doubleClick: 多次点击发红包不执行");
        }
    });

    /**
     * Fetches the balance again instead of using the field, then compares the amount as a Float. A
     * short balance opens the recharge screen. A missing pay password only shows a toast.
     * Otherwise a message is posted to open the password dialog.
     */
    private void doSend() {

        final UserEntivity user = ToolsUtils.getUser(); //当前用户

        //检测网络情况
        if (!ToolsUtils.currentNetState(this)) {
            return;
        }

        String userId = ToolsUtils.getMyUserId(); //登录用户ID

        mPgService.getBalance(userId).subscribe(new AbsAPICallback<String>() {

            @Override
            protected void onResultError(ApiException ex) {
                Log.e(TAG, "onResultError: 发送群红包，接收用户余额出错");
                hideProgress();
                if (1 == ex.getCode()) {

                    String res = ex.getDisplayMessage();
                    res = res.startsWith("\"") ? res.substring(1) : res;
                    String musres = res.endsWith("\"") ? res.substring(0, res.length() - 1) : res;
                    // This local Float shadows the balance field, and the field is left unchanged.
                    Float balance = Float.valueOf(musres);
                    hideProgress();
                    if (Float.valueOf(sendMoney.getText().toString().trim()) > balance) {
                        showToast(getString(R.string.balance_lack_please_recharge));
                        startActivity(SelectRechargeTypeActivity.class);

                    } else {

                        //检测是否是否设置了支付密码
                        if (user.getPayInfo() == null || user.getPayInfo().equals("")) {
                            showToast(getString(R.string.please_set_pay_psd));
                        } else {
                            // Posted through mHandler so the dialog is built on the handler's
                            // thread.
                            sendHandleMessage(HANDLE_SHOW_PAY_DIALOG);
                        }
                    }


                } else {
                    showToast(getResources().getString(R.string.net_visit_exception));
                }

            }

            @Override
            public void onNext(String s) {
                Float balance = Float.valueOf(s);
                hideProgress();
                if (Float.valueOf(sendMoney.getText().toString().trim()) > balance) {
                    showToast(getString(R.string.balance_lack_please_recharge));
                    //跳转到充值页面
                    startActivity(SelectRechargeTypeActivity.class);
                } else {

                    //检测是否是否设置了支付密码
                    if (user.getPayInfo() == null || user.getPayInfo().equals("")) {
                        showToast(getString(R.string.please_set_pay_psd));
                    } else {
                        sendHandleMessage(HANDLE_SHOW_PAY_DIALOG);
                    }
                }
            }
        });
    }

    //支付按钮操作
    private ViewClickListener payConfirmBtnListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {

        @Override
        public void oneClick() {

            // The password is trimmed, and an empty one is rejected before any request.
            String psd = payPSD.getText().toString().trim();
            if ("".equals(psd)) {
                new ToastUtils().showLongToast(getResources().getString(vip.songzi.chat.R.string.please_import_pay_psd));
            } else {
                validatePayPwd(psd);
            }

        }

        @Override
        public void doubleClick() {
            Log.d(TAG, "doubleClick: 多次点击发送不执行");
        }
    });

    private void validatePayPwd(String psd) {

        // The password is hashed with MD5.MD532, and only that hash reaches the service call.
        String pwd = MD5.MD532(psd);
        mPgService.validatePayPwd(pwd, ToolsUtils.getMyUserId()).subscribe(
                new AbsAPICallback<String>() {

                    @Override
                    protected void onResultError(ApiException ex) {
                        new ToastUtils().
                                showLongToast(getResources().getString(R.string.pay_psd_verify_defeat));
                    }

                    @Override
                    public void onNext(String s) {
                        // Any onNext counts as a verified password and moves on to sending.
                        sendHandleMessage(HANDLE_VALIDATE_SUCCESS);
                    }
                }
        );
    }

    /**
     * Flips between the two modes and only relabels the UI. The shown total keeps its value until
     * either field is edited again.
     */
    public void doChangeType() {

        sendType = (sendType == 0 ? 1 : 0);

        if (sendType == 1) {
            moneyCount.setText(vip.songzi.chat.R.string.single_money);
            pinImg.setVisibility(View.GONE);
            explain.setText(getResources().getString(vip.songzi.chat.R.string.explain_red_packet_normal));//普通红包
            change.setText(vip.songzi.chat.R.string.alter_to_spell_luck_red_package);
        } else {
            moneyCount.setText(vip.songzi.chat.R.string.total_money);
            pinImg.setVisibility(View.VISIBLE);
            explain.setText(getResources().getString(vip.songzi.chat.R.string.explain_red_packet_random));//随机红包
            change.setText(vip.songzi.chat.R.string.alter_to_normal_red_package);
        }
    }

    /**
     * Inflates a new dialog on every call, replacing payDialog and payPSD. Its cancel view goes to
     * onClick and its confirm view to payConfirmBtnListener.
     */
    private void showPayDialog() {

        View pay = LayoutInflater.from(this).inflate(vip.songzi.chat.R.layout.transfer_account_dialog, null);
        payDialog = new AlertDialog.Builder(this).setView(pay).create();
        payDialog.show();
        TextView payCancel = pay.findViewById(vip.songzi.chat.R.id.pay_cancel); //取消按钮
        TextView payCommit = pay.findViewById(vip.songzi.chat.R.id.pay_commit); //支付按钮
        payPSD = pay.findViewById(vip.songzi.chat.R.id.passwordInputView); //支付密码
        payPSD.setSpacingWidth(0f);

        popupKeyboard(payPSD);
        payCancel.setOnClickListener(this);
        payCommit.setOnTouchListener(payConfirmBtnListener);

    }

    //弹出键盘
    private void popupKeyboard(final PasswordEditText editText) {
        //调用系统输入法
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {

                InputMethodManager inputManager = (InputMethodManager) editText
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);

            }
        }, 200);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * The activity's own watcher on the amount field, where s is the amount text. It applies the
     * same checks as the count watcher, except that it has no cap of 100 on the count.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String packageCountStr = packageCount.getText().toString().trim();
        if ("".equals(s.toString())
                || "".equals(packageCountStr)
                || "0".equals(packageCountStr)
                || 0 == Double.parseDouble(s.toString())
                || (Double.parseDouble(s.toString()) > 200)) { //单个红包200
            commit.setEnabled(false);
            if (!"".equals(s.toString()) && (Double.parseDouble(s.toString()) > 200)) {
                commit.setText(getResources().getString(R.string.one_redpacket_out200));
            } else {
                // For invalid input under 200, this path shows now_no, whereas the count watcher
                // shows send_red_package.
                commit.setText(getResources().getString(R.string.now_no));
            }
            commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);
            moneyShow.setText("￥ 0.00");
        } else if (packageCountStr != null && !"".equals(packageCountStr)) {
            // s is known to be non-empty here, because the first branch catches an empty amount.
            if (0 == Double.parseDouble("".equals(s.toString().trim()) ? "0" : s.toString().trim())) {
                moneyShow.setText("￥ 0.00");
                setunCanablesend();
            } else {
                if (Double.parseDouble(s.toString()) > balance) {

                    commit.setText(getResources().getString(R.string.yue_nozu));
                    commit.setEnabled(false);
                    commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);

                } else {

                    commit.setText(getResources().getString(R.string.now_no));
                    commit.setEnabled(true);
                    commit.setBackgroundResource(R.drawable.rp_bg_circle_btn_y);

                    if (sendType == 0) {  //拼手气红包情况下
                        moneyShow.setText("￥ " + Double.parseDouble(s.toString().trim()));
                    } else {
                        // Normal mode multiplies the per-packet amount by the count. For example
                        // 2.5 × 4 shows "￥ 10.0".
                        moneyShow.setText("￥ " + (Double.parseDouble(s.toString().trim()) * Double.parseDouble(packageCountStr)));
                    }
                }
            }
        } else {
            moneyShow.setText("￥ 0.00");
            setunCanablesend();
        }
    }

    /**
     * Puts the button back into its disabled default look and text.
     */
    private void setunCanablesend() {
        commit.setText(getResources().getString(R.string.now_no));
        commit.setEnabled(false);
        commit.setBackgroundResource(R.drawable.rp_bg_circle_btn);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public void sendRedPacket(String count, String money, String liuyan, String fristId) {
        Log.e(TAG, "sendRedPacket:  群组红包---");
        // sendType 0 maps to type "1" and any other value to "2".
        String type = sendType == 0 ? "1" : "2";
        String username = ToolsUtils.getMyUserId();

        mPgService.sendRedPacket(type, username, fristId, liuyan, count, "2", money, "")
                .subscribe(new AbsAPICallback<RedMsgData>() {

                    @Override
                    protected void onResultError(ApiException ex) {
                        new ToastUtils().showSingleToast(getResources().getString(R.string.send_faild));
                    }

                    @Override
                    public void onNext(RedMsgData redMsgData) {

                        new ToastUtils().showSingleToast(getResources().getString(R.string.send_red_package_success));
                        finish();

                    }
                });
    }

    /**
     * Wraps the state in a Message so it can be sent from any thread and handled on mHandler's
     * looper.
     */
    private void sendHandleMessage(int state) {
        Message message = new Message();
        message.what = state;
        mHandler.sendMessage(message);
    }

    //支付密码验证成功
    public void payPwdValidateSuccess() {
        final String money = sendMoney.getText().toString().trim();
        String liuyan = message.getText().toString().trim();
        final String count = packageCount.getText().toString().trim();
        if (liuyan == null || "".equals(liuyan)) {
            liuyan = getResources().getString(R.string.wish_you_good_fortune_and_every_success);
        }

        if (count != null && !"".equals(count)) {
            if (Integer.parseInt(count) == 0) {
                showToast(getResources().getString(R.string.please_import_correct_red_package_count));
            } else {
                final String finalLiuyan = liuyan;

                // The request is built and subscribed on a ThreadManager IO thread rather than the
                // handler thread.
                ThreadManager.getIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        String type = sendType == 0 ? "1" : "2";
                        String username = ToolsUtils.getMyUserId();

                        mPgService.sendRedPacket(type, username, count,
                                finalLiuyan, groupId + "", "2", money, "")
                                .subscribe(new AbsAPICallback<RedMsgData>() {

                                    @Override
                                    protected void onResultError(ApiException ex) {
                                        new ToastUtils().
                                                showSingleToast(getResources().getString(R.string.send_faild));
                                    }

                                    @Override
                                    public void onNext(RedMsgData redMsgData) {

                                        new ToastUtils().
                                                showSingleToast(getResources()
                                                        .getString(R.string.send_red_package_success));

                                        // Waits two seconds after the success toast, then posts
                                        // HANDLE_DO_FINISH so finish runs through mHandler.
                                        ThreadManager.getIO().setDelay(2, TimeUnit.SECONDS).execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                sendHandleMessage(HANDLE_DO_FINISH);
                                            }
                                        });

                                    }
                                });
                    }
                });
            }
        } else {
            showToast(getResources().getString(R.string.please_import_correct_red_package_count));
        }
        // The dialog closes at once on every path, before the send request completes.
        payDialog.dismiss();
    }

    /**
     * Reached only through HANDLE_DO_FINISH, after a successful send.
     */
    private void doFinish() {
        finish();
    }

}
