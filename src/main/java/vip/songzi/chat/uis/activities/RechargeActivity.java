/*
 * Lets the user enter an amount and pay it through Alipay or WeChat, chosen by the "type" extra
 * ("1" or "0"). doNext checks that a pay password exists and validates the amount, then asks the
 * server to create a recharge order and hands its order string to the matching SDK. The Alipay
 * result comes back from a worker thread through mHandler, and a success posts 9006 on EventBus,
 * which onBaseEvent answers by closing the screen. A separate chain, login through wxorders,
 * fetches a token, an app id and a QR code URL in turn and then opens ShowQRcodeActivity.
 */
package vip.songzi.chat.uis.activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.songzi.chat.R;
import vip.songzi.chat.alipay.PayResult;
import vip.songzi.chat.entities.weixinAPPIDInfo;
import vip.songzi.chat.entities.weixinAPPIDbean;
import vip.songzi.chat.entities.weixinBean;
import vip.songzi.chat.entities.weixinQRData;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.beans.RechargeOrderBean;
import vip.songzi.chat.utils.ToolsUtils;

public class RechargeActivity extends BaseSwipeBackActivity implements TextWatcher {

    private static final int SET_PAY_PASSWORD = 1000;
    private static final String TAG = RechargeActivity.class.getSimpleName();

    @BindView(R.id.money)
    EditText money;// 充值数额
    @BindView(R.id.next)
    Button next;
    @BindView(R.id.money_type)
    TextView moneyType;


    private PGService mPGservice;
    /**
     * Payment channel from the "type" extra: "1" selects Alipay and "0" WeChat; anything else,
     * including null, only shows an error in doNext.
     */
    private String type;
    private String moneyStr;//传递过来的充值金额
    /**
     * Created and registered in initViews; setPayWX sends through it, so it must not be used
     * before initViews has run.
     */
    private IWXAPI api;

    /**
     * Message code the Alipay worker thread uses to hand its result map to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(RechargeActivity.this, getResources().getString(R.string.pay_success), Toast.LENGTH_SHORT).show();

                        // 9006 is the value onBaseEvent answers with finish(), so a successful
                        // payment closes this screen once the event reaches it.
                        EventBus.getDefault().post(9006);

                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(RechargeActivity.this, getResources().getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Opens the web view recharge page with the amount in the "money" extra; the progress
     * indicator is hidden right after starting it, without waiting for that page.
     */
    private void setPayZH(String moneys){
        Intent rechargeToMeActivityIntent = new Intent(this, RechargeZHWebViewActivity.class);
        rechargeToMeActivityIntent.putExtra("money",moneys);
        startActivity(rechargeToMeActivityIntent);

        hideProgress();
    }

    //微信支付
    private void setPayWX(String moneyIn){

        // Asks the server for a "wxpay" recharge order for the current user; a failure only shows
        // a toast and is not retried.
        mPGservice.createRechargeOrder(ToolsUtils.getMyUserId(),getResources().getString(R.string.yu_e_rechage),moneyIn,"wxpay",getResources().getString(R.string.app_name))
                .subscribe(new AbsAPICallback<RechargeOrderBean>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(getResources().getString(R.string.get_older_fail));
                    }

                    @Override
                    public void onNext(RechargeOrderBean rechargeOrderBean) {

                        // The order string must be a JSON object holding the signed prepay fields
                        // under these exact keys; a missing key leaves the matching PayReq field
                        // null.
                        JSONObject json = JSON.parseObject(rechargeOrderBean.getOrderString());
                        PayReq req = new PayReq();
                        req.appId = json.getString("appid");
                        req.partnerId = json.getString("partnerid");
                        req.prepayId = json.getString("prepayid");
                        req.nonceStr = json.getString("noncestr");
                        req.timeStamp = json.getString("timestamp");
                        req.packageValue = json.getString("package");
                        req.sign = json.getString("sign");
                        req.extData = "app data"; // optional

                        // Only launches the WeChat payment; nothing in this class reads its
                        // outcome.
                        api.sendReq(req);


                    }
                });


    }

    //支付宝支付
    private void setPayZFB(String moneyin){

        // Same order request as setPayWX but for the "alipay" channel; the returned order string
        // is passed unchanged to PayTask.
        mPGservice.createRechargeOrder(ToolsUtils.getMyUserId(),getResources().getString(R.string.yu_e_rechage),moneyin,"alipay",getResources().getString(R.string.app_name))
                .subscribe(new AbsAPICallback<RechargeOrderBean>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(getResources().getString(R.string.get_older_fail));
                    }

                    @Override
                    public void onNext(final RechargeOrderBean rechargeOrderBean) {

                        // payV2 blocks until the payment UI finishes, so it runs on its own thread
                        // and posts the result Map to mHandler with what = SDK_PAY_FLAG rather
                        // than touching views directly.
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(RechargeActivity.this);
                                Map<String, String> result = alipay.payV2(rechargeOrderBean.getOrderString(), true);
                                Log.i("msp", result.toString());

                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };

                        // 必须异步调用
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();

                    }
                });

    }

    //境外支付
    private void doOverSeasPay(String moneyIn ){
        showProgress(null);
        // The amount goes into both price and total with num fixed at 1, so "5.0" gives price=5.0
        // and total=5.0.
        String url = "http://203.0.113.10:8088/Checkout/api.php?name=ACU&price="+moneyIn+"&num=1&total="+moneyIn+"&uid="+ ToolsUtils.getMyUserId();
        Log.e(TAG, "doOverSeasPay:  这里是支付接口 -------  " + url);
        Intent intent = new Intent(RechargeActivity.this,RechargeWebViewActivity.class);
        intent.putExtra("payUrl",url);

        startActivity(intent);
        hideProgress();
    }



    @Override
    public int getContentViewId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.recharge);
    }



    @Override
    protected void initViews(Bundle savedInstanceState) {
        api = WXAPIFactory.createWXAPI(this,"WECHAT_APP_ID_PLACEHOLDER");
        api.registerApp("WECHAT_APP_ID_PLACEHOLDER");

        mPGservice = PGService.getInstance();


        type = getIntent().getStringExtra("type");
        // The listener is attached before setText below, so a preset amount also fires
        // onTextChanged.
        money.addTextChangedListener(this);
        moneyStr = getIntent().getStringExtra("money");
        // A blank or missing "money" extra leaves the field empty and the button dimmed and
        // disabled until the user types.
        if (StringUtils.isNotBlank(moneyStr)) {
            money.setText(moneyStr);
            next.setAlpha(1f);
            next.setEnabled(true);
        } else {
            next.setAlpha(0.5f);
            next.setEnabled(false);
        }

        if ("0".equals(type)) {
            moneyType.setText(getString(R.string.label_yen));
        } else {
            moneyType.setText(getString(R.string.label_yen));
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseEvent(Integer integer)
    {
        switch (integer)
        {
            case 9006:
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first; only R.id.next is handled here, through doNext.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.next:
                doNext();
                break;
        }
    }

    private void doNext() {
        String moneyIn = money.getText().toString().trim();
        // A blank amount returns silently, without a toast.
        if ("".equals(moneyIn)) {
            return;
        }


        // A user without a pay password is offered the password screen before any amount check;
        // that path ends here, so the recharge has to be started again afterwards.
        String pay = ToolsUtils.getUser().getPayInfo();
        if (pay == null || pay.equals("")) {

            AlertDialog dialog = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.tip_psw)).setMessage(getResources().getString(R.string.no_pay_psw)).setNegativeButton(getString(R.string.cancel), null).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent it = new Intent(RechargeActivity.this, NewPasswordActivity.class);
                    it.putExtra("type", getResources().getString(R.string.set_pay_psd));
                    startActivity(it);
                }
            }).create();
            dialog.show();

            // 修改按钮字体颜色
            Button button_p = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            // getButton only returns the buttons after show(), which is why the colors are set
            // after dialog.show().
            button_p.setTextColor(Color.BLACK);
            Button button_n = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            button_n.setTextColor(Color.BLACK);
        } else {



            double dd;
            try {
                // Any Java double literal is accepted, so "5" becomes 5.0, while text such as
                // "abc" ends with the money error toast.
                dd = Double.parseDouble(moneyIn);
            } catch (NumberFormatException e) {
                showToast(getResources().getString(R.string.tips_money_error));
                return;
            }
            // Amounts below one cent, including 0 and negatives, are rejected before any order is
            // created; 0.001 fails here and 0.01 passes.
            if(dd < 0.01){
                showToast(getResources().getString(R.string.tips_money_error));
                return;
            }



            if ("1".equals(type)) {//支付宝支付
                    // dd+"" uses Double.toString, so 100 is sent as "100.0" and 10000000 as
                    // "1.0E7".
                    setPayZFB(dd+"");

            } else if ("0".equals(type)) {//微信支付
                    if(dd >= 0.01){
                        setPayWX(dd+"");
                    }else {
                        showToast(getResources().getString(R.string.not_0));
                    }
            } else {//错误
                showToast(getResources().getString(R.string.get_older_fail));
            }

        }
    }




    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s != null && !s.equals("")) {
            next.setAlpha(1f);
            next.setEnabled(true);
        } else {
            next.setAlpha(0.5f);
            next.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


//微信支付流程-----login（）======》getAppList()=====》getPayCodeUrl（）=====》wxorders（）
    //第一步，login
    private void login(final double moneyDouble){
        // First step of the QR payment chain; each step starts the next only from its success
        // callback, and the progress shown here stays visible until a later step hides it.
        showProgress(null);
        mPGservice.login("LOGIN_ACCOUNT_PLACEHOLDER","LOGIN_PASSWORD_PLACEHOLDER")
                .subscribe(new AbsAPICallback<weixinBean>() {

            @Override
            protected void onResultError(ApiException ex) {
                showToast(getResources().getString(R.string.weixin_qr_pay_no));
                hideProgress();
            }

            @Override
            public void onNext(weixinBean weixinbean) {
                // The token from the login response authorises getAppList and getPayCodeUrl
                // further down the chain.
                String tonken = weixinbean.getToken();
                //下面开始执行下一个接口：getAppList
                getAppList(tonken,moneyDouble);
            }
        });
    }

    //第二步，getAppList()
    private void getAppList(final String tonken,final double moneyDouble){
        mPGservice.getAppList(tonken)
                .subscribe(new AbsAPICallback<weixinBean>() {

                    @Override
                    protected void onResultError(ApiException ex) {

                        // Here the app list arrives as an error with code 0 whose display message
                        // holds the JSON; any other code, or a normal onNext, counts as failure.
                        if (ex.getCode() == 0){

                            Gson gson = new Gson();
                            String json = ex.getDisplayMessage();
                            weixinAPPIDbean weixinAPPIDbeans = gson.fromJson(json,weixinAPPIDbean.class);
                            List<weixinAPPIDInfo> lists = weixinAPPIDbeans.getMweixinAPPIDInfo();
                            String appid= "";
                            // Only the first entry's app id is used; an empty list leaves appid ""
                            // and ends the chain with a toast.
                            if (lists != null && lists.size() > 0){
                                appid = lists.get(0).getApp_id();
                            }
                            if (appid != null && !"".equals(appid)){
                                getPayCodeUrl(tonken,appid,moneyDouble);
                            }else {
                                showToast(getResources().getString(R.string.weixin_qr_get_no));
                                hideProgress();
                            }
                        }else {
                            showToast(getResources().getString(R.string.weixin_qr_get_no));
                            hideProgress();
                        }

                    }

                    @Override
                    public void onNext(weixinBean weixinbean) {
                        hideProgress();
                        showToast(getResources().getString(R.string.weixin_qr_get_no));
                    }
                });

    }

    //第三步，调用getPayCodeUrl接口添加订单
    private void getPayCodeUrl(final String tonken,final String appid,final double moneyfinall){

        // The cast drops the fraction, so 1250.9 is sent as "1250".
        int moneyInt = (int) moneyfinall;
        mPGservice.getPayCodeUrl(tonken,moneyInt+"","ACU",appid).subscribe(new AbsAPICallback<weixinQRData>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                showToast(getResources().getString(R.string.weixin_qr_getqr_no));
            }

            @Override
            public void onNext(weixinQRData weixinQRData) {

                //调用接口wxorders
                wxorders(ToolsUtils.getPhpUid(),weixinQRData.getOut_trade_no(),moneyfinall/100+"",weixinQRData.getNative_code_url());
            }
        });
    }

    //第四步，调用wxorders接口，成功后显示微信支付二维码
    private void wxorders(String uid,final String out_trade_no,String total_fee,final String qr_code_url){
        // ShowQRcodeActivity is opened only after the server accepts this order, with qr_code_url
        // under "self_code_url".
        mPGservice.wxorders(uid,out_trade_no,total_fee).subscribe(new AbsAPICallback<weixinBean>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                showToast(getResources().getString(R.string.weixin_qr_getor_no));
            }

            @Override
            public void onNext(weixinBean weixinBean) {

                //跳转到二维码显示界面
                hideProgress();

                Bundle bundle = new Bundle();
                bundle.putString("self_code_url",qr_code_url);
                startActivity(ShowQRcodeActivity.class,bundle);
            }
        });
    }

}
