/*
 * Runs the group transfer screen: the user picks one recipient from the group, enters an amount
 * and an optional message, then pays by entering a payment password. The balance is fetched when
 * the views are set up and kept in balance, which afterTextChanged uses to enable or disable the
 * commit button as the amount changes. Commit runs doCommit, which fetches the balance again and,
 * if it covers the amount and a pay password is set, opens the password dialog. That dialog's
 * confirm button runs validatePayPwd, and createTransfer sends the order only after validation
 * succeeds. The recipient in uids comes back from SelecteATFriendActivity through
 * onActivityResult, and a successful transfer returns the created TransfreCreateEntivity to the
 * caller.
 */
package vip.songzi.chat.uis.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.data.safe.MD5;
import com.yuyh.library.utils.toast.ToastUtils;
import com.yuyh.library.view.text.PasswordEditText;

import java.util.Timer;
import java.util.TimerTask;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.TransfreCreateEntivity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.utils.CashierInputFilter;
import vip.songzi.chat.utils.ToolsUtils;

/***
 * 群组转账的选择转账人
 */
public class TransferAccountsGroupActivity extends BaseSwipeBackActivity implements TextWatcher {
    private static final String TAG = TransferAccountsGroupActivity.class.getSimpleName();//添加日志的时候 定义的TAG
    ImageView backImg;
    RelativeLayout relative_select_per;
    ImageView image_head;
    EditText money;
    EditText message;
    Button commit;
    TextView tvBalance;
    private PGService mPGservice;
    /**
     * Last balance reported by the server, parsed as a double. It stays 0 until the first
     * getBalance reply arrives, so an amount such as 5 typed before then puts the button in the
     * insufficient state.
     */
    private double balance;
    /**
     * Group id read from the intent extra "destid", 0 when the extra is missing; it is sent as a
     * string both to the recipient picker and to createTransfer.
     */
    private long destid = 0;
    /**
     * Recipient id string set only by onActivityResult; doCommit will not go on while it is null
     * or empty.
     */
    private String uids;
    private String uheads;
    /**
     * Built anew each time showPayDialog runs; the pay_cancel and pay_commit handlers act on the
     * dialog shown last.
     */
    private AlertDialog payDialog;
    private PasswordEditText payPSD;
    private String moneyStr;
    /**
     * Request code that links the picker started in onClick to the reply handled in
     * onActivityResult.
     */
    private static final int SELECTE_RESULT_USER = 10001;


    @Override
    protected String getTitleText() {
        return getString(R.string.transfer_accounts);//设置当前Activity的标题
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPGservice = PGService.getInstance();
        destid = getIntent().getLongExtra("destid", 0);//群的id
        // The filter and the decimal number input type shape the amount text that afterTextChanged
        // later parses with Double.parseDouble.
        money.setFilters(new InputFilter[]{new CashierInputFilter()});//过滤器
        money.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);//输入的类型（小数）
        money.addTextChangedListener(this);//输入框监听
        // Starts disabled; afterTextChanged is the only place that enables it, once a non-empty
        // amount no larger than balance is typed.
        commit.setEnabled(false);
        mPGservice.getBalance(ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ae) {
                // An error with code 1 is read as carrying the balance in its display message,
                // maybe wrapped in double quotes: "\"12.50\"" loses both quotes and becomes 12.50.
                // Any other code shows a network toast and leaves balance unchanged.
                if (1 == ae.getCode()) {
                    String dm = ae.getDisplayMessage();
                    if (dm.startsWith("\"")) {
                        dm = dm.substring(1);
                    }
                    if (dm.endsWith("\"")) {
                        dm = dm.substring(0, dm.length() - 1);
                    }
                    balance = Double.parseDouble(dm);
                    tvBalance.setText(getResources().getString(R.string.yu_e_1) + dm + getResources().getString(R.string.yuan));
                } else {
                    showToast(getResources().getString(R.string.net_visit_exception));
                }
            }

            @Override
            public void onNext(String balances) {
                balance = Double.parseDouble(balances);
                tvBalance.setText(getResources().getString(R.string.yu_e_1) + balances + getResources().getString(R.string.yuan));
            }
        });
    }


    /*
     * 点击事件
     * */
    @Override
    public void onClick(View v) {
        // Serves both the views bound from the layout and the two buttons inside the pay dialog,
        // because showPayDialog registers this activity as their click listener.
        switch (v.getId()) {
            case R.id.pre_v_back: {//返回键监听
                finish();
                break;
            }

            case R.id.relative_select_per: {//选择转账人的点击事件跳转
                Intent intent = new Intent(TransferAccountsGroupActivity.this, SelecteATFriendActivity.class);
                // The group id goes to the picker as a string; its choice comes back through
                // onActivityResult under SELECTE_RESULT_USER.
                intent.putExtra("groupId", destid + "");
                intent.putExtra("tag", 13);
                startActivityForResult(intent, SELECTE_RESULT_USER);
                break;
            }

            case R.id.commit: {
                doCommit();
                break;
            }

            case R.id.pay_cancel: {
                payDialog.dismiss();
                break;
            }

            case R.id.pay_commit: {
                // A password that is empty after trimming only shows a toast and keeps the dialog
                // open; otherwise the value goes to server validation.
                String psd = payPSD.getText().toString().trim();
                if (psd == null || "".equals(psd)) {
                    new ToastUtils().showLongToast(getString(R.string.please_import_pay_psd));
                    break;
                }

                validatePayPwd(psd);
                break;
            }


            default:
                break;

        }
    }

    /*
     * 验证支付密码
     * */
    private void validatePayPwd(String psd) {
        // Only the value returned by MD5.MD532 is sent, both here for validation and later to
        // createTransfer as the pay password.
        final String payPsd = MD5.MD532(psd);
        mPGservice.validatePayPwd(payPsd, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ae) {
                // Any validation failure only shows a toast; the dialog stays open for another
                // try.
                new ToastUtils().showLongToast(getResources().getString(R.string.pay_psd_approve_defeat));
            }

            @Override
            public void onNext(String s) {
                // Amount and message are read from the fields now, not taken from the local values
                // checked in doCommit.
                String money_s = money.getText().toString().trim();
                String transfreRemark = TransferAccountsGroupActivity.this.message.getText().toString().trim();//获取留言文本
                // A blank message is replaced by the wish_you_prosperity string.
                if (null == transfreRemark || "".equals(transfreRemark))
                    transfreRemark = getString(R.string.wish_you_prosperity);//没有留言 ，默认是祝福或赞美觉得语句
                if (transfreRemark.length() > 10) {
                    showToast("留言长度不能大于10");
                }
                // destid goes as the last argument, so the order is tied to this group; the dialog
                // is dismissed right after the request is sent, before its reply arrives.
                createTransfer(transfreRemark, uids + "", money_s, payPsd, destid + "");
                payDialog.dismiss();
            }
        });
    }

    /**
     * 创建转账订单
     */
    private void createTransfer(String remark, String destId, String amount, String payPwd, String groupId) {
        Log.i(TAG, "onResultError: -----ToolsUtils.getMyUserId()=" + ToolsUtils.getMyUserId() + "--destId=" + destId + "--amount=" + amount);
        // Arguments go in the order sender id, message, recipient, amount, hashed password, group
        // id, matching PGService.createTransfer.
        mPGservice.createTransfer(ToolsUtils.getMyUserId(), remark, destId, amount, payPwd, groupId).subscribe(new AbsAPICallback<TransfreCreateEntivity>() {
            @Override
            protected void onResultError(ApiException e) {
                Log.i(TAG, "onResultError: -----" + e.getDisplayMessage());
                new ToastUtils().showLongToast("转账失败！");

            }

            @Override
            public void onNext(TransfreCreateEntivity transfreCreateEntivity) {
                new ToastUtils().showLongToast("转账成功！");
                Intent intent1 = new Intent();
                intent1.putExtra("transfreCreate", transfreCreateEntivity);
                // On success the launching screen receives result code 10 with the order under
                // "transfreCreate"; on failure this screen stays open with only a toast.
                setResult(10, intent1);
                finish();
            }
        });
    }

    /*
     * 确定点击事件*/
    private void doCommit() {
        // The user is read first because its id and payInfo are used inside the async callbacks
        // below.
        final UserEntivity user = ToolsUtils.getUser();
        // Stops here when ToolsUtils.currentNetState returns false.
        if (!ToolsUtils.currentNetState(this)) return;
        if (TextUtils.isEmpty(uids)) {
            showToast("请选择转账人");
            return;
        }

        String moneyStr = money.getText().toString().trim();
        // An amount of zero or less stops with a toast; text that does not parse only logs the
        // exception and falls through to the balance check.
        try {
            Double money = Double.valueOf(moneyStr);
            if (money <= 0) {
                showToast(getResources().getString(R.string.please_tran_money));
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        Long myUserId = user.getId();
//        获取用户钱包的余额
        mPGservice.getBalance(myUserId + "").subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ae) {
                Log.e(TAG, "onResultError: 这里是转账的 获取余额 错误----");
                // Same code-1 rule as in initViews: the quoted display message is stripped to a
                // number and then handled like a normal reply.
                if (1 == ae.getCode()) {
                    String dm = ae.getDisplayMessage();
                    if (dm.startsWith("\"")) {
                        dm = dm.substring(1);
                    }
                    if (dm.endsWith("\"")) {
                        dm = dm.substring(0, dm.length() - 1);
                    }
                    Float ii = Float.valueOf(dm);
                    hideProgress();//隐藏etWaitDialog
                    // The amount is parsed again as a Float: with a balance of 15.5, an amount of
                    // 20 opens SelectRechargeTypeActivity, while 10 goes on to the password check.
                    if (Float.valueOf(money.getText().toString().trim()) > ii) {
                        showToast(getString(R.string.balance_lack_please_recharge));//显示余额不足，请充值的 Toast
                        startActivity(SelectRechargeTypeActivity.class);
                    } else {
                        // A null or empty payInfo is taken to mean no payment password is set, so
                        // the dialog is not shown.
                        if (null == user.getPayInfo() || "".equals(user.getPayInfo())) {
                            showToast(getString(R.string.please_set_pay_psd));//请设置支付密码
                            return;
                        }
                        showPayDialog();
                    }
                } else {
                    showToast(getResources().getString(R.string.net_visit_exception));
                }
            }

            @Override
            public void onNext(String balance) {
                Float ii = Float.valueOf(balance);
                hideProgress();
                if (Float.valueOf(money.getText().toString().trim()) > ii) {
                    showToast(getString(R.string.balance_lack_please_recharge));
                    startActivity(SelectRechargeTypeActivity.class);
                } else {
                    if (null == user.getPayInfo() || "".equals(user.getPayInfo())) {
                        showToast(getString(R.string.please_set_pay_psd));
                        return;
                    }
                    showPayDialog();
                }
            }
        });

    }

    /*
     * 输入支付密码
     * */
    private void showPayDialog() {
        // The view is inflated with no parent because the dialog supplies its own window.
        View dialogview = LayoutInflater.from(this).inflate(R.layout.transfer_account_dialog, null);
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this).setView(dialogview);
        payDialog = mBuilder.create();
        payDialog.show();
        TextView cancle = dialogview.findViewById(R.id.pay_cancel);
        TextView commitB = dialogview.findViewById(R.id.pay_commit);
        payPSD = dialogview.findViewById(R.id.passwordInputView);
        payPSD.setSpacingWidth(0.0f);
        // The keyboard is requested through popupKeyboard after a short delay instead of right
        // away.
        popupKeyboard(payPSD);
        // Both dialog buttons reach onClick, where their ids pay_cancel and pay_commit pick the
        // branch.
        cancle.setOnClickListener(this);
        commitB.setOnClickListener(this);
    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_transfer_accounts_group;//设置布局
    }


    //输入框监听文字的变化
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Three states: empty text gives trans_ok, disabled and gray; an amount above balance
        // gives yue_nozu, disabled and gray; anything else enables the button with the normal
        // background. With balance 50, typing 60 gives the second state and 40 the third.
        if ("".equals(editable.toString())) {
            commit.setText(getResources().getString(R.string.trans_ok));
            commit.setEnabled(false);
            commit.setBackgroundResource(R.drawable.bg_circle_btn_gray);
        } else if (!"".equals(editable.toString()) && Double.parseDouble(editable.toString()) > balance) {
            commit.setText(getResources().getString(R.string.yue_nozu));
            commit.setEnabled(false);
            commit.setBackgroundResource(R.drawable.bg_circle_btn_gray);
        } else {
            commit.setText(getResources().getString(R.string.trans_ok));
            commit.setEnabled(true);
            commit.setBackgroundResource(R.drawable.bg_circle_btn);
        }
    }

    //弹出软件盘
    /**
     * 自动弹出键盘
     *
     * @param editText 需要输入的 EditText
     */
    private void popupKeyboard(final PasswordEditText editText) {
        // A new Timer runs showSoftInput 200 ms later on its own thread, after the dialog has been
        // shown.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        }, 200);
    }

    /**
     * 这里是选择转账人返回页面的方法
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to the picker request updates the recipient; a cancelled pick
        // keeps any earlier choice.
        if (requestCode == SELECTE_RESULT_USER && resultCode == RESULT_OK) {//转账选择某个人的返回值
            uids = data.getStringExtra("uids");//转账人的id
            uheads = data.getStringExtra("uheads");//转账人的头像
            // The avatar is loaded as a circle only when a non-empty uheads came back; otherwise
            // the previous image stays.
            if (uheads != null && !TextUtils.isEmpty(uheads)) {
                GlideUtils.loadCircleImage(TransferAccountsGroupActivity.this, uheads, image_head);
            }
        }
    }


}
