/*
 * Shows the VIP center: a header with the logged-in user's avatar, nickname and VIP status, above
 * a two-page pager holding DiamondFragment and VipFragment. Tab taps move the pager and page
 * changes move the tab, so the tab strip and the pager stay on the same index. Page changes also
 * recolor the indicator. initViews builds the tabs, then the pages, and then fills the header
 * through initUI.
 */
package vip.songzi.chat.uis.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.uis.adapters.FragmentAdapter;
import vip.songzi.chat.uis.beans.FragmentPagerBean;
import vip.songzi.chat.uis.fragments.DiamondFragment;
import vip.songzi.chat.uis.fragments.VipFragment;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.view.EditTextWithDel;

public class BuyVipActivity extends BaseSwipeBackActivity {

    ImageView preVBack;
    TextView preTvTitle;
    EditTextWithDel edittext;
    ImageView right;
    ImageView right2;
    TextView ok;
    LinearLayout llTitleRight;
    RelativeLayout relativeTitle;
    ImageView headImage;
    TextView tvNick;
    TextView tvValidTime;
    LinearLayout linearNick;
    ImageView twoDimensionCode;
    ViewPager viewpager;
    CommonTabLayout tablayout;
    ImageView ivVip;
    /**
     * Index order must match the titles in initViews and the fragment order below: 0 is diamond
     * and 1 is VIP. The same icon serves as both the selected and the unselected image.
     */
    private int[] mIconSelectIds = {
            R.mipmap.icon_my_zuanshibutton, R.mipmap.icon_my_vipbutton};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentAdapter mAdapter;
    UserEntivity entivity;


    @Override
    protected void initViews(Bundle savedInstanceState) {
        // One tab per page from mIconSelectIds (0 diamond, 1 VIP), filled before it is handed to the
        // tab layout, which refuses an empty list.
        String[] tabTitles = {getString(R.string.vip_tab_diamond), getString(R.string.vip_tab_vip)};
        for (int i = 0; i < mIconSelectIds.length; i++) {
            mTabEntities.add(new FragmentPagerBean(null, tabTitles[i], mIconSelectIds[i], mIconSelectIds[i]));
        }
        tablayout.setTabData(mTabEntities);
        tablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        fragments.add(new DiamondFragment());
        fragments.add(new VipFragment());
        //viewpager加载adapter
        mAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(mAdapter);
        // A limit of 2 covers both pages, so neither fragment is destroyed while the other is
        // shown.
        viewpager.setOffscreenPageLimit(2);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {//钻石
                    tablayout.setIndicatorColor(getResources().getColor(R.color.blue7));
                } else {//vip
                    tablayout.setIndicatorColor(getResources().getColor(R.color.yellow_8));
                }
                // Mirrors swipes back onto the tab strip; tab taps go the other way through
                // onTabSelect.
                tablayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        initUI();
    }

    /**
     * Fills the header from the user returned by ToolsUtils.getUser. Every VIP check compares
     * strings, so the settings must hold the exact text "1" or "2".
     */
    public void initUI() {
        entivity = ToolsUtils.getUser();
        GlideUtils.loadHeadCircularImage(this, entivity.getHeadUrl(),headImage);
        tvNick.setText(entivity.getNickName());

        if (entivity.getUserSetting().getIsvip().equals("1")){
            // VipExpire is parsed with Long.parseLong, so it must be a plain numeric string or a
            // NumberFormatException is thrown. The number is formatted by TimeUtil.getYMdTime into
            // the valid-until text.
            tvValidTime.setText(getResources().getString(R.string.diamond_vip_valid_time, TimeUtil.getYMdTime(Long.parseLong(entivity.getUserSetting().getVipExpire()))));
            // Type "1" keeps whatever image the layout gives ivVip, "2" swaps in the diamond icon,
            // and any other type also keeps the layout image. The badge is shown in all three
            // cases.
            if (entivity.getUserSetting().getVipType().equals("1")){//vip
            }else if (entivity.getUserSetting().getVipType().equals("2")){//钻石
                ivVip.setImageResource(R.mipmap.icon_my_zuanshibutton);
            }
            ivVip.setVisibility(View.VISIBLE);
        }else{
            tvValidTime.setText(getResources().getString(R.string.diamond_vip_not_vip));
            ivVip.setVisibility(View.GONE);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_buyvip;
    }

    /**
     * activity标题头文字
     *
     * @return title text
     */
    @Override
    protected String getTitleText() {
        return getString(R.string.vip_center);
    }
}
