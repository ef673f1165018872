/*
 * Shows a receive-money or pay-money QR code built from server data rather than from intent
 * extras. initViews asks PGService for the code that matches the "type" extra, with amount "0".
 * Each response's onNext encodes "c_" or "d_" plus the entity as JSON, sets the header texts and
 * swaps which of the two bottom actions is visible. From the pay code the user can switch to the
 * receive code. From the receive code the user can pick an amount in SetAmoutActivity, and its
 * result requests the receive code again with that amount.
 */
package vip.songzi.chat.uis.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;

import java.io.UnsupportedEncodingException;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.GetmoneyEntivity;
import vip.songzi.chat.entities.PayTransferEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.zxing.encode.EncodingHandler;

/**
 * 付款码 收款码
 */
public class QRcodeGetPayMoney extends BaseSwipeBackActivity {

    private static final String TAG = QRcodeGetPayMoney.class.getSimpleName();

    TextView pre_tv_title;
    ImageView mQRcode;
    ImageView centerImg;
    TextView textDetails;
    TextView txt_top;

    TextView txt_set_money;
    LinearLayout linear_getmoney;

    /**
     * Gates drawing in both onNext callbacks: only -1 draws the receive code and only -11 draws
     * the pay code.
     */
    private int QRtype;//-1收款 -11付款
    private String centerImgStr;

    @Override
    protected String getTitleText() {
        // Also assigns QRtype from the "type" extra, default 0. Apart from onViewClicked this is
        // the only place QRtype is set, so both response callbacks depend on it.
        Intent intent = getIntent();
        QRtype = intent.getIntExtra("type", 0);
        if (-1 == QRtype) {
            return "收款码";
        } else if (-11 == QRtype) {
            return "付款码";
        }
        return "";
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_qrcode_wx;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The screen starts by requesting the code that matches the launch type, with amount "0".
        if (-1 == getIntent().getIntExtra("type", 0)) {
            getmoney("0");
        } else {
            paytransfer("0");
        }
    }

    /**
     * Shared by both responses. centerImgStr must be set before the call, and a null or empty url
     * shows the bundled logo.
     */
    private void initUI(Bitmap mQRcodeBitmap) {
        mQRcode.setImageBitmap(mQRcodeBitmap);
        if (this.centerImgStr == null || "".equals(this.centerImgStr)) {
            GlideUtils.loadLocalImage(this, R.mipmap.logo, centerImg);
        } else {
            GlideUtils.loadImageCenterCrop(this, this.centerImgStr, centerImg);
        }
    }

    /**
     * Returns null when encoding fails, and initUI then shows no code image.
     */
    private Bitmap create2Code(String mStr) {
        Bitmap mBitmap = null;
        try {
            mBitmap = EncodingHandler.create2Code(mStr, dpTOpx(260));
        } catch (WriterException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return mBitmap;
    }

    /**
     * Gives the same rounding as in QRcode: 260dp at density 2.0 gives 520.5, which is cast to
     * 520.
     */
    public int dpTOpx(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 收款码
     */
    private void getmoney(String money) {
        // The indicator is hidden both on error and at the end of every onNext of this request.
        showProgress("", false);
        PGService.getInstance()
                .getmoney(money, ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<GetmoneyEntivity>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        ToolsUtils.showToast(QRcodeGetPayMoney.this,
                                getResources().getString(R.string.caozuo_fail));
                        hideProgress();
                    }

                    @Override
                    public void onNext(GetmoneyEntivity getmoneyEntivity) {
                        Bitmap mQRcodeBitmap;
                        // A response that arrives while QRtype is not -1 is dropped without
                        // redrawing.
                        if (QRtype == -1) {//收款
                            textDetails.setText(getResources().getString(R.string.no_friend_qrcode_pay));
                            Gson gson = new Gson();
                            String gsonStr = gson.toJson(getmoneyEntivity);
                            mQRcodeBitmap = create2Code("c_" + gsonStr);
                            // The server's receipt head url replaces any earlier center image.
                            centerImgStr = getmoneyEntivity.getReceiptHeadUrl();
                            initUI(mQRcodeBitmap);
                            pre_tv_title.setText("收款码");
                            txt_top.setText("我要收款");
                            // The receive code hides the switch-to-receive action and shows the
                            // set-amount action; the pay code does the reverse.
                            linear_getmoney.setVisibility(View.GONE);
                            txt_set_money.setVisibility(View.VISIBLE);
                        }
                        hideProgress();
                    }
                });
    }

    /**
     * 付款码
     */
    private void paytransfer(String paymenyt) {
        showProgress("", false);
        PGService.getInstance()
                .paytransfer(paymenyt, ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<PayTransferEntivity>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        ToolsUtils.showToast(QRcodeGetPayMoney.this,
                                getResources().getString(R.string.caozuo_fail));
                        hideProgress();
                    }

                    @Override
                    public void onNext(PayTransferEntivity paymentEntivity) {
                        Bitmap mQRcodeBitmap;
                        // A null response skips drawing and leaves the progress indicator as it
                        // is.
                        if (paymentEntivity != null) {
                            if (QRtype == -11) {//付款
                                textDetails.setText(getResources()
                                        .getString(R.string.no_friend_qrcode_getm));
                                Gson gson = new Gson();
                                String gsonStr = gson.toJson(paymentEntivity);
                                mQRcodeBitmap = create2Code("d_" + gsonStr);
                                centerImgStr = paymentEntivity.getPaymentHeadUrl();
                                initUI(mQRcodeBitmap);
                                pre_tv_title.setText("付款码");
                                txt_top.setText("我要付款");
                                linear_getmoney.setVisibility(View.VISIBLE);
                                txt_set_money.setVisibility(View.GONE);
                            }
                            hideProgress();
                        }
                    }
                });
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.linear_getmoney://收款码
                // QRtype is set before the request so that the receive callback's -1 check passes.
                QRtype = -1;
                getmoney("0");
                break;
            case R.id.txt_set_money:
                Intent i2 = new Intent(this, SetAmoutActivity.class);
                i2.putExtra("key", "getR");
                // Request code 1001 matches the check in onActivityResult.
                startActivityForResult(i2, 1001);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (null == data) {
                return;
            }
            // The "money" string is passed as the amount to getmoney. Its response redraws the
            // receive code if QRtype is -1.
            String type = data.getStringExtra("money");
            Log.i(TAG, "onActivityReenter: =====money====money=====money==" + type);
            getmoney(type);
        }
    }


}
