/*
 * Runs a real-name verification form: phone number with country code, SMS code, name, ID number
 * and three ID images. The get-code button checks the number, starts a 60-second countdown on a
 * Handler and requests an SMS code. Each image slot asks for permissions, opens the picture
 * selector, and onActivityResult stores the compressed path in the slot chosen by type. Submitting
 * runs isReady, then starts ChatAsynIntentService to upload the three files. The result comes back
 * as an UploadEvent on the main thread, which sends the uploaded URLs and form values to the
 * server. The activity registers with EventBus in init and unregisters in onDestroy, so it
 * receives upload results only while it exists.
 */
package vip.songzi.chat.uis.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseActivity;
import com.yuyh.library.utils.GlideUtils;

import java.io.IOException;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.sim.broadcast.eventbus.UploadEvent;
import vip.songzi.chat.sim.service.ChatAsynIntentService;
import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.tools.resultbean.ResponseInfoBean;
import vip.songzi.chat.utils.PersimmionsUtils;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.view.EditTextWithDel;

/**
 * 实名认证界面
 */
public class AutoCheckActvity extends BaseActivity implements Handler.Callback {
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.username_ed)
    EditText usernameEd;
    @BindView(R.id.idcard)
    EditText idcard;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.iv_1)
    ImageView iv_1;
    @BindView(R.id.iv_2)
    ImageView iv_2;
    @BindView(R.id.iv_3)
    ImageView iv_3;
    @BindView(R.id.phone_number)
    EditText phoneNumber;
    @BindView(R.id.auth_code)
    EditText authCode;
    @BindView(R.id.get_sign)
    TextView getSign;
    @BindView(R.id.docheck)
    Button docheck;
    @BindView(R.id.edittext)
    EditTextWithDel edittext;
    @BindView(R.id.country)
    TextView country;
    @BindView(R.id.phone_code)
    EditText phoneCode;
    @BindView(R.id.country_code)
    TextView countryCode;

    PGService
            mPgService;
    @BindView(R.id.right)
    ImageView right;

    /**
     * Seconds left on the get-code countdown; reset to 60 when it runs out.
     */
    private int timeNum = 60;
    public static final int TIME_SUB = 1002;

    /**
     * Countdown handler; it delivers TIME_SUB messages to this activity's handleMessage(Message)
     * callback.
     */
    private Handler handler = new Handler(this);

    /**
     * Dial-code prefix for the SMS request; both the get-code click and the country picker
     * overwrite it.
     */
    private String mobileStr = "+86";
    public static final int REQUEST_COUNTRY = 1000;
    private final static int OPT_AUTH = 0;
    private final static int OPT_RE_AUTH = 0;
    private final static String TAG = AutoCheckActvity.class.getSimpleName();
    private final static int HEAD_IMG_URL = 1001;
    /**
     * Image slot that the next picker result fills: 0, 1 or 2, and -1 after a result is used.
     */
    private int type = OPT_AUTH;
    /**
     * Local compressed paths of the three chosen images; isReady requires all three to be
     * non-empty.
     */
    private String path1 = "", path2 = "", path3 = "";
    private PersimmionsUtils persimmionsUtils;
    /**
     * Server URLs of the uploaded images, filled from the UploadEvent.
     */
    private String pathUrl1 = "", pathUrl2 = "", pathUrl3 = "";
    private final static int HANDLE_SHOW_TOAST = 0, RESULT_CODE_PIC = 1;
    private String countryStr;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLE_SHOW_TOAST:
                    String data = getString(R.string.net_busy_please_wait_try);
                    // A message without a String payload falls back to the generic "network busy"
                    // text.
                    if (msg.obj instanceof String) {
                        data = (String) msg.obj;
                    }
                    showToast(data);
                    break;
            }
        }
    };

    @Override
    public void init(Bundle savedInstanceState) {
        mPgService = PGService.getInstance();
        preTvTitle.setText(getResources().getString(R.string.real_name_approve));
        initPersimmions();
        EventBus.getDefault()
                .register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault()
                .unregister(this);
        super.onDestroy();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_auto_check_actvity;
    }

    @OnClick({R.id.get_sign, R.id.ll_image_1, R.id.ll_image_2, R.id.ll_image_3, R.id.country, R.id.docheck,R.id.pre_v_back, R.id.country_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.country:
            case R.id.country_code:
                // Both the country name and the code open the same picker; the result is handled
                // under REQUEST_COUNTRY.
                startActivityForResult(CountrySelectActivity.class, REQUEST_COUNTRY);
                break;
            case R.id.get_sign:
                String number = phoneNumber.getText()
                                      .toString()
                                      .trim();
                boolean isMobile = ToolsUtils.isMobile(number);
                UserEntivity user = ToolsUtils.getUser();
                // The entered number must match the logged-in user's mobile; with no stored mobile
                // there is nothing to match.
                if (user != null && user.getMobile() != null && !user.getMobile().equals(number)) {
                    showToast(getResources().getString(R.string.phone_error_auto));
                    return;
                }

                String code = phoneCode.getText()
                                      .toString()
                                      .trim();
                if (StringUtils.isBlank(code)) {
                    showToast(getResources().getString(R.string.phone_code_error_auto));
                    return;
                }

                // The dial code typed in the field wins over the one from the country picker, e.g.
                // code "852" gives "+852".
                mobileStr = "+" + code;
                // An empty number sends nothing and starts no countdown.
                if (number.length() > 0) {
                    if (!isMobile) {
                        Log.i("info", "phone==" + number);
                        showToast(getResources().getString(R.string.error_phone));
                        return;
                    }
                    // The button is disabled during the countdown so no second code can be
                    // requested; handleMessage enables it again.
                    getSign.setEnabled(false);
                    getSign.setText(timeNum + "s");
                    getSign.setTextColor(getResources().getColor(R.color.middle_gray_2));
                    handler.sendEmptyMessageDelayed(TIME_SUB, 1000);
                    // The full number is prefix plus digits, e.g. "+86" and "13800000000" give
                    // "+8613800000000".
                    getValidateNum(mobileStr + number);
                }
                break;
            case R.id.ll_image_1:
                Log.i("0425", "onViewClicked: ==========01===============");
                type = 0;
                // Every slot requests RESULT_CODE_PIC, so a granted permission opens the picker.
                persimmionsUtils.getPersimmions(RESULT_CODE_PIC,
                                                Manifest.permission.CAMERA,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.READ_EXTERNAL_STORAGE);
                break;
            case R.id.ll_image_2:
                type = 1;
                // Same flow as slot 1; only type differs, so the picked image goes to the second
                // slot.
                persimmionsUtils.getPersimmions(RESULT_CODE_PIC,
                                                Manifest.permission.CAMERA,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.READ_EXTERNAL_STORAGE);
                break;
            case R.id.ll_image_3:
                type = 2;
                // Third slot, filled when type is 2.
                persimmionsUtils.getPersimmions(RESULT_CODE_PIC,
                                                Manifest.permission.CAMERA,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.READ_EXTERNAL_STORAGE);
                break;
            case R.id.docheck:
                // Nothing is uploaded unless every field and all three images pass isReady.
                if (isReady()) {
                    updateAuth();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("0425", "onViewClicked: ==========02===============");
        if (persimmionsUtils != null) {
            // Passes results to PersimmionsUtils first, which calls OnPersimmionsSuccess or
            // OnPersimmionsFail.
            persimmionsUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Asks the server to send an SMS code to phoneNo. A successful reply needs no UI work because
     * the countdown is already running.
     */
    private void getValidateNum(String phoneNo) {
        mPgService.getValidateNum(phoneNo)
                  .subscribe(new AbsAPICallback<ValidateEntivity>() {

                      @Override
                      protected void onResultError(ApiException ex) {
                          // Code -1 carries a JSON body whose data.info text is shown. If that
                          // body cannot be parsed, the exception is printed and no toast appears.
                          if (ex.getCode() == -1) {
                              JSONObject object = null;
                              try {
                                  object = JSON.parseObject(ex.getDisplayMessage())
                                               .getJSONObject("data");
                                  showToast(object.getString("info"));
                              } catch (Exception e) {
                                  e.printStackTrace();
                              }
                          } else {
                              showToast(getResources().getString(R.string.net_visit_exception));
                          }
                      }

                      @Override
                      public void onNext(final ValidateEntivity validateEntivity) {
                      }
                  });
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Each tick lowers timeNum by one and schedules the next tick a second later. From 60 the
        // label shows 59s, 58s and so on. When the count reaches 0, after 60 ticks, the button
        // gets its text, colour and enabled state back and the count resets to 60.
        if (msg.what == TIME_SUB) {
            if (--timeNum > 0) {
                getSign.setText(timeNum + "s");
                handler.sendEmptyMessageDelayed(TIME_SUB, 1000);
            } else {
                getSign.setText(R.string.get_auth_code);
                getSign.setTextColor(getResources().getColor(R.color.ol_tv_colorAccent));
                timeNum = 60;
                getSign.setEnabled(true);
            }
        }
        // Returning false also lets the Handler's own handleMessage run.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so a slot keeps its previous image.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_CODE_PIC:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // The compressed path is used because the selector is opened with compression
                    // on. Only one image can be picked, so the loop normally runs once.
                    if (selectList.size() > 0) {
                        for (int i = 0; i < selectList.size(); i++) {
                            String headUrl = selectList.get(i)
                                                       .getCompressPath();
                            try {
                                switch (type) {
                                    case OPT_AUTH:
                                        path1 = headUrl;
                                        GlideUtils.loadImage(this, headUrl, iv_1);
                                        break;
                                    case 1:
                                        path2 = headUrl;
                                        GlideUtils.loadImage(this, headUrl, iv_2);
                                        break;
                                    case 2:
                                        path3 = headUrl;
                                        GlideUtils.loadImage(this, headUrl, iv_3);
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Resetting type means any further item in the list matches no slot
                            // and is dropped.
                            type = -1;
                        }
                    }
                    break;
                case REQUEST_COUNTRY:
                    // The chosen country's dial code also becomes countryCode's text, which
                    // uploadEventCallback uses as the number's prefix.
                    countryStr = data.getStringExtra("country");
                    mobileStr = data.getStringExtra("mobileCode");
                    country.setText(countryStr);
                    countryCode.setText(mobileStr);
                    break;
            }
        }
    }

    /**
     * Checks the form in a fixed order and shows a toast for the first failure only. The order is:
     * empty phone, code, name or ID; code over 8 chars; name over 15; ID over 20; then all three
     * image paths. The emptiness checks do not trim, so spaces pass them. Example: a 9-char code
     * fails even if every other field is valid.
     */
    private boolean isReady() {

        String phone = phoneNumber.getText()
                                  .toString();
        Log.i("info", "=====" + phoneNumber.getText()
                                             .toString());
        if ("".equals(phone)) {
            showToast(getResources().getString(R.string.nonull_phone));
            return false;
        } else if ("".equals(authCode.getText()
                                     .toString())) {
            showToast(getResources().getString(R.string.nonull_yzm));
            return false;
        } else if ("".equals(usernameEd.getText()
                                       .toString())) {
            showToast(getResources().getString(R.string.nonull_name));
            return false;
        } else if ("".equals(idcard.getText()
                                   .toString())) {
            showToast(getResources().getString(R.string.nonull_sfz));
            return false;
        } else if (authCode.length() > 8) {
            showToast(getResources().getString(R.string.yzm_out_8));
            return false;
        } else if (usernameEd.length() > 15) {
            showToast("昵称长度不能大于15");
            return false;
        } else if (idcard.length() > 20) {
            showToast("身份证号长度不能大于20");
            return false;
        } else if (path1.length() > 0 && path2.length() > 0 && path3.length() > 0) {
            return true;
        } else {
            showToast("请选择上传需要的身份证图片！");
            return false;
        }
    }

    private void updateAuth() {
        // Stops before showing progress if ToolsUtils.currentNetState returns false.
        if (!ToolsUtils.currentNetState(this)) {
            return;
        }
        // This progress is hidden in uploadEventCallback when the upload result arrives.
        showProgress(null);
        // The three files are passed in slot order; uploadEventCallback maps the returned paths
        // back by index.
        ChatAsynIntentService.startActionUploadFiles(this, path1, path2, path3);
    }

    private void initPersimmions() {
        // A granted request for RESULT_CODE_PIC opens the gallery for a single image, with a
        // camera option and compression on. Its result returns under the same code. A denial shows
        // a toast.
        persimmionsUtils = new PersimmionsUtils(this, new PersimmionsUtils.PersimmionsListener() {
            @Override
            public void OnPersimmionsSuccess(int requestCode) {
                switch (requestCode) {
                    case RESULT_CODE_PIC:
                        PictureSelector.create(AutoCheckActvity.this)
                                       .openGallery(PictureMimeType.ofImage())
                                       .maxSelectNum(1)
                                       .imageSpanCount(4)
                                       .selectionMode(PictureConfig.SINGLE)
                                       .isCamera(true)
                                       .compress(true)
                                       .forResult(RESULT_CODE_PIC);
                        break;
                }
            }

            @Override
            public void OnPersimmionsFail(int resultCodePic, int requestCode, String name) {
                showToast(getResources().getString(R.string.no_pawr_nouse));
            }
        });
    }

    /**
     * Runs on the main thread, so the views can be read and the progress hidden directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadEventCallback(UploadEvent event) {
        // Progress is hidden for success and failure alike.
        hideProgress();
        if (event.getState() == UploadEvent.UploadState.Success) {
            String
                    name =
                    usernameEd.getText()
                              .toString()
                              .trim();
            String
                    idc =
                    idcard.getText()
                          .toString()
                          .trim();
            String
                    code =
                    authCode.getText()
                            .toString()
                            .trim();
            String
                    ph =
                    phoneNumber.getText()
                               .toString()
                               .trim();
            String
                    cuntryc =
                    countryCode.getText()
                               .toString()
                               .trim();


            // Upload paths are assigned by index: the first to pathUrl1, the second to pathUrl2,
            // the third to pathUrl3. Extra paths are ignored, and missing ones keep their earlier
            // values, which start as "".
            if (event.getUploadPaths()
                     .size() > 0) {
                for (int i = 0; i < event.getUploadPaths()
                                         .size(); i++) {
                    if (i == 0) {
                        pathUrl1 = event.getUploadPaths()
                                        .get(i);
                    } else if (i == 1) {
                        pathUrl2 = event.getUploadPaths()
                                        .get(i);
                    } else if (i == 2) {
                        pathUrl3 = event.getUploadPaths()
                                        .get(i);
                    }
                }

            }
            // The phone is sent as the country-code text plus the trimmed number, e.g. "+86" +
            // "13800000000". The request goes through OkHttp, not PGService.
            ApiService.getInstance()
                      .updateUserAuth(cuntryc + ph,
                                      code,
                                      pathUrl1,
                                      pathUrl2,
                                      pathUrl3,
                                      idc,
                                      name,
                                      "0",
                                      new Callback() {
                                          @Override
                                          public void onFailure(Call call, IOException e) {
                                              sendUIMessage(getString(R.string.net_busy_please_wait_try));
                                          }

                                          @Override
                                          public void onResponse(Call call, Response response) throws IOException {
                                              // A non-2xx response, or a body that parses to null,
                                              // ends in the generic busy toast.
                                              if (response.isSuccessful()) {
                                                  ResponseInfoBean
                                                          responseInfoBean =
                                                          JSON.parseObject(response.body()
                                                                                   .string(),
                                                                           ResponseInfoBean.class);
                                                  if (responseInfoBean != null) {
                                                      // If data is null, the fallback toast is sent.
                                                      sendUIMessage(responseInfoBean.getData() != null
                                                                    ? responseInfoBean.getData()
                                                                                      .getInfo()
                                                                    : getString(R.string.net_busy_please_wait_try));
                                                      // Only code 1 closes the screen; other codes leave
                                                      // the form for correction after the toast.
                                                      if (responseInfoBean.getCode() == 1) {
                                                          AutoCheckActvity.this.finish();
                                                      }
                                                      return;
                                                  }
                                              }
                                              sendUIMessage(getString(R.string.net_busy_please_wait_try));
                                          }
                                      });
        } else {
            // A failed upload sends nothing to the server; the user can submit again.
            sendUIMessage("图片上传失败，请重试！");
        }

    }

    /**
     * Hands the text to mHandler, so callers on any thread can show a toast safely.
     */
    private void sendUIMessage(String msg) {
        Message message = new Message();
        message.what = HANDLE_SHOW_TOAST;
        message.obj = msg;
        mHandler.sendMessage(message);
    }
}
