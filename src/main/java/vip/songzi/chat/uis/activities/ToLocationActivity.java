/*
 * Shows one location, handed in through the Intent, as a marker on an AMap MapView with its
 * address, and offers a dialog that passes that location to one of two external navigation apps.
 * init starts the MapView, reads the coordinates and address, and then builds the dialog. onClick
 * uses lat, lut and addr either to launch an installed app through a navigation URI or, when
 * isAvilible finds the package missing, to open its store listing. The MapView's lifecycle is
 * forwarded from onResume, onPause and onDestroy.
 */
package vip.songzi.chat.uis.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.yuyh.library.uis.activitys.BaseActivity;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;

public class ToLocationActivity extends BaseActivity implements AMap.OnMapLoadedListener {

    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.amapview)
    MapView amapview;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_addr)
    TextView tvAddr;
    @BindView(R.id.locatbt)
    Button locatbt;

    /**
     * Dialog views live in the dialog's own layout, not the activity's, so initDialog finds them
     * by hand instead of through the bound fields.
     */
    RelativeLayout baiduitem;
    RelativeLayout gaodeitem;
    ImageView mapIcon1;
    ImageView mapIcon2;
    TextView download1;
    TextView download2;
    CheckBox imgCheck1;
    CheckBox imgCheck2;

    private Marker marker = null;
    private AMap aMap;
    private AlertDialog dialog = null;
    /**
     * Filled once from the Intent extras and read later by onClick to build the navigation and
     * store URIs.
     */
    private double lat;
    private double lut;
    private String addr;

    @Override
    public void init(Bundle savedInstanceState) {
        preTvTitle.setText(getResources().getString(R.string.location_info));
        // The MapView needs onCreate with the saved state before getMap is used.
        amapview.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = amapview.getMap();
        }
        // Without a map, getlocationIntent is skipped, so lat, lut and addr keep their defaults of
        // 0.0, 0.0 and null, which the navigation links then use.
        if (aMap != null) {
            getlocationIntent();
        }
        //加载导航选择对话框
        initDialog();
    }

    /**
     * The dialog is built once, so installation state is checked only here; an app installed while
     * this screen is open is not picked up until init runs again.
     */
    private void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.location_dialog, null);
        mapIcon1 = view.findViewById(R.id.map_icon1);
        mapIcon2 = view.findViewById(R.id.map_icon2);
        download1 = view.findViewById(R.id.download1);
        download2 = view.findViewById(R.id.download2);
        imgCheck1 = view.findViewById(R.id.img_check1);
        imgCheck2 = view.findViewById(R.id.img_check2);
        baiduitem = view.findViewById(R.id.baiduitem);
        gaodeitem = view.findViewById(R.id.gaodeitem);
        // All six dialog views use the activity as their listener, so their clicks arrive in
        // onClick below.
        download1.setOnClickListener(this);
        download2.setOnClickListener(this);
        imgCheck1.setOnClickListener(this);
        imgCheck2.setOnClickListener(this);
        baiduitem.setOnClickListener(this);
        gaodeitem.setOnClickListener(this);
        // When the package is missing, the row and checkbox are disabled and hidden behind a store
        // link, so only the download text responds to taps.
        if (!isAvilible(this, "com.baidu.BaiduMap")) {
            download1.setVisibility(View.VISIBLE);
            imgCheck1.setVisibility(View.GONE);
            baiduitem.setEnabled(false);
            imgCheck1.setEnabled(false);
            download1.setEnabled(true);
        } else {
            download1.setVisibility(View.GONE);
            imgCheck1.setVisibility(View.VISIBLE);
            imgCheck1.setEnabled(true);
            download1.setEnabled(false);
            baiduitem.setEnabled(true);
        }
        if (!isAvilible(this, "com.autonavi.minimap")) {
            download2.setVisibility(View.VISIBLE);
            imgCheck2.setVisibility(View.GONE);
            imgCheck2.setEnabled(false);
            download2.setEnabled(true);
            gaodeitem.setEnabled(false);
        } else {
            download2.setVisibility(View.GONE);
            imgCheck2.setVisibility(View.VISIBLE);
            imgCheck2.setEnabled(true);
            download2.setEnabled(false);
            gaodeitem.setEnabled(true);
        }
        builder.setView(view);
        dialog = builder.create();
    }

    private void getlocationIntent() {
        Intent intent = getIntent();
        // Missing coordinate extras default to 0.0.
        lat = intent.getDoubleExtra("lat", 0.0);
        lut = intent.getDoubleExtra("lut", 0.0);
        addr = intent.getStringExtra("addr");

        LatLng latLng = new LatLng(lat, lut);
        tvAddr.setText(addr);
        MarkerOptions markerOptions = new MarkerOptions().position(latLng)
                .snippet("DefaultMarker")
                .visible(true);

        marker = aMap.addMarker(markerOptions);
        // Centers the camera on the marker at zoom level 15.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 15);
        aMap.moveCamera(cameraUpdate);

    }

    @OnClick({R.id.pre_v_back, R.id.locatbt})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.locatbt:
                // Shows the navigation dialog centered and then sets its width to two thirds of
                // the display using integer division; for example, 1080 gives 1080 / 3 = 360,
                // times 2 = 720, and 1000 gives 333 * 2 = 666.
                Window window = dialog.getWindow();
                window.setGravity(Gravity.CENTER);
                dialog.show();
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = window.getWindowManager().getDefaultDisplay().getWidth() / 3 * 2;
                dialog.getWindow().setAttributes(lp);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        amapview.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        amapview.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        amapview.onDestroy();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_to_location;
    }



    @Override
    public void onMapLoaded() {
        // Resets only the zoom to 15 and leaves the current center unchanged.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first; the ids below come only from the dialog views
        // registered in initDialog.
        super.onClick(view);
        switch (view.getId()) {
            // Either the first row or its checkbox selects the first app, clears the other
            // checkbox and launches a driving route to lat,lut labelled with addr; a malformed URI
            // is only printed.
            case R.id.baiduitem:
            case R.id.img_check1:
                imgCheck1.setChecked(true);
                imgCheck2.setChecked(false);
                try {
                    // Intent.getIntent parses the intent: URI, taking the scheme and the target
                    // package from the fragment after '#Intent;'.
                    startActivity(Intent.getIntent("intent://map/direction?" +
                            "destination=latlng:" + lat + "," + lut + "|name:" + addr +        //终点
                            "&mode=driving&src=示例公司|SAMIM" +
                            "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end")); //启动调用
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                break;
            // Mirror of the first case for the second app, with the destination given as lat, lon
            // and poiname query parameters.
            case R.id.gaodeitem:
            case R.id.img_check2:
                imgCheck1.setChecked(false);
                imgCheck2.setChecked(true);
                try {
                    startActivity(Intent.getIntent("androidamap://navi?sourceApplication=EazyIm&poiname=" + addr + "&lat=" + lat + "&lon=" + lut + "&dev=0&style=0"));
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.download1:
                // A market: URI opens the store listing for the package, which is offered only
                // when the app was not found.
                Uri uri = Uri.parse("market://details?id=" + "com.baidu.BaiduMap");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
                break;
            case R.id.download2:
                Uri uri2 = Uri.parse("market://details?id=" + "com.autonavi.minimap");
                Intent it2 = new Intent(Intent.ACTION_VIEW, uri2);
                startActivity(it2);
                break;
        }
    }

    /**
     * Collects the names of all installed packages and returns true only when packageName appears
     * exactly among them; a null list from the PackageManager gives false.
     */
    public static boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //从packageInfos中将包名逐一取出，存入packageNames中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }
}
