/*
 * Shows one AA split-payment transfer and lets a participant pay their share. onCreate reads the
 * transfer id and TransferAABean from the Intent, fills the header, builds the dialogs and calls
 * initTransAA. The initTransAA network callback stores records, isPayed and transAAInfo, then
 * posts HANDLE_DO_INIT so initViews runs on the main thread. Payment is a chain of OkHttp
 * callbacks and handler messages: button tap, checkBalance, doCommit, the password dialog,
 * validatePayPwd, doTrans, then initTransAA again to refresh. Background callbacks reach the UI
 * only through sendUIMsg, and each failure either finishes the screen or shows a toast.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.data.safe.MD5;
import com.yuyh.library.utils.toast.ToastUtils;
import com.yuyh.library.view.text.PasswordEditText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

import vip.songzi.chat.R;
import vip.songzi.chat.agora.ViewClickListener;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.sim.contentbeans.TransferAABean;
import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.tools.DateUtil;
import vip.songzi.chat.tools.DialogUtil;
import vip.songzi.chat.tools.LogHelper;
import vip.songzi.chat.tools.ToastTool;
import vip.songzi.chat.tools.UITools;
import vip.songzi.chat.tools.Util;
import vip.songzi.chat.tools.customs.CommonDialog;
import vip.songzi.chat.tools.resultbean.ResponseBaseBean;
import vip.songzi.chat.tools.resultbean.ResponseInfoBean;
import vip.songzi.chat.tools.resultbean.beans.TransAADetailBean;
import vip.songzi.chat.uis.activities.NewPasswordActivity;
import vip.songzi.chat.uis.activities.SelectRechargeTypeActivity;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.view.EditTextWithDel;

/**
 * 转账详情
 */
public class SimTransferAADetailActivity extends AppCompatActivity {
    private static final String TAG = "SimTransAADetail";
    /**
     * Message codes for mHandler; each background result becomes one of these so its UI work runs
     * in handleMessage on the main thread.
     */
    private static final int HANDLE_DO_INIT = 0x001;
    private static final int HANDLE_DO_ERROR = 0x002;
    private static final int HANDLE_PAY_SUCCESS = 0x003;
    private static final int HANDLE_SHOW_TOAST = 0x004;
    private static final int HANDLE_GET_WALLET_SUCCESS = 0x006;
    private static final int HANDLE_DO_TRANS = 0x007;

    /**
     * Intent extra keys written by start and read back in onCreate; the id and info extras are
     * required, while head and nick are only displayed.
     */
    public static final String SIM_TRANS_AA_PARAM_TRANS_HEAD = "sim.trans.aa.param.trans.head";
    public static final String SIM_TRANS_AA_PARAM_TRANS_NICK = "sim.trans.aa.param.trans.nick";
    public static final String SIM_TRANS_AA_PARAM_TRANS_ID = "sim.trans.aa.param.trans.id";
    public static final String SIM_TRANS_AA_PARAM_TRANS_INFO = "sim.trans.aa.param.trans.info";

    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.ll_title_right)
    LinearLayout llTitleRight;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.right2)
    ImageView right2;
    @BindView(R.id.relative_title)
    RelativeLayout relativeTitle;
    @BindView(R.id.aa_users)
    RecyclerView aaUsers;
    @BindView(R.id.txt_num)
    TextView txtNum;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.trans_aa_head)
    ImageView transAaHead;
    @BindView(R.id.trans_aa_nick)
    TextView transAaNick;
    @BindView(R.id.trans_aa_time)
    TextView transAaTime;
    @BindView(R.id.tv_discribe)
    TextView tvDiscribe;
    @BindView(R.id.sure_bt)
    Button sureBt;
    EditTextWithDel edittext;
    TextView ok;

    UserAdapter userAdapter;
    private Context mContext;
    private String transId;
    ApiService apiService;
    private TransferAABean transferAA;
    /**
     * Paid records from the detail request, replaced wholesale on each refresh and read directly
     * by UserAdapter, so notifyDataSetChanged must follow each replacement, as initViews does.
     */
    private List<TransAADetailBean.DataBean.RecordsBean> records;
    private TransAADetailBean.DataBean.TransAAInfoBean transAAInfo;
    /**
     * True when the detail response's isPayed field equals 1; decides whether a non-initiator sees
     * an enabled pay button.
     */
    private boolean isPayed;

    /**
     * Values compared with transAAInfo.getStatus(): collecting keeps the button live, while
     * complete and expire disable it.
     */
    private static final int TRANS_AA_COLLECTING = 0;
    private static final int TRANS_AA_COMPLETE = 1;
    private static final int TRANS_AA_EXPIRE = 2;
    /**
     * Status of the last loaded transfer, copied in initViews and checked by commitBtnListener;
     * being static, it is shared by every instance of this screen.
     */
    private static int TRANS_AA_CURRENT = -1;
    CommonDialog goToPayDialog;
    CommonDialog setPayPwdDialog;
    CommonDialog payLoadDialog;
    /**
     * Wallet balance compared directly with transferAA.getAmt(); -1 means not fetched, which makes
     * checkBalance request it. initViews and the insufficient-funds branch reset it to -1 so the
     * next attempt fetches again.
     */
    private double balance;
    /**
     * Refreshed in doCommit; its pay info is what doTrans sends with the payment.
     */
    UserEntivity user;

    /**
     * Packs the transfer id, sender avatar and nickname as string extras and the TransferAABean as
     * a serializable extra, then launches this screen from the given Activity.
     */
    public static void start(Activity mActivity, String transId, String head, String nick, TransferAABean transferAA) {
        Intent intent = new Intent(mActivity, SimTransferAADetailActivity.class);
        intent.putExtra(SIM_TRANS_AA_PARAM_TRANS_HEAD, head);
        intent.putExtra(SIM_TRANS_AA_PARAM_TRANS_NICK, nick);
        intent.putExtra(SIM_TRANS_AA_PARAM_TRANS_ID, transId);
        Bundle bundle = new Bundle();
        bundle.putSerializable(SIM_TRANS_AA_PARAM_TRANS_INFO, transferAA);
        intent.putExtras(bundle);
        mActivity.startActivity(intent);
    }

    private void sendUIMsg(int what) {
        sendUIMsg(what, null);
    }

    /**
     * Network callbacks run off the main thread, so they post here and mHandler does the UI work;
     * obj carries the toast or error text when a case needs it.
     */
    private void sendUIMsg(int what, Object obj) {
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        mHandler.sendMessage(message);
    }

    /**
     * Created without a Looper argument, so it uses the Looper of the thread that builds the
     * activity, the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLE_DO_INIT:
                    initViews();
                    break;
                case HANDLE_DO_TRANS:
                    doTrans();
                    break;
                case HANDLE_DO_ERROR:
                    // A non-String obj falls back to the text ERROR; goBack then toasts it and
                    // closes the screen.
                    String warnStr = msg.obj instanceof String ? (String) msg.obj : "ERROR";
                    goBack(warnStr);
                    break;
                // After a payment succeeds the detail is reloaded, so the paid list and button
                // state include the new record.
                case HANDLE_PAY_SUCCESS:
                    ToastTool.showShortToast(getString(R.string.tips_trans_aa_pay_success));
                    payLoadDialog.dismiss();
                    initTransAA();
                    break;
                case HANDLE_SHOW_TOAST:
                    String info = msg.obj instanceof String ? (String) msg.obj : "ERROR";
                    // Password and payment failures both arrive here; dismissing payLoadDialog
                    // closes the spinner that doTrans opened.
                    payLoadDialog.dismiss();
                    ToastTool.showShortToast(info);
                    break;
                // The balance is known by now, so doCommit can compare it with the amount.
                case HANDLE_GET_WALLET_SUCCESS:
                    doCommit();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sim_transfer_aa_detail);
        // Binding must follow setContentView so the annotated views can be found in the inflated
        // layout.
        ButterKnife.bind(this);
        UITools.setStatusBarColor(this, R.color.title_aa);
        user = ToolsUtils.getUser();
        records = new ArrayList<>();
        relativeTitle.setBackgroundColor(getResources().getColor(R.color.title_aa));
        apiService = ApiService.getInstance();
        mContext = this;
        Intent intent = getIntent();
        transId = intent.getStringExtra(SIM_TRANS_AA_PARAM_TRANS_ID);
        String head = intent.getStringExtra(SIM_TRANS_AA_PARAM_TRANS_HEAD);
        String nick = intent.getStringExtra(SIM_TRANS_AA_PARAM_TRANS_NICK);
        transferAA = (TransferAABean) intent.getSerializableExtra(SIM_TRANS_AA_PARAM_TRANS_INFO);
        // Without an id the detail cannot be requested, and without the bean no amount is known.
        // The screen therefore posts an error and finishes, and returning early also skips the
        // adapter and dialog setup.
        if (StringUtils.isBlank(transId) || transferAA == null) {
            sendUIMsg(HANDLE_DO_ERROR, getString(R.string.tips_trans_aa_error));
            return;
        }
        // The header first shows values from the Intent bean; initViews may later replace the
        // message with the server's.
        tvContent.setText(transferAA.getMsg());
        tvMoney.setText(transferAA.getAmt() + getResources().getString(R.string.yuan));
        transAaNick.setText(nick);
        GlideUtils.loadCircleImage(mContext, head, transAaHead);
        // Avatars of paid users scroll in a single horizontal row.
        aaUsers.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        userAdapter = new UserAdapter();
        aaUsers.setAdapter(userAdapter);
        // Shown by doCommit when the amount exceeds the balance; its positive button opens the
        // recharge screen.
        goToPayDialog = DialogUtil.createDialogWithButton(SimTransferAADetailActivity.this, getString(R.string.tips_dialog), getString(R.string.balance_lack_please_recharge), getString(R.string.go_to_pay), getString(R.string.cancel), new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                //点击去支付
                startActivity(new Intent(SimTransferAADetailActivity.this, SelectRechargeTypeActivity.class));
                goToPayDialog.dismiss();
            }

            @Override
            public void onNegtiveClick() {
                goToPayDialog.dismiss();
            }
        });

        // Shown by doCommit when the user has no pay info; its positive button opens
        // NewPasswordActivity with a type extra for setting the payment password.
        setPayPwdDialog = DialogUtil.createDialogWithButton(SimTransferAADetailActivity.this, getString(R.string.tips_dialog), getString(R.string.please_set_pay_psd), getString(R.string.go_to_setting), getString(R.string.cancel), new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                Intent intent = new Intent(SimTransferAADetailActivity.this, NewPasswordActivity.class);
                intent.putExtra("type", getString(R.string.set_pay_psd));
                startActivity(intent);
                setPayPwdDialog.dismiss();
            }

            @Override
            public void onNegtiveClick() {
                setPayPwdDialog.dismiss();
            }
        });
        // Spinner shown by doTrans and dismissed by the HANDLE_PAY_SUCCESS or HANDLE_SHOW_TOAST
        // case.
        payLoadDialog = DialogUtil.createCommonLoading(SimTransferAADetailActivity.this, "", "");
        preVBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimTransferAADetailActivity.this.finish();
            }
        });
        initTransAA();
    }

    /**
     * Requests the transfer detail by transId. On an HTTP success whose parsed code is 1, it
     * stores records, isPayed and transAAInfo from the callback thread and posts HANDLE_DO_INIT.
     * Any other outcome, including a network failure, posts HANDLE_DO_ERROR, which closes the
     * screen.
     */
    private void initTransAA() {
        try {
            apiService.transAADetail(transId, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    sendUIMsg(HANDLE_DO_ERROR, getString(R.string.tips_trans_aa_error));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        TransAADetailBean transAADetail = JSON.parseObject(Objects.requireNonNull(response.body()).string(), TransAADetailBean.class);
                        if (transAADetail != null && transAADetail.getCode() == 1) {
                            records = transAADetail.getData().getRecords();
                            isPayed = transAADetail.getData().getIsPayed() == 1;
                            transAAInfo = transAADetail.getData().getTransInfo();
                            sendUIMsg(HANDLE_DO_INIT);
                            return;
                        }
                    }
                    sendUIMsg(HANDLE_DO_ERROR, getString(R.string.tips_trans_aa_error));
                }
            });
        } catch (Exception e) {
            LogHelper.save(e);
        }
    }

    private void initViews() {
        // Forces checkBalance to fetch a fresh balance, since a payment may just have changed it.
        balance = -1;
        userAdapter.notifyDataSetChanged();
        TRANS_AA_CURRENT = transAAInfo.getStatus();
        // Example: status 0 with transAAInfo.getUserId() equal to the current user shows the
        // speck_friend text, enabled. Status 0 for another user with isPayed false shows pay_aa,
        // enabled. With isPayed true it shows pay_old, disabled, with the false background.
        if (transAAInfo.getStatus() == TRANS_AA_EXPIRE) {
            sureBt.setText(getString(R.string.this_old));
            sureBt.setEnabled(false);
            sureBt.setBackgroundResource(R.drawable.shape_sure_bt_false);
        } else if (transAAInfo.getStatus() == TRANS_AA_COMPLETE) {//已支付
            sureBt.setText(getString(R.string.man_pay));
            sureBt.setEnabled(false);
            sureBt.setBackgroundResource(R.drawable.shape_sure_bt_false);
        } else {//收款中
            if (StringUtils.equals(transAAInfo.getUserId(), CurrentUserUtils.userId())) {
                sureBt.setText(getString(R.string.speck_friend));
                sureBt.setEnabled(true);
            } else {
                sureBt.setText(getString(isPayed ? R.string.pay_old : R.string.pay_aa));
                sureBt.setEnabled(!isPayed);
                if (isPayed) {
                    sureBt.setBackgroundResource(R.drawable.shape_sure_bt_false);
                }
            }
            // Only collecting transfers get the touch listener, and the listener checks
            // TRANS_AA_CURRENT again before acting.
            sureBt.setOnTouchListener(commitBtnListener);
        }
        sureBt.setVisibility(View.VISIBLE);
        // Joins counts, the ren_gong string, total amount and the yuan string into one line.
        tvDiscribe.setText(transAAInfo.getCounts() + getResources().getString(R.string.ren_gong) + transAAInfo.getTotalAmount() + getResources().getString(R.string.yuan));
        // The payer count comes from records.size(), so an empty list shows 0.
        txtNum.setText(getResources().getString(R.string.pay_ok_ed) + records.size() + "人");
        if (StringUtils.isNotBlank(transAAInfo.getMsg())) {
            tvContent.setText(transAAInfo.getMsg());
        }
        transAaTime.setText(DateUtil.getShowTime(transAAInfo.getCreateTime()));
        transAaTime.setVisibility(View.VISIBLE);
    }

    /**
     * A blank warning skips the log and toast, but the screen always finishes.
     */
    private void goBack(String warnStr) {
        if (StringUtils.isNotBlank(warnStr)) {
            Log.d(TAG, "goBack: 异常退回聊天界面" + warnStr);
            ToastTool.showShortToast(warnStr);
        }
        finish();
    }

    /**
     * Shows one circular avatar per paid record, reading the activity's records list live; item
     * ids are simply positions.
     */
    private class UserAdapter extends RecyclerView.Adapter {
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return records.size();
        }

        @Override
        public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_member_list, parent, false);
            return new UserViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TransAADetailBean.DataBean.RecordsBean user = records.get(position);
            if (holder instanceof UserViewHolder) {
                UserViewHolder userViewHolder = (UserViewHolder) holder;
                GlideUtils.loadCircleImage(mContext, user.getHeadUrl(), userViewHolder.userImg);
            }
        }
    }

    /**
     * Its userImg field is filled by the generated ViewBinding when ButterKnife.bind runs in the
     * constructor.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img)
        ImageView userImg;

        public UserViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Reuses a cached balance when it is at least 0; otherwise it fetches the balance and stores
     * the parsed data field. A network error, an unsuccessful response, a null parse or an
     * unparseable number all post HANDLE_DO_ERROR, which closes the screen. Both success paths
     * post HANDLE_GET_WALLET_SUCCESS so doCommit runs on the main thread.
     */
    private void checkBalance() {
        if (balance >= 0) {
            sendUIMsg(HANDLE_GET_WALLET_SUCCESS);
        } else {
            apiService.getBalance(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    sendUIMsg(HANDLE_DO_ERROR, "账户余额获取失败");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        ResponseBaseBean responseBaseBean = JSON.parseObject(Objects.requireNonNull(response.body()).string(), ResponseBaseBean.class);
                        if (responseBaseBean != null) {
                            try {
                                // A null or non-numeric data field throws a RuntimeException here,
                                // which falls through to the error message below.
                                balance = Double.parseDouble(responseBaseBean.getData());
                                sendUIMsg(HANDLE_GET_WALLET_SUCCESS);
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
    }

    /**
     * Starts the payment chain only while the transfer is collecting, and only for a non-initiator
     * who has not paid; a tap by the initiator does nothing.
     */
    private ViewClickListener commitBtnListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void oneClick() {
            if (TRANS_AA_CURRENT == TRANS_AA_COLLECTING) {//支付已开启
                if (!StringUtils.equals(transAAInfo.getUserId(), CurrentUserUtils.userId()) && !isPayed) {
                    checkBalance();
                } else if (StringUtils.equals(transAAInfo.getUserId(), CurrentUserUtils.userId())) {
                    //发起人本人点击，不做处理
                }
            }
        }

        @Override
        public void doubleClick() {

        }
    });

    /**
     * Re-reads the user so that a payment password set in NewPasswordActivity since the last check
     * is seen. Pay info is checked before funds. For example, amount 50 against balance 30 resets
     * balance to -1 and shows the recharge dialog, while amount 20 against 30 opens the password
     * dialog.
     */
    private void doCommit() {
        user = ToolsUtils.getUser();
        if (StringUtils.isBlank(user.getPayInfo())) {
            setPayPwdDialog.show();
            return;
        }
        if (transferAA.getAmt() > balance) {
            balance = -1;
            goToPayDialog.show();
            return;
        }
        showPayDialog();
    }

    /**
     * Delays showing the keyboard for the password dialog; cancelled on replacement and in
     * onDestroy.
     */
    Timer timer;

    PasswordEditText payPSD;
    private AlertDialog payDialog;

    /**
     * Builds a fresh AlertDialog from transfer_account_dialog each time, replacing payDialog and
     * payPSD, which the cancel and confirm listeners and validatePayPwd then use.
     */
    private void showPayDialog() {
        View alertLy = LayoutInflater.from(this).inflate(R.layout.transfer_account_dialog, null);
        payDialog = new AlertDialog.Builder(SimTransferAADetailActivity.this).setView(alertLy).create();
        payDialog.show();
        payDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        payDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
        TextView tsf_cancel = (TextView) alertLy.findViewById(R.id.pay_cancel);
        TextView tsf_commit = (TextView) alertLy.findViewById(R.id.pay_commit);
        payPSD = (PasswordEditText) alertLy.findViewById(R.id.passwordInputView);
        payPSD.setSpacingWidth(0);
        popupKeyboard(payPSD);
        tsf_cancel.setOnTouchListener(payCancelListener);
        tsf_commit.setOnTouchListener(payConfirmListener);
    }

    /**
     * Cancels any earlier timer and schedules one showSoftInput call 200 ms later, giving the new
     * dialog time to attach its input field; the task runs on the Timer's own thread.
     */
    private void popupKeyboard(final PasswordEditText inputPayPSD) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        final TimerTask task = new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) inputPayPSD.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(inputPayPSD, 0);
            }
        };
        timer.schedule(task, 200);
    }


    /**
     * Hides the keyboard before dismissing, while the password field still has a window token.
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
     * Trimmed empty input only shows a long toast and keeps the dialog open; any other input goes
     * to the server check.
     */
    private ViewClickListener payConfirmListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void oneClick() {
            String psd = payPSD.getText().toString().trim();
            if ("".equals(psd)) {
                new ToastUtils().showLongToast(getResources().getString(R.string.please_import_pay_psd));
            } else {
                //校验支付密码
                validatePayPwd(psd);
            }
        }

        @Override
        public void doubleClick() {

        }
    });


    /**
     * Sends the MD5.MD532 digest of the entered password, not the text itself. Whatever the
     * result, the keyboard is hidden and payDialog closed. Code 1 posts HANDLE_DO_TRANS; anything
     * else posts a verify-failed toast.
     */
    private void validatePayPwd(String psd) {
        apiService.validPayPwd(MD5.MD532(psd), new Callback() {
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
                    ResponseInfoBean responseBaseBean = Util.parseRequest(Objects.requireNonNull(response.body()).string());
                    if (responseBaseBean != null && responseBaseBean.getCode() == 1) {
                        sendUIMsg(HANDLE_DO_TRANS);
                        return;
                    }
                }
                sendUIMsg(HANDLE_SHOW_TOAST, getString(R.string.pay_psd_verify_defeat));
            }
        });
    }

    /**
     * Shows the spinner, then pays the share with the transfer id, the initiator id from
     * transAAInfo, the user's pay info and the amount as a string. Code 1 posts
     * HANDLE_PAY_SUCCESS, which reloads the detail; anything else posts the failure toast. Both
     * handler cases dismiss the spinner.
     */
    private void doTrans() {
        payLoadDialog.show();
        try {
            // The amount comes from the Intent's TransferAABean rather than from the loaded
            // transAAInfo.
            apiService.transAAPay(transId, transAAInfo.getUserId(), user.getPayInfo(), "" + transferAA.getAmt(), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    sendUIMsg(HANDLE_SHOW_TOAST, getString(R.string.tips_trans_aa_pay_fail));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        ResponseInfoBean infoBean = JSON.parseObject(Objects.requireNonNull(response.body()).string(), ResponseInfoBean.class);
                        if (infoBean != null && infoBean.getCode() == 1) {
                            // The handler's success case builds its own toast text and does not
                            // read this obj.
                            sendUIMsg(HANDLE_PAY_SUCCESS, getString(R.string.tips_trans_aa_pay_success));
                            return;
                        }
                    }
                    sendUIMsg(HANDLE_SHOW_TOAST, getString(R.string.tips_trans_aa_pay_fail));
                }
            });
        } catch (Exception e) {
            LogHelper.save(e);
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling here keeps a pending keyboard task from running after the screen is
        // destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    //隐藏键盘
    private void hideSoftInput(View view) {
        // Uses the given view's window token, so the view must still be attached for the keyboard
        // to close.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
