/*
 * Shows one of three payment screens, chosen by intent extras: a JSON "money" extra parsed into
 * GetmoneyEntivity, a serialized ImMessage "topay", or a JSON "paymoney" extra parsed into
 * PayTransferEntivity. For the first two, it shows the payee and amount and fetches the user's
 * balance, greying out the confirm button when the amount exceeds it. Confirming then asks for the
 * pay password and calls paymoney; on success it saves a confirmation ImMessage and posts it on
 * EventBus. For "paymoney", confirming instead emits a chat message on the socket from a retrying
 * background thread, and SendMessageHandler greys out the button once the server acknowledges it.
 * When the amount parses as an integer no greater than 0, PayInPutMoneyActivity collects an amount
 * first, and initMoneyView rebuilds the screen with it.
 */
package vip.songzi.chat.uis.activities;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.data.safe.MD5;
import com.yuyh.library.utils.toast.ToastUtils;
import com.yuyh.library.view.text.PasswordEditText;

import butterknife.BindView;
import butterknife.OnClick;

import io.socket.client.Ack;
import io.socket.client.Socket;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import mabeijianxi.camera.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.GetmoneyEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.MessageEntivity;
import vip.songzi.chat.entities.PayTransferEntivity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.utils.IMMessageToJson;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 付款/收款
 */
public class PayActivity extends BaseSwipeBackActivity {
    /**
     * Pay password field, assigned only when showPayDialog inflates a new dialog; it is read by
     * that dialog's commit listener.
     */
    PasswordEditText payPSD;

    private AlertDialog payDialog;
    /**
     * Amount string shared by all three branches; each branch that runs overwrites it.
     * onViewClicked, dopaymoney and the confirmation message read it.
     */
    private String amount;
    String money;
    /**
     * Counterparty id: the payee for the money and topay branches, or the payment id for the
     * paymoney branch; paymoney and the confirmation message are addressed to it.
     */
    private String receiptId;
    /**
     * Assigned only in the money and topay branches, which are also the only ones whose confirm
     * click leads to dopaymoney.
     */
    private PGService mPgSercice;
    String paymoney;
    /**
     * Non-null once the money extra has been parsed; onViewClicked uses this to choose the
     * password-payment path over the socket path.
     */
    private GetmoneyEntivity getmoneyEntivity;
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.bt_sure)
    Button btSure;
    @BindView(R.id.tv_payOrget)
    TextView tvPayorGet;
    @BindView(R.id.tv_amount)
    TextView tvAmout;
    @BindView(R.id.tv_discrible)
    TextView tvdiscrible;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.img_icon)
    ImageView imgIcon;

    /**
     * Parsed paymoney extra; when non-null and no receipt or topay data is set, the confirm button
     * sends the socket message built from it.
     */
    private PayTransferEntivity payTransferEntivity;
    /**
     * Request code under which PayInPutMoneyActivity is started and its result matched in
     * onActivityResult.
     */
    private final int RESULT_EDIT_MONEY = 100;

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.pay_money);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Any mix of the three extras may be present; the branches below run in order, each
        // overwriting the shared fields and views, and any branch that redirects to the amount
        // screen returns and skips the rest.
        money = getIntent().getStringExtra("money");
        paymoney = getIntent().getStringExtra("paymoney");
        topay = (ImMessage) getIntent().getSerializableExtra("topay");
        // Created here, on the main thread, so socket acknowledgements from the background sender
        // can be posted back to the UI.
        sendMessageHandler = new SendMessageHandler(this);

        if (money != null && !StringUtils.isEmpty(money)) {//获取收款
            try {
                tvTitle.setText(getResources().getString(R.string.pay_money));
                tvPayorGet.setText(getResources().getString(R.string.pay_money));
                Gson gson = new Gson();
                // Any failure in this block, such as malformed JSON or a null amount, is caught
                // and printed, leaving the screen only partly filled.
                getmoneyEntivity = gson.fromJson(money, GetmoneyEntivity.class);
                amount = getmoneyEntivity.getAmount();
                // Example: amount "0" parses to 0, so the amount screen opens; "12.5" fails
                // integer parsing, so isGo returns false and the screen is filled here.
                if (isGo()) {
                    //金额不大于0时跳转到PayInPutMoneyActivity设置金额
                    Intent intent = new Intent(PayActivity.this, PayInPutMoneyActivity.class);
                    intent.putExtra("money", money);
                    // Returning here leaves the views empty; initMoneyView fills them when the
                    // amount screen reports back.
                    startActivityForResult(intent, RESULT_EDIT_MONEY);
                    return;
                }
                receiptHeadUrl = getmoneyEntivity.getReceiptHeadUrl();
                receiptId = getmoneyEntivity.getReceiptId();
                String receiptName = getmoneyEntivity.getReceiptName();
                GlideUtils.loadImage(PayActivity.this, receiptHeadUrl, imgIcon);
                tvdiscrible.setText(receiptName);
                tvAmout.setText(" " + getString(R.string.label_yen) + amount);
                // The double form is captured as final so both balance callbacks can compare it,
                // for example 12.5 against a balance of 10.0.
                final double amountint = Double.parseDouble(amount);
                mPgSercice = PGService.getInstance();

                mPgSercice.getBalance(ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        // An error with code 1 still carries the balance, as the display message,
                        // possibly wrapped in quotes; every other code is reported as a network
                        // problem.
                        if (1 == ex.getCode()) {

                            String message = ex.getDisplayMessage();
                            // Quote stripping example: "\"100.00\"" becomes "100.00", which parses
                            // to 100.0.
                            if (message.startsWith("\"")) {
                                message = message.substring(1);
                            }
                            if (message.endsWith("\"")) {
                                message = message.substring(0, message.length() - 1);
                            }
                            balance = Double.parseDouble(message);
                            // If the amount is larger than the balance, say 120 against 100, the
                            // button is relabelled and disabled, so the user cannot reach the
                            // password dialog.
                            if (amountint > balance) {
                                btSure.setText(getResources().getString(R.string.yue_nozu));
                                btSure.setBackgroundResource(R.drawable.shape_sure_bt_false);
                                btSure.setEnabled(false);
                            }
                            tvBalance.setText(getResources().getString(R.string.yu_e_1) + message + getResources().getString(R.string.yuan));
                        } else {
                            showToast(getResources().getString(R.string.net_visit_exception));
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        // On the normal path the balance arrives as a plain numeric string, with
                        // the same comparison applied.
                        balance = Double.parseDouble(s);
                        if (amountint > balance) {
                            btSure.setText(getResources().getString(R.string.yue_nozu));
                            btSure.setBackgroundResource(R.drawable.shape_sure_bt_false);
                            btSure.setEnabled(false);
                        }
                        tvBalance.setText(getResources().getString(R.string.yu_e_1) + s + getResources().getString(R.string.yuan));

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs even if the money branch already ran, in which case it replaces the amount, payee
        // and views.
        if (topay != null) {
            tvTitle.setText(getResources().getString(R.string.pay_money));
            tvPayorGet.setText(getResources().getString(R.string.pay_money));
            amount = topay.getContent();
            if (isGo()) {
                //金额不大于0时跳转到PayInPutMoneyActivity设置金额
                Intent intent = new Intent(PayActivity.this, PayInPutMoneyActivity.class);
                intent.putExtra("topay", topay);
                startActivityForResult(intent, RESULT_EDIT_MONEY);
                return;
            }
            receiptHeadUrl = topay.getImageIconUrl();
            // Defaults the payee to the message's destination; if that destination is the current
            // user (compared as strings, ignoring case), the payee is the sender instead. Example:
            // destid 42 with current user "42" gives receiptId = fromid.
            receiptId = topay.getDestid() + "";
            if (org.apache.commons.lang3.StringUtils.equalsAnyIgnoreCase(topay.getDestid() + "", CurrentUserUtils.userId())) {
                receiptId = topay.getFromid() + "";
            }

            String receiptName = topay.getFromname();
            GlideUtils.loadImage(PayActivity.this, receiptHeadUrl, imgIcon);
            tvdiscrible.setText(receiptName);
            tvAmout.setText(" " + getString(R.string.label_yen) + amount);
            final double amountint = Double.parseDouble(amount);
            mPgSercice = PGService.getInstance();

            // Same balance check as the money branch, applied to the topay amount.
            mPgSercice.getBalance(ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<String>() {
                @Override
                protected void onResultError(ApiException ex) {
                    if (1 == ex.getCode()) {

                        String message = ex.getDisplayMessage();
                        if (message.startsWith("\"")) {
                            message = message.substring(1);
                        }
                        if (message.endsWith("\"")) {
                            message = message.substring(0, message.length() - 1);
                        }
                        balance = Double.parseDouble(message);
                        if (amountint > balance) {
                            btSure.setText(getResources().getString(R.string.yue_nozu));
                            btSure.setBackgroundResource(R.drawable.shape_sure_bt_false);
                            btSure.setEnabled(false);
                        }
                        tvBalance.setText(getResources().getString(R.string.yu_e_1) + message + getResources().getString(R.string.yuan));
                    } else {
                        showToast(getResources().getString(R.string.net_visit_exception));
                    }
                }

                @Override
                public void onNext(String s) {
                    balance = Double.parseDouble(s);
                    if (amountint > balance) {
                        btSure.setText(getResources().getString(R.string.yue_nozu));
                        btSure.setBackgroundResource(R.drawable.shape_sure_bt_false);
                        btSure.setEnabled(false);
                    }
                    tvBalance.setText(getResources().getString(R.string.yu_e_1) + s + getResources().getString(R.string.yuan));

                }
            });

        }
        // Reverse flow: titles switch to get_money, no balance is fetched or shown, and the
        // counterparty is the payment id.
        if (paymoney != null && !StringUtils.isEmpty(paymoney)) {//付款
            try {
                // Keeps a reference to the application-wide socket; socketSend reads App.socket
                // again before every attempt.
                mSocket = App.socket;
                tvTitle.setText(getResources().getString(R.string.get_money));
                tvPayorGet.setText(getResources().getString(R.string.get_money));
                tvBalance.setVisibility(View.GONE);

                Gson gson = new Gson();
                payTransferEntivity = gson.fromJson(paymoney, PayTransferEntivity.class);
                amount = payTransferEntivity.getAmount();
                if (isGo()) {
                    //金额不大于0时跳转到PayInPutMoneyActivity设置金额
                    Intent intent = new Intent(PayActivity.this, PayInPutMoneyActivity.class);
                    intent.putExtra("paymoney", paymoney);
                    startActivityForResult(intent, RESULT_EDIT_MONEY);
                    return;
                }
                receiptId = payTransferEntivity.getPaymentId();
                String paymentHeadUrl = payTransferEntivity.getPaymentHeadUrl();
                String paymentName = payTransferEntivity.getPaymentName();
                GlideUtils.loadImage(PayActivity.this, paymentHeadUrl, imgIcon);
                tvdiscrible.setText(paymentName);
                tvAmout.setText(" " + getString(R.string.label_yen) + amount);
                // Enabled unconditionally, since this flow never checks the balance.
                btSure.setBackgroundResource(R.drawable.shape_sure_bt);
                btSure.setEnabled(true);
            } catch (Exception e) {
            }
        }

    }

    /**
     * 金额为整数且不大于0时返回true，需跳转设置金额
     */
    private boolean isGo() {
        // Only integer strings count. "0" and "-5" return true; "0.00", "3.5" or null throw and
        // are treated as false.
        try {
            if (Integer.parseInt(amount) <= 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Mirrors the filling done in initViews, but forces the amount returned by
     * PayInPutMoneyActivity into each parsed object and skips isGo, so the screen cannot bounce
     * back to the amount screen.
     */
    private void initMoneyView(String editmoney) {
        if (money != null && !StringUtils.isEmpty(money)) {//获取收款
            try {
                tvTitle.setText(getResources().getString(R.string.pay_money));
                tvPayorGet.setText(getResources().getString(R.string.pay_money));
                Gson gson = new Gson();
                getmoneyEntivity = gson.fromJson(money, GetmoneyEntivity.class);
                // The edited amount replaces the one parsed from the extra, so the balance check
                // and payment use the user's input.
                getmoneyEntivity.setAmount(editmoney);
                amount = getmoneyEntivity.getAmount();
                receiptHeadUrl = getmoneyEntivity.getReceiptHeadUrl();
                receiptId = getmoneyEntivity.getReceiptId();
                String receiptName = getmoneyEntivity.getReceiptName();
                GlideUtils.loadImage(PayActivity.this, receiptHeadUrl, imgIcon);
                tvdiscrible.setText(receiptName);
                tvAmout.setText(" " + getString(R.string.label_yen) + amount);
                final double amountint = Double.parseDouble(amount);
                mPgSercice = PGService.getInstance();

                mPgSercice.getBalance(ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        if (1 == ex.getCode()) {

                            String message = ex.getDisplayMessage();
                            if (message.startsWith("\"")) {
                                message = message.substring(1);
                            }
                            if (message.endsWith("\"")) {
                                message = message.substring(0, message.length() - 1);
                            }
                            balance = Double.parseDouble(message);
                            if (amountint > balance) {
                                btSure.setText(getResources().getString(R.string.yue_nozu));
                                btSure.setBackgroundResource(R.drawable.shape_sure_bt_false);
                                btSure.setEnabled(false);
                            }
                            tvBalance.setText(getResources().getString(R.string.yu_e_1) + message + getResources().getString(R.string.yuan));
                        } else {
                            showToast(getResources().getString(R.string.net_visit_exception));
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        balance = Double.parseDouble(s);
                        if (amountint > balance) {
                            btSure.setText(getResources().getString(R.string.yue_nozu));
                            btSure.setBackgroundResource(R.drawable.shape_sure_bt_false);
                            btSure.setEnabled(false);
                        }
                        tvBalance.setText(getResources().getString(R.string.yu_e_1) + s + getResources().getString(R.string.yuan));

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (topay != null) {
            tvTitle.setText(getResources().getString(R.string.pay_money));
            tvPayorGet.setText(getResources().getString(R.string.pay_money));
            // Writes the edited amount into the shared topay message itself, so later reads of its
            // content see the new value.
            topay.setContent(editmoney);
            amount = topay.getContent();
            receiptHeadUrl = topay.getImageIconUrl();
            receiptId = topay.getDestid() + "";
            if (org.apache.commons.lang3.StringUtils.equalsAnyIgnoreCase(topay.getDestid() + "", CurrentUserUtils.userId())) {
                receiptId = topay.getFromid() + "";
            }
            String receiptName = topay.getFromname();
            GlideUtils.loadImage(PayActivity.this, receiptHeadUrl, imgIcon);
            tvdiscrible.setText(receiptName);
            tvAmout.setText(" ￥" + amount);
            final double amountint = Double.parseDouble(amount);
            mPgSercice = PGService.getInstance();

            mPgSercice.getBalance(ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<String>() {
                @Override
                protected void onResultError(ApiException ex) {
                    if (1 == ex.getCode()) {

                        String message = ex.getDisplayMessage();
                        if (message.startsWith("\"")) {
                            message = message.substring(1);
                        }
                        if (message.endsWith("\"")) {
                            message = message.substring(0, message.length() - 1);
                        }
                        balance = Double.parseDouble(message);
                        if (amountint > balance) {
                            btSure.setText(getResources().getString(R.string.yue_nozu));
                            btSure.setBackgroundResource(R.drawable.shape_sure_bt_false);
                            btSure.setEnabled(false);
                        }
                        tvBalance.setText(getResources().getString(R.string.yu_e_1) + message + getResources().getString(R.string.yuan));
                    } else {
                        showToast(getResources().getString(R.string.net_visit_exception));
                    }
                }

                @Override
                public void onNext(String s) {
                    balance = Double.parseDouble(s);
                    if (amountint > balance) {
                        btSure.setText(getResources().getString(R.string.yue_nozu));
                        btSure.setBackgroundResource(R.drawable.shape_sure_bt_false);
                        btSure.setEnabled(false);
                    }
                    tvBalance.setText(getResources().getString(R.string.yu_e_1) + s + getResources().getString(R.string.yuan));

                }
            });

        }
        // Same reverse flow as in initViews, using the edited amount for the socket message built
        // later.
        if (paymoney != null && !StringUtils.isEmpty(paymoney)) {//付款
            try {
                mSocket = App.socket;
                tvTitle.setText(getResources().getString(R.string.get_money));
                tvPayorGet.setText(getResources().getString(R.string.get_money));
                tvBalance.setVisibility(View.GONE);

                Gson gson = new Gson();
                payTransferEntivity = gson.fromJson(paymoney, PayTransferEntivity.class);
                // sendgetmoneyMessage reads the amount from this object, so it must carry the
                // edited value.
                payTransferEntivity.setAmount(editmoney);
                amount = payTransferEntivity.getAmount();
                receiptId = payTransferEntivity.getPaymentId();
                String paymentHeadUrl = payTransferEntivity.getPaymentHeadUrl();
                String paymentName = payTransferEntivity.getPaymentName();
                GlideUtils.loadImage(PayActivity.this, paymentHeadUrl, imgIcon);
                tvdiscrible.setText(paymentName);
                tvAmout.setText(" ￥" + amount);
                btSure.setBackgroundResource(R.drawable.shape_sure_bt);
                btSure.setEnabled(true);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_EDIT_MONEY:
                // Only result code 10 from the amount screen rebuilds the view; any other result,
                // such as backing out, leaves the screen unfilled. With code 10, data is expected
                // to hold "editmoney".
                if (10 == resultCode) {
                    initMoneyView(data.getStringExtra("editmoney"));
                }
                break;
            default:
                break;

        }
    }

    @OnClick({R.id.pre_v_back, R.id.bt_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.bt_sure:
                // Uses a non-short-circuit OR, so both operands are evaluated; the result is the
                // same as with ||. True means the password-payment path.
                boolean b = (getmoneyEntivity != null) | (topay != null);
                if (b) {
                    // Amount must parse to a positive number, e.g. "0.01" passes and "0" shows the
                    // error toast.
                    if (amount != null && !TextUtils.isEmpty(amount) && Double.parseDouble(amount) > 0) {//收款
                        UserEntivity userEntivity = ToolsUtils.getUser();
                        // An empty or null payInfo means no pay password is set, so the user is
                        // offered the password setup screen instead of the pay dialog.
                        if (userEntivity.getPayInfo() == null || userEntivity.getPayInfo().equals("")) {
                            //前往设置支付密码
                            showSetPSWdialog();
                        } else {
                            showPayDialog();
                        }
                    } else {
                        ToolsUtils.showToast(this, "请输入正确的金额！");
                    }
                } else {//付款
                    // Only sends when the paymoney extra was parsed; otherwise the click does
                    // nothing.
                    if (payTransferEntivity != null) {
                        sendgetmoneyMessage();
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * The negative button only closes the dialog; the positive one opens NewPasswordActivity with
     * the set_pay_psd text as its type.
     */
    private void showSetPSWdialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getResources().getString(R.string.tip_psw));
        dialog.setMessage(getResources().getString(R.string.no_pay_psw));
        dialog.setNegativeButton(getResources().getString(R.string.now_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.setPositiveButton(getResources().getString(R.string.now_go), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(PayActivity.this, NewPasswordActivity.class);
                intent.putExtra("type", getResources().getString(R.string.set_pay_psd));
                startActivity(intent);
            }
        });
        dialog.create().show();
    }

    private ImMessage sendpaymessage;
    private ImMessage topay;

    /**
     * 付款，发送socket消息
     */
    private void sendgetmoneyMessage() {
        // Builds the outgoing message from the parsed transfer data, so the amount here is the one
        // last set into payTransferEntivity, edited or not.
        String paymentHeadUrl = payTransferEntivity.getPaymentHeadUrl();
        String paymentName = payTransferEntivity.getPaymentName();
        String amount = payTransferEntivity.getAmount();
        String paymentId = payTransferEntivity.getPaymentId();
        // Both ids must be numeric strings, since Long.parseLong throws otherwise. The message
        // gets a random UUID, the current time for both timestamps, and a conversation key of the
        // form "myId_paymentId", e.g. "7_42".
        sendpaymessage = ToolsUtils.getTbub(1, 1, 0, 0, UUID.randomUUID().toString(), Long.parseLong(ToolsUtils.getMyUserId()), 1,
                Long.parseLong(paymentId), amount, 41, System.currentTimeMillis(), System.currentTimeMillis(), 0, null, ToolsUtils.getMyUserId() + "_" + paymentId, 0, paymentHeadUrl);
        socketSend(sendpaymessage);
    }

    /**
     * Sends from a new thread so the retry sleeps never block the UI; the anonymous Runnable's own
     * fields track success and attempts.
     */
    public void socketSend(ImMessage tbub) {
        new Thread(new Runnable() {
            boolean sendState = false;
            int retryCount = 0;

            @Override
            public void run() {
                socketSend(tbub);
            }

            private void socketSend(ImMessage sendMsg) {
                // Up to 10 attempts, 3 s apart, so about 30 s at most. Each attempt emits again
                // unless an acknowledgement has already set sendState, and attempts with a null
                // socket still count.
                while (!sendState && retryCount < 10) {

                    // Re-read each round so an attempt uses whatever socket the application
                    // currently holds.
                    mSocket = App.socket;
                    retryCount++;
                    //发送消息
                    if (mSocket != null)
                        mSocket.emit("chat", IMMessageToJson.changeJSONObject(sendMsg),
                                new Ack() {
                                    @Override
                                    public void call(Object... args) {
                                        // sendMsg and tbub are the same object here; both are
                                        // marked sent.
                                        sendMsg.setSendState(1);
                                        tbub.setSendState(1);
                                        // After acknowledgement the message is deleted unless its
                                        // type is 33.
                                        if (sendMsg.getMessageType() != 33) {
                                            sendMsg.delete();
                                        }
                                        // Hands off to the main-thread handler, because the
                                        // acknowledgement arrives on the socket's thread and views
                                        // must change on the UI thread.
                                        sendMessageHandler.sendEmptyMessage(SEND_OK);
                                        sendState = true;
                                    }
                                });

                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();
    }

    /**
     * Precondition: mPgSercice has been set by a money or topay branch, and amount and receiptId
     * describe the current payee.
     */
    private void dopaymoney(String sget) {
        if (TextUtils.isEmpty(amount)) {
            return;
        }
        showProgress(getResources().getString(R.string.commit_now));
        // Only the MD5 hash of the entered password is sent, in the form produced by MD5.MD532.
        String token = MD5.MD532(sget);
        mPgSercice.paymoney(amount, receiptId, ToolsUtils.getMyUserId(), token).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                // The error text is tried as JSON of the form {"data":{"info":...}} and its info
                // is shown; if it does not parse, a generic password-failure toast appears
                // instead.
                if (ex != null) {
                    String msg = ex.getDisplayMessage();
                    String info = null;
                    try {
                        JSONObject jsonObject = new JSONObject(msg);
                        JSONObject object = jsonObject.getJSONObject("data");
                        info = object.getString("info");
                        ToolsUtils.showToast(PayActivity.this, info);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToolsUtils.showToast(PayActivity.this, "支付密码验证失败！");
                    }
                }
                // Whatever the error, the dialog is closed and progress hidden, so the user must
                // press confirm again to retry.
                if (payDialog != null) {
                    payDialog.dismiss();
                }
                hideProgress();
            }

            @Override
            public void onNext(ValidateEntivity validateEntivity) {
                if (validateEntivity != null) {
                    String info = validateEntivity.getInfo();
                    ToolsUtils.showToast(PayActivity.this, info);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // Content of the confirmation message, e.g. amount "12.5" gives
                        // {"amt":"12.5"}.
                        jsonObject.put("amt", amount + "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Confirmation message from the current user to receiptId, carrying the amount
                    // JSON and the payee's avatar; receiptHeadUrl must already be set by a branch.
                    ImMessage getPayComfirm = ToolsUtils.getTbub(1, 1, 0, 30, UUID.randomUUID().toString(), Long.parseLong(ToolsUtils.getMyUserId()), 3, Long.parseLong(receiptId), jsonObject.toString(),
                            1111111, System.currentTimeMillis(), System.currentTimeMillis(), 0, null, ToolsUtils.getMyUserId() + "___", 0, receiptHeadUrl);
                    // Stored locally first, then converted and posted on EventBus so any
                    // subscribed screen can show it.
                    getPayComfirm.save();
                    final MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(getPayComfirm, 1);
                    EventBus.getDefault().post(messageEntivity);

                    hideProgress();

                    // The activity closes right after a successful payment; the dialog cleanup
                    // below still runs.
                    finish();

                } else {
                    // A null result is treated as a failed payment.
                    ToolsUtils.showToast(PayActivity.this, getResources().getString(R.string.pay_fail));
                }
                if (payDialog != null) {
                    payDialog.dismiss();
                }
                hideProgress();
            }
        });
    }

    /**
     * Called on the main thread for each ImMessage posted on EventBus while this object is
     * registered; type 39 hides view1 and shows view2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImMessageEvent(ImMessage event) {
        if (event.getMessageType() == 39) {
            view1.setVisibility(View.GONE);
            view2.setVisibility(View.VISIBLE);
        }

    }


    private void validatePayPwd(String payPwd) {
        // Hashes the password the same way as dopaymoney. Failure shows a long toast and success
        // closes the pay dialog.
        String token = MD5.MD532(payPwd);
        mPgSercice.validatePayPwd(token, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                new ToastUtils().showLongToast(getResources().getString(R.string.pay_psd_verify_defeat));
            }

            @Override
            public void onNext(String s) {
                payDialog.dismiss();
            }
        });


    }

    LinearLayout view1;
    LinearLayout view2;

    private void showPayDialog() {
        // A new dialog is built on every confirm click and replaces payDialog, which the payment
        // callbacks dismiss.
        View payView = LayoutInflater.from(this).inflate(R.layout.transfer_account_dialog, null);
        payDialog = new AlertDialog.Builder(this)
                .setView(payView)
                .create();
        // Shown before the lookups below; the password field is then read from the inflated view
        // on each commit.
        payDialog.show();
        TextView tv_cancel = payView.findViewById(R.id.pay_cancel);
        TextView tv_commit = payView.findViewById(R.id.pay_commit);
        payPSD = payView.findViewById(R.id.passwordInputView);
        payPSD.setSpacingWidth(0);
        popupKeyboard(payPSD);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.dismiss();
            }
        });
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text must be non-empty; an empty entry only shows a toast and keeps
                // the dialog open.
                final String sget = payPSD.getText().toString().trim();
                if ("".equals(sget)) {
                    new ToastUtils().showLongToast(getResources().getString(R.string.please_import_pay_psd));
                } else {
                    dopaymoney(sget);
                }
            }
        });
    }



    /**
     * 弹出软件盘
     */
    private void popupKeyboard(final PasswordEditText editText) {
        // The 200 ms delay gives the newly shown dialog time to attach its window before the
        // keyboard is requested; the task runs on the Timer's thread.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        }, 200);
    }

    private SendMessageHandler sendMessageHandler;
    /**
     * what code posted after a socket acknowledgement; handleMessage greys out the button for it.
     */
    private static final int SEND_OK = 0;
    private static final int SEND_ERROR = 1111;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Static, holding the activity only weakly, so a late acknowledgement does not keep a finished
     * activity alive; it drops messages once the activity has been collected.
     */
    static class SendMessageHandler extends Handler {

        WeakReference<PayActivity> mActivity;

        SendMessageHandler(PayActivity activity) {
            mActivity = new WeakReference<PayActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PayActivity theActivity = mActivity.get();
            if (theActivity == null) {
                return;
            }
            switch (msg.what) {
                case SEND_OK:
                    //发送完成之后 按钮置灰
                    theActivity.btSure.setEnabled(false);
                    // Button shows deng_other_pay and stays disabled, so the same request cannot
                    // be sent twice from this screen.
                    theActivity.btSure.setText(theActivity.getResources().getString(R.string.deng_other_pay));
                    theActivity.btSure.setBackgroundResource(R.drawable.shape_sure_bt_false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Boxed and null until a balance response arrives; each balance callback overwrites it.
     */
    private Double balance;

    /**
     * Static, so every instance shares it; it is refreshed from App.socket before each use.
     */
    private static Socket mSocket;

    /**
     * Payee avatar, set by the money and topay branches and placed in the confirmation message.
     */
    private String receiptHeadUrl;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so AUDIO_SERVICE requests are served by the application context
        // rather than this activity; every other service lookup is unchanged.
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name))
                    return getApplicationContext().getSystemService(name);
                return super.getSystemService(name);
            }
        });
    }
}
