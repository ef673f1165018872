/*
 * Shows people near the device's location: it asks for location permission, takes a high-accuracy
 * fix from the AMap client, saves that fix, then fetches a page of nearby users and uploads the
 * position to PGService. Each reply is sorted by distance from the saved fix and appended both to
 * nearbyAlls, the unfiltered rows, and to nearbys, the rows the RecyclerView adapter shows. A
 * popup menu on the right icon rebuilds nearbys from nearbyAlls by sex. Views and clicks are wired
 * by NearbyActivity_ViewBinding, and the fix must be saved before getnearby runs because its sort
 * reads the saved fix back.
 */
package vip.songzi.chat.uis.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.NearbyEntivity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.NearbyAdapter;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 附近的人
 */
public class NearbyActivity extends BaseSwipeBackActivity implements AMapLocationListener {
    ImageView preVBack;
    ImageView right;
    RecyclerView recyclerview;
    private NearbyAdapter adapter;
    /**
     * Rows on screen; it is cleared and refilled in place, and each change is followed by
     * notifyDataSetChanged.
     */
    private List<NearbyEntivity.ListBean> nearbys = new ArrayList<>();
    /**
     * Every row received, unfiltered; the menu filters copy from here into nearbys, so new rows
     * must be appended here as well.
     */
    private List<NearbyEntivity.ListBean> nearbyAlls = new ArrayList<>();
    private PopupMenu popupMenu;
    private Menu menu;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Page number sent with the nearby request; nothing in this class changes it from 1.
     */
    private int pageNo = 1;
    /**
     * Ties the request made in getPersimmions to its handling in onRequestPermissionsResult.
     */
    private static final int SDK_PERMISSION_REQUEST = 127;
    TextView tvnonearby;

    @Override
    public int getContentViewId() {
        return R.layout.activity_nearby;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.near_person);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        adapter = new NearbyAdapter(this, nearbys);
        recyclerview.setAdapter(adapter);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        ToolsUtils.getSf(NearbyActivity.this, "lat");
        ToolsUtils.getSf(NearbyActivity.this, "lnt");
        // This message stays up until a successful fix replaces it with the loading message in
        // onLocationChanged.
        showProgress(getResources().getString(R.string.now_get_location));
        right.setBackground(getResources().getDrawable(R.mipmap.more_max));
        right.setVisibility(View.VISIBLE);
        // The popup must exist before the right icon can be clicked, since onClick calls
        // popupMenu.show().
        initMenu();
        // Location starts either from here, when permissions are already held or not needed, or
        // later from onRequestPermissionsResult.
        getPersimmions();
    }

    private void getnearby(String lat, String lnt) {
        // Longitude is passed before latitude here, the reverse of this method's parameter order,
        // and the page number is sent as text.
        PGService.getInstance().getnearby(ToolsUtils.getMyUserId(), lnt, lat, pageNo + "").subscribe(new AbsAPICallback<NearbyEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
            }

            @Override
            public void onNext(NearbyEntivity nearbyEntivity) {
                if (nearbyEntivity != null) {
                    // Sorts the received page in place, before it is copied into either list, by
                    // each row's distance from the fix saved in onLocationChanged.
                    Collections.sort(nearbyEntivity.getList(), new Comparator<NearbyEntivity.ListBean>() {
                        @Override
                        public int compare(NearbyEntivity.ListBean o1, NearbyEntivity.ListBean o2) {
                            String longitude1 = o1.getLongitude();
                            String latitude1 = o1.getLatitude();
                            String longitude2 = o2.getLongitude();
                            String latitude2 = o2.getLatitude();
                            // The saved fix is read back on every comparison; Double.valueOf
                            // throws if a saved or row coordinate cannot be parsed, which aborts
                            // the sort.
                            String lat = ToolsUtils.getSf(NearbyActivity.this, "lat");
                            String lnt = ToolsUtils.getSf(NearbyActivity.this, "lnt");
                            // getDistance receives longitude before latitude for both points.
                            double d0 = ToolsUtils.getDistance(Double.valueOf(lnt), Double.valueOf(lat), Double.valueOf(longitude1), Double.valueOf(latitude1));
                            double d1 = ToolsUtils.getDistance(Double.valueOf(lnt), Double.valueOf(lat), Double.valueOf(longitude2), Double.valueOf(latitude2));
                            // The result compares the two distances directly, so nearer items
                            // sort first and only equal distances keep their relative order.
                            return Double.compare(d0, d1);
                        }
                    });
                    // Rows are appended rather than replacing what is there, and nearbys gets the
                    // whole page regardless of any filter chosen earlier.
                    nearbyAlls.addAll(nearbyEntivity.getList());
                    nearbys.addAll(nearbyEntivity.getList());
                    adapter.notifyDataSetChanged();
                }
                // This runs even when the reply is null, so with no rows at all the no-nearby text
                // replaces the list.
                if (nearbys.size() == 0) {
                    recyclerview.setVisibility(View.GONE);
                    tvnonearby.setVisibility(View.VISIBLE);
                } else {
                    recyclerview.setVisibility(View.VISIBLE);
                    tvnonearby.setVisibility(View.GONE);
                }
                hideProgress();
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Both IDs are routed here by the click listeners set in NearbyActivity_ViewBinding.
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.right:
                popupMenu.show();
                break;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // An error code of 0 is AMap's success result; any other code takes the failure
            // branch.
            if (aMapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                aMapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果
                aMapLocation.getLatitude();//获取纬度
                aMapLocation.getLongitude();//获取经度
                aMapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(aMapLocation.getTime());
                df.format(date);//定位时间
                Log.i("info", "定位成功==" + aMapLocation.getLatitude() + "  " + aMapLocation.getLongitude());
                // Stopping after the first good fix makes the lookup one-shot; the client object
                // is kept, so a later startLocation call does nothing.
                locationClient.stopLocation();
                Map<String, String> mapLatLt = new HashMap<>();
                mapLatLt.put("lat", aMapLocation.getLatitude() + "");
                mapLatLt.put("lnt", aMapLocation.getLongitude() + "");
                // Saved before getnearby so the comparator in its reply can read these coordinates
                // back under the keys "lat" and "lnt".
                ToolsUtils.saveSf(NearbyActivity.this, mapLatLt);
                hideProgress();
                // The location message is swapped for the loading message, which getnearby's
                // onNext or onResultError then hides.
                showProgress(getResources().getString(R.string.now_down));
                getnearby(aMapLocation.getLatitude() + "", aMapLocation.getLongitude() + "");
                // Reports the fix to the server alongside the nearby request, longitude first;
                // only a non-null success reply is logged.
                PGService.getInstance().uplocation(ToolsUtils.getMyUserId(), aMapLocation.getLongitude() + "", aMapLocation.getLatitude() + "").subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    public void onNext(ValidateEntivity validateEntivity) {
                        if (validateEntivity != null) {
                            Log.i("info", "位置提交成功==" + validateEntivity.getInfo());
                        }
                    }

                    @Override
                    protected void onResultError(ApiException ex) {

                    }
                });
            } else {
                //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息。
                showProgress("位置信息获取失败");
                // The client is not stopped on failure, so a later successful callback can still
                // take the success branch above.
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops and destroys the client and drops the reference so no further location callbacks
        // reach this activity; the null check covers the case where location never started, such
        // as refused permissions.
        hideProgress();
        nearbys.clear();
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        super.onDestroy();
    }

    /**
     * 开启定位
     */
    private void startLocation() {
        // The null guard means only the first call builds, configures and starts a client.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            locationClient.setLocationListener(this);
            //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationClient.setLocationOption(mLocationOption);
            locationClient.startLocation();
        }
    }

    protected void getPersimmions() {
        // Before Android 6.0 (API 23) these permissions are granted at install time, so location
        // starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<String>();
            /***
             * 定位权限为必须权限，用户如果禁止，则每次进入都会申请
             */
            // 定位精确位置
            addPermission(permissions, Manifest.permission.ACCESS_FINE_LOCATION);
            addPermission(permissions, Manifest.permission.ACCESS_COARSE_LOCATION);

            // Only missing permissions are requested; when both are already granted no dialog
            // appears and location starts directly.
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            } else {
                startLocation();
            }
        } else {
            startLocation();
        }
    }

    /**
     * Adds the permission whenever it is not granted, whether or not a rationale should be shown,
     * and returns true only when it is already granted.
     */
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case SDK_PERMISSION_REQUEST:
                Map<String, Integer> perm = new HashMap<String, Integer>();
                for (int i = 0; i < permissions.length; i++) {
                    perm.put(permissions[i], grantResults[i]);
                }
                ArrayList<String> notGranted = new ArrayList<>();
                try {
                    // Grant state is checked again with checkSelfPermission rather than read from
                    // grantResults; location starts only when both fine and coarse are granted,
                    // otherwise a toast is shown and nothing starts.
                    if (!(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                        notGranted.add(Manifest.permission.ACCESS_FINE_LOCATION);
                    }
                    if (!(checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                        notGranted.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                    }
                    if (notGranted.size() <= 0) {
                        startLocation();
                    } else {
                        Toast.makeText(NearbyActivity.this, getResources().getString(R.string.no_pawr_nouse), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    /**
     * Builds the popup anchored to the right icon; each filter item clears nearbys and refills it
     * from nearbyAlls, leaving it empty when nearbyAlls is empty.
     */
    public void initMenu(){
        popupMenu = new PopupMenu(this, right);
        menu = popupMenu.getMenu();
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.popup_menu_nearby,menu);  // 引入menu xml布局
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.look_woman:
                        nearbys.clear();
                        if (nearbyAlls != null && nearbyAlls.size() > 0) {
                            for (int i = 0; i < nearbyAlls.size(); i++) {
                                NearbyEntivity.ListBean listBean = nearbyAlls.get(i);
                                if (listBean != null) {
                                    // Keeps every row whose sex is not exactly "男", so rows with a
                                    // null or any other value land in this filter; null rows are
                                    // skipped.
                                    if (!"男".equals(listBean.getSex())) {
                                        nearbys.add(listBean);
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case R.id.look_man:
                        nearbys.clear();
                        if (nearbyAlls != null && nearbyAlls.size() > 0) {
                            for (int i = 0; i < nearbyAlls.size(); i++) {
                                NearbyEntivity.ListBean listBean = nearbyAlls.get(i);
                                if (listBean != null) {
                                    // Only rows whose sex equals "男" exactly are kept here.
                                    if ("男".equals(listBean.getSex())) {
                                        nearbys.add(listBean);
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case R.id.look_all:
                        nearbys.clear();
                        if (nearbyAlls != null && nearbyAlls.size() > 0) {
                            // Restores every received row, in the order the rows arrived.
                            nearbys.addAll(nearbyAlls);
                            adapter.notifyDataSetChanged();
                        }
                        break;

                    // The list/empty-text toggle runs only for items other than the three filters
                    // above.
                    default:
                        if (nearbys.size() == 0) {
                            recyclerview.setVisibility(View.GONE);
                            tvnonearby.setVisibility(View.VISIBLE);
                        } else {
                            recyclerview.setVisibility(View.VISIBLE);
                            tvnonearby.setVisibility(View.GONE);
                        }
                        break;
                }
                // Returning false reports the item click as not consumed.
                return false;
            }
        });
    }

}
