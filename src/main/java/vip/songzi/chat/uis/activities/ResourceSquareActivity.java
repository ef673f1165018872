/*
 * Activity for a resource square screen, with a title bar, a search box, a scrolling notice
 * marquee, one tab and one page per category, and a right-side slide menu of filters. initData
 * shows a progress dialog and requests the index data. The "data" part of the reply is parsed into
 * resourceSquareEntity, and then loadData runs on the UI thread to fill the marquee, the pages,
 * the tabs and the filter rows. A search (Enter in the box) or an applied filter (the OK button)
 * is posted on the default EventBus as a ResourceSquareSearchParamEntity with event code 60001.
 * resultMap keeps the last applied filter choices, keyed by filter-row parentId, so the slide menu
 * can reopen with them.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gongwen.marqueen.SimpleMF;
import com.gongwen.marqueen.SimpleMarqueeView;
import com.gongwen.marqueen.util.OnItemClickListener;
import com.jkb.slidemenu.SlideMenuLayout;
import com.luck.picture.lib.entity.EventMessage;
import com.yuyh.library.utils.ScreenUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ResourceSquareEntity;
import vip.songzi.chat.entities.ResourceSquareSearchParamEntity;
import vip.songzi.chat.sim.activitys.SimBaseActivity;
import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.tools.ToastTool;
import vip.songzi.chat.uis.adapters.ResourceSquareScreenAdapter;
import vip.songzi.chat.uis.fragments.ResourceSquareFragment;
import vip.songzi.chat.utils.CitySelectUtil;
import vip.songzi.chat.utils.ToastUtil;

/**
 * The layout must contain every view bound here. ButterKnife.bind in initView must run before any
 * of these fields is used.
 */
public class ResourceSquareActivity extends SimBaseActivity {
    @BindView(R.id.pre_v_back)
    ImageView pre_v_back;
    @BindView(R.id.pre_tv_title)
    TextView pre_tv_title;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.relative_title)
    RelativeLayout relative_title;
    @BindView(R.id.ll_top)
    LinearLayout ll_top;
    @BindView(R.id.edt_search)
    EditText edt_search;
    @BindView(R.id.simpleMarqueeView)
    SimpleMarqueeView<String> simpleMarqueeView;
    @BindView(R.id.magicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * One ResourceSquareFragment per category. It is rebuilt by initFragments each time index data
     * is loaded.
     */
    List<Fragment> fragments;

    // 侧滑区域
    @BindView(R.id.main_slide_menu)
    SlideMenuLayout mainSlideMenu;
    @BindView(R.id.recyclerView_slide)
    RecyclerView recyclerView_slide;

    /**
     * Adapter for the filter rows in the slide menu. It keeps its own result map of pending
     * choices, separate from resultMap until OK copies them across.
     */
    ResourceSquareScreenAdapter resourceSquareScreenAdapter;

    /**
     * Null until the index request succeeds. loadData, the release check and the notice clicks all
     * read it, so they depend on that request having finished.
     */
    ResourceSquareEntity resourceSquareEntity;//列表筛选数据实体

    /**
     * Keys are filter-row parentIds: 0 blood types (a list), 1 educations (a list), 2 height (a
     * JSON string), 3 meeting (a list), 4 province (a string).
     */
    HashMap<Integer, Object> resultMap = new HashMap<>();//筛选后的参数集合
    /**
     * Starts as all empty strings in initFragments. The OK button replaces it with the applied
     * filter values.
     */
    ResourceSquareSearchParamEntity resourceSquareSearchParamEntity;//搜索参数
    /**
     * Opens this screen without extras, because all content is loaded over the network in
     * initData.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, ResourceSquareActivity.class);
        activity.startActivity(intent);
    }


    @Override
    public int bindLayout() {
        return R.layout.layout_resource_square_slide_menu;
    }

    /**
     * The title bar and the search listener are set up before the slide menu. The slide menu's
     * adapter must exist before loadData can fill it.
     */
    @Override
    public void initView() {
        ButterKnife.bind(this);
        initTitleBar();
        initEditText();
        mainSlideMenu.setSlideMode(1004);
        initSlideMenu();

    }

    /**
     * The progress dialog stays open until getIndexData's callback hides it on either success or
     * failure. Any earlier filter choices are cleared.
     */
    @Override
    public void initData() {
        showProgress("","正在请求网络");
        resultMap = new HashMap<>();//筛选后的参数集合
        getAllData();
    }

    /**
     * Toggling is turned off, so the filter panel opens only through the ll_shaiXuan button and
     * closes through OK or Back.
     */
    private void initSlideMenu() {
        mainSlideMenu.setAllowTogging(false);
        mainSlideMenu.setSlideMode(1002);
        mainSlideMenu.setSlidePadding(ScreenUtil.dip2px(this, 60));//侧滑距离窗口边缘的padding
        mainSlideMenu.setParallaxSwitch(true);//开启视差效果
        mainSlideMenu.setContentToggle(true);//是否允许开侧滑时关闭触摸事件的传递

        recyclerView_slide.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty and is filled later by setNewData in loadData, once the index
        // data has arrived.
        resourceSquareScreenAdapter = new ResourceSquareScreenAdapter(new ArrayList<ResourceSquareEntity.ScreenEntity>(), this);
        resourceSquareScreenAdapter.bindToRecyclerView(recyclerView_slide);
        // Only the city cell of a row reacts. The position is passed on so the chosen city is
        // stored for that row.
        resourceSquareScreenAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                switch (id) {
                    case R.id.tv_city:
                        showCityPicker(position);
                        break;
                }
            }
        });

    }

    //展示城市
    private void showCityPicker(int position) {
        // The chosen value is province and city joined with no separator. For example, choosing
        // province P and city C stores "PC" under the row's parentId in the adapter's map.
        // notifyItemChanged then redraws only that row.
        CitySelectUtil.showCitySelectDialog(this, new CitySelectUtil.IOnCitySelectListener() {
            @Override
            public void onCitySelect(String province, String city) {
                resourceSquareScreenAdapter.getResultMap().put(resourceSquareScreenAdapter.getData().get(position).getParentId(), province + city);
                resourceSquareScreenAdapter.notifyItemChanged(position);
            }
        });
    }

    private void initEditText() {
        edt_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up Enter event fires. This avoids a second post for the key-down of
                // the same press, and returning true consumes the key.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    // A text search drops the applied filters. Only the typed text is sent, and
                    // every other field is empty.
                    resultMap = new HashMap<>();//筛选后的参数集合
                    EventBus.getDefault().post(new EventMessage<>(new ResourceSquareSearchParamEntity(edt_search.getText().toString(), "", "", "", "", "", ""), 60001));
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The top padding and the height both add the status-bar height, so the 45dp bar sits below a
     * transparent status bar.
     */
    private void initTitleBar() {
        pre_tv_title.setText("资源广场");
        pre_tv_title.setTextColor(Color.parseColor("#FFFFFF"));
        pre_v_back.setImageResource(R.mipmap.register_left_b);
        right.setImageResource(R.mipmap.icon_zygc_noticelist);
        right.setVisibility(View.VISIBLE);
        relative_title.setBackgroundColor(getResources().getColor(R.color.resource_square_color_main));
        relative_title.setPadding(0, ScreenUtil.getStatusBarHeight(this), 0, 0);
        relative_title.getLayoutParams().height = ScreenUtil.getStatusHeight(this) + ScreenUtil.dip2px(this, 45);
        immersionBar.reset().flymeOSStatusBarFontColor(R.color.black)
                .statusBarDarkFont(true)                                                //状态栏字体是深色
                .statusBarColor(R.color.transparent)//状态栏颜色
                .navigationBarColor(R.color.black)
                .init();
    }

    /**
     * Needs a non-null resourceSquareEntity with a notice list, so it is only called from the
     * UI-thread step of getIndexData. The marquee, the pages, the tabs and the filter rows are all
     * rebuilt here.
     */
    private void loadData() {//跑马灯
        List<String> notices = new ArrayList<>();
        for (ResourceSquareEntity.MarqueeViewEntity marqueeViewEntity : resourceSquareEntity.getNoticeList()) {
            notices.add(marqueeViewEntity.getTitle());
        }
        // The marquee shows only the notice titles, in list order. A marquee position therefore
        // lines up with the same index in getNoticeList.
        SimpleMF<String> simpleMF = new SimpleMF<>(this);
        simpleMF.setData(notices);
        simpleMarqueeView.setMarqueeFactory(simpleMF);
        simpleMarqueeView.startFlipping();
        simpleMarqueeView.setOnItemClickListener(new OnItemClickListener<TextView, String>() {
            @Override
            public void onItemClickListener(TextView mView, String data, int position) {
                // The clicked position indexes back into getNoticeList to build the detail page
                // address from the notice id, and the notice title is used as the page title.
                MyWebViewManageActivity.start(ResourceSquareActivity.this, 9, "http://203.0.113.1:8080/wmsMobile//resource/info?noticeId=" + resourceSquareEntity.getNoticeList().get(position).getNoticeId(), resourceSquareEntity.getNoticeList().get(position).getTitle());
            }
        });

        //分类
        initFragments();

        //tab切换
        initIndicator();

        //筛选
        List<ResourceSquareEntity.ScreenEntity> list = new ArrayList<>();
        // Row parentIds 0 to 3 are the keys that the OK handler later reads from resultMap. Each
        // row's type selects how the adapter draws and records it.
        ResourceSquareEntity.ScreenEntity p1 = new ResourceSquareEntity.ScreenEntity();
        p1.setParentId(0);
        p1.setType(1);
        p1.setTitle("血型");
        p1.setItems(resourceSquareEntity.getBloodtypes());
        list.add(p1);

        ResourceSquareEntity.ScreenEntity p2 = new ResourceSquareEntity.ScreenEntity();
        p2.setParentId(1);
        p2.setType(1);
        p2.setTitle("学历");
        p2.setItems(resourceSquareEntity.getEducations());
        list.add(p2);

        ResourceSquareEntity.ScreenEntity p3 = new ResourceSquareEntity.ScreenEntity();
        // The height row has no items. Its choice is stored as a JSON string with a minimum and
        // maximum, which the OK handler parses.
        p3.setParentId(2);
        p3.setType(3);
        p3.setTitle("身高");
        list.add(p3);

        // Each of the two meeting choices uses the same text as key and value. The OK handler
        // compares the value to map it to "1" or "0".
        ResourceSquareEntity.BloodtypesEntity bloodtypesEntitysp6 = new ResourceSquareEntity.BloodtypesEntity();
        bloodtypesEntitysp6.setValue("可见面");
        bloodtypesEntitysp6.setKey("可见面");
        ResourceSquareEntity.BloodtypesEntity bloodtypesEntitysp7 = new ResourceSquareEntity.BloodtypesEntity();
        bloodtypesEntitysp7.setValue("不可见面");
        bloodtypesEntitysp7.setKey("不可见面");
        ResourceSquareEntity.ScreenEntity p4 = new ResourceSquareEntity.ScreenEntity();
        p4.setParentId(3);
        p4.setType(2);
        p4.setTitle("会面");
        p4.setItems(Arrays.asList(bloodtypesEntitysp6, bloodtypesEntitysp7));
        list.add(p4);

        // Replaces whatever rows were shown before, so a repeated load does not add the rows
        // twice.
        resourceSquareScreenAdapter.setNewData(list);
    }

    /**
     * The tab count and the page count both come from getCateList, so tab index i and page i refer
     * to the same category.
     */
    private void initIndicator() {
        final List<ResourceSquareEntity.CateListEntity> mTitleDataList = resourceSquareEntity.getCateList();
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // A pivot of 0.35 keeps the selected tab about a third of the way from the left while the
        // tab strip scrolls.
        commonNavigator.setScrollPivotX(0.35f);
        commonNavigator.setLeftPadding(ScreenUtil.dip2px(this, 10));
        commonNavigator.setRightPadding(ScreenUtil.dip2px(this, 10));
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null category list gives zero tabs, which matches initFragments leaving the
                // pager without an adapter.
                return mTitleDataList == null ? 0 : mTitleDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(mTitleDataList.get(index).getCatName());
                simplePagerTitleView.setNormalColor(Color.parseColor("#444444"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#FFFFFF"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on a tab moves the pager. ViewPagerHelper.bind below carries page
                        // swipes back to the tabs.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                WrapPagerIndicator indicator = new WrapPagerIndicator(context);
                indicator.setFillColor(getResources().getColor(R.color.resource_square_color_main));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // The pager's adapter is already set by initFragments, which loadData calls first.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Every page gets the same starting search-parameter object, which holds only empty strings.
     * Filters reach the pages later through EventBus posts.
     */
    private void initFragments() {
        fragments = new ArrayList<>();
        resourceSquareSearchParamEntity = new ResourceSquareSearchParamEntity("", "", "", "", "", "", "");
        // A limit of 10 keeps up to ten pages on each side alive, so filter events can reach
        // category pages that are not visible.
        viewPager.setOffscreenPageLimit(10);
        // Without categories it returns before setting an adapter, and the fragments list stays
        // empty.
        if (resourceSquareEntity == null || resourceSquareEntity.getCateList() == null) {
            return;
        }
        for (int i = 0; i < resourceSquareEntity.getCateList().size(); i++) {
            fragments.add(ResourceSquareFragment.newInstance(resourceSquareEntity.getCateList().get(i).getCatId(), resourceSquareSearchParamEntity));
        }
        // FragmentPagerAdapter only calls getItem the first time a position is created. After
        // that, the fragment manager keeps the instances.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }
        });
    }

    @Override
    public void setListener() {

    }

    /**
     * For now this loads only the index data.
     */
    private void getAllData() {
        getIndexData();
    }

    /**
     * The callback runs on an OkHttp background thread. Entity fields are written and views are
     * changed only inside runOnUiThread.
     */
    private void getIndexData() {
        ApiService.getInstance().getResourceSquareIndexData(CurrentUserUtils.userId(), new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtil.showtoast(ResourceSquareActivity.this, "获取数据失败");
                hideProgress();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The progress dialog is hidden on every response. An unsuccessful HTTP status
                // does nothing more than that.
                hideProgress();
                if (response != null && response.isSuccessful()) {
                    String content = response.body().string();
                    JSONObject jsonObject = JSON.parseObject(content);
                    // Only the "data" field is mapped to the entity. A null top-level object or
                    // null data gives a null result, which leads to the failure toast.
                    ResourceSquareEntity result = jsonObject == null ? null : JSON.parseObject(jsonObject.getString("data"), ResourceSquareEntity.class);
                    if (!TextUtils.isEmpty(content) && result != null) {
                        // Assigning the entity on the UI thread keeps loadData and click handlers
                        // from seeing a half-updated state.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                resourceSquareEntity = result;
                                loadData();
                            }
                        });
                    } else {
                        ToastUtil.showtoast(ResourceSquareActivity.this, "获取数据失败");
                    }
                }
            }
        });
    }

    /**
     * A single handler serves the title buttons, the release and filter buttons, and the slide
     * menu's reset and OK buttons, chosen by view id.
     */
    @OnClick({R.id.pre_v_back, R.id.right, R.id.ll_release, R.id.ll_shaiXuan, R.id.tv_reset_slide, R.id.tv_ok_slide})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.right:
                ResourceSquareNoticeActivity.startActivity(ResourceSquareActivity.this);
                break;
            case R.id.ll_release:
                //发布
                checkReleasePermission();
                break;
            case R.id.ll_shaiXuan://侧滑打开筛选
                // Before opening, the adapter is handed the last applied choices, so the panel
                // shows what is currently in effect.
                if (resourceSquareScreenAdapter.getData() != null) {
                    resourceSquareScreenAdapter.setResultMap(resultMap);
                    mainSlideMenu.toggleRightSlide();
                }
                break;
            case R.id.tv_reset_slide://重置
                // Reset clears only the adapter's pending choices. resultMap and the pages stay
                // unchanged until OK is pressed.
                resourceSquareScreenAdapter.resetResultMap();
                break;
            case R.id.tv_ok_slide:
                mainSlideMenu.closeRightSlide();
                // A new map is filled from the adapter. Later edits in the panel then do not
                // change the applied filter until the next OK.
                resultMap = new HashMap<>();
                resultMap.putAll(resourceSquareScreenAdapter.getResultMap());
                StringBuilder xuexing = new StringBuilder();
                // The blood types chosen are joined by their keys with commas. For example, keys A
                // and B give "A,B", and no choice gives "".
                List<ResourceSquareEntity.BloodtypesEntity> bloodTypes = (List<ResourceSquareEntity.BloodtypesEntity>) resultMap.get(0);
                if (bloodTypes != null) {
                    for (ResourceSquareEntity.BloodtypesEntity bloodtypesEntity : bloodTypes) {
                        if (!TextUtils.isEmpty(xuexing.toString())) {
                            xuexing.append(",");
                        }
                        xuexing.append(bloodtypesEntity.getKey());
                    }
                }
                StringBuilder xueli = new StringBuilder();
                List<ResourceSquareEntity.BloodtypesEntity> educations = (List<ResourceSquareEntity.BloodtypesEntity>) resultMap.get(1);
                if (educations != null) {
                    for (ResourceSquareEntity.BloodtypesEntity educationsEntity : educations) {
                        if (!TextUtils.isEmpty(xueli.toString())) {
                            xueli.append(",");
                        }
                        xueli.append(educationsEntity.getKey());
                    }
                }
                // The height is a JSON string parsed into a SectionEntity. An empty or missing
                // string leaves both bounds as "".
                String shengaoJson = (String) resultMap.get(2);
                ResourceSquareEntity.SectionEntity sectionEntitys = null;
                if (!TextUtils.isEmpty(shengaoJson)) {
                    sectionEntitys = JSON.parseObject(shengaoJson, ResourceSquareEntity.SectionEntity.class);
                }
                String shengaoStart = "";
                String shengaoEnd = "";
                if (sectionEntitys != null) {
                    shengaoStart = sectionEntitys.getMinNum();
                    shengaoEnd = sectionEntitys.getMaxNum();
                }
                List<ResourceSquareEntity.BloodtypesEntity> huimian = (List<ResourceSquareEntity.BloodtypesEntity>) resultMap.get(3);
                // "-1" means the meeting row has no choice. Only the first chosen item counts: the
                // "可见面" value maps to "1" and any other value maps to "0".
                String canMeet = "-1";
                if (huimian != null && !huimian.isEmpty()) {
                    canMeet = huimian.get(0).getValue().equals("可见面") ? "1" : "0";
                }
                // Key 4 holds the place text. Its absence is sent as "".
                String proname = (String) resultMap.get(4);//省
                if (TextUtils.isEmpty(proname)) {
                    proname = "";
                }
                String searchText = edt_search.getText().toString();
                // The current search text is sent along with the filters. The new object also
                // becomes the activity's current parameters.
                resourceSquareSearchParamEntity = new ResourceSquareSearchParamEntity(searchText, xuexing.toString(), xueli.toString(), shengaoStart, shengaoEnd, canMeet, proname);
                EventBus.getDefault().post(new EventMessage<>(resourceSquareSearchParamEntity, 60001));
                break;


        }
    }

    /**
     * The server is asked whether this user may publish before the manager screen opens. The lists
     * it needs come from the already loaded resourceSquareEntity.
     */
    private void checkReleasePermission() {
        showProgress("", "");
        ApiService.getInstance().checkResourceLimit(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastTool.showShortToast("请求服务器失败");
                        hideProgress();
                    }
                });

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // hideProgress is called at the start of onResponse, before the reply is checked.
                hideProgress();
                if (response != null && response.isSuccessful()) {
                    String content = response.body().string();
                    if (!TextUtils.isEmpty(content)) {
                        JSONObject jsonObject = JSON.parseObject(content);
                        // Permission is granted only when code is 1, data is non-empty, and
                        // canPublishRes inside data is 1.
                        int code = jsonObject.getInteger("code");
                        String data = jsonObject.getString("data");
                        if (code == 1 && !TextUtils.isEmpty(data)) {
                            JSONObject jsonObjectInner = JSON.parseObject(jsonObject.getString("data"));
                            if (jsonObjectInner != null) {
                                int canPublishRes = jsonObjectInner.getInteger("canPublishRes");
                                // Publishing also needs the index data. If it has not loaded, a
                                // failure toast is shown instead of opening the manager.
                                if (canPublishRes == 1) {
                                    ResourceSquareEntity entity = resourceSquareEntity;
                                    if (entity != null) {
                                        ResourceSquareManagerActivity.startActivity(getActivity(), entity.getBloodtypes(), entity.getEducations(), entity.getCateList());
                                    } else {
                                        ToastTool.showShortToast("获取数据失败");
                                    }
                                } else {
                                    ToastTool.showShortToast("您没有进入权限，无法查看！");
                                }
                                // Once the inner data object has been read, the method returns
                                // early so that the generic failure toast below is not shown as
                                // well.
                                return;
                            }
                        }
                    }
                }
                // This is reached for an unsuccessful status, an empty body, a code other than 1,
                // or missing data.
                ToastTool.showShortToast("请求服务器失败");
            }
        });

    }

    /**
     * Back first closes an open filter panel. It leaves the screen only when the panel is already
     * closed.
     */
    @Override
    public void onBackPressed() {
        if (mainSlideMenu.isRightSlideOpen()) {
            mainSlideMenu.closeRightSlide();
            return;
        }
        super.onBackPressed();
    }
}
