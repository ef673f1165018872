/*
 * Lets the user pick a place on an AMap map and hands it back to the calling activity, together
 * with a screenshot of the map. Once location permission is granted, startLocation makes the
 * activity the map's location source, and activate starts a one-shot high-accuracy fix.
 * onLocationChanged stores that fix, builds the list header, runs a 3000 m nearby POI search and
 * centres the camera. Each camera stop that was not caused by picking an item triggers reverse
 * geocoding (getAddress, then onRegeocodeSearched), which refreshes the header and the nearby list
 * and searches again. While the search box is visible, a keyword search (searchPoi) fills a second
 * list instead; the send button takes a screenshot, and the screenshot callback builds the result
 * Intent and finishes.
 */
package vip.songzi.chat.uis.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.StreetNumber;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.yuyh.library.uis.activitys.BaseActivity;
import com.yuyh.library.utils.DimenUtils;
import com.yuyh.library.utils.DividerItemDecorationUtils;
import com.yuyh.library.utils.ScreenUtil;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import butterknife.OnClick;
import vip.songzi.chat.R;
import vip.songzi.chat.tools.UITools;
import vip.songzi.chat.uis.adapters.NearLocationAdpter;
import vip.songzi.chat.view.EditTextWithDel;
import vip.songzi.chat.view.PullToRefreshListener;
import vip.songzi.chat.view.PullToRefreshRecyclerView;

/**
 * 地图选点..
 * 区别发送的 是定位点..还是选中的..周边点
 */

public class LocationActivity extends BaseActivity implements NearLocationAdpter.NearListClickListener,
        LocationSource, AMapLocationListener, PoiSearch.OnPoiSearchListener, AMap.OnMapLoadedListener,
        AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener, Animation.AnimationListener,
        AMap.CancelableCallback, TextWatcher {


    /**
     * Back arrow in the title bar; onClick routes it through onBackPressed, so in search mode it
     * first leaves search mode.
     */
    @BindView(R.id.pre_v_back)
    TextView preVBack;
    /**
     * Search icon; tapping it switches the screen into keyword-search mode, and it is hidden while
     * that mode lasts.
     */
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.locationtitle)
    LinearLayout locationtitle;
    @BindView(R.id.gaodemapView)
    MapView gaodemapView;
    @BindView(R.id.location_bt)
    ImageView locationBt;
    /**
     * Nearby-POI list backed by poiItems; a header row for the current address is added to it
     * after the first successful fix.
     */
    @BindView(R.id.nearby)
    PullToRefreshRecyclerView recyclerview;
    /**
     * Dual-purpose button whose label is "send" in map mode and "search" in search mode; onClick
     * branches on the same mode test.
     */
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.loadbar)
    ProgressBar loadbar;
    /**
     * Overlay shown by setLoading(true) while a reverse geocode or the first search is pending.
     */
    @BindView(R.id.loadview)
    RelativeLayout loadview;
    @BindView(R.id.img)
    ImageView img;
    /**
     * Keyword-search result list backed by searchPois; it is visible only while edittext is
     * visible.
     */
    @BindView(R.id.serchrecyclerview)
    PullToRefreshRecyclerView searchrecyclerview;

    /**
     * Handles clicks on the back arrow, the send/search button and the search icon; the mode is
     * read from edittext's visibility throughout the activity rather than from a separate flag.
     */
    @Override
    @OnClick({R.id.pre_v_back, R.id.ok, R.id.right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                onBackPressed();
                break;
            case R.id.right:
                // Entering search mode hides the map panel (relative) and the nearby list and
                // shows the search list; a second tap does nothing because the icon is already
                // gone.
                if (edittext.getVisibility() != View.VISIBLE) {
                    edittext.setVisibility(View.VISIBLE);
                    right.setVisibility(View.GONE);
                    relative.setVisibility(View.GONE);
                    recyclerview.setVisibility(View.GONE);
                    searchrecyclerview.setVisibility(View.VISIBLE);
                    ok.setText(getResources().getString(R.string.search));

                }
                break;
            case R.id.ok:
                Log.i("info", "点击了发送");
                // In map mode sending is asynchronous: cutmapscreen finishes the activity only
                // after the screenshot callback has written the file and set the result.
                if (edittext.getVisibility() != View.VISIBLE) {
                    cutmapscreen();
                } else {
                    // An empty keyword is ignored. A new search clears old results and resets page
                    // to 0 so the first page replaces them, and it limits the search to the city
                    // from the last fix.
                    if (!edittext.getText().toString().equals("")) {
                        searchPois.clear();
                        page = 0;
                        searchPoi(edittext.getText().toString(), city);
                    }
                }
                break;
        }
    }

    @BindView(R.id.edittext)
    EditTextWithDel edittext;

    private Animation centerMarker;
    /**
     * Created in initmaplistener; its reverse-geocode results arrive in onRegeocodeSearched.
     */
    private GeocodeSearch geocoderSearch;
    /**
     * Latest reverse-geocode result; it stays null until the first geocode returns and is read by
     * the header branch of cutmapscreen.
     */
    private RegeocodeAddress regeocodeAddress;
    private RelativeLayout relative;
    /**
     * Nearby item last tapped in map mode; cutmapscreen sends it when the header row is not
     * selected.
     */
    private PoiItem selectPoi;

    @Override
    public int getContentViewId() {
        return R.layout.activity_location;
    }

    //到达指定位置的监听
    @Override
    public void onFinish() {

    }

    @Override
    public void onCancel() {

    }

    private PopupWindow mypopupwindow;
    private AMap aMap;
    private UiSettings uiSetting;
    //显示地图需要的变量
    private MapView mMapView;//地图控件
    private AMapLocationClient locationClient;//定位发起端
    private AMapLocationClientOption mLocationOption;//定位参数
    private LocationSource.OnLocationChangedListener mListener;//定位监听器
    /**
     * Paging state of the nearby (doSearchQuery) search; onLoadMore increments currentPage, and
     * onRegeocodeSearched resets it to 0.
     */
    private int currentPage = 0;
    private int currentSize = 10;
    /**
     * Paging state of the keyword search, kept apart from the nearby paging; it is reset to 0 on a
     * new search, on leaving search mode and when a page comes back empty.
     */
    private int page = 0;
    private int size = 10;
    /**
     * The currently chosen point. It is overwritten by the fix, by picking a keyword result and by
     * each reverse geocode, and it is the centre of doSearchQuery and the coordinates sent from
     * the header.
     */
    private double latitude;
    private double longitude;
    /**
     * Set only from the location fix, so the locate button can always return to the user; both
     * stay 0.0 until a fix arrives.
     */
    private double userLatitude;
    private double userLongitude;
    private double altitude;//海拔
    private String address;
    private String poiName;
    private String city;
    private String province;
    private String district;
    private String street;
    private String streetNum;
    private String floor;
    private String description;
    private PoiSearch.Query query;
    private AMapLocation amaplocatoion = null;
    private LatLonPoint point;
    private PoiSearch poiSearch;
    public AMapLocationListener mLocationListener;
    private MyLocationStyle myLocationStyle;
    private ImageView imgselector;
    private MarkerOptions markerOption;
    private Marker marker = null;
    private PoiSearch.Query query1;
    private PoiSearch poisearch;
    /**
     * Shared backing list of the nearby adapter: it is cleared and refilled in place, then
     * announced with notifyDataSetChanged.
     */
    private List<PoiItem> poiItems = new ArrayList<>();
    private NearLocationAdpter adapter;
    /**
     * Counts load-more requests; once it is non-zero, onPoiSearched ends the nearby list's
     * load-more spinner after each result.
     */
    private int loadmoreTag = 0;
    private TextView tvaddr;
    private boolean istop = false;
    /**
     * Updated when the nearby list stops scrolling, from the layout manager's first visible row.
     */
    private int firstVisibleItemPosition = -1;//第一条可见数据的索引
    /**
     * Optional "tag" extra; the value "group" (like fromChat) makes the result code RESULT_OK
     * instead of 11.
     */
    private String tag;
    private double oncamerlongitude;
    private double oncamerlatitude;
    /**
     * Set just before a camera animation caused by picking an item; onCameraChangeFinish then
     * skips one reverse geocode and clears it. Without it, the geocode would replace the list the
     * user just picked from.
     */
    private boolean isselectorItem = false;
    private boolean isfirstin = true;
    /**
     * True when launched through start(); it forces RESULT_OK for the result.
     */
    private boolean fromChat = false;

    // 带过来的标识 , key
    private static final String START_PARAM_CHAT = "vip.songzi.chat.uis.activities.start.param.chat";

    /**
     * param.chat
     * true
     *
     * @param activity
     * @param requestCode
     */
    public static void start(Activity activity, int requestCode) {
        // Launches for a result with the chat flag set, so the screenshot callback replies with
        // RESULT_OK.
        Intent intent = new Intent(activity, LocationActivity.class);
        intent.putExtra(START_PARAM_CHAT, true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * MapView must be told about destroy to release map resources; isfirstin is reset here as
     * well.
     */
    protected void onDestroy() {
        super.onDestroy();
        Log.i("info", "ondestroy");
        isfirstin = true;
        mMapView.onDestroy();

    }


    /**
     * 在屏幕固定位置生成marker
     */
    private void initMaker(double lo, double la) {
        // The parameters are longitude first, latitude second, while LatLng takes latitude first;
        // onLocationChanged calls initMaker(longitude, latitude) to match.
        LatLng latLng = new LatLng(la, lo);
        marker = aMap.addMarker(new MarkerOptions()
                .position(latLng)
                .title("")
                .snippet("DefaultMarker")
                .visible(true));

        // Pins the marker to a screen pixel (horizontal centre, 225 dp from the top), so it stays
        // put while the map pans under it and marks the point the camera-finish geocode will
        // resolve.
        marker.setPositionByPixels(DimenUtils.getScreenWidth() / 2, ScreenUtil.dp2px(225));
        //设置Marker为定位图标
        BitmapDescriptor bitmapDescriptor = marker.getIcons().get(1);
        marker.setIcon(bitmapDescriptor);
        // Jumps without animation and without a callback, so it does not set isselectorItem.
        aMap.moveCamera(CameraUpdateFactory
                .newLatLngZoom(latLng, 15));
    }


    /**
     * Set-up order matters: mMapView.onCreate must run before getMap, and aMap must exist before
     * initmaplistener, getPersimmions (through startLocation) and setLocationStyle use it.
     */
    @Override
    public void init(Bundle savedInstanceState) {

        initTitleBar();

        //是否是从聊天界面打开的..
        fromChat = getIntent().getBooleanExtra(START_PARAM_CHAT, false);

        right.setImageResource(R.mipmap.search_white);
        right.setVisibility(View.VISIBLE);
        ok.setVisibility(View.VISIBLE);
        ok.setText(getResources().getString(R.string.send));
        ok.setPadding(ScreenUtil.dp2px(5), ScreenUtil.dp2px(5), ScreenUtil.dp2px(5), ScreenUtil.dp2px(5));
        relative = findViewById(R.id.relative);
        locationtitle.setPadding(0, UITools.getStatusBarHeight(this, false) + UITools.dp2px(this, 15),
                0, UITools.dp2px(this, 15));
        // Read once here and consulted again in cutmapscreen to choose the result code.
        tag = getIntent().getStringExtra("tag");
        Log.i("info", "tag==" + tag);
        // The adapter holds the poiItems list itself, so later clear/addAll calls on the field
        // change what it shows.
        adapter = new NearLocationAdpter(this, poiItems);
        adapter.setItemClickListener(this);
        recyclerview.setPullRefreshEnabled(false);
        recyclerview.setLoadingMoreEnabled(true);
        recyclerview.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Loads the next nearby page around the current latitude/longitude; onPoiSearched
                // appends it to poiItems.
                currentPage++;
                loadmoreTag++;

                doSearchQuery();
            }
        });

        // Records the first visible row each time scrolling settles to idle.
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                boolean isSlidingToLast = istop;
                if (isSlidingToLast) {
                    int position = firstVisibleItemPosition;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取第一个可见的ItemPosition
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerview.getLayoutManager();
                    firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
                }
            }
        });
        recyclerview.setAdapter(adapter);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.addItemDecoration(new DividerItemDecorationUtils(getApplicationContext(), 0, 1, getResources().getColor(R.color.black_divider)));
        //显示地图部分
        mMapView = findViewById(R.id.gaodemapView);
        // Animates back to the fix without a callback, so isselectorItem stays false and the
        // camera stop triggers a reverse geocode of the user's position.
        locationBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //移动回自己定位的位置
                aMap.animateCamera(CameraUpdateFactory
                        .newLatLngZoom(new LatLng(userLatitude, userLongitude), 15));
            }
        });
        // MapView requires onCreate with the saved state before the map object can be used.
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
            Log.i("info", "amap==" + aMap);
            if (aMap != null) {
                uiSetting = aMap.getUiSettings();
                aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
            }
        }

        initmaplistener();
        // Either starts location at once or waits for onRequestPermissionsResult.
        getPersimmions();
        setLocationStyle();
        edittext.addTextChangedListener(this);
        initpup();
        // Shows the loading view until the first onPoiSearched or onRegeocodeSearched clears it.
        setLoading(true);
    }

    private void initTitleBar() {
        ImmersionBar
                .with(this)
                .flymeOSStatusBarFontColor(R.color.black)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.transparent)
                .navigationBarColor(R.color.black)
                .init();
    }


    private static final int SDK_PERMISSION_REQUEST = 127;

    /**
     * On API 23 and above it collects the location permissions not yet granted. If none are
     * missing it starts location directly; otherwise it asks for them with request code 127. Below
     * API 23 permissions are granted at install time, so it starts immediately.
     */
    @TargetApi(23)
    protected void getPersimmions() {
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<String>();
            // 定位精确位置
            addPermission(permissions, Manifest.permission.ACCESS_FINE_LOCATION);
            addPermission(permissions, Manifest.permission.ACCESS_COARSE_LOCATION);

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

    /**
     * Rechecks both location permissions with checkSelfPermission instead of trusting
     * grantResults, and starts location only when both are granted. Example: fine denied and
     * coarse granted gives a count of 1, so a toast is shown and no fix is requested.
     */
    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == SDK_PERMISSION_REQUEST) {
            Map<String, Integer> perms = new HashMap<String, Integer>();
            for (int i = 0; i < permissions.length; i++) {
                perms.put(permissions[i], grantResults[i]);
            }
            try {
                int perisonFinshCount = 0;
                if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    perisonFinshCount++;
                }
                if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    perisonFinshCount++;
                }
                if (2 <= perisonFinshCount) {
                    startLocation();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.no_pawr_nouse), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Configures the keyword-result list: paging through searchPoi, and a click handler that
     * leaves search mode and flies the camera to the chosen result.
     */
    private void initpup() {
        searchrecyclerview.setPullRefreshEnabled(false);
        searchrecyclerview.setLoadingMoreEnabled(true);
        searchrecyclerview.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // page is advanced first so the query asks for the next page. With an empty box
                // nothing is searched and the spinner is simply stopped. This call passes "" as
                // the city, unlike the button-triggered search.
                page++;
                if (!edittext.getText().toString().equals("")) {
                    searchPoi(edittext.getText().toString(), "");
                } else {
                    searchrecyclerview.setLoadMoreComplete();
                }
            }
        });

        searchAdapter = new NearLocationAdpter(this, searchPois);
        searchAdapter.setItemClickListener(new NearLocationAdpter.NearListClickListener() {
            @Override
            public void onSelectClick(View view, int position) {
                Log.i("info", "onSelectClick: -----0002----");
                // Both the highlighted row and the looked-up item use the adapter position plus
                // one.
                searchAdapter.setShowPosition(position + 1);
                // Picking a search result empties the nearby list; the camera move that follows
                // does not refill it, because isselectorItem suppresses the reverse geocode.
                poiItems.clear();
                isselectorItem = true;
                //获取选中的搜索结果..
                PoiItem poiItem = searchPois.get(position + 1);
                searchPois.clear();
                edittext.setVisibility(View.INVISIBLE);
                right.setVisibility(View.VISIBLE);
                relative.setVisibility(View.VISIBLE);
                recyclerview.setVisibility(View.VISIBLE);
                searchrecyclerview.setVisibility(View.GONE);
                ok.setText(getResources().getString(R.string.send));
                tvaddr.setText(poiItem.getAdName() + poiItem.getSnippet() + poiItem.getTitle());
                // The fields take the result's coordinates, so the header row and the next nearby
                // search refer to this place.
                latitude = poiItem.getLatLonPoint().getLatitude();
                longitude = poiItem.getLatLonPoint().getLongitude();

                // Passing the activity as callback routes completion to onFinish/onCancel; the
                // geocode suppression comes from isselectorItem.
                aMap.animateCamera(CameraUpdateFactory
                        .newLatLngZoom(new LatLng(latitude, longitude), 15), LocationActivity.this);

            }
        });
        searchrecyclerview.setAdapter(searchAdapter);
        searchrecyclerview.setLayoutManager(new LinearLayoutManager(this));
        searchrecyclerview.addItemDecoration(new DividerItemDecorationUtils(getApplicationContext(), 0, 1, getResources().getColor(R.color.black_divider)));

    }


    /**
     * When loading, the nearby list always ends hidden and the overlay shown; the search list is
     * left visible only outside search mode. When done, search mode shows the search list,
     * otherwise the nearby list, and the overlay is hidden.
     */
    private void setLoading(boolean loading) {
        if (loading) {//显示loading..隐藏列表
            if (edittext.getVisibility() == View.VISIBLE) {
                recyclerview.setVisibility(View.VISIBLE);
                searchrecyclerview.setVisibility(View.GONE);

            } else {
                searchrecyclerview.setVisibility(View.VISIBLE);
                recyclerview.setVisibility(View.GONE);
            }

            recyclerview.setVisibility(View.GONE);
            loadview.setVisibility(View.VISIBLE);
        } else {
            if (edittext.getVisibility() == View.VISIBLE) {
                recyclerview.setVisibility(View.GONE);
                searchrecyclerview.setVisibility(View.VISIBLE);
            } else {
                searchrecyclerview.setVisibility(View.GONE);

                recyclerview.setVisibility(View.VISIBLE);
            }

            loadview.setVisibility(View.GONE);
        }
    }

    //设置定位蓝点的
    private void setLocationStyle() {
        //初始化定位蓝点样式类
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.strokeColor(R.color.red);
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.gaodemaker);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromView(imageView));
        // Transparent stroke and fill hide the accuracy circle; this stroke call replaces the one
        // set just above.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        aMap.setMyLocationStyle(myLocationStyle);
    }

    /**
     * The camera listener drives reverse geocoding through onCameraChangeFinish, and geocode
     * answers arrive at onGeocodeSearched/onRegeocodeSearched.
     */
    private void initmaplistener() {
        //设置地图监听
        aMap.setOnCameraChangeListener(this);
        //设置逆地理编码搜索监听
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    //开始地位
    private void startLocation() {
        // Registering the activity as location source and enabling the location layer makes the
        // map call activate, which starts the fix.
        aMap.setLocationSource(this);
        //是否显示定位层
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        //是否有比例尺
        uiSetting.setScaleControlsEnabled(true);
        // The built-in locate and zoom buttons are off; locationBt replaces the locate button.
        uiSetting.setMyLocationButtonEnabled(false);
        uiSetting.setZoomControlsEnabled(false);
    }

    /**
     * Resume, pause and save-state are forwarded to MapView, as its lifecycle requires.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override

    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        mMapView.onSaveInstanceState(outState);
    }


    /**
     * Requests an asynchronous map screenshot. The callback writes it as a PNG to the external
     * storage root, named "test_" plus a yyyyMMddHHmmss timestamp, then puts the chosen place into
     * the result Intent and finishes.
     */
    private void cutmapscreen() {
        aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            public void onMapScreenShot(Bitmap bitmap) {
                Log.i("info", "地图截屏1");
            }

            @Override
            public void onMapScreenShot(Bitmap bitmap, int status) {
                // 截取完成执行此方法
                Log.i("info", "地图截屏2");
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                // Without a bitmap, a toast is shown and the activity stays open with no result
                // set.
                if (null == bitmap) {
                    showToast("定位失败！");
                    return;
                }
                String time = format.format(new Date());
                String picpath = Environment.getExternalStorageDirectory() + "/test_" + time + ".png";
                try {
                    FileOutputStream fos = new FileOutputStream(picpath);
                    // For PNG the quality argument has no effect. The returned flag decides
                    // whether a result is sent.
                    boolean b = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);// 把数据写入文件
                    try {
                        fos.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    StringBuffer buffer = new StringBuffer();
                    // Only a successful compress sets a result and finishes; on failure the user
                    // stays on the map.
                    if (b) {
                        buffer.append("截屏成功 ");
                        Intent intent = new Intent();
                        // The header branch reads regeocodeAddress only when a reverse-geocode
                        // result has arrived.
                        if (imgselector != null && imgselector.isSelected()) {
                            //传递头部选中的地址
                            String country = regeocodeAddress != null ? regeocodeAddress.getDistrict() : null;
                            LatLonPoint point = regeocodeAddress != null ? regeocodeAddress.getStreetNumber().getLatLonPoint() : null;
                            String formatAddress = regeocodeAddress != null ? regeocodeAddress.getFormatAddress() : "";
                            // With no geocode yet formatAddress is "", indexOf gives -1 and
                            // substring(0) returns "". For "X市Y", indexOf gives 1 and substring(2)
                            // returns "Y".
                            String street = formatAddress.substring(formatAddress.indexOf("市") + 1);
                            intent.putExtra("city", city);
                            intent.putExtra("pro", province);
                            intent.putExtra("des", "");
                            intent.putExtra("poi", tvaddr.getText().toString());
                            intent.putExtra("dis", "");
                            intent.putExtra("ste", "");
                            intent.putExtra("stenum", "");
                            intent.putExtra("lat", latitude);
                            intent.putExtra("lut", longitude);

                            intent.putExtra("pic", picpath);

                        } else {
                            // A picked nearby item supplies its own city, province, composed name
                            // and coordinates.
                            if (selectPoi != null) {
                                intent.putExtra("city", "" + selectPoi.getCityName());
                                intent.putExtra("pro", "" + selectPoi.getProvinceName());
                                intent.putExtra("des", "");
                                intent.putExtra("poi", selectPoi.getAdName() + selectPoi.getSnippet() + selectPoi.getTitle());
                                intent.putExtra("dis", "");
                                intent.putExtra("ste", "");
                                intent.putExtra("stenum", "");
                                intent.putExtra("lut", selectPoi.getLatLonPoint().getLongitude());
                                intent.putExtra("lat", selectPoi.getLatLonPoint().getLatitude());
                                intent.putExtra("pic", picpath);
                            } else {
                                intent.putExtra("city", "");
                                intent.putExtra("pro", "");
                                intent.putExtra("des", "");
                                intent.putExtra("poi", "");
                                intent.putExtra("dis", "");
                                intent.putExtra("ste", "");
                                intent.putExtra("stenum", "");
                                intent.putExtra("lut", "");
                                intent.putExtra("lat", "");
                                intent.putExtra("pic", picpath);
                            }
                        }
                        //发送返回值..
                        if (tag != null && tag.equals("group") || fromChat) {
                            LocationActivity.this.setResult(RESULT_OK, intent);
                        } else {
                            LocationActivity.this.setResult(11, intent);
                        }
                        LocationActivity.this.finish();
                    } else {
                        buffer.append("截屏失败 ");
                    }
                    if (status != 0)
                        buffer.append("地图渲染完成，截屏无网格");
                    else {
                        buffer.append("地图未渲染完成，截屏有网格");
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 选中了某一条..
     *
     * @param view
     * @param position
     */
    @Override
    public void onSelectClick(View view, int position) {
        Log.i("info", "positon==" + position);
        if (edittext.getVisibility() != View.VISIBLE) {
            adapter.setShowPosition(position);
            imgselector.setSelected(false);
            //获取选中的经纬度,让地图移动到此位置..
            selectPoi = poiItems.get(position);
            double longitude = selectPoi.getLatLonPoint().getLongitude();
            double latitude = selectPoi.getLatLonPoint().getLatitude();
            LatLng latLng = new LatLng(latitude, longitude);
            isselectorItem = true;

            aMap.animateCamera(CameraUpdateFactory
                    .newLatLngZoom(latLng, 15), this);


        } else {
            // Same position-plus-one lookup as the handler in initpup.
            searchAdapter.setShowPosition(position + 1);
            poiItems.clear();
            isselectorItem = true;
            //获取选中的搜索结果..
            PoiItem poiItem = searchPois.get(position + 1);
            searchPois.clear();
            edittext.setVisibility(View.INVISIBLE);
            right.setVisibility(View.VISIBLE);
            relative.setVisibility(View.VISIBLE);
            recyclerview.setVisibility(View.VISIBLE);
            searchrecyclerview.setVisibility(View.GONE);
            ok.setText(getResources().getString(R.string.send));
            tvaddr.setText(poiItem.getAdName() + poiItem.getSnippet() + poiItem.getTitle());
            latitude = poiItem.getLatLonPoint().getLatitude();
            longitude = poiItem.getLatLonPoint().getLongitude();
            aMap.animateCamera(CameraUpdateFactory
                    .newLatLngZoom(new LatLng(latitude, longitude), 15), this);

        }

    }


    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            locationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //只是定位一次
            mLocationOption.setOnceLocation(true);
            //设置定位参数
            locationClient.setLocationOption(mLocationOption);
            locationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    /**
     * 定位..
     *
     * @param amapLocation
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                // Hands the fix to the map so it draws the location dot.
                mListener.onLocationChanged(amapLocation);
                CameraUpdateFactory.zoomTo(15);
                amaplocatoion = amapLocation;
                address = amapLocation.getAddress();
                city = amapLocation.getCity();
                province = amapLocation.getProvince();
                street = amapLocation.getStreet();
                district = amapLocation.getDistrict();
                description = amapLocation.getDescription();
                altitude = amapLocation.getAltitude();
                streetNum = amapLocation.getStreetNum();
                floor = amapLocation.getFloor();
                longitude = amapLocation.getLongitude();
                // The user coordinates are copied apart from latitude/longitude, which later
                // selections and geocodes overwrite.
                userLongitude = amapLocation.getLongitude();
                latitude = amapLocation.getLatitude();
                userLatitude = amapLocation.getLatitude();
                poiName = amapLocation.getPoiName();


                //摄像机定位到此位置..
                aMap.animateCamera(CameraUpdateFactory
                        .newLatLngZoom(new LatLng(latitude, longitude), 15), this);

                // The header row is created per successful fix. tvaddr and imgselector, used later
                // by onSelectClick, onRegeocodeSearched and cutmapscreen, exist only after this
                // point.
                View headview = LayoutInflater.from(this).inflate(R.layout.location_layout_head, null);
                tvaddr = headview.findViewById(R.id.tv_myaddr);
                imgselector = headview.findViewById(R.id.select_address);
                imgselector.setSelected(true);
                // Tapping the header clears the list highlight (-1), selects the header and flies
                // to the current latitude/longitude fields, which by then may hold a geocoded
                // point.
                headview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        adapter.setShowPosition(-1);
                        imgselector.setSelected(true);
                        aMap.animateCamera(CameraUpdateFactory
                                .newLatLngZoom(new LatLng(latitude, longitude), 15), LocationActivity.this);
                    }
                });
                poiItems.clear();
                tvaddr.setText(district + street + streetNum + poiName);
                recyclerview.addHeaderView(headview);
                //开启搜索..
                doSearchQuery();
                // Arguments follow initMaker's longitude-first order.
                initMaker(longitude, latitude);
                isfirstin = false;
                Log.i("info", "定位成功\nadr==" + address + "\n经度=" + longitude + " 纬度=" + latitude + "\npoiname==" + poiName +
                        "\ncity=" + city + "\n省份=" + province + "\n区=" + district + "\n街道=" + street + "\n街道号=" + streetNum +
                        "\n楼层=" + floor + "\n位置语描述=" + description);
            } else {
                // Posted to the button's queue so the toast and the disabled, greyed send button
                // are applied on the UI thread.
                ok.post(new Runnable() {
                    @Override
                    public void run() {
                        showToast("定位失败！");
                        ok.setTextColor(getResources().getColor(R.color.gray));
                        ok.setClickable(false);


                    }
                });
                Log.i("info", "定位失败" + amapLocation.getErrorCode() + amapLocation.getErrorInfo());
            }
        }

    }

    private NearLocationAdpter searchAdapter = null;
    private List<PoiItem> searchPois = new ArrayList<>();

    /**
     * 按关键字进行poi搜索
     */
    public void searchPoi(String keyword, String city) {
        query1 = new PoiSearch.Query(keyword, "地名地址信息|公司企业|公共设施|道路附属设施", city);
        query1.setPageNum(page);
        query1.setPageSize(size);
        poisearch = new PoiSearch(this, query1);
        poisearch.setOnPoiSearchListener(this);
        poisearch.setBound(new PoiSearch.SearchBound(point, 50000, true));
        //设置搜索区域为以point点为圆心，其周围50000米范围
        poisearch.searchPOIAsyn();// 异步搜索
    }

    /**
     * 开始进行poi搜索
     */

    protected void doSearchQuery() {
        aMap.setOnMapClickListener(null);// 进行poi搜索时清除掉地图点击事件
        query = new PoiSearch.Query("", "", "");
        query.setPageSize(currentSize);
        query.setPageNum(currentPage);
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
        poiSearch.setBound(new PoiSearch.SearchBound(latLonPoint, 3000));
        //设置搜索区域为以lp点为圆心，其周围3000米范围
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    /**
     * POI信息查询回调方法
     */
    @Override
    public void onPoiSearched(PoiResult result, int i) {
        Log.i("info", ("i==" + i));
        Log.i("info", "======" + new Gson().toJson(result));

        if (i == 1000) {
            if (result != null) {
                ArrayList<PoiItem> addrPois = result.getPois();

                if (addrPois != null && addrPois.size() > 0) {
                    //获取到了条目..
                    Log.i("info", "poisize==" + addrPois.size());
                    if (edittext.getVisibility() == View.VISIBLE) {
                        Log.i("info", "==001==");

                        // Keyword pages accumulate in searchPois until a new search or leaving
                        // search mode clears it.
                        searchPois.addAll(addrPois);
                        searchAdapter.refresh(searchPois);
                        searchrecyclerview.setLoadMoreComplete();
                        for (int m = 0; m < searchPois.size(); m++) {
                            Log.i("", "onPoiSearched: -------------" +searchPois.get(m).getTitle());
                        }

                        recyclerview.setVisibility(View.GONE);
                        searchrecyclerview.setVisibility(View.VISIBLE);
                    } else {
                        Log.i("info", "==002==");
                        // Nearby pages are appended to poiItems after any geocode POIs already
                        // placed there.
                        poiItems.addAll(addrPois);
                        adapter.notifyDataSetChanged();
                        if (loadmoreTag != 0) recyclerview.setLoadMoreComplete();

                    }

                    // Only logs each returned POI's fields.
                    for (int i1 = 0; i1 < addrPois.size(); i1++) {
                        PoiItem item = addrPois.get(i1);
                        String direction = item.getDirection();

                        String adName = item.getAdName();
                        String adcode = item.getAdCode();
                        String businessArea = item.getBusinessArea();
                        float distance = item.getDistance();
                        String provinceName = item.getProvinceName();
                        String cityName = item.getCityName();
                        String snippet = item.getSnippet();
                        String tel = item.getTel();
                        Log.i("info", "周边POI==" + adName + "\nadCode=" + adcode + "\ntitle=" + item.getTitle() + "\ns==" + item.toString() + "\nprovice==" + provinceName + "\ncity==" + cityName + "\nsnippet==" + snippet + "\n\ntel==" + tel + "\nbusinessArea=" + businessArea + "direction" + direction);
                    }
                } else {

                    // An empty page ends paging: the toast says everything is loaded if the list
                    // already has rows, else that there are no results.
                    if (edittext.getVisibility() == View.VISIBLE) {
                        if (searchAdapter.getItemCount() > 0) {
                            showToast(getResources().getString(R.string.get_data_all));
                        } else {
                            showToast(getResources().getString(R.string.not_have_result));
                        }
                        searchrecyclerview.setLoadMoreComplete();
                        searchAdapter.notifyDataSetChanged();
                    } else {
                        if (adapter.getItemCount() > 0) {
                            showToast(getResources().getString(R.string.get_data_all));
                        } else {
                            showToast(getResources().getString(R.string.not_have_result));
                        }
                        recyclerview.setLoadMoreComplete();
                        adapter.notifyDataSetChanged();
                        searchPois.clear();
                    }

                    // Resetting page lets the next keyword search start again from the first page.
                    page = 0;

                }
            }
        }
        setLoading(false);
    }


    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onMapLoaded() {
        CameraUpdateFactory.zoomTo(15);
        locationBt.setVisibility(View.VISIBLE);
        locationBt.setEnabled(true);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        double longitude = cameraPosition.target.longitude;
        double latitude = cameraPosition.target.latitude;
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        oncamerlongitude = cameraPosition.target.longitude;
        oncamerlatitude = cameraPosition.target.latitude;
        point = new LatLonPoint(oncamerlatitude, oncamerlongitude);
        //开始逆地理编码获取地址..选中条目引起的移动不算..
        Log.i("info", "first==" + isfirstin + "  item=" + isselectorItem);
        if (!isselectorItem) {
            Log.i("info", "开始搜索");

            getAddress(point);
        }
        isfirstin = false;
        isselectorItem = false;
        Log.i("info", "==onCameraChangeFinish==" + cameraPosition.toString());
    }

    /**
     * Shows loading and starts an asynchronous reverse geocode within 1000 m; the answer arrives
     * in onRegeocodeSearched.
     */
    public void getAddress(LatLonPoint latLonPoint) {
        setLoading(true);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 1000, GeocodeSearch.AMAP);
        //第一个参数表示一个Latlng，第二参数表示范围多少米，第三个 GeocodeSearch.AMAP表示是国测局坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);
    }


    //地图部分监听
    @Override
    public void onAnimationStart() {
    }

    @Override
    public void onAnimationEnd() {
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        if (regeocodeResult != null) {
            Log.i("info", "地理编码查询有结果");
            regeocodeAddress = regeocodeResult.getRegeocodeAddress();

            StreetNumber streetNumber = regeocodeAddress.getStreetNumber();
            String formatAddress = regeocodeAddress.getFormatAddress();
            Log.i("info", "street==" + streetNumber + "addr==" + formatAddress);
            List<PoiItem> poiItems1 = regeocodeAddress.getPois();
            Log.i("info", "搜索结果:" + poiItems1.toString());
            //去掉市及之前的部分作为显示地址
            int indexofshi = formatAddress.indexOf("市");
            LatLonPoint streetNumberPoint = regeocodeAddress.getStreetNumber().getLatLonPoint();


            if (tvaddr != null) {
                // Shows the address after the first 市. For "A市B路" indexOf gives 1, so "B路" is
                // shown; without 市, indexOf gives -1 and the whole address is kept.
                tvaddr.setText(formatAddress.substring(indexofshi + 1));
                imgselector.setSelected(true);
            }
            adapter.setShowPosition(-1);

            poiItems.clear();
            poiItems.addAll(poiItems1);
            adapter.notifyDataSetChanged();
            // Without a street-number point, the previous latitude/longitude stay and the nearby
            // search centres there.
            if (streetNumberPoint != null) {
                latitude = streetNumberPoint.getLatitude();
                longitude = streetNumberPoint.getLongitude();
            }

            currentPage = 0;
            doSearchQuery();
        } else {
            Log.i("info", "地理编码没有结果");
        }
        setLoading(false);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        Log.i("info", "逆地理编码回调 i==" + i);
        List<GeocodeAddress> geocodeAddressList = geocodeResult.getGeocodeAddressList();
        for (int index = 0; index < geocodeAddressList.size(); index++) {
            String formatAddress = geocodeAddressList.get(index).getFormatAddress();
            Log.i("info", "addr==" + formatAddress);

        }



    }


    /**
     * Animates the camera to fit both points with a 50 px margin, then creates a smooth-move
     * marker with a 200 ms total duration and starts it.
     */
    private void smoothtoLocation(LatLng start, LatLng end) {


        LatLngBounds bs = new LatLngBounds(start, end);
        CameraUpdate s = CameraUpdateFactory.newLatLngBounds(bs, 50);
        aMap.animateCamera(s);//移动过去和放大地图的操作，把两点都显示在屏幕中..50px的边界值.
        SmoothMoveMarker smoothMarker = new SmoothMoveMarker(aMap);
        smoothMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.gaodemapmark));
        smoothMarker.setTotalDuration(200);

        smoothMarker.startSmoothMove();


    }


    @Override
    public void onBackPressed() {
        if (edittext.getVisibility() == View.VISIBLE) {
            edittext.setVisibility(View.INVISIBLE);
            right.setVisibility(View.VISIBLE);
            relative.setVisibility(View.VISIBLE);
            searchrecyclerview.setVisibility(View.GONE);
            recyclerview.setVisibility(View.VISIBLE);
            ok.setText(getResources().getString(R.string.send));
            searchPois.clear();
            page = 0;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Registered in init, but typing alone never searches; only the search button does.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
