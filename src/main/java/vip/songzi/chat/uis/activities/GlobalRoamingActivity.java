/*
 * Runs the roaming screen: a plane slides in on each resume, and tapping Go spins the globe, bobs
 * the plane and draws random cities from a JSON list held in a string resource, showing each name.
 * Draws are spaced 600 ms apart through the handler, and when randomCount reaches 2 (the third
 * draw from a fresh start) the last city's coordinates go to PGService.findNearby. A result slides
 * the plane out and, 700 ms later, opens GlobalRoamingUserListActivity with the result, the
 * device's own fix and the drawn point. Sounds come from a SoundPool unless muted, and the own fix
 * comes from an AMap location client started once location permissions are granted.
 */
package vip.songzi.chat.uis.activities;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vip.songzi.chat.R;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.beans.GlobalRoamingBeans;
import vip.songzi.chat.uis.beans.QQCityModel;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 全球漫游
 *
 */
public class GlobalRoamingActivity extends BaseSwipeBackActivity {
    private static final String TAG = "QuanQiuManYouActivity";
    ImageView img_diqiu;
    ImageView img_go;
    ImageView img_fly;
    TextView txt_city;
    ImageView right;
    ImageView right2;
    private boolean isQQMYing = false;
    /**
     * Mute flag toggled by right2; it gates both SoundPool play calls in this class.
     */
    public boolean haveSound = true;
    /**
     * Kept so cleanAnim can cancel the endless bobbing started in flyFly; null until Go is first
     * tapped.
     */
    private ObjectAnimator translationY;
    private SoundPool soundPool;
    /**
     * Handler message codes: HANDLER_CLEARN_ANIM opens the result list and HANDLER_3_RANDOM
     * triggers the next city draw.
     */
    private static final int HANDLER_CLEARN_ANIM = 1000;
    private static final int FLY_DING_WEI = 1001;
    private static final int HANDLER_STOP_FLY = 1002;
    private static final int HANDLER_LOCATION_BACK = 1003;
    private static final int HANDLER_3_RANDOM = 1004;
    private static final int HANDLER_DELAYED_DU = 1005;
    /**
     * Last findNearby result, set in qqmy's onNext and handed to the list screen.
     */
    GlobalRoamingBeans globalRoamingBeans;

    /** 位置 **/
    private double latStr = 35.057506;
    /**
     * latStr and lngStr hold the drawn city's point; getRandomCity overwrites both on each draw,
     * and qqmy and the list screen read them.
     */
    private double lngStr = 118.330398;
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int SDK_PERMISSION_REQUEST = 127;
    /**
     * Created once in startLocation and released in onDestroy.
     */
    private AMapLocationClient locationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Own position from the last successful fix; stays 0.0 until one arrives, and for good if
     * location permission is refused.
     */
    private double mylongitude = 0.0;
    private double mylatitude = 0.0;
    PGService mPgService;
    private QQCityModel cityData;

    /**
     * Counts the draws already made in the current Go run; see getRandomCity for the trace.
     */
    private int randomCount = 0;

    public static void start(Activity context) {
        Intent starter = new Intent(context, GlobalRoamingActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_quan_qiu_man_you;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.near_person);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // City data is parsed before any draw can run; if parsing fails cityData stays null and
        // every draw shows the failure toast.
        mPgService = PGService.getInstance();
        initCityData();

        // Up to 10 streams on the music stream; samples load asynchronously and are played later
        // as sample IDs 1 and 2, matching the order of these two loads.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
        soundPool.load(this, R.raw.roam_change, 1);
        soundPool.load(this, R.raw.qqmy_music, 2);

        // Location starts either right away or after the permission result arrives.
        getPersimmions();
        right.setBackgroundResource(R.mipmap.img_fly);
        right.setVisibility(View.VISIBLE);
        right2.setBackgroundResource(R.mipmap.img_sound_yes);
        right2.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the list screen replays the fly-in starting from
        // translationX 0.
        startComeIn();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        // Stops fixes and frees the AMap client; nulling it makes startLocation build a fresh one
        // if called again.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.img_go:
                doGO();
                break;
            case R.id.right:
                LocationAllActivity.start(this);
                break;
            case R.id.right2:
                // Muting also stops streams 1 and 2 at once; unmuting only affects later play
                // calls.
                if (haveSound) {
                    right2.setBackgroundResource(R.mipmap.img_sound_no);
                    haveSound = false;
                    soundPool.stop(1);
                    soundPool.stop(2);
                } else {
                    haveSound = true;
                    right2.setBackgroundResource(R.mipmap.img_sound_yes);
                }
                break;
        }
    }

    private void doGO() {
        isQQMYing = true;
        // Go is re-enabled only in cleanAnim, so taps are ignored while a run is in progress.
        img_go.setEnabled(false);
        Animation operatingAnim = AnimationUtils.loadAnimation(
                GlobalRoamingActivity.this, R.anim.rotate_animation_slow);
        img_diqiu.startAnimation(operatingAnim);

        flyFly();// 飞机动画
        // Makes the first draw; the handler chains the rest.
        getRandomCity();
    }


    /**
     * 飞机飞入
     */
    int transferX;
    /**
     * Slides img_fly left by half the screen width plus 50 dp over 700 ms; with width 1080 px at
     * density 3, 540 + 150 gives 690, so translationX runs from 0 to -690. transferX is kept as
     * transOut's starting point.
     */
    private void startComeIn() {
        int dp100 = dp2px(50);
        transferX = getWindowManager().getDefaultDisplay().getWidth() / 2
                + dp100;
        ObjectAnimator translationX = ObjectAnimator.ofFloat(img_fly,
                "translationX", 0f, -transferX);
        translationX.setDuration(700);
        translationX.start();
    }

    /**
     * 飞机飞入
     */
    private void comeInFast() {
        int dp100 = dp2px(50);
        transferX = getWindowManager().getDefaultDisplay().getWidth() / 2
                + dp100;
        ObjectAnimator translationX = ObjectAnimator.ofFloat(img_fly,
                "translationX", 0f, -transferX);
        translationX.setDuration(10);
        translationX.start();
    }

    /**
     * 飞机飞出
     */
    private void transOut() {
        cleanAnim();
        // Continues the plane from where startComeIn left it to 1000 px further left; the delayed
        // message fires as the 700 ms slide ends.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(img_fly,
                "translationX", -transferX, -(transferX + 1000));
        translationX.setDuration(700);
        translationX.start();
        handler.sendEmptyMessageDelayed(HANDLER_CLEARN_ANIM, 700);// 去列表
    }

    /**
     * Converts dp to px with the display density and truncates; 50 dp at density 2.75 gives 137.5,
     * returned as 137.
     */
    public int dp2px(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, getResources().getDisplayMetrics());
    }

    /**
     * 飞机上下浮动
     */
    private void flyFly() {
        // Bobs 25 px down and back every 800 ms; a repeat count of -1 means infinite, so it runs
        // until cleanAnim cancels it.
        translationY = ObjectAnimator.ofFloat(img_fly, "translationY", 0f, 25,
                0f);
        translationY.setDuration(800);
        translationY.setRepeatCount(-1);
        translationY.start();
    }

    // 清除飞机动画
    private void cleanAnim() {
        // Undoes doGO: re-enables Go, stops the globe rotation and the draw sound, and cancels the
        // bobbing, leaving the plane's translationX as it is.
        img_go.setEnabled(true);
        img_diqiu.clearAnimation();
        soundPool.stop(1);
        if (translationY != null) {
            translationY.cancel();
        }
        isQQMYing = false;
    }

    private void initCityData(){
        try {
            String cityStr = getResources().getString(R.string.qqmy_json);
            // Removes every space in the string, including any inside values, before Gson maps it
            // onto QQCityModel.
            cityStr = cityStr.replace(" ", "");
            Gson gson = new Gson();
            cityData = gson.fromJson(cityStr, QQCityModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * A non-static Handler bound to the main looper. Delayed messages are removed in onDestroy,
     * so none fire after the screen is left.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_DELAYED_DU:
                    if (haveSound) {// 音乐
                        soundPool.play(2, 1, 1, 0, 0, 1);
                    }
                    break;
                case HANDLER_CLEARN_ANIM:
                    // Passes the stored result, own fix and drawn point; this message is sent only
                    // from transOut.
                    GlobalRoamingUserListActivity.start(GlobalRoamingActivity.this,globalRoamingBeans, mylongitude ,  mylatitude ,  lngStr ,  latStr );
                    break;
                case HANDLER_STOP_FLY:
                    break;
                case HANDLER_LOCATION_BACK:
                    break;
                case HANDLER_3_RANDOM:
                    // Counts this draw before making it, so getRandomCity sees 1 and then 2.
                    randomCount ++;
                    getRandomCity();
                    break;
            }
        }
    };


    private void getRandomCity(){
        double doubleRandom = Math.random();
        if (cityData != null){
            QQCityModel.ArrayBean arrayBean = cityData.getArray();
            if (arrayBean != null){
                List<QQCityModel.ArrayBean.DictBean> dictBeanList = arrayBean.getDict();
                if (dictBeanList != null && !dictBeanList.isEmpty()){
                    int size = dictBeanList.size();
                    // Math.random is in [0, 1), so the cast gives 0 to size - 1; with 40 entries
                    // and 0.537, 21.48 becomes index 21.
                    int index = (int) (size *  doubleRandom);
                    if (size > index){
                        QQCityModel.ArrayBean.DictBean dictBean = dictBeanList.get(index);
                        if (dictBean != null){
                            // Each entry's string list is read as latitude, longitude, then
                            // address.
                            String lat =  dictBean.getString().get(0);
                            String lng =  dictBean.getString().get(1);
                            String addr = dictBean.getString().get(2);
                            if (lat!=null && lng!=null && addr!=null) {
                                if (haveSound) {
                                    soundPool.play(1, 1, 1, 0, 0, 1);
                                }
                                addrStr = addr;
                                latStr = Double.parseDouble(lat);
                                lngStr = Double.parseDouble(lng);
                                txt_city.setVisibility(View.VISIBLE);
                                txt_city.setText(addrStr);
                                // From a fresh run: the draw at count 0 schedules another, the
                                // handler makes count 1 and draws, then count 2; that third draw
                                // resets the count to 0 and calls qqmy, so three cities show and
                                // the last one is searched.
                                if (randomCount<2) {
                                    handler.sendEmptyMessageDelayed(HANDLER_3_RANDOM,(long)(600));// 在进行动画
                                }else {
                                    randomCount = 0;
                                    qqmy();
                                }
                            }else {
                                showToast(getString(R.string.get_data_fail));
                                cleanAnim();
                            }
                        }
                    }else {
                        showToast(getResources().getString(R.string.get_data_fail));
                    }
                }else {
                    showToast(getResources().getString(R.string.get_data_fail));
                }
            }else {
                showToast(getResources().getString(R.string.get_data_fail));
            }
        }else {
            showToast(getResources().getString(R.string.get_data_fail));
        }
    }

    private String addrStr;// 城市名


    /**
     * 去加载
     */
    private void qqmy() {
        isQQMYing = true;
        // Always requests page "0" with an empty sex filter. On error the animation is cleared
        // and Go enabled again, as transOut does on success. An answer that arrives after the
        // screen is left is dropped.
        mPgService.findNearby(ToolsUtils.getMyUserId(),"",lngStr+"",latStr+"","0").subscribe(new AbsAPICallback<GlobalRoamingBeans>() {
            @Override
            protected void onResultError(ApiException ex) {
                if (isFinishing()) {
                    return;
                }
                showToast(getResources().getString(R.string.get_data_fail));
                cleanAnim();
            }

            @Override
            public void onNext(GlobalRoamingBeans globalRoamingBeans) {
                if (isFinishing()) {
                    return;
                }
                // Stored before transOut so the delayed HANDLER_CLEARN_ANIM message can pass it
                // on.
                GlobalRoamingActivity.this.globalRoamingBeans = globalRoamingBeans;
                transOut();
            }
        });
    }

    /**
     * Builds and starts the AMap client only once; later calls do nothing while locationClient is
     * set.
     */
    private void startLocation() {
        // 初始化定位
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            // 初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            locationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    // Overwritten on every good fix; a failed fix keeps the last good values.
                    if (aMapLocation.getErrorCode() == 0) {
                        mylongitude = aMapLocation.getLongitude();// 经度
                        mylatitude = aMapLocation.getLatitude();// 纬度
                    }
                }
            });
            //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            locationClient.setLocationOption(mLocationOption);
            locationClient.startLocation();
        }
    }

    protected void getPersimmions() {
        // Runtime permissions exist from API 23; on older systems location starts right away.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<String>();
            /***
             * 定位权限为必须权限，用户如果禁止，则每次进入都会申请
             */
            // 定位精细和粗糙权限
            addPermission(permissions, Manifest.permission.ACCESS_FINE_LOCATION);
            addPermission(permissions, Manifest.permission.ACCESS_COARSE_LOCATION);
            // Requests only the permissions not yet granted; if both already are, location starts
            // now.
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            } else {
                startLocation();
            }
        } else {
            startLocation();
        }
    }
    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)) {
                permissionsList.add(permission);
                return false;
            } else {
                permissionsList.add(permission);
                return false;
            }
        } else {
            return true;
        }
    }
    // 请求权限后回调的方法
    // 参数： requestCode  是我们自己定义的权限请求码
    // 参数： permissions  是我们请求的权限名称数组
    // 参数： grantResults 是我们在弹出页面后是否允许权限的标识数组，数组的长度对应的是权限名称数组的长度，数组的数据0表示允许权限，-1表示我们点击了禁止权限
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == SDK_PERMISSION_REQUEST) {
            Map<String, Integer> perms = new HashMap<String, Integer>();
            for (int i = 0; i < permissions.length; i++) {
                perms.put(permissions[i], grantResults[i]);
            }
            try {
                int size = 0;
                //定位精细和粗糙权限
                if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    size++;
                }
                if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    size++;
                }
                if (2 <= size) {
                    startLocation();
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
