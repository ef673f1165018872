/*
 * Lets the user send money to a chat friend. It loads the account balance on a background thread,
 * then shows the friend's avatar and name, and enables the transfer button once a positive amount
 * is typed. On a tap it checks the amount against the balance and that a pay password exists, asks
 * for the password in a dialog and checks its MD5 digest with the server. Network callbacks don't
 * update the screen themselves; they post codes to mHandler, which runs initViews, doTrans, a
 * toast or an error exit. On success the friend id, the amount truncated to two decimals, the
 * message and the stored pay info go back to the caller as the activity result.
 */
package vip.songzi.chat.sim.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.ThreadManager;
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

import vip.songzi.chat.R;
import vip.songzi.chat.agora.ViewClickListener;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.sim.plugins.MoneyCashierInputFilter;
import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.tools.DialogUtil;
import vip.songzi.chat.tools.ToastTool;
import vip.songzi.chat.tools.Util;
import vip.songzi.chat.tools.customs.CommonDialog;
import vip.songzi.chat.tools.resultbean.ResponseBaseBean;
import vip.songzi.chat.tools.resultbean.ResponseInfoBean;
import vip.songzi.chat.uis.activities.NewPasswordActivity;
import vip.songzi.chat.uis.activities.SelectRechargeTypeActivity;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.view.EditTextWithDel;

/**
 * 个人之间转账页
 */
public class SimTransferPersonActivity extends AppCompatActivity {
    private static final String TAG = "STransPActivity";
    /**
     * Extra keys shared with the caller. The friend id arrives in the launch intent, and doTrans
     * writes it and the three keys below into the result Intent.
     */
    public static final String PARAM_TRANS_FRIEND_ID = "param.trans.friend.id";
    public static final String PARAM_TRANS_AMOUNT = "param.trans.amount";
    public static final String PARAM_TRANS_MESSAGE = "param.trans.message";
    public static final String PARAM_TRANS_PAY_PASSWORD = "param.trans.pay.password";

    /**
     * Codes for mHandler. Callbacks on OkHttp and IO threads send these through sendUIMsg, so the
     * matching work runs on the Looper that mHandler was built on, which is the thread that
     * constructed the activity.
     */
    private static final int HANDLE_DO_INIT = 1;
    private static final int HANDLE_DO_ERROR = 2;
    private static final int HANDLE_DO_TRANS = 3;
    private static final int HANDLE_SHOW_TOAST = 4;

    TextView tvBalance; // 显示我的余额

    Button commit;
    ImageView headImg;
    TextView nickName;
    EditText money;
    EditText message;

    ApiService apiService;
    private String chatId;
    private AlertDialog payDialog;
    ImageView preVBack; // 公共页返回按钮
    TextView preTvTitle; // 公共页头部标题

    EditTextWithDel edittext;
    ImageView right;
    ImageView right2;
    TextView ok;
    LinearLayout llTitleRight;
    RelativeLayout relativeTitle;
    LinearLayout activityTransgerAccounts;

    PasswordEditText payPSD;

    /**
     * Read again in the commit click, so a pay password set on another screen in the meantime is
     * seen.
     */
    UserEntivity user; //这是自己
    /**
     * Written by the getBalance callback before HANDLE_DO_INIT is posted. Read by initViews for
     * display and by the commit click for the sufficiency check.
     */
    private double balance; //账户金额

    /**
     * For the error and toast codes, a non-String obj falls back to "ERROR". For example,
     * sendUIMsg(HANDLE_DO_ERROR) with a null obj shows "ERROR" and closes the page.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String errMsg = "ERROR";
            switch (msg.what) {
                case HANDLE_DO_INIT:
                    initViews();
                    break;
                case HANDLE_DO_ERROR:
                    errMsg = msg.obj instanceof String ? (String) msg.obj : errMsg;
                    goBack(errMsg);
                    break;
                case HANDLE_DO_TRANS:
                    doTrans();
                    break;
                case HANDLE_SHOW_TOAST:
                    errMsg = msg.obj instanceof String ? (String) msg.obj : errMsg;
                    ToastTool.showShortToast(errMsg);
                    break;
            }
        }
    };

    private void sendUIMsg(int what) {
        sendUIMsg(what, null);
    }

    /**
     * Builds a new Message for each call and queues it, so it can be called from any thread that
     * needs to reach mHandler.
     */
    private void sendUIMsg(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    /**
     * Closes without calling setResult, so the caller receives RESULT_CANCELED and no transfer
     * data.
     */
    private void goBack(String err) {
        Log.d(TAG, "goBack: 异常退回聊天界面" + err);
        ToastTool.showShortToast(err);
        finish();
    }


    /**
     * Keeps commit enabled only while the text parses to a number above zero. Empty or unparsable
     * text counts as 0.0, so "" or "0" disables the button and "0.5" enables it.
     */
    private TextWatcher moneyTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void afterTextChanged(Editable editable) {
            String moneyStr = editable.toString();
            double moneyNumber = 0.0;
            try {
                moneyNumber = Double.parseDouble(moneyStr);
            } catch (Exception e) {}

            if (moneyNumber > 0) {
                commit.setEnabled(true);
            } else {
                commit.setEnabled(false);
            }
        }
    };

    // 点击转账
    private ViewClickListener commitClickListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        // Runs the checks in order: minimum amount, balance, pay password set, then the password
        // dialog. Each failed check shows its prompt and stops.
        @Override
        public void oneClick() {
            // Re-checks the state that moneyTextWatcher keeps up to date.
            if (!commit.isEnabled()) {
                return;
            }

            String msg = message.getText().toString();
            hideSoftInput(message);
            hideSoftInput(money);

            String moneyStr = money.getText().toString();
            double moneyNumber = 0.0;
            try {
                moneyNumber = Double.parseDouble(moneyStr);
            } catch (Exception e) {}

            // Rejects amounts under one cent, including unparsable text, which stays 0.0. For
            // example, "0.001" shows the empty-money tip.
            if (moneyNumber < 0.01) {
                ToastTool.showShortToast(getString(R.string.tips_money_empty));
                return;
            }

            // Only a strictly larger amount counts as too much. With a balance of 10.00, "10.01"
            // opens the recharge dialog and "10.00" passes.
            if (moneyNumber > SimTransferPersonActivity.this.balance) { // 余额不足
                goToPayDialog.show();
                return;
            }

            // 判断支付密码
            user = ToolsUtils.getUser();
            // Blank pay info (null, empty or whitespace) is taken to mean no pay password has been
            // set.
            if (StringUtils.isBlank(user.getPayInfo())) {// 没支付密码，跳转密码设置
                setPayPwdDialog.show();
                return;
            }

            // 输入密码窗口
            showPayDialog();
        }

        @Override
        public void doubleClick() {

        }
    });

    /**
     * Built once in onCreate and reused by every commit tap; each button only dismisses or
     * navigates.
     */
    CommonDialog goToPayDialog;
    CommonDialog setPayPwdDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sim_transfer_person);
        ButterKnife.bind(this);
        user = ToolsUtils.getUser();

        apiService = ApiService.getInstance();

        preTvTitle.setText(getString(R.string.transfer_accounts));

        // May be null when the caller passes no extra; initViews then closes the page with the
        // no-friend error.
        chatId = getIntent().getStringExtra(PARAM_TRANS_FRIEND_ID);

        // 过滤金额输入
        MoneyCashierInputFilter cashier = new MoneyCashierInputFilter();
        InputFilter[] filters = new InputFilter[] { cashier };
        // setFilters replaces the whole filter array, so this cashier filter becomes the only
        // InputFilter on the field.
        money.setFilters(filters);


        goToPayDialog = DialogUtil.createDialogWithButton(SimTransferPersonActivity.this,
                getString(R.string.tips_dialog),
                getString(R.string.balance_lack_please_recharge),
                getString(R.string.go_to_pay),
                getString(R.string.cancel),
                new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        // Opens the recharge screen but keeps this page. The balance is fetched
                        // only in onCreate, so a recharge isn't reflected until the page is opened
                        // again.
                        Intent intent1 = new Intent(SimTransferPersonActivity.this, SelectRechargeTypeActivity.class);
                        startActivity(intent1);
                        goToPayDialog.dismiss();
                    }

                    @Override
                    public void onNegtiveClick() {
                        goToPayDialog.dismiss();
                    }
                });

        setPayPwdDialog = DialogUtil.createDialogWithButton(SimTransferPersonActivity.this,
                getString(R.string.tips_dialog),
                getString(R.string.please_set_pay_psd),
                getString(R.string.go_to_setting),
                getString(R.string.cancel),
                new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        Intent intent1 = new Intent(SimTransferPersonActivity.this, NewPasswordActivity.class);
                        intent1.putExtra("type", getString(R.string.set_pay_psd));
                        startActivity(intent1);
                        setPayPwdDialog.dismiss();
                    }

                    @Override
                    public void onNegtiveClick() {
                        setPayPwdDialog.dismiss();
                    }
                });

        preVBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 获取账户信息
        initBalance();

    }

    /**
     * Submits the request from an IO thread. Every failure ends in HANDLE_DO_ERROR, which closes
     * the page: a transport error, a non-2xx status, a null parse result, non-numeric data, or an
     * exception while submitting the task. For example, data "12.5" sets balance to 12.5 and posts
     * HANDLE_DO_INIT.
     */
    private void initBalance() {
        // 获取账户信息
        try {
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {
                    apiService.getBalance(new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            sendUIMsg(HANDLE_DO_ERROR, "账户余额获取失败");
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            if (response.isSuccessful()) {
                                String str = Objects.requireNonNull(response.body()).string();
                                // JSON转解析
                                ResponseBaseBean<String> balanceResp = JSON.parseObject(str, ResponseBaseBean.class);
                                if (balanceResp != null) {
                                    try {
                                        // A non-numeric string throws NumberFormatException and
                                        // null data throws NullPointerException. Both are caught
                                        // here and fall through to the error message below.
                                        balance = Double.parseDouble(balanceResp.getData());
                                        sendUIMsg(HANDLE_DO_INIT);
                                        return;
                                    } catch (RuntimeException e) {
                                        //ignore
                                    }
                                }
                            }
                            sendUIMsg(HANDLE_DO_ERROR, "账户余额获取失败");
                        }
                    });
                }
            });
        } catch (Exception ex) {
            sendUIMsg(HANDLE_DO_ERROR, "账户余额获取失败");
        }
    }


    /**
     * Runs on the main thread once the balance has loaded. It closes the page if the user or the
     * friend can't be resolved.
     */
    private void initViews() {
        if (user == null) {
            sendUIMsg(HANDLE_DO_ERROR, "账户余额获取失败");
            return;
        }

        money.addTextChangedListener(moneyTextWatcher);


        commit.setOnTouchListener(commitClickListener);

        // ROUND_DOWN truncates rather than rounds: 12.345 shows "12.34" and 12.5 shows "12.50".
        tvBalance.setText(BigDecimal.valueOf(balance).setScale(2, BigDecimal.ROUND_DOWN).toString());

        // 好友信息
        String idContent = chatId;
        if (StringUtils.isBlank(idContent)) {
            sendUIMsg(HANDLE_DO_ERROR, getString(R.string.tips_no_friend_error));
            return;
        } else {
            // The friend must be in the local friend list; an id not found there closes the page.
            ImFriendEntivity friendship = ToolsUtils.getFriendById(idContent);
            if (friendship == null) {
                sendUIMsg(HANDLE_DO_ERROR, getString(R.string.tips_no_friend_error));
                return;
            }

            GlideUtils.loadCircleImage(getApplicationContext(), friendship.getHeadUrl(), headImg);
            nickName.setText(friendship.getName());
        }

    }

    /**
     * Inflates a new layout and dialog on each call and replaces payDialog and payPSD. The cancel
     * and confirm listeners read those fields, so they always act on the latest dialog.
     */
    private void showPayDialog() {
        View customizeLayout = LayoutInflater.from(SimTransferPersonActivity.this)
                .inflate(R.layout.transfer_account_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(SimTransferPersonActivity.this);
        builder.setView(customizeLayout);
        payDialog = builder.create();
        payDialog.show();

        payDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        payDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);

        //输入支付密码，取消和确认按钮
        TextView payCancel = customizeLayout.findViewById(R.id.pay_cancel);
        TextView payCommit = customizeLayout.findViewById(R.id.pay_commit);
        payPSD = customizeLayout.findViewById(R.id.passwordInputView);
        payPSD.setSpacingWidth(0);
        //显示弹出软键盘
        popupKeyboard(payPSD);
        //取消
        payCancel.setOnTouchListener(payCancelListener);
        //确认
        payCommit.setOnTouchListener(payConfirmListener);
    }

    Timer timer;

    /**
     * 延时弹出软键盘
     *
     * @param editText 接收输入的密码框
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
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(
                        INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        }, 200);
    }


    private ViewClickListener payCancelListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        // Discards the typed password with the dialog; the next commit tap builds a fresh dialog.
        @Override
        public void oneClick() {
            hideSoftInput(payPSD);
            payDialog.dismiss();
        }

        @Override
        public void doubleClick() {
        }
    });

    // 验证密码
    private ViewClickListener payConfirmListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        // An empty or whitespace-only entry shows a toast and leaves the dialog open for another
        // try.
        @Override
        public void oneClick() {
            String pwd = payPSD.getText().toString().trim();

            if ("".equals(pwd)) {
                new ToastUtils().showLongToast(getResources().getString(R.string.please_import_pay_psd));
            } else {
                // 验证支付密码
                validatePayPwd(pwd);
            }
        }

        @Override
        public void doubleClick() {
        }
    });


    /**
     * 验证支付密码
     * @param payPwd 密码
     */
    private void validatePayPwd(String payPwd) {
        apiService.validPayPwd(MD5.MD532(payPwd), new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                hideSoftInput(payPSD);
                payDialog.dismiss();
                sendUIMsg(HANDLE_SHOW_TOAST, getString(R.string.pay_psd_verify_defeat));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                hideSoftInput(payPSD);
                payDialog.dismiss();
                if (response.isSuccessful()) {
                    String bodyStr = response.body().string();
                    ///parse
                    ResponseInfoBean baseHttpResult = Util.parseRequest(bodyStr);
                    if (baseHttpResult != null && baseHttpResult.getCode() == 1) {
                        sendUIMsg(HANDLE_DO_TRANS);
                    } else {
                        sendUIMsg(HANDLE_SHOW_TOAST, getString(R.string.pay_psd_verify_defeat));
                    }

                } else {
                    sendUIMsg(HANDLE_SHOW_TOAST, getString(R.string.pay_psd_verify_defeat));
                }

            }
        });
    }

    /**
     * 支付密码验证通过，返回转账参数并关闭页面
     */
    private void doTrans() {
        String money = SimTransferPersonActivity.this.money.getText().toString();
        double moneyNumber = 0.0;
        try {
            moneyNumber = Double.parseDouble(money);
        } catch (Exception e) {}

        String msg = SimTransferPersonActivity.this.message.getText().toString();

        Intent intent = new Intent();
        intent.putExtra(PARAM_TRANS_FRIEND_ID, chatId);
        intent.putExtra(PARAM_TRANS_AMOUNT, BigDecimal.valueOf(moneyNumber).setScale(2, BigDecimal.ROUND_DOWN).toString());
        intent.putExtra(PARAM_TRANS_MESSAGE, msg);
        intent.putExtra(PARAM_TRANS_PAY_PASSWORD, user.getPayInfo());

        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The options bundle is used twice: as intent extras, which is how PARAM_TRANS_FRIEND_ID
     * reaches onCreate, and as the activity-start options. The caller gets the result through
     * requestCode in onActivityResult.
     */
    public static void startActivityWithResult(Activity activity, int requestCode, Bundle options) {
        Intent intent = new Intent(activity, SimTransferPersonActivity.class);
        if (options != null) {
            intent.putExtras(options);
        }

        activity.startActivityForResult(intent, requestCode, options);
    }


    @Override
    public void onDestroy() {
        // Stops a pending keyboard request so its task doesn't run against a destroyed screen.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    /**
     * 隐藏键盘
     */
    private void hideSoftInput(View view) {
        // Uses the given view's window token, so it works for the page's fields as well as for the
        // password box inside the dialog.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


}
