/*
 * Runs a shake-to-match screen. The accelerometer listener is active between onResume and onPause.
 * A strong movement starts a background thread that sleeps between steps and posts each step to
 * the UI thread: vibration, sound, a split animation of the top and bottom halves, then a
 * PGService request whose match is shown in a popup. At startup the screen requests location
 * permissions and, once both are granted, starts an AMap location client. Its first successful fix
 * is saved under the "lat" and "lnt" preference keys, which the match request reads, and is also
 * uploaded. A greeting banner is rebuilt from stored ImMessage rows on resume and when EventBus
 * delivers a matching message or string.
 */
package vip.songzi.chat.uis.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.ScreenUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import butterknife.OnClick;
import mabeijianxi.camera.util.StringUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.entities.YaoyiYao;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 摇一摇
 */
public class ShakeActivity extends BaseSwipeBackActivity implements SensorEventListener, AMapLocationListener {
    @BindView(R.id.pre_v_back)
    ImageView preVBack;// 返回箭头
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;// 标题
    @BindView(R.id.shake_top_line)
    ImageView topLineIv;// 顶部线
    @BindView(R.id.shake_top_layout)
    LinearLayout topLayout;// 顶部
    @BindView(R.id.shake_bottom_line)
    ImageView bottomLineIv;// 底部线
    @BindView(R.id.shake_bottom_layout)
    LinearLayout bottomLayout;// 底部
    @BindView(R.id.linear)
    LinearLayout linearLayout;// 下面
    @BindView(R.id.ll_hello)
    LinearLayout ll_hello;// 招呼
    @BindView(R.id.tv_hello_message)
    TextView tv_hello_message;// 招呼语
    @BindView(R.id.iv_hello_head)
    ImageView iv_hello_head;// 招呼头像
    @BindView(R.id.img_bottom)
    ImageView imgbottom;
    @BindView(R.id.ok)
    TextView ok;
    private SensorManager sensorManager = null;
    private Vibrator vibrator = null;
    /**
     * Set when a shake is detected and cleared in the third UI step of the sequence, so sensor
     * events arriving in between are ignored.
     */
    private boolean isShake = false;
    /**
     * Holds the latest match popup so the next match request and onDestroy can dismiss it.
     */
    private PopupWindow mPopWindow = null;

    /**
     * Recreated on every shake; onDestroy stops and releases whichever instance is held at that
     * time.
     */
    private MediaPlayer media1;
    private MediaPlayer media2;
    /**
     * Request code that onRequestPermissionsResult compares against to recognise the location
     * permission request.
     */
    private static final int SDK_PERMISSION_REQUEST = 127;
    //声明AMapLocationClient类对象
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Created only in getlocation, so it stays null when permissions are refused; onDestroy checks
     * for that.
     */
    public AMapLocationClient mlocationClient = null;
    private PGService pgService;

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.yao_yao);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_shake;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Both seam lines start hidden and become visible only while a shake sequence runs; the ok
        // view serves as a settings button.
        topLineIv.setVisibility(View.GONE);
        ok.setVisibility(View.VISIBLE);
        ok.setText(getString(R.string.set));
        bottomLineIv.setVisibility(View.GONE);
        // The sensor listener is not registered here; onResume registers it and onPause removes
        // it, so shakes count only while the screen is in front.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        pgService = PGService.getInstance();
        // Location work starts from here, either at once or after the permission dialog is
        // answered.
        getPersimmions();

    }

    @OnClick({R.id.ll_hello, R.id.pre_v_back, R.id.ok})
    public void onClick(View view) {
        // ll_hello opens the greeting history with argument 1, and ok opens the shake settings
        // screen.
        switch (view.getId()) {
            case R.id.ll_hello:
                //招呼
                ShakeHistoryActivity.start(this, 1);
                break;
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.ok:
                ShakeSetActivity.start(this);
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // 取消监听器
        sensorManager.unregisterListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(ImMessage message) {
        // 接受推送过来的消息
        if (message != null && message.getMessageType() == 67) {
            getSay();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resherSize(String ts) {
        // Any string event other than exactly "1118" is ignored.
        if (ts != null && !ts.equals("")) {
            if (ts.equals("1118")) {
                getSay();
            }
        }
    }

    private void getSay() {
        // 查询招呼
        try {
            // Reads local rows of type 67 whose fromid equals the current user id. The row count
            // goes into the text, and the last row supplies the avatar. For example, 3 rows give
            // hello_received + "3" + hello_say.
            List<ImMessage> greets = ImMessage.find(ImMessage.class, "fromid=? and message_type=?", ToolsUtils.getMyUserId(), "67");
            if (greets != null && greets.size() > 0) {
                ll_hello.setVisibility(View.VISIBLE);
                GlideUtils.loadImageHead(this, greets.get(greets.size() - 1).getImageIconUrl(), iv_hello_head);
                String sa = getString(R.string.hello_received) + greets.size() + getString(R.string.hello_say);
                tv_hello_message.setText(sa);
            } else {
                ll_hello.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 注册监听器
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        getSay();
    }

    /**
     * Each call creates a new PopupWindow for one match, stores it in mPopWindow and fills in the
     * avatar, name, distance text and sex icon.
     */
    private void showPopupWindow(final YaoyiYao yaoyiyao) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pup_yaoyiyao, null);
        mPopWindow = new PopupWindow(this);
        mPopWindow.setContentView(contentView);
        // The width is seven eighths of the screen, so 1080 px gives 945 px; the height is fixed
        // at 100 dp.
        mPopWindow.setWidth(ScreenUtil.getScreenWidth(this) * 7 / 8);
        mPopWindow.setHeight(ScreenUtil.dp2px(100));
        YaoyiYao.UserBean user = yaoyiyao.getUser();

        ImageView imageView = (ImageView) contentView.findViewById(R.id.img_icon);//图片
        RelativeLayout relativeLayout = (RelativeLayout) contentView.findViewById(R.id.relative_pop);//居中
        TextView textView = (TextView) contentView.findViewById(R.id.tv_name);//标题
        TextView tv_loacaion = (TextView) contentView.findViewById(R.id.tv_location);//距离
        ImageView img_sex = (ImageView) contentView.findViewById(R.id.img_sex);//性别
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShakeActivity.this, FriendDetailActivity.class);
                // The id string is parsed only when tapped and is sent with type 5; an id that is
                // not a number throws NumberFormatException at that point.
                intent.putExtra("id", Long.parseLong(yaoyiyao.getUser().getId()));
                intent.putExtra("type", 5);
                startActivity(intent);
            }
        });
        Glide.with(this).load(user.getHeadUrl()).into(imageView);
        textView.setText(user.getName());
        // getDistance() (metres) is parsed as a float and divided by 1000 (kilometres) before truncating to int. For
        // example, "4500" gives 4 and "999" gives 0. Zero selects the fixed text in juli_gongli_1
        // instead of a number. A non-numeric string throws NumberFormatException here.
        int cha = (int) (Float.parseFloat(yaoyiyao.getDistance()) / 1000);
        String ss;
        if (cha == 0) {
            ss = getResources().getString(R.string.juli_gongli_1);
        } else {
            ss = getResources().getString(R.string.juli_you) + cha + getResources().getString(R.string.gongli);
        }
        tv_loacaion.setText(ss);
        // The icon shows only for a non-empty value. A value matching neither case stays visible
        // with the layout's own image.
        if (!StringUtils.isEmpty(user.getSex())) {
            img_sex.setVisibility(View.VISIBLE);
            switch (user.getSex()) {
                case "男":
                    img_sex.setImageResource(R.drawable.manimg);
                    break;
                case "女":
                    img_sex.setImageResource(R.drawable.womenimg);
                    break;
            }
        } else {
            img_sex.setVisibility(View.GONE);
        }
        ColorDrawable drawable = new ColorDrawable(0);
        mPopWindow.setBackgroundDrawable(drawable);
        // With BOTTOM gravity the y offset is measured from the bottom edge, in pixels.
        mPopWindow.showAtLocation(imgbottom, Gravity.BOTTOM, 0, -80);
    }

    //设置窗口透明度
    public void backgroundAlpha(float bgAlpha) {
        // Applies to the whole activity window, not only to the content view.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);   //0.0-1.0
    }

    /**
     * 重写onSensorChanged()方法，当系统传感器的值改变时执行的响应方法
     */
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        float[] values = event.values;
        // 检测到手机的加速度超过规定的值执行该操作
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // The thresholds are in m/s². A flat phone already reads about 9.8 on z from gravity,
            // so z needs more than 15 while x or y needs more than 10. For example, (3, 2, 16)
            // triggers a shake and (9, 9, 12) does not.
            if ((Math.abs(values[0]) > 10 || Math.abs(values[1]) > 10 || Math.abs(values[2]) > 15) && !isShake) {
                // Set on the sensor callback before the worker starts, so further events skip this
                // block until the sequence ends.
                isShake = true;
                // 1.创建一个线程，线程的职责是“通知手机震动”
                new Thread() {
                    // The worker only sleeps and posts; every view, vibrator and media call runs
                    // on the UI thread through runOnUiThread.
                    public void run() {
                        try {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    vibrator.vibrate(300);// 手机震动 0.3秒
                                    topLineIv.setVisibility(View.VISIBLE);
                                    bottomLineIv.setVisibility(View.VISIBLE);
                                    // false slides the halves apart: the top layout moves from 0
                                    // to -50% of its own height and the bottom layout from 0 to
                                    // +50%.
                                    startAnimation(false);
                                    media1 = MediaPlayer.create(ShakeActivity.this, R.raw.shake_sound_male);
                                    media1.start();
                                    Log.i("info", "11111");
                                }
                            });
                            // 休眠
                            sleep(500);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    vibrator.vibrate(300);// 手机震动 0.3秒
                                    Log.i("info", "22222");
                                }
                            });
                            // The two 500 ms sleeps space the two vibrations and leave about one
                            // second before the halves close and the request is sent.
                            sleep(500);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The last step touches views and starts a network request, so
                                    // it stops if the activity is closing; isShake then stays set.
                                    if (isFinishing() || isDestroyed()) {
                                        return;
                                    }
                                    isShake = false;
                                    startAnimation(true);
                                    Log.i("info", "33333");
                                    yaoyiyao();
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        }
    }

    private void yaoyiyao() {
        // The previous match popup is closed before a new request starts.
        if (mPopWindow != null) {
            mPopWindow.dismiss();
        }
        // The coordinates saved by onLocationChanged are read here; the request takes longitude
        // before latitude.
        String lat = ToolsUtils.getSf(this, "lat");
        String lnt = ToolsUtils.getSf(this, "lnt");
        pgService.yaoyiyao(ToolsUtils.getMyUserId(), lnt, lat).subscribe(new AbsAPICallback<YaoyiYao>() {
            @Override
            protected void onResultError(ApiException ex) {
                // An API error and a null result both end in the same no-match toast.
                ToolsUtils.showToast(ShakeActivity.this, getResources().getString(R.string.no_now_yaoyao));
            }

            @Override
            public void onNext(YaoyiYao yaoyiyao) {
                // The response can arrive after the screen has closed; returning early avoids
                // creating a player or a popup at that point.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (yaoyiyao != null) {
                    media2 = MediaPlayer.create(ShakeActivity.this, R.raw.shake_match);
                    media2.start();
                    showPopupWindow(yaoyiyao);
                } else {
                    ToolsUtils.showToast(ShakeActivity.this, getResources().getString(R.string.no_now_yaoyao));
                }
            }
        });
    }

    /**
     * up=true runs the closing motion, bringing the top from -50% and the bottom from +50% back to
     * 0. Both animations last 200 ms, and setFillAfter keeps their end positions, so the halves
     * stay apart between the two calls.
     */
    private void startAnimation(boolean up) {
        float upStart, upEnd, bottomStart, bottomEnd;
        if (up) {
            upStart = -0.5f;
            upEnd = 0;
            bottomStart = 0.5f;
            bottomEnd = 0;
        } else {
            upStart = 0;
            upEnd = -0.5f;
            bottomStart = 0;
            bottomEnd = 0.5f;
        }
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, upStart,
                Animation.RELATIVE_TO_SELF, upEnd);
        animation.setDuration(200);
        animation.setFillAfter(true);
        TranslateAnimation animationline = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, bottomStart,
                Animation.RELATIVE_TO_SELF, bottomEnd);
        animationline.setDuration(200);
        animationline.setFillAfter(true);

        if (up) {
            // Only the closing motion hides the seam lines, after the bottom half is back in
            // place.
            animationline.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    topLineIv.setVisibility(View.GONE);
                    bottomLineIv.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        bottomLayout.startAnimation(animationline);
        topLayout.startAnimation(animation);

    }


    //地图定位返回的结果
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // An error code of 0 means success. Only then is the fix saved and uploaded; any other
        // code restarts the location requests.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                // 定位成功回调信息，设置相关消息
                amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                amapLocation.getLatitude();//获取纬度
                amapLocation.getLongitude();//获取经度
                amapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);


                Log.i("info", "定位成功==" + amapLocation.getLatitude() + "  " + amapLocation.getLongitude());
                // Periodic requests stop after the first successful fix, so each opening of the
                // screen saves and uploads one position.
                mlocationClient.stopLocation();
                Map<String, String> map = new HashMap<>();
                map.put("lat", amapLocation.getLatitude() + "");
                map.put("lnt", amapLocation.getLongitude() + "");
                // Stored as strings under "lat" and "lnt", the keys that yaoyiyao reads.
                ToolsUtils.saveSf(this, map);
                // The upload below sends longitude before latitude; its errors are ignored and a
                // success is only logged.
                hideProgress();
                //提交位置
                PGService.getInstance().uplocation(ToolsUtils.getMyUserId(), amapLocation.getLongitude() + "", amapLocation.getLatitude() + "").subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                    }
                    @Override
                    public void onNext(ValidateEntivity v) {
                        if (v != null) {
                            Log.i("info", "位置提交成功==" + v.getInfo());
                        }
                    }
                });
            } else {
                //定位失败
                mlocationClient.stopLocation();
                // After a failure the client is stopped and started again, so requests continue at
                // the 2000 ms interval.
                mlocationClient.startLocation();
                Log.e("AmapError", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
            }
        }
    }

    /**
     * Creates the client, registers this activity as its listener and starts high-accuracy
     * requests every 2000 ms. onLocationChanged stops them after a success, and onDestroy releases
     * the client.
     */
    public void getlocation() {
        //初始化定位
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
        // 注意设置合适的定位时间的间隔（最小间隔支持为2000ms），并且在合适时间调用stopLocation()方法来取消定位请求
        // 在定位结束后，在合适的生命周期调用onDestroy()方法
        // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
        //启动定位
        mlocationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        // Teardown runs in this order: the popup, the location client if it was created, then each
        // media player, stopped if still playing and released, before the superclass.
        hideProgress();
        if (mPopWindow != null) {
            mPopWindow.dismiss();
        }
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        if (media1 != null) {
            if (media1.isPlaying()) {
                media1.stop();
            }
            media1.release();
        }
        if (media2 != null) {
            if (media2.isPlaying()) {
                media2.stop();
            }
            media2.release();
        }
        super.onDestroy();
    }

    protected void getPersimmions() {
        // Below API 23 permissions are granted at install time, so location starts immediately.
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<String>();

            // The return values are ignored; each location permission that is not granted ends up
            // in the request list.
            if (!addPermission(permissions, Manifest.permission.ACCESS_FINE_LOCATION)) {
            }

            if (!addPermission(permissions, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            }

            // If both permissions are already granted the list is empty, and location starts
            // without any dialog.
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            } else {
                getlocation();
            }
        } else {
            getlocation();
        }
    }

    /**
     * Adds the permission when it is not granted, in both rationale branches. Returns true only
     * when the permission is already granted.
     */
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(permission))
                permissionsList.add(permission);
            else {
                permissionsList.add(permission);
                return false;
            }
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are copied into perms, but the decision below checks both permissions again.
        // Location starts only when both are granted; otherwise a toast is shown.
        if (requestCode == SDK_PERMISSION_REQUEST) {
            Map<String, Integer> perms = new HashMap<String, Integer>();
            for (int i = 0; i < permissions.length; i++) {
                perms.put(permissions[i], grantResults[i]);
            }
            try {
                // 两个定位权限都已授予才开始定位
                int granted = 0;
                if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    granted++;
                }
                if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    granted++;
                }
                if (granted >= 2) {
                    getlocation();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.no_pawr_nouse), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
