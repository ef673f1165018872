/*
 * Hosts the two group tabs in a ViewPager. Page 0 shows GroudFragment under the created-groups
 * title, and page 1 shows GroudFragment2 set to type 1 under the joined-groups title. A
 * page-change listener makes the selected tab's title 20sp, bold and black, resets the others to
 * 16sp and normal, and shows only the selected tab's underline. Header clicks switch pages or open
 * the create-group and search screens.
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
import vip.songzi.chat.uis.activities.SeachGroupActivity;
import vip.songzi.chat.uis.activities.SelecteGroupFriendActivity;
import vip.songzi.chat.uis.adapters.MyFragmentPagerAdapter;
import vip.songzi.chat.uis.beans.FragmentPagerBean;

public class GroupAllFragment extends BaseFragment {
   /**
    * Label and underline for page 1, the joined-groups tab, even though the view names differ from
    * the labels.
    */
   TextView tv_public;
    LinearLayout ll_public;
    View btm_public;
    ImageView plus_1;

    /**
     * Label and underline for page 0, the created-groups tab.
     */
    TextView tv_friend;
    LinearLayout ll_friend;
    View btm_friend;
    ImageView plus_2;

    //客服隐藏
    TextView tv_kefu;
    LinearLayout ll_kefu;
    View btm_kefu;


    ViewPager mViewPager;
    TextView tv_title_z;
    private MyFragmentPagerAdapter mtabAdapter;

    /**
     * Kept as a field so its type can be set before the pager creates its view.
     */
    private GroudFragment2 groudFragment2;
    @Override
    public void init(Bundle savedInstanceState) {
        plus_1.setVisibility(View.VISIBLE);
        // plus_2 shows a search icon, and clicking it opens the group search screen.
        plus_2.setBackgroundResource(R.mipmap.search);
        plus_2.setVisibility(View.VISIBLE);
        tv_title_z.setText("群组");
        tv_title_z.setVisibility(View.VISIBLE);

        initViewPager();

    }

    private void initViewPager() {
        List<FragmentPagerBean> mFragmentList = new ArrayList<>();
        groudFragment2 = new GroudFragment2();
        // setType must run before the fragment is initialised, so that its database query and
        // event filters select joined groups rather than created ones.
        groudFragment2.setType(1);
        GroudFragment mTab03 = new GroudFragment();
        // The order of this list sets the page indices, so 0 is the created tab and 1 is the
        // joined tab. onPageSelected and onClick depend on this order.
        mFragmentList.add(new FragmentPagerBean(mTab03, "我创建的", 0, 0));
        mFragmentList.add(new FragmentPagerBean(groudFragment2, "我加入的", 0, 0));
        mtabAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mtabAdapter);
        tv_friend.setText("我创建的");

        tv_public.setText("我加入的");
        tv_kefu.setVisibility(View.GONE);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each case sets the title style and underline for one tab. Case 0 styles
                // tv_friend and case 1 styles tv_public; case 2 can only be reached if a third
                // page is added.
                switch (position) {
                    case 0:
                        tv_friend.setTextSize(20);
                        // 更改为粗体
                        tv_friend.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
                        tv_public.setTextSize(16);
                        tv_friend.setTextColor(getResources().getColor(R.color.black));
                        tv_public.setTextColor(getResources().getColor(R.color.chattxt));
                        tv_public.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                        tv_kefu.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                        tv_kefu.setTextSize(16);
                        btm_friend.setVisibility(View.VISIBLE);
                        btm_public.setVisibility(View.INVISIBLE);
                        btm_kefu.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        tv_friend.setTextSize(16);
                        // 更改为粗体
                        tv_public.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
                        tv_public.setTextSize(20);
                        tv_public.setTextColor(getResources().getColor(R.color.black));
                        tv_friend.setTextColor(getResources().getColor(R.color.chattxt));
                        tv_kefu.setTextSize(16);
                        tv_friend.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                        tv_kefu.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                        btm_friend.setVisibility(View.INVISIBLE);
                        btm_public.setVisibility(View.VISIBLE);
                        btm_kefu.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        tv_friend.setTextSize(16);
                        // 更改为粗体
                        tv_kefu.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
                        tv_public.setTextSize(16);
                        tv_kefu.setTextSize(20);
                        tv_friend.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                        tv_public.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                        btm_friend.setVisibility(View.INVISIBLE);
                        btm_public.setVisibility(View.INVISIBLE);
                        btm_kefu.setVisibility(View.VISIBLE);
                        break;
                }

            }
        });
        // A limit of 5 is higher than the page count, so both tab fragments stay created when
        // switching tabs. They therefore stay registered for the events that keep their lists
        // current.
        mViewPager.setOffscreenPageLimit(5);
        // The adapter has only just been set and is already at page 0, so onPageSelected does not
        // fire for this call. The title styling for page 0 is therefore applied directly below.
        mViewPager.setCurrentItem(0);
        tv_friend.setTextSize(20);
        // 更改为粗体
        tv_friend.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
        tv_friend.setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    public void onClick(View v) {
        // The layout's click targets are routed here by id. ll_friend and ll_public map to pages 0
        // and 1 in the same order as mFragmentList.
        switch (v.getId()) {
            case R.id.ll_friend:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.ll_public:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.ll_kefu:
                mViewPager.setCurrentItem(2);
                break;
            case R.id.plus_1:
                startActivity(SelecteGroupFriendActivity.class);
                break;
            case R.id.plus_2:
                startActivity(SeachGroupActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_friend_all;
    }
}
