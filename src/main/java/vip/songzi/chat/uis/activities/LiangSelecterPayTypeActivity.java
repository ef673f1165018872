/*
 * Takes payment for a number and then confirms it. Its two start overloads select the mode: type 1
 * carries uid, price and num for the current user, while the other carries registration details
 * and the chosen list entry. On the register button, register asks the server to create an order,
 * then either builds a WeChat PayReq from the returned order string or runs the Alipay task on a
 * worker thread. The Alipay result returns to the main thread through mHandler, and status 9000
 * calls checkNumber; event 9006 also calls checkNumber. checkNumber either stores the number on
 * the local user or confirms it with the server, retrying on error, and then broadcasts 9013.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.songzi.chat.R;
import vip.songzi.chat.alipay.PayResult;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.beans.GetVipNumBean;
import vip.songzi.chat.uis.beans.RechargeOrderBean;
import vip.songzi.chat.utils.ToolsUtils;

public class LiangSelecterPayTypeActivity extends BaseSwipeBackActivity {

    ImageView preVBack;
    TextView txt_price;
    RadioButton radio_wx;
    private PGService pgservice;
    private GetVipNumBean.ListBean listBean;
    /**
     * These fields all default to empty strings. In each mode only some are filled, and register
     * sends the rest as "": in mode 1 that is sessionid, headUrl, mobile, pwd, name and
     * validateNum, and otherwise it is uid, price and num.
     */
    private String sessionid = "";
    private String headUrl = "";
    private String mobile = "";
    private String pwd = "";
    private String name = "";
    private String validateNum = "";
    private int type = 0;
    private String uid = "";
    private String price = "";
    private String num = "";

    /**
     * This registration-mode entry never sets "type", so initViews reads 0.
     */
    public static void start(Activity activity, String sessionid, GetVipNumBean.ListBean listBean, String headUrl, String mobile, String pwd, String name, String validateNum) {
        Intent intent = new Intent(activity, LiangSelecterPayTypeActivity.class);
        intent.putExtra("sessionid", sessionid);
        intent.putExtra("listBean", listBean);
        intent.putExtra("headUrl", headUrl);
        intent.putExtra("mobile", mobile);
        intent.putExtra("pwd", pwd);
        intent.putExtra("name", name);
        intent.putExtra("validateNum", validateNum);
        activity.startActivity(intent);
    }

    /**
     * The IM list screen calls this overload with type 1 and the logged-in user's id.
     */
    public static void start(Activity activity, int type, String uid, String price, String num) {
        Intent intent = new Intent(activity, LiangSelecterPayTypeActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("uid", uid);
        intent.putExtra("price", price);
        intent.putExtra("num", num);
        activity.startActivity(intent);
    }

    /**
     * This is the what code that marks an Alipay result message sent to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private IWXAPI api;

    /**
     * The handler is created while the activity is being built, so it is tied to that thread's
     * looper, and handleMessage can show toasts even though the Alipay result is produced on a
     * worker thread.
     */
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
                    // Only the status string "9000" counts as success; any other status shows a
                    // failure toast and skips checkNumber.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(LiangSelecterPayTypeActivity.this, getResources().getString(R.string.pay_success), Toast.LENGTH_SHORT).show();
                        checkNumber();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(LiangSelecterPayTypeActivity.this, getResources().getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

            }
        }
    };

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.select_im);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        pgservice = PGService.getInstance();
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        // The mode is read first because it decides which extras are present.
        type = getIntent().getIntExtra("type", 0);
        if (1 == type) {
            uid = getIntent().getStringExtra("uid");
            price = getIntent().getStringExtra("price");
            num = getIntent().getStringExtra("num");
            txt_price.setText("￥：" + price);
        } else {
            sessionid = getIntent().getStringExtra("sessionid");
            headUrl = getIntent().getStringExtra("headUrl");
            mobile = getIntent().getStringExtra("mobile");
            pwd = getIntent().getStringExtra("pwd");
            name = getIntent().getStringExtra("name");
            validateNum = getIntent().getStringExtra("validateNum");
            listBean = (GetVipNumBean.ListBean) getIntent().getSerializableExtra("listBean");
            // In this mode listBean has to be in the intent, because its price is read right away.
            txt_price.setText("￥：" + listBean.getPrice());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.register) {
            String payType = "";
            // If the WeChat radio is not checked, the payment always falls through to Alipay.
            if (radio_wx.isChecked()) {
                payType = "wxpay";
            } else {
                payType = "alipay";
            }
            if(1==type){
                register(payType,price,num);
            }else {
                num=listBean.getNum();
                register(payType,listBean.getPrice(),listBean.getNum());
            }

        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_liang_selecter_pay;
    }

    /**
     * The parameter named type here is the pay method ("wxpay" or "alipay") and it shadows the
     * activity's int mode field inside this method and its callbacks.
     */
    private void register(String type, String price,String num) {
        showProgress(getResources().getString(R.string.now_down));
        // The arguments come from the fields for whichever mode is active, so those not set in
        // this mode are sent as empty strings.
        pgservice.createNumberOrder(price, "SAMIM", headUrl, mobile, name, num, pwd, sessionid, getResources().getString(R.string.buy_im), type, validateNum,uid).subscribe(new AbsAPICallback<RechargeOrderBean>() {//创建靓号订单

            @Override
            public void onNext(final RechargeOrderBean rechargeOrderBean) {
                if ("wxpay".equals(type)) {
                    // For WeChat, the order string is parsed as JSON and each PayReq field is
                    // copied from the key of the same meaning; for Alipay it is handed to payV2
                    // unchanged.
                    JSONObject jb = JSON.parseObject(rechargeOrderBean.getOrderString());
                    PayReq request = new PayReq();
                    request.appId = jb.getString("appid");
                    request.partnerId = jb.getString("partnerid");
                    request.prepayId = jb.getString("prepayid");
                    request.nonceStr = jb.getString("noncestr");
                    request.timeStamp = jb.getString("timestamp");
                    request.packageValue = jb.getString("package");
                    request.sign = jb.getString("sign");
                    request.extData = "app data"; // optional
                    // sendReq only hands the request over, so no result is handled here. The only
                    // other path to checkNumber is event 9006 in onBaseEvent.
                    api.sendReq(request);
                    hideProgress();
                } else if ("alipay".equals(type)) {

                    // payV2 blocks until the payment finishes, so it runs on its own thread and
                    // passes the result map to mHandler instead of touching the UI directly.
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(LiangSelecterPayTypeActivity.this);
                            Map<String, String> result = alipay.payV2(rechargeOrderBean.getOrderString(), true);
                            Log.i("msp", result.toString());

                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                    // The progress dialog is hidden as soon as the thread starts, well before the
                    // payment finishes.
                    hideProgress();
                }

            }

            @Override
            protected void onResultError(ApiException e) {
                hideProgress();
                // The error text is tried as JSON with a data.info field; for example
                // {"data":{"info":"X"}} shows X. Any parse failure or missing field falls back to
                // showing the raw message.
                String json = e.getDisplayMessage();
                try {
                    JSONObject jsonObject = JSON.parseObject(json);
                    JSONObject obj = jsonObject.getJSONObject("data");
                    String info = obj.getString("info");
                    showToast(info);
                } catch (Exception exception) {
                    showToast(e.getDisplayMessage());
                    exception.printStackTrace();
                }
            }
        });
    }

    /**
     * This counts failed server checks. It is never reset, so retries are shared across every
     * checkNumber call during the activity's life.
     */
    int checkNum=0;

    private void checkNumber() {
        // In mode 1 the number is only saved on the local user; there is no server check, no 9013
        // broadcast and no finish.
        if(1 == type){
            UserEntivity entivity=ToolsUtils.getUser();
            if(entivity!=null){
                entivity.setIMNo(num);
                entivity.save();
            }
        }else {
            showProgress(getResources().getString(R.string.now_down));
            pgservice.checkNumber(listBean.getNum()).subscribe(new AbsAPICallback<RechargeOrderBean>() {//检测账号

                @Override
                public void onNext(final RechargeOrderBean rechargeOrderBean) {
                    // The sort and IM list screens finish on 9013, so the whole selection flow
                    // closes together with this screen.
                    EventBus.getDefault().post(9013);
                    finish();
                }

                @Override
                protected void onResultError(ApiException e) {
                    // A failed check is retried while checkNum is below 3. That gives four
                    // attempts in total: counts 0, 1 and 2 retry, and at 3 the failure toast is
                    // shown. Once exhausted, any later call fails after a single attempt.
                    if (checkNum < 3) {
                        checkNum++;
                        checkNumber();
                    } else {
                        showToast(LiangSelecterPayTypeActivity.this.getResources().getString(R.string.im_apply_fail));
                        hideProgress();
                    }
                }
            });
        }

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseEvent(Integer event) {
        switch (event) {
            // 9006 is the other trigger for checkNumber, besides Alipay's 9000 status.
            case 9006:
                checkNumber();
                break;
        }
    }
}
