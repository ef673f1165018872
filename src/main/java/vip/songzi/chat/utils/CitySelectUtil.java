/*
 * Shows a non-cancelable dialog pinned to the bottom of the screen at full display width, with one
 * or two wheel pickers, and reports the chosen pair to a listener. Each static entry point stores
 * the listener in a static field and builds a fresh instance. That instance binds the views, then
 * fills the first wheel and the name-to-list map from one of three sources: the bundled
 * province_data.xml asset, arrays supplied by the caller, or four fixed country names for the
 * one-wheel layout. Turning the first wheel refills the second one from mCitisDatasMap and records
 * the current names. Confirm passes those names to the listener, and Cancel only closes the
 * dialog.
 */
package vip.songzi.chat.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.model.CityModel;
import vip.songzi.chat.entities.model.DistrictModel;
import vip.songzi.chat.entities.model.ProvinceModel;
import vip.songzi.chat.service.XmlParserHandler;
import vip.songzi.chat.uis.widgets.OnWheelChangedListener;
import vip.songzi.chat.uis.widgets.WheelView;
import vip.songzi.chat.uis.widgets.adapters.ArrayWheelAdapter;

/**
 * Acts as its own wheel-change and click listener, so every wheel and both buttons route back into
 * onChanged and onClick on the same instance.
 */
public class CitySelectUtil implements OnWheelChangedListener,
        OnClickListener {

    /**
     * Receives the final choice; city is null on the commit path used when isZh is false, where
     * only the first wheel's item is sent.
     */
    public interface IOnCitySelectListener {
        public void onCitySelect(String province, String city);
    }

    private Context mContext;
    /**
     * Static, so it is shared by every instance; showCitySelectDialog1 and showWalletTimeDialog
     * set it to 1, which makes isZh true whatever the locale, and this class never assigns it
     * back.
     */
    private static int type;
    /**
     * Items of the first wheel; index i here matches wheel position i, which updateCities and the
     * non-tracking commit path rely on to turn a position into a name.
     */
    protected String[] mProvinceDatas;
    /**
     * Maps a first-wheel name to the second wheel's items; because it is keyed by name, a repeated
     * province name would replace the earlier entry.
     */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    /**
     * City name to district names, filled only by initProvinceDatas; keyed by city name alone, so
     * two cities sharing a name keep only the last list written.
     */
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
    protected Map<String, String> mZipcodeDatasMap = new HashMap<String, String>();
    private WheelView mViewProvince;
    private WheelView mViewCity;
    /**
     * Static, so the listener from the most recent show call is the one any open dialog reports
     * to.
     */
    private static IOnCitySelectListener listener;
    /**
     * Name of the selected first-wheel item, set by updateCities and showOverseasDialog and sent
     * to the listener on Confirm.
     */
    protected String mCurrentProviceName;
    protected String mCurrentCityName;
    protected String mCurrentDistrictName = "";
    private TextView cancel;
    private TextView commit;
    protected String mCurrentZipCode = "";
    /**
     * Created by each show method; setUpViews and onClick read it, so a show method must run
     * before either.
     */
    Dialog lxDialog;

    /**
     * Parses the asset with SAX through XmlParserHandler, seeds the current names from the first
     * province, its first city and that city's first district, then fills the three lookup maps.
     * Any failure, such as a missing asset or malformed XML, is printed and swallowed, leaving the
     * arrays and maps with whatever was added before the error.
     */
    protected void initProvinceDatas() {
        AssetManager asset = mContext.getAssets();
        try {
            InputStream input = asset.open("province_data.xml");
            // 创建一个解析xml的工厂对象
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // 解析xml
            SAXParser parser = spf.newSAXParser();
            XmlParserHandler handler = new XmlParserHandler();
            parser.parse(input, handler);
            input.close();
            // 获取解析出来的数据
            List<ProvinceModel> provinceList = handler.getDataList();
            // Sets only the default selection; a null or empty list skips it and leaves the
            // current names unset.
            if (provinceList != null && !provinceList.isEmpty()) {
                mCurrentProviceName = provinceList.get(0).getName();
                List<CityModel> cityList = provinceList.get(0).getCityList();
                if (cityList != null && !cityList.isEmpty()) {
                    mCurrentCityName = cityList.get(0).getName();
                    List<DistrictModel> districtList = cityList.get(0)
                            .getDistrictList();
                    mCurrentDistrictName = districtList.get(0).getName();
                    mCurrentZipCode = districtList.get(0).getZipcode();
                }
            }
            // Province i's name goes to index i, so wheel positions map straight to names.
            mProvinceDatas = new String[provinceList.size()];
            for (int i = 0; i < provinceList.size(); i++) {
                // 遍历所有省的数据
                mProvinceDatas[i] = provinceList.get(i).getName();
                List<CityModel> cityList = provinceList.get(i).getCityList();
                String[] cityNames = new String[cityList.size()];
                for (int j = 0; j < cityList.size(); j++) {
                    // 遍历省下面的所有市的数据
                    cityNames[j] = cityList.get(j).getName();
                    List<DistrictModel> districtList = cityList.get(j)
                            .getDistrictList();
                    String[] distrinctNameArray = new String[districtList
                            .size()];
                    DistrictModel[] distrinctArray = new DistrictModel[districtList
                            .size()];
                    for (int k = 0; k < districtList.size(); k++) {
                        // 遍历市下面所有区/县的数据
                        DistrictModel districtModel = new DistrictModel(
                                districtList.get(k).getName(), districtList
                                .get(k).getZipcode());
                        // 区/县对于的邮编，保存到mZipcodeDatasMap
                        mZipcodeDatasMap.put(districtList.get(k).getName(),
                                districtList.get(k).getZipcode());
                        distrinctArray[k] = districtModel;
                        distrinctNameArray[k] = districtModel.getName();
                    }
                    // 市-区/县的数据，保存到mDistrictDatasMap
                    mDistrictDatasMap.put(cityNames[j], distrinctNameArray);
                }
                // 省-市的数据，保存到mCitisDatasMap
                mCitisDatasMap.put(provinceList.get(i).getName(), cityNames);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the asset data and leaves the static type unchanged, so whether wheel changes are
     * tracked depends on the device locale unless an earlier type-1 call has already set it.
     */
    public static void showCitySelectDialog(Context mContext, IOnCitySelectListener listener) {
        CitySelectUtil.listener = listener;
        new CitySelectUtil().showLeixingDialog(mContext);
    }

    /**
     * Sets type to 1 first, so isZh is true: both wheels are tracked and Confirm sends province
     * and city whatever the locale.
     */
    public static void showCitySelectDialog1(Context mContext, IOnCitySelectListener listener) {
        type = 1;
        CitySelectUtil.listener = listener;
        new CitySelectUtil().showLeixingDialog(mContext);
    }

    /**
     * aDatas fills the first wheel, and hashMap maps each of its items to the second wheel's
     * items; type is set to 1 so changes to either wheel are always tracked.
     */
    public static void showWalletTimeDialog(Context mContext, IOnCitySelectListener listener, String[] aDatas,
                                            Map<String, String[]> hashMap) {
        type = 1;
        CitySelectUtil.listener = listener;
        new CitySelectUtil().showWalletTimeDialog(mContext, aDatas, hashMap);
    }

    /**
     * One-wheel dialog with four fixed entries; the listener gets the selected name, plus a city
     * of null when isZh is false.
     */
    public static void showOverseasSelectDialog(Context mContext, IOnCitySelectListener listener) {
        CitySelectUtil.listener = listener;
        new CitySelectUtil().showOverseasDialog(mContext);
    }

    /**
     * Order matters: setUpViews must find the wheels before setUpListener and setWalletTimeData
     * use them, and the window is sized only after its content is set.
     */
    public void showWalletTimeDialog(Context mContext, String[] aDatas, Map<String, String[]> hashMap) {
        this.mContext = mContext;
        lxDialog = new Dialog(this.mContext, R.style.CitySelectDialog);
        lxDialog.setCancelable(false);
        lxDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lxDialog.setContentView(R.layout.city_select);
        setUpViews();
        setUpListener();
        setWalletTimeData(aDatas, hashMap);
        Window mWindow = lxDialog.getWindow();
        mWindow.setGravity(Gravity.BOTTOM);
        WindowManager m = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高

        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        // Taking the width from the display metrics makes the dialog span the screen; on a display
        // 1080 pixels wide, p.width becomes 1080.
        LayoutParams p = mWindow.getAttributes(); // 获取对话框当前的参
        p.width = dm.widthPixels;
        mWindow.setAttributes(p);

        lxDialog.show();
    }

    /**
     * Follows the same steps as showWalletTimeDialog but loads the asset data through setUpData;
     * any exception during setup is printed, and the dialog may then never be shown.
     */
    public void showLeixingDialog(Context mContext) {
        try {
            this.mContext = mContext;
            lxDialog = new Dialog(this.mContext, R.style.CitySelectDialog);
            lxDialog.setCancelable(false);
            lxDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            lxDialog.setContentView(R.layout.city_select);
            setUpViews();
            setUpListener();
            setUpData();
            Window mWindow = lxDialog.getWindow();
            mWindow.setGravity(Gravity.BOTTOM);
            WindowManager m = (WindowManager) mContext
                    .getSystemService(Context.WINDOW_SERVICE);
            Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高

            DisplayMetrics dm = new DisplayMetrics();
            d.getMetrics(dm);
            LayoutParams p = mWindow.getAttributes(); // 获取对话框当前的参
            p.width = dm.widthPixels;
            mWindow.setAttributes(p);

            lxDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the one-wheel layout, so mViewCity stays null and the shared setUpViews and
     * setUpListener are skipped; the views are bound inline instead.
     */
    public void showOverseasDialog(Context mContext) {
        this.mContext = mContext;
        lxDialog = new Dialog(this.mContext, R.style.CitySelectDialog);
        lxDialog.setCancelable(false);
        lxDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lxDialog.setContentView(R.layout.select_over_seas);

        mViewProvince = (WheelView) lxDialog.findViewById(R.id.id_province);
        cancel = (TextView) lxDialog.findViewById(R.id.cancel);
        commit = (TextView) lxDialog.findViewById(R.id.commit);

        mViewProvince.addChangingListener(this);

        cancel.setOnClickListener(this);
        commit.setOnClickListener(this);

        mProvinceDatas = new String[]{mContext.getString(R.string.chain), "U.S.A", mContext.getString(R.string.korea), mContext.getString(R.string.japan)};
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<>(this.mContext, mProvinceDatas));
        mViewProvince.setVisibleItems(7);
        // Reads whichever item the wheel reports as current right after its adapter is set.
        mCurrentProviceName = mProvinceDatas[mViewProvince.getCurrentItem()];

        Window mWindow = lxDialog.getWindow();
        mWindow.setGravity(Gravity.BOTTOM);
        WindowManager m = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、
        // 高

        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        LayoutParams p = mWindow.getAttributes(); // 获取对话框当前的参
        p.width = dm.widthPixels;
        mWindow.setAttributes(p);

        lxDialog.show();
    }

    /**
     * These lookups expect the city_select layout, which contains both wheels.
     */
    private void setUpViews() {
        mViewProvince = (WheelView) lxDialog.findViewById(R.id.id_province);
        mViewCity = (WheelView) lxDialog.findViewById(R.id.id_city);
        cancel = (TextView) lxDialog.findViewById(R.id.cancel);
        commit = (TextView) lxDialog.findViewById(R.id.commit);
    }

    private void setUpListener() {
        // 添加change事件
        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);

        cancel.setOnClickListener(this);
        commit.setOnClickListener(this);
    }

    /**
     * initProvinceDatas must fill mProvinceDatas and the maps before the adapter is built;
     * updateCities then loads the second wheel for the first wheel's current item.
     */
    private void setUpData() {
        initProvinceDatas();
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<>(mContext, mProvinceDatas));
        // 设置可见条目数量
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        updateCities();
        updateAreas();
    }

    /**
     * Keeps the caller's array and map references; mDistrictDatasMap is not touched, so it stays
     * empty here.
     */
    private void setWalletTimeData(String[] aDatas, Map<String, String[]> hashMap) {
        mProvinceDatas = aDatas;
        mCitisDatasMap = hashMap;
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<>(mContext, mProvinceDatas));
        // 设置可见条目数量
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        updateCities();
        updateAreas();
    }

    /**
     * Turns the first wheel's index into a name, loads that name's list into the second wheel and
     * resets it to index 0. A name with no entry gets one empty string so the wheel is never
     * empty; updateAreas then returns early and mCurrentCityName keeps its old value. Exceptions,
     * such as an index outside mProvinceDatas, are printed and swallowed.
     */
    private void updateCities() {
        try {
            int pCurrent = mViewProvince.getCurrentItem();
            mCurrentProviceName = mProvinceDatas[pCurrent];
            String[] cities = mCitisDatasMap.get(mCurrentProviceName);
            if (cities == null) {
                cities = new String[]{""};
            }
            mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(
                    mContext, cities));
            mViewCity.setCurrentItem(0);
            updateAreas();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据当前的市，更新当前市名
     */
    private void updateAreas() {
        // Uses the second wheel's index within the current province's list; returns without
        // changing mCurrentCityName when the map or that province's entry is null.
        int pCurrent = mViewCity.getCurrentItem();
        if (null == mCitisDatasMap) {
            return;
        }
        if (null == mCitisDatasMap.get(mCurrentProviceName)) {
            return;
        }
        mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
        String[] areas = mDistrictDatasMap.get(mCurrentCityName);
        if (areas == null) {
            areas = new String[]{""};
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Wheel changes are tracked only when isZh is true; otherwise the stored names keep their
        // initial values.
        if (isZh()) {
            if (wheel == mViewProvince) {
                updateCities();
            } else if (wheel == mViewCity) {
                updateAreas();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                lxDialog.dismiss();
                break;
            case R.id.commit:
                if (listener != null) {
                    // In tracking mode the stored names are sent; otherwise the first wheel's
                    // current item is read live and sent with a null city.
                    if (isZh()) {
                        listener.onCitySelect(mCurrentProviceName, mCurrentCityName);
                    } else {
                        int pCurrent = mViewProvince.getCurrentItem();
                        listener.onCitySelect(mProvinceDatas[pCurrent], null);
                    }
                }
                lxDialog.dismiss();
                break;

            default:
                break;
        }
    }

    private boolean isZh() {
        Locale locale = mContext.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // True when the locale's language code ends with "zh" or when type is 1; an "en" locale
        // with type 0 gives false.
        return language.endsWith("zh") || 1 == type;
    }

}
