/*
 * Hosts the friend screen as a two-page ViewPager, one page for friends and one for online
 * customer service. A custom tab strip of text labels and underline views is kept in step with the
 * current page. init() styles the title bar and builds the pager, the page-change listener
 * restyles the tabs whenever the page changes, and onClick() maps taps on the plus icon and tab
 * rows to opening an activity or switching pages. All view fields must be filled in by the view
 * binding before init() runs, or these calls throw NullPointerException.
 */
package vip.songzi.chat.uis.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yuyh.library.uis.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.activities.PhoneConstantActivity;
import vip.songzi.chat.uis.adapters.MyFragmentPagerAdapter;
import vip.songzi.chat.uis.beans.FragmentPagerBean;

/**
 * 好友
 */
public class FriendAllFragment extends BaseFragment {
    ImageView plus_1;//跳转PhoneConstantActivity
    TextView tv_title_z;//标题
    /**
     * tab文本及下划线
     */
    TextView tv_friend;
    /**
     * Underline under the friend label; for each handled page, onPageSelected shows one underline
     * and hides the others with INVISIBLE, which keeps their space so the tab row does not shift.
     */
    View btm_friend;
    TextView tv_public;
    View btm_public;
    TextView tv_kefu;
    View btm_kefu;

    /**
     * 三个tab LinearLayout
     */
    LinearLayout ll_friend;
    LinearLayout ll_public;
    LinearLayout ll_kefu;


    /**
     * 切换viewpager适配器
     */
    private MyFragmentPagerAdapter mtabAdapter;
    /**
     * 主页面viewpager
     */
    ViewPager mViewPager;

    @Override
    public void init(Bundle savedInstanceState) {
        plus_1.setVisibility(View.VISIBLE);
        // The public tab row is hidden with GONE, so only the friend and customer-service tabs
        // take up space in the row.
        ll_public.setVisibility(View.GONE);
        tv_title_z.setText("好友");
        tv_title_z.setTextColor(getResources().getColor(R.color.black));
        tv_title_z.setVisibility(View.VISIBLE);
        initViewPager();
    }

    /**
     * 初始化切换Pager
     */
    private void initViewPager() {
        List<FragmentPagerBean> mTabList = new ArrayList<>();
        // The order here fixes the page indices used by onPageSelected: index 0 is FriendFragment
        // and index 1 is KeFuFragment.
        mTabList.add(new FragmentPagerBean(new FriendFragment(), "好友", 0, 0));//好友界面
        mTabList.add(new FragmentPagerBean(new KeFuFragment(), "在线客服", 0, 0));//在线客服界面
        // The child fragment manager makes the page fragments belong to this fragment, so they are
        // restored and destroyed along with it.
        mtabAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), mTabList);
        mViewPager.setAdapter(mtabAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // The selected tab gets 20sp bold black text and its underline, and the others
                // revert to 16sp normal text in the chattxt colour with hidden underlines; any
                // other index leaves the styling unchanged.
                switch (arg0) {
                    case 0://好友
                        tv_friend.setTextSize(20);
                        tv_friend.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
                        tv_friend.setTextColor(getResources().getColor(R.color.black));
                        tv_public.setTextColor(getResources().getColor(R.color.chattxt));
                        tv_kefu.setTextColor(getResources().getColor(R.color.chattxt));
                        tv_public.setTextSize(16);
                        tv_public.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                        tv_kefu.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                        tv_kefu.setTextSize(16);
                        btm_friend.setVisibility(View.VISIBLE);
                        btm_public.setVisibility(View.INVISIBLE);
                        btm_kefu.setVisibility(View.INVISIBLE);
                        break;
                    case 1://在线客服
                        tv_friend.setTextSize(16);
                        tv_kefu.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
                        tv_public.setTextSize(16);
                        tv_kefu.setTextSize(20);
                        tv_kefu.setTextColor(getResources().getColor(R.color.black));
                        tv_friend.setTextColor(getResources().getColor(R.color.chattxt));
                        tv_public.setTextColor(getResources().getColor(R.color.chattxt));
                        tv_friend.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                        tv_public.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                        btm_friend.setVisibility(View.INVISIBLE);
                        btm_public.setVisibility(View.INVISIBLE);
                        btm_kefu.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        // A limit of 5 exceeds the two pages, so both page fragments stay created while swiping
        // instead of being destroyed and rebuilt.
        mViewPager.setOffscreenPageLimit(5);
        // Selecting page 0 while the pager is already on 0 does not fire onPageSelected, so the
        // friend tab's selected style is applied by hand just below.
        mViewPager.setCurrentItem(0);//初始加载好友界面
        tv_friend.setTextSize(20);
        tv_friend.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
        tv_friend.setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_friend_all;
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id, since the binding routes every clickable view to
        // this one method.
        switch (view.getId()) {
            case R.id.plus_1:
                startActivity(PhoneConstantActivity.class);
                break;
            case R.id.ll_friend://好友
                mViewPager.setCurrentItem(0);
                break;
            case R.id.ll_public:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.ll_kefu://客服
                mViewPager.setCurrentItem(2);
                break;
        }
    }

}
