/*
 * Shows an AMap map centred on the device's position and searches for nearby people around the
 * point where the camera stops. initViews forwards onCreate to the MapView, takes the map, turns
 * on its location layer via startLocation and then checks permissions; the map then calls
 * activate, which creates the location client whose fixes reach onLocationChanged. Camera moves
 * stop that client, and each finished move stores the camera centre. A click on location_bt sends
 * that centre to PGService.findNearby and opens GlobalRoamingUserListActivity with the result, the
 * device fix and the centre. MapView lifecycle calls are forwarded from onResume, onPause and
 * onDestroy.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DimenUtils;
import com.yuyh.library.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import vip.songzi.chat.R;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.beans.GlobalRoamingBeans;
import vip.songzi.chat.utils.ToolsUtils;

public class LocationAllActivity extends BaseSwipeBackActivity implements AMap.OnCameraChangeListener, LocationSource, AMapLocationListener, AMap.CancelableCallback {
    private static final String TAG = "LocationAllActivity";
    /**
     * Bound by LocationAllActivity_ViewBinding. It must be set before initViews, which forwards
     * onCreate to it and takes the map from it.
     */
    MapView gaodemapView;
    ImageView location_bt;

    /**
     * Last findNearby result, stored in onNext and read by the UI-thread runnable that opens the
     * list screen.
     */
    GlobalRoamingBeans globalRoamingBeans;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LocationAllActivity.class));
    }

    /**
     * Each camera move stops positioning. locationClient is null until the map calls activate, so
     * a camera event that comes earlier does not stop anything.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        //经度
        double longitude = cameraPosition.target.longitude;
        //纬度
        double latitude = cameraPosition.target.latitude;
        //镜头移动时停止定位
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.near_person);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The service must exist before any click can reach qqmy.
        mPgService = PGService.getInstance();
        // The MapView has to receive onCreate with the saved state before getMap is used.
        gaodemapView.onCreate(savedInstanceState);
        // uiSetting is assigned only when getMap returns a map. The calls below and startLocation
        // use aMap and uiSetting without further checks, so they assume a map was returned.
        if (aMap == null) {
            aMap = gaodemapView.getMap();
            Log.i("info", "amap==" + aMap);
            if (aMap != null) {
                uiSetting = aMap.getUiSettings();
                aMap.moveCamera(CameraUpdateFactory.zoomTo(15));// 设置缩放级别
            }
        }
        aMap.setOnCameraChangeListener(this);
        // startLocation runs before the permission check, so the location layer is switched on at
        // once. getPersimmions then restarts positioning through setGetLocation only once both
        // location permissions are held.
        startLocation();
        getPersimmions();

    }
    /**
     * Restarts positioning. With no client it re-runs startLocation so the map can call activate
     * again; otherwise it restarts the existing client, which onCameraChange may have stopped.
     */
    private void setGetLocation() {
        if (locationClient == null) {
            startLocation();
        } else {
            locationClient.startLocation();
        }
    }

    /**
     * Requests fine and coarse location only when one is missing. When both are already granted,
     * or on a release before Android 6.0, it goes straight to setGetLocation.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void getPersimmions() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<>();
            // 定位精确位置
            addPermission(permissions, android.Manifest.permission.ACCESS_FINE_LOCATION);

            addPermission(permissions, android.Manifest.permission.ACCESS_COARSE_LOCATION);

            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }else {
                setGetLocation();
            }
        }else {
            setGetLocation();
        }
    }
    /**
     * Request code shared by requestPermissions and the matching branch in
     * onRequestPermissionsResult.
     */
    private static final int SDK_PERMISSION_REQUEST = 127;

    /**
     * Adds the permission whenever it is not granted, whatever
     * shouldShowRequestPermissionRationale says, and returns true only when it is already granted.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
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

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case SDK_PERMISSION_REQUEST:
                Map<String, Integer> perms = new HashMap<>();
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                // 设置的必须权限的大小
                int njsq = 0;


                // Both location permissions must now hold for positioning to restart. Example:
                // fine denied and coarse granted gives njsq 1, so no_pawr_nouse is shown and
                // setGetLocation is not called; both granted gives 2 and restarts it.
                try {
                    // 定位权限
                    if (checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        njsq += 1;
                    }
                    if (checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        njsq += 1;
                    }

                    if (2 <= njsq) {
                        setGetLocation();
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.no_pawr_nouse), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Set once in initViews and used by every map call in this class.
     */
    private AMap aMap;
    private UiSettings uiSetting;
    /**
     * Holds only the most recent marker, because each successful fix adds a new one through
     * initMaker.
     */
    private Marker marker = null;//标识信息

    /**
     * 初始化建立标记
     */
    private void initMaker(double longitude, double latitude) {
        // LatLng takes latitude first, so the arguments are swapped relative to this method's
        // parameter order.
        LatLng latLng = new LatLng(latitude, longitude);
        marker = aMap.addMarker(new MarkerOptions().position(latLng)
                .title("").snippet("DefaultMarker")
                .visible(true));
        // Pins the marker to a screen pixel, horizontally centred and 150 dp from the top, so it
        // stays there while the map moves under it.
        marker.setPositionByPixels(DimenUtils.getScreenWidth() / 2, ScreenUtil.dp2px(150));
        // Takes the second entry of the marker's icon list and applies it as the marker's icon.
        BitmapDescriptor bitmapDescriptor = marker.getIcons().get(1);
        //设置icon布局
        marker.setIcon(bitmapDescriptor);
        //将屏幕移动到需要设置的位置
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));

    }


    private void startLocation() {
        // Registering this class as the location source and enabling the location layer is what
        // leads the map to call activate.
        aMap.setLocationSource(this);//设置了定位的监听
        // 是否显示定位按钮
        aMap.setMyLocationEnabled(true);
        //设置定位的类型为定位模式
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        //显示比例尺
        uiSetting.setScaleControlsEnabled(true);
        uiSetting.setMyLocationButtonEnabled(true);//显示默认的定位按钮

        //地图的放大缩小按钮
        uiSetting.setZoomControlsEnabled(true);

    }

    /**
     * Creates and starts a high-accuracy location client only when none exists, so repeated
     * activation reuses the running client; its fixes go to onLocationChanged.
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        Log.i(TAG, "activate: ======001=====");
        if (locationClient == null) {
            Log.i(TAG, "activate: ======002=====");
            //初始化定位
            locationClient = new AMapLocationClient(this);
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位回调监听
            locationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            locationClient.setLocationOption(mLocationOption);
            locationClient.startLocation();//启动定位

        }
    }

    /**
     * Stops and destroys the client and clears the field, so a later activate builds a new one;
     * with no client it only clears the field.
     */
    @Override
    public void deactivate() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    /**
     * Null until activate and again after deactivate. onCameraChange, setGetLocation and
     * deactivate all check it before use.
     */
    private AMapLocationClient locationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Device position from the last successful fix. It stays 0 until one arrives and is handed on
     * to the result screen.
     */
    double mylongitude = 0;
    double mylatitude = 0;

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {//定位回掉方法
        Log.i(TAG, "activate: ======004=====");
        if (amapLocation != null) {
            // An error code of 0 means a usable fix; any other code is only logged.
            if (amapLocation.getErrorCode() == 0) {

                float newzoom = 15;//放大系数
                CameraUpdateFactory.zoomTo(newzoom);
                mylongitude = amapLocation.getLongitude();//获取经度
                mylatitude = amapLocation.getLatitude();//获取纬度
                //定位之后将地图的中心点定在当前位置
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mylatitude, mylongitude), newzoom), this);
                Log.i(TAG, "activate: ======005====mylongitude=" + mylongitude + "==mylatitude==" + mylatitude);
                initMaker(mylongitude, mylatitude);
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                Log.i(TAG, "定位失败" + amapLocation.getErrorCode() + amapLocation.getErrorInfo());

            }
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onFinish() {

    }

    /**
     * Camera centre from the last finished move. Both stay 0 until the first move ends, which
     * onClick treats as no position yet.
     */
    double longitude = 0;
    double latitude = 0;

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        //经度
        longitude = cameraPosition.target.longitude;
        //纬度
        latitude = cameraPosition.target.latitude;
    }
    PGService mPgService;

    /**
     * Reached through the view binding for location_bt. pre_v_back leaves through the swipe-back
     * finish.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.location_bt:
                // Both coordinates must be non-zero, so a centre exactly on the equator or the
                // prime meridian is also reported as get_address_fail.
                if (0.0 != longitude && 0.0 != latitude) {
                    qqmy();
                } else {
                    showToast(getResources().getString(R.string.get_address_fail));
                }

                break;
            default:
                break;
        }

    }

    /**
     * Sends the camera centre to findNearby. On success it opens the result list on the UI thread;
     * on an API error it shows get_data_fail. Example: a centre at 116.4, 39.9 is sent as the
     * strings 116.4 and 39.9.
     */
    private void qqmy() {
        // The camera centre is sent as strings. The device position is passed on
        // separately to the result screen.
        mPgService.findNearby(ToolsUtils.getMyUserId(),
                "", "" + longitude, "" + latitude, "0")
                .subscribe(new AbsAPICallback<GlobalRoamingBeans>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(getResources().getString(R.string.get_data_fail));

                    }

                    @Override
                    public void onNext(GlobalRoamingBeans data) {
                        globalRoamingBeans = data;
                        // Starting the next screen is posted to the UI thread, so it works
                        // whichever thread delivers onNext.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                GlobalRoamingUserListActivity.start(LocationAllActivity.this,
                                        globalRoamingBeans, mylongitude, mylatitude, longitude, latitude);
                            }
                        });

                    }

                });
    }


    /**
     * The layout must contain gaodemapView and location_bt, which the view binding requires.
     */
    @Override
    public int getContentViewId() {
        return R.layout.activity_location_all;
    }

    @Override
    protected void onResume() {
        super.onResume();
        gaodemapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map is paused before the activity's own pause, mirroring onResume, where it resumes
        // after super.
        gaodemapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // deactivate runs before the MapView is destroyed, so the location client is stopped and
        // released first.
        deactivate();
        gaodemapView.onDestroy();
        super.onDestroy();
    }
}
