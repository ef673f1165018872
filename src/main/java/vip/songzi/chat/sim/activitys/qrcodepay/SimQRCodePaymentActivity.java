/*
 * Shows a QR code for paying. On start, an IO task calls ApiService.createPayment; when the reply
 * parses with code 1, "d_" plus the data field is encoded into a bitmap and shown in the success
 * container. Every other outcome hides the progress bar, shows the error text and raises a
 * busy-network toast: a network error, a non-2xx status, a body that does not parse, or a
 * different code. The error text repeats the request, the switch row opens
 * SimQRCodeReceiveActivity and the back row finishes. The view fields are filled by the binding
 * class inside initView, so they are null until ButterKnife.bind has run.
 */
package vip.songzi.chat.sim.activitys.qrcodepay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.yuyh.library.utils.ThreadManager;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Response;

import vip.songzi.chat.R;
import vip.songzi.chat.sim.activitys.SimBaseActivity;
import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.tools.StateDrawableUtil;
import vip.songzi.chat.tools.ToastTool;
import vip.songzi.chat.tools.UITools;
import vip.songzi.chat.tools.resultbean.ResponseBaseBean;

public class SimQRCodePaymentActivity extends SimBaseActivity {
    /**
     * Assigned only by SimQRCodePaymentActivity_ViewBinding; nothing in this class sets these view
     * fields.
     */
    ImageView qrCodeImage;
    LinearLayout qrCodeSwitch;
    RelativeLayout simQrCodeContainer;
    LinearLayout simQrCodeSuccessContainer;
    RelativeLayout simQrCodeErrorContainer;
    TextView simBaseHeadTitle;
    ImageView simBaseHeadBackIcon;
    ImageView simBaseHeadMenuIcon;
    LinearLayout simBaseHeadBack;
    LinearLayout simBaseHeadMenu;
    RelativeLayout simBaseHeadContainer;
    TextView simQrCodeErrorText;
    ProgressBar simQrCodeErrorProgress;
    /**
     * Set to this activity in initView and read inside the network callback to size the QR bitmap
     * through dp2px.
     */
    private Context mContext;

    /**
     * Starts the screen with a plain intent that carries no extras.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SimQRCodePaymentActivity.class));
    }

    @Override
    public void initView() {
        // Must come first, because the lines below use view fields that only the binding fills.
        ButterKnife.bind(this);
        this.mContext = this;
        setFullscreen(simQrCodeContainer);
        // A single-colour ColorStateList tints the back arrow white in every state.
        simBaseHeadBackIcon.setImageDrawable(StateDrawableUtil.getTintListDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_back), ColorStateList.valueOf(Color.WHITE)));
        simBaseHeadTitle.setText(getString(R.string.label_qr_code_payment_title));
        simBaseHeadTitle.setTextColor(Color.WHITE);
    }

    @Override
    public void initData() {
        // The request is started from ThreadManager's IO executor; results reach the views only
        // through the View.post calls in the callback.
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                getCodeData();
            }
        });
    }

    @Override
    public void setListener() {

    }

    /**
     * One handler for the three clickable views wired by the binding class: the back row, the
     * switch row and the error text. Any other id does nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sim_base_head_back:
                finish();
                break;
            case R.id.qr_code_switch:
                SimQRCodeReceiveActivity.start(this);
                break;
            case R.id.sim_qr_code_error_text:
                // Retries from the click. The failure branches below are what make this text
                // visible.
                getCodeData();
                break;
        }
    }


    /**
     * 重置二维码
     */
    private void getCodeData() {
        try {
            ApiService.getInstance().createPayment("", new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // View.post queues the visibility change on the view's UI thread, whichever
                    // thread runs the callback.
                    simQrCodeErrorProgress.post(new Runnable() {
                        @Override
                        public void run() {
                            simQrCodeErrorProgress.setVisibility(View.GONE);
                            simQrCodeErrorText.setVisibility(View.VISIBLE);
                        }
                    });
                    ToastTool.showShortToast(getString(R.string.net_busy_please_wait_try));
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) throws IOException {
                    // A non-2xx status goes to the last else and gets the same error state as a
                    // network failure.
                    if (response.isSuccessful()) {
                        // requireNonNull throws if there is no body. A body that is not valid JSON
                        // is handled like an empty result; any other exception thrown here escapes
                        // the callback, so none of the error views are updated.
                        ResponseBaseBean bean;
                        try {
                            bean = JSON.parseObject(Objects.requireNonNull(response.body()).string(), ResponseBaseBean.class);
                        } catch (JSONException e) {
                            bean = null;
                        }
                        if (bean != null) {
                            // Only code 1 is success; any other code falls to the error state.
                            if (bean.getCode() == 1) {
                                // The bitmap is built on the callback's thread before posting. Its
                                // payload is "d_" followed by the data field, and its side comes
                                // from UITools.dp2px applied to the sim_qr_code_image_size
                                // dimension.
                                final Bitmap bitmap = UITools.create2Code("d_" + bean.getData(), UITools.dp2px(mContext, getResources().getDimension(R.dimen.sim_qr_code_image_size)));
                                qrCodeImage.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Success hides the error container and spinner and shows
                                        // the success container holding the new image.
                                        qrCodeImage.setImageBitmap(bitmap);
                                        simQrCodeErrorContainer.setVisibility(View.GONE);
                                        simQrCodeSuccessContainer.setVisibility(View.VISIBLE);
                                        simQrCodeErrorProgress.setVisibility(View.GONE);
                                    }
                                });
                            } else {
                                simQrCodeErrorProgress.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        simQrCodeErrorProgress.setVisibility(View.GONE);
                                        simQrCodeErrorText.setVisibility(View.VISIBLE);
                                    }
                                });
                                ToastTool.showShortToast(getString(R.string.net_busy_please_wait_try));
                            }
                        } else {
                            // bean is null here when the body did not parse as JSON.
                            simQrCodeErrorProgress.post(new Runnable() {
                                @Override
                                public void run() {
                                    simQrCodeErrorProgress.setVisibility(View.GONE);
                                    simQrCodeErrorText.setVisibility(View.VISIBLE);
                                }
                            });
                            ToastTool.showShortToast(getString(R.string.net_busy_please_wait_try));
                        }
                    } else {
                        simQrCodeErrorProgress.post(new Runnable() {
                            @Override
                            public void run() {
                                simQrCodeErrorProgress.setVisibility(View.GONE);
                                simQrCodeErrorText.setVisibility(View.VISIBLE);
                            }
                        });
                        ToastTool.showShortToast(getString(R.string.net_busy_please_wait_try));
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    @Override
    public int bindLayout() {
        // The layout the base class inflates; its ids must match the ones the binding class looks
        // up.
        return R.layout.activity_sim_qr_code_payment;
    }
}
