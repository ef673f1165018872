/*
 * Lets the user pick one member of a group chat, enter an amount and a note, and check the typed
 * pay password on the server. It does not send the transfer itself: it hands the transfer details
 * back to the calling activity as its result. onCreate binds the views, builds the recharge and
 * set-password prompts, and starts a balance request. Network callbacks only post codes to
 * mHandler, which runs initViews, doTrans, a toast or a closing error on the UI thread. Input
 * listeners are attached only in initViews, after the balance has arrived, so every amount check
 * compares against a loaded balance.
 */
package vip.songzi.chat.sim.activitys;

import android.app.Activity;
import android.content.Context;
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

import butterknife.BindView;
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
import vip.songzi.chat.uis.activities.SelecteATFriendActivity;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.view.EditTextWithDel;

/**
 * 群聊转账页面
 */
public class SimTransferGroupActivity extends AppCompatActivity {

    /**
     * Log tag, used only by goBack.
     */
    private static final String TAG = "STransPActivity";

    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.edittext)
    EditTextWithDel edittext;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.right2)
    ImageView right2;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.ll_title_right)
    LinearLayout llTitleRight;
    @BindView(R.id.relative_title)
    RelativeLayout relativeTitle;
    @BindView(R.id.image_head)
    ImageView imageHead;
    @BindView(R.id.sim_trans_group_holder)
    TextView simTransGroupHolder;
    @BindView(R.id.sim_trans_group_choose)
    LinearLayout simTransGroupChoose;
    @BindView(R.id.money)
    EditText money;
    @BindView(R.id.message)
    EditText message;
    @BindView(R.id.commit)
    Button commit;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.activity_transger_accounts)
    LinearLayout activityTransgerAccounts;

    /**
     * Parsed from the getBalance response on the callback thread. It is later read by the commit
     * check and shown, truncated, in tvBalance.
     */
    private double balance;
    //输入的交易密码
    PasswordEditText payPSD;

    /**
     * The "uids" extra returned by the member picker. It stays null until a member is chosen, and
     * the commit check refuses to continue while it is blank.
     */
    private String destId;

    private String destHead;

    /**
     * A new dialog is built on every showPayDialog call. The cancel button and both password-check
     * callbacks dismiss it.
     */
    private AlertDialog payDialog;

    /**
     * Holds at most one pending keyboard popup. popupKeyboard and onDestroy both cancel it.
     */
    Timer timer;

    /**
     * Read from PARAM_TRANS_GROUP_ID. It is passed to the picker as "groupId" and returned
     * unchanged in the result intent.
     */
    private String chatId;

    //定义UI处理事件的handle,为了异步的结果能够正常回调
    private static final int HANDLE_DO_INIT = 1;
    /**
     * HANDLE_DO_ERROR shows a reason and closes the page, HANDLE_DO_TRANS returns the result, and
     * HANDLE_SHOW_TOAST only shows a message.
     */
    private static final int HANDLE_DO_ERROR = 2;
    private static final int HANDLE_DO_TRANS= 3;
    private static final int HANDLE_SHOW_TOAST = 4;

    ApiService apiService;
    /**
     * Loaded in onCreate and loaded again at commit time, so a pay password set in
     * NewPasswordActivity in the meantime is picked up.
     */
    UserEntivity user;

    //去充值的提示弹框
    CommonDialog goToPayDialog;
    //请设置支付密码的提示弹框
    CommonDialog setPayPwdDialog;

    /**
     * A Handler built without a Looper binds to the thread that creates the activity, which is the
     * main thread. This is why every case below can touch views safely.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Used when the message carries no String, for example an error code posted without a
            // reason.
            String reason = "ERROR";
            switch (msg.what) {
                case HANDLE_DO_INIT:
                    initViews();
                    break;
                case HANDLE_DO_ERROR:
                    if (msg.obj instanceof String) {
                        reason = (String) msg.obj;
                    }
                    goBack(reason);
                    break;
                case HANDLE_DO_TRANS:
                    doTrans();
                    break;
                case HANDLE_SHOW_TOAST:
                    if (msg.obj instanceof String) {
                        reason = (String) msg.obj;
                    }
                    ToastTool.showShortToast(reason);
                    break;
            }
        }
    };

    /**
     * 发送UI消息
     * @param msgCode
     */
    private void sendUIMsg(int msgCode) {
        sendUIMsg(msgCode, null);
    }

    /**
     * 发送UI消息
     * @param msgCode
     * @param obj
     */
    private void sendUIMsg(int msgCode, Object obj) {
        // Every call posts a fresh Message. The obj may be null, in which case the handler falls
        // back to "ERROR".
        Message msg = new Message();
        msg.what = msgCode;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    /**
     * 显示Toast并退出
     * @param reason
     */
    private void goBack(String reason) {
        Log.d(TAG, "goBack: 异常退回聊天界面" + reason);
        ToastTool.showShortToast(reason);
        this.finish();
    }

    /**
     * Keys shared by the launch bundle and the result intent. The caller supplies GROUP_ID; the
     * result carries all five keys.
     */
    public static final String PARAM_TRANS_GROUP_ID = "param.trans.group.id";
    public static final String PARAM_TRANS_DEST_ID = "param.trans.dest.id";
    public static final String PARAM_TRANS_MESSAGE = "param.trans.message";
    public static final String PARAM_TRANS_AMOUNT = "param.trans.amount";
    public static final String PARAM_TRANS_PAY_PASSWORD = "param.trans.pay.password";
    /**
     * 跳转进入
     * @param activity
     */
    public static void startActivityWithResult(Activity activity, int reqCode, Bundle bundle) {
        Intent intent = new Intent(activity, SimTransferGroupActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The same bundle is copied into the extras and is also passed as the options argument of
        // startActivityForResult.
        activity.startActivityForResult(intent, reqCode, bundle);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sim_transfer_group);

        // Must run after setContentView so the views exist. Before this call, every @BindView
        // field is null.
        ButterKnife.bind(this);

        //获得我们此次操作的用户信息
        user = ToolsUtils.getUser();
        //获得网络接口服务
        apiService = ApiService.getInstance();

        preTvTitle.setText(getString(R.string.transfer_accounts));

        //从Intent上获得基础数据
        chatId = getIntent().getStringExtra(PARAM_TRANS_GROUP_ID);
        //限制金额的输入格式
        InputFilter[] filters = {new MoneyCashierInputFilter()};
        money.setFilters(filters);

        //初始化去充值的提示弹框
        goToPayDialog = DialogUtil.createDialogWithButton(this, getString(R.string.tips_dialog), getString(R.string.balance_lack_please_recharge),
                getString(R.string.go_to_pay), getString(R.string.cancel), new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        Intent intent = new Intent(SimTransferGroupActivity.this, SelectRechargeTypeActivity.class);
                        startActivity(intent);
                        goToPayDialog.dismiss();
                    }

                    @Override
                    public void onNegtiveClick() {
                        goToPayDialog.dismiss();
                    }
                });
        //初始化请设置支付密码的提示弹框
        setPayPwdDialog = DialogUtil.createDialogWithButton(this, getString(R.string.tips_dialog), getString(R.string.please_set_pay_psd),
                getString(R.string.go_to_setting), getString(R.string.cancel), new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        Intent intent = new Intent(SimTransferGroupActivity.this, NewPasswordActivity.class);
                        intent.putExtra("type", getString(R.string.set_pay_psd));
                        startActivity(intent);
                        setPayPwdDialog.dismiss();
                    }

                    @Override
                    public void onNegtiveClick() {
                        setPayPwdDialog.dismiss();
                    }
                });
        //返回操作
        preVBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //获取账户余额
        initBalance();
    }

    /**
     * 获取账户余额
     */
    private void initBalance() {
        try {
            // The request is submitted on the IO executor. Any exception thrown while submitting
            // it ends the page with the same message as a failed request.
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
                                // Double.parseDouble turns data "12.5" into 12.5. A null data
                                // value throws NullPointerException and "abc" throws
                                // NumberFormatException; both are RuntimeExceptions, so both fall
                                // through to the error below.
                                ResponseBaseBean result = JSON.parseObject(Objects.requireNonNull(response.body()).string(), ResponseBaseBean.class);
                                if (result != null) {
                                    try {
                                        balance = Double.parseDouble(result.getData());
                                        sendUIMsg(HANDLE_DO_INIT);
                                        return;
                                    } catch (RuntimeException e) {
                                        //ignore
                                    }
                                }
                            }
                            // Reached on a non-2xx status, a null parse result or unparsable data.
                            // In each case the page is closed.
                            sendUIMsg(HANDLE_DO_ERROR, "账户余额获取失败");
                        }
                    });
                }
            });
        }catch(Exception e) {
            sendUIMsg(HANDLE_DO_ERROR, "账户余额获取失败");
        }
    }

    /**
     * 初始化界面数据
     */
    private void initViews(){
        // A missing user is reported with the balance message and closes the page.
        if (user == null) {
            sendUIMsg(HANDLE_DO_ERROR, "账户余额获取失败");
            return;
        }
        money.addTextChangedListener(moneyTextWatcher);

        commit.setOnTouchListener(commitClickListener);
        //设置点击打开联系人
        simTransGroupChoose.setOnTouchListener(chooseListener);
        // Shown rounded down to two decimals: a balance of 12.349 displays as "12.34". The
        // unrounded value is what gets compared against the amount.
        tvBalance.setText(BigDecimal.valueOf(balance).setScale(2, BigDecimal.ROUND_DOWN).toString());
        // Shows the "choose" placeholder and hides the avatar until onActivityResult supplies a
        // member.
        simTransGroupHolder.setVisibility(View.VISIBLE);
        imageHead.setImageDrawable(null);
        imageHead.setVisibility(View.INVISIBLE);
    }


    private TextWatcher moneyTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Text that fails to parse, such as "" or ".", leaves mt at 0. So "0.00" disables the
            // commit button and "0.01" enables it.
            String content = s.toString();
            double mt = 0;
            try {
                mt = Double.parseDouble(content);
            } catch(Exception e) {
                //ignore
            }
            if (mt > 0) {
                commit.setEnabled(true);
            } else {
                commit.setEnabled(false);
            }
        }
    };

    private ViewClickListener commitClickListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void oneClick() {

            // Does nothing unless the watcher has enabled the button, that is, unless the amount
            // is positive.
            if (!commit.isEnabled()) {
                return;
            }

            //输入的消息
            String msg = message.getText().toString();
            //隐藏键盘
            hideSoftInput(message);
            hideSoftInput(money);

            double mt = 0;
            String result = money.getText().toString();
            try {
                mt = Double.parseDouble(result);
            } catch(Exception ex) {
                //ignore
            }

            // Checks run in this order: the amount is at least 0.01, it does not exceed the
            // balance, a member is chosen, and a pay password exists. For example, an amount of 5
            // against a balance of 3.2 opens the recharge prompt and stops there.
            if (mt < 0.01) {
                ToastTool.showShortToast(getString(R.string.tips_money_empty));
                return;
            }else{
                if(mt > balance) {
                    goToPayDialog.show();
                    return;
                }
            }

            if (StringUtils.isBlank(destId)) {
                ToastTool.showShortToast("请选择转账对象");
                return;
            }

            //判断当前账户是否设置了支付密码
            user = ToolsUtils.getUser();
            // A blank payInfo means no pay password is set, so the set-password prompt is shown
            // instead of the password dialog.
            if(StringUtils.isBlank(user.getPayInfo())){
                setPayPwdDialog.show();
                return;
            }

            showPayDialog();
        }

        @Override
        public void doubleClick() {

        }
    });

    private ViewClickListener chooseListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void oneClick() {
            // The picker returns "uids" and "uheads" to onActivityResult under request code
            // SELECTE_RESULT_USER.
            Intent intent = new Intent(SimTransferGroupActivity.this, SelecteATFriendActivity.class);
            intent.putExtra("groupId", chatId);
            intent.putExtra("tag", 13);
            startActivityForResult(intent, SELECTE_RESULT_USER);
        }

        @Override
        public void doubleClick() {

        }
    });

    //选择一个用户进入
    private static final int SELECTE_RESULT_USER = 10001;

    /**
     * 显示支付密码的对话框
     */
    private void showPayDialog(){
        // The layout is inflated anew for each dialog, and payPSD is reassigned to the new field,
        // so the listeners always read the current dialog.
        View view = LayoutInflater.from(this).inflate(R.layout.transfer_account_dialog,null);
        payDialog = new AlertDialog.Builder(this)
                .setView(view)
                .create();
        payDialog.show();
        payDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        payDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);

        //取消支付操作：取消支付密码的输入
        TextView payCancelView = view.findViewById(R.id.pay_cancel);
        //确认支付操作：用户的支付密码的确认
        TextView payCommitView = view.findViewById(R.id.pay_commit);
        //支付密码的输入组件
        payPSD = view.findViewById(R.id.passwordInputView);
        //设置密码的间距
        payPSD.setSpacingWidth(0);
        //弹出键盘
        popupKeyboard(payPSD);
        payCancelView.setOnTouchListener(payCancelListener);
        payCommitView.setOnTouchListener(payConfirmListener);
    }


    /**
     * Calls showSoftInput for the password field after 200 ms, on the Timer's thread. Any earlier
     * pending popup is cancelled first, so only one is ever scheduled.
     */
    private  void popupKeyboard(final PasswordEditText editText) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(editText, 0);
            }
        }, 200);
    }

    private ViewClickListener payCancelListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void oneClick() {
            //隐藏键盘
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
            // After trimming, an empty entry only shows a toast and leaves the dialog open.
            String payPSW = payPSD.getText().toString().trim();
            if ("".equals(payPSW)) {
                new ToastUtils().showLongToast(getResources().getString(R.string.please_import_pay_psd));
                return;
            }

            validatePayPwd(payPSW);
        }

        @Override
        public void doubleClick() {

        }
    });

    /**
     * 验证支付密码
     * @param payPwd
     */
    private void validatePayPwd(String payPwd){
        // Only the MD5.MD532 hash of the password is sent. Both outcomes close the dialog; a
        // result code of 1 is the only path to doTrans, and any other result leaves the page open
        // with a toast.
        apiService.validPayPwd(MD5.MD532(payPwd), new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //隐藏键盘
                hideSoftInput(payPSD);
                payDialog.dismiss();
                sendUIMsg(HANDLE_SHOW_TOAST, getString(R.string.pay_psd_verify_defeat));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //隐藏键盘
                hideSoftInput(payPSD);
                payDialog.dismiss();
                if(response.isSuccessful()){
                    ResponseInfoBean result = Util.parseRequest(response.body().string());
                    if (result != null && result.getCode() == 1) {
                        sendUIMsg(HANDLE_DO_TRANS);
                        return;
                    }
                }
                sendUIMsg(HANDLE_SHOW_TOAST, getString(R.string.pay_psd_verify_defeat));
            }
        });
    }

    /**
     * 返回转账参数并结束页面
     */
    private void doTrans() {

        // The amount is read from the field again rather than reused from the commit check. Text
        // that fails to parse gives 0.
        String result = money.getText().toString();
        double mt = 0;
        try {
            mt = Double.parseDouble(result);
        } catch(Exception ex) {
            //ignore
        }
        //输入的消息
        String msg = message.getText().toString();

        Intent intent = new Intent();

        intent.putExtra(PARAM_TRANS_GROUP_ID, chatId);
        intent.putExtra(PARAM_TRANS_DEST_ID, destId);
        // Formatted to two decimals, rounding down: "10.129" becomes "10.12". The message may be
        // empty.
        intent.putExtra(PARAM_TRANS_AMOUNT, BigDecimal.valueOf(mt).setScale(2, BigDecimal.ROUND_DOWN).toString());
        intent.putExtra(PARAM_TRANS_MESSAGE, msg);
        // This extra carries the stored user.getPayInfo() value, not the text typed into the
        // dialog.
        intent.putExtra(PARAM_TRANS_PAY_PASSWORD, user.getPayInfo());

        // RESULT_OK followed by finish delivers this intent to the caller's onActivityResult.
        setResult(RESULT_OK, intent);
        finish();

    }

    @Override
    public void onDestroy() {
        // Cancelling here stops a pending keyboard popup from firing after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }


    /**
     * 隐藏软键盘
     * @param view
     */
    private void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the previous destId and avatar unchanged.
        if (resultCode == RESULT_OK && requestCode == SELECTE_RESULT_USER) {
            //选择的用户信息
            destId = data.getStringExtra("uids");
            destHead = data.getStringExtra("uheads");

            //加载用户的头像
            GlideUtils.loadCircleImage(this, destHead, imageHead);
            // The avatar is shown and the placeholder hidden in a posted runnable, after the image
            // load has been requested.
            imageHead.post(new Runnable() {
                @Override
                public void run() {
                    imageHead.setVisibility(View.VISIBLE);
                    simTransGroupHolder.setVisibility(View.GONE);
                }
            });
        }
    }
}
