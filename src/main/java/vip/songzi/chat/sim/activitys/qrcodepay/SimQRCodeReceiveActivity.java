/*
 * Shows a QR code for receiving money, optionally tied to an amount, and reports payment progress
 * from incoming chat events. getCodeData sends the current amount to ApiService.createReceive. On
 * code 1 it encodes "c_" plus the data field into the image and shows the amount row when the
 * amount is above zero. The set-money button either clears a set amount and regenerates the code,
 * or opens SimQRCodePayActivity for a result whose extra becomes the new amount. While registered
 * on EventBus, chat message events fill a notice with the sender and a paying, failed or succeeded
 * state.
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
import java.math.BigDecimal;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.songzi.chat.R;
import vip.songzi.chat.service.message.MessageEvent;
import vip.songzi.chat.service.message.entity.ChatMessage;
import vip.songzi.chat.sim.activitys.SimBaseActivity;
import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.tools.SavePhoto;
import vip.songzi.chat.tools.StateDrawableUtil;
import vip.songzi.chat.tools.ToastTool;
import vip.songzi.chat.tools.UITools;
import vip.songzi.chat.tools.resultbean.ResponseBaseBean;

public class SimQRCodeReceiveActivity extends SimBaseActivity {
    /**
     * Filled by ButterKnife.bind in initView and null before it.
     */
    ImageView qrCodeImage;

    RelativeLayout simQrCodeContainer;
    LinearLayout simQrCodeSuccessContainer;
    RelativeLayout simQrCodeErrorContainer;
    LinearLayout simBaseHeadBack;
    ImageView simBaseHeadBackIcon;
    LinearLayout simBaseHeadMenu;
    ImageView simBaseHeadMenuIcon;
    TextView simBaseHeadTitle;
    RelativeLayout simBaseHeadContainer;
    RelativeLayout simBaseHeadMainContainer;
    TextView qrCodeAmount;
    LinearLayout qrCodeAmountContainer;
    TextView qrCodeSetMoney;
    TextView qrCodeSaveAlbum;
    LinearLayout simQrCodeSuccessOption;
    TextView simQrCodeErrorText;
    ProgressBar simQrCodeErrorProgress;
    LinearLayout qrCodePayNotice;
    ImageView qrCodePayNoticeIcon;
    TextView qrCodePayNoticeNick;
    TextView qrCodePayNoticeStatus;
    private Context mContext;
    /**
     * The amount the code is tied to; 0 means no amount. Changed only in initView, by the
     * set-money toggle and by onActivityResult.
     */
    private double amount;
    /**
     * The request code used when opening SimQRCodePayActivity; onActivityResult ignores results
     * that carry any other code.
     */
    private static final int REQUEST_CODE = 101;
    /**
     * Set by a paying message and never reset in this class; failure and success notices appear
     * only once it is true.
     */
    private boolean isPaying = false;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SimQRCodeReceiveActivity.class));
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // Paired with the guarded unregister in onDestroy.
        EventBus.getDefault().register(this);
        mContext = this;
        setFullscreen(simQrCodeContainer);
        simBaseHeadBackIcon.setImageDrawable(StateDrawableUtil.getTintListDrawable(Objects.requireNonNull(ContextCompat.getDrawable(this, R.mipmap.icon_back)), ColorStateList.valueOf(Color.WHITE)));
        // Starts with no amount, so the first code is requested with "0.0".
        amount = 0;
    }


    @Override
    public void initData() {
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

    @Override
    protected void onDestroy() {
        // The isRegistered check keeps unregister from running when registration never happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qr_code_save_album:
                // The helper is created on the UI thread. Converting the drawable and writing the
                // file both run on the IO executor.
                SavePhoto savePhoto = new SavePhoto(this);
                ThreadManager.getIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Any exception from converting or writing lands in the catch below
                            // and shows the saved-error toast.
                            Bitmap bitmap = SavePhoto.drawableToBitmap(qrCodeImage.getDrawable());
                            savePhoto.saveBitmap(bitmap, bitmap.toString() + ".jpeg");
                            ToastTool.showShortToast(getString(R.string.tips_popup_menu_saved));
                        } catch (Exception e) {
                            ToastTool.showShortToast(getString(R.string.tips_popup_menu_saved_error));
                        }
                    }
                });
                break;
            case R.id.qr_code_set_money:
                // Works as a toggle. With an amount set, it clears the amount and regenerates the
                // code; with none, it asks SimQRCodePayActivity for one.
                if (amount > 0) {
                    amount = 0;
                    // The label returns to the set-money text, so the next tap opens the amount
                    // screen again.
                    qrCodeSetMoney.setText(R.string.label_qr_code_set_money);
                    resetCodeData();
                } else {
                    SimQRCodePayActivity.startForResult(this, REQUEST_CODE);
                }
                break;
            case R.id.sim_base_head_back:
                finish();
                break;
        }
    }

    /**
     * 重置二维码
     */
    private void getCodeData() {
        try {
            // Sent in Java's double-to-string form: 0 becomes "0.0" and 25.5 becomes "25.5".
            String am = "" + amount;
            // The failure handling is the same as on the payment screen: every non-success path
            // hides the spinner, shows the error text and toasts.
            ApiService.getInstance().createReceive(am, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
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
                    if (response.isSuccessful()) {
                        ResponseBaseBean bean;
                        try {
                            bean = JSON.parseObject(Objects.requireNonNull(response.body()).string(), ResponseBaseBean.class);
                        } catch (JSONException e) {
                            bean = null;
                        }
                        if (bean != null) {
                            // Only code 1 counts as success; every other code shows the error
                            // state.
                            if (bean.getCode() == 1) {
                                // The payload is "c_" followed by the data field. The bitmap is
                                // built on the callback's thread, and only the view updates are
                                // posted.
                                final Bitmap bitmap = UITools.create2Code("c_" + bean.getData(), UITools.dp2px(mContext, getResources().getDimension(R.dimen.sim_qr_code_image_size)));
                                qrCodeImage.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        qrCodeImage.setImageBitmap(bitmap);
                                        simQrCodeErrorContainer.setVisibility(View.GONE);
                                        simQrCodeErrorProgress.setVisibility(View.GONE);
                                        // BigDecimal.valueOf uses the double's shortest decimal
                                        // form, so 0.1 shows as 0.1.
                                        BigDecimal bigDecimal = new BigDecimal(0);
                                        try {
                                            // valueOf goes through Double.toString and throws
                                            // NumberFormatException for NaN or infinity; the catch
                                            // then keeps the zero default.
                                            bigDecimal = BigDecimal.valueOf(amount);
                                        } catch (Exception ignored) {

                                        }
                                        // stripTrailingZeros with toPlainString trims the shown
                                        // value. For example, valueOf(100.0) is 100.0; stripping
                                        // gives 1E+2, and toPlainString prints it as 100.
                                        if (bigDecimal.doubleValue() > 0) {
                                            qrCodeAmount.setText(bigDecimal.stripTrailingZeros().toPlainString());
                                            qrCodeAmountContainer.setVisibility(View.VISIBLE);
                                        } else {
                                            // With no amount, the amount row is hidden and its old
                                            // text cleared.
                                            qrCodeAmount.setText("");
                                            qrCodeAmountContainer.setVisibility(View.GONE);
                                        }
                                        // The save and set-money options row is shown only after a
                                        // successful request.
                                        simQrCodeSuccessOption.setVisibility(View.VISIBLE);
                                        simQrCodeSuccessContainer.setVisibility(View.VISIBLE);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match; a cancelled amount screen leaves the amount and the current code
        // unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            if (data != null) {
                // A missing extra reads as 0, which the check below rejects along with negative
                // values.
                double amouont = data.getDoubleExtra("Q_R_CODE_PAY_PARAM_4", 0);
                if (amouont > 0) {
                    amount = amouont;
                    // The button now shows the clear-money label, so the next tap clears this
                    // amount.
                    qrCodeSetMoney.setText(R.string.label_qr_code_clean_money);
                    resetCodeData();
                }
            }

        }
    }

    /**
     * Hides the current code and shows the error container with its spinner as a loading state
     * before requesting a new code. Unlike initData, it calls getCodeData on the calling thread.
     */
    private void resetCodeData() {
        simQrCodeSuccessContainer.setVisibility(View.GONE);
        simQrCodeErrorContainer.setVisibility(View.VISIBLE);
        simQrCodeErrorProgress.setVisibility(View.VISIBLE);
        getCodeData();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_sim_qr_code_receive;
    }

    /**
     * Runs through runOnUiThread, so it can be called from any thread. It fills the nick and state
     * texts, loads the sender's icon through UITools.preloadUserImage, then reveals the notice
     * row.
     */
    private void setPayNotice(final String nick, final String headUrl, final String state) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                qrCodePayNoticeNick.setText(nick);
                qrCodePayNoticeStatus.setText(state);
                UITools.preloadUserImage(mContext, headUrl, qrCodePayNoticeIcon, 5);
                qrCodePayNotice.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * EventBus delivers this on the main thread. Event 10024 with message type 42 sets isPaying
     * and shows the paying state. Event 10024 with type 43 shows failure, and event 10025 with
     * type 39 shows success, both only after isPaying is set. Other event types, other message
     * types and payloads that are not a ChatMessage are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recEventMsg(MessageEvent event) {
        if (event.getEventType() == 10024) {
            if (event.getMessage() instanceof ChatMessage) {
                ChatMessage message = (ChatMessage) event.getMessage();
                if (message.getMessageType() == 42) {
                    // isPaying stays true from here on, and the sender is not checked, so later
                    // failure or success messages from any sender update the notice.
                    isPaying = true;
                    setPayNotice(message.getFromName(), message.getImageIconUrl(), getString(R.string.label_qr_code_state_paying));
                } else if (message.getMessageType() == 43) {
                    if (isPaying) {
                        setPayNotice(message.getFromName(), message.getImageIconUrl(), getString(R.string.label_qr_code_state_fail));
                    }
                }
            }
        } else if (event.getEventType() == 10025) {
            if (event.getMessage() instanceof ChatMessage) {
                ChatMessage message = (ChatMessage) event.getMessage();
                if (message.getMessageType() == 39) {
                    if (isPaying) {
                        setPayNotice(message.getFromName(), message.getImageIconUrl(), getString(R.string.label_qr_code_state_success));
                    }
                }
            }
        }
    }
}
