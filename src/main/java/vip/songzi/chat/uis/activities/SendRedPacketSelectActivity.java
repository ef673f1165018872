/*
 * Hosts a tabbed screen for composing a red packet to one destination id. It builds a list of
 * fragments and matching tab titles from the "type" extra and shows them through a ViewPager
 * driven by a SlidingTabLayout. A caller opens it for a result through one of the start helpers;
 * initViews then reads the extras, requests the user's balance and selects the tab named by "pos".
 * The balance arrives asynchronously, is kept in the public balance field and is posted on
 * EventBus as event 9002 with the balance text.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import vip.songzi.chat.R;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.fragments.SendRedGroupPSQFragment;
import vip.songzi.chat.uis.fragments.SendRedGroupPTFragment;
import vip.songzi.chat.uis.fragments.SendRedKLFragment;
import vip.songzi.chat.uis.fragments.SendRedPTFragment;
import vip.songzi.chat.utils.EventBusTypeObject;
import vip.songzi.chat.utils.ToolsUtils;

public class SendRedPacketSelectActivity extends BaseSwipeBackActivity implements OnTabSelectListener {

    /**
     * Fragments shown by the pager, indexed in step with mTitles; filled once in initViews.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Tab titles; stays null when type is neither 0 nor 1, in which case only the KL fragment is
     * added and its tab title comes out empty.
     */
    private String[] mTitles;
    private long destid;

    private int type = 0;// type==0 pt/kl  type==1  psq/pt/kl
    private int pos = 0;// pos  代表现实哪个fragment

    RelativeLayout relative_title;
    TextView pre_tv_title;
    ImageView pre_v_back;

    PGService mPgService;
    MyPagerAdapter mAdapter;

    /**
     * Opens the screen for a result without a "pos" extra, so initViews falls back to the first
     * tab.
     */
    public static void start(Activity activity, int requestCode,
                             long destid, int type) {
        Intent intent = new Intent(activity, SendRedPacketSelectActivity.class);
        intent.putExtra("destid", destid);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the other start, but pos picks the initial tab; e.g. with type 0, pos 1 opens the KL
     * tab because index 0 is PT.
     */
    public static void start(Activity activity, int requestCode,
                             long destid, int type, int pos) {
        Intent intent = new Intent(activity, SendRedPacketSelectActivity.class);
        intent.putExtra("destid", destid);
        intent.putExtra("type", type);
        intent.putExtra("pos", pos);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.title_ordinary_red_packet);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setDark(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        relative_title = (RelativeLayout) findViewById(R.id.relative_title);
        relative_title.setBackgroundColor(this.getResources().getColor(R.color.red9));
        setWindowStatusBarColor(this, R.color.red9);//设置通知栏颜色

        pre_tv_title = (TextView) findViewById(R.id.pre_tv_title);
        pre_v_back = (ImageView) findViewById(R.id.pre_v_back);
        pre_tv_title.setTextColor(getResources().getColor(R.color.white));
        pre_v_back.setImageResource(R.mipmap.register_left_b);


        mPgService = PGService.getInstance();
        // A missing "destid" extra reads as 0.
        destid = getIntent().getLongExtra("destid", 0);

        // The balance request starts before the pager exists; its reply is handled later in the
        // callback.
        getMoney();

        type = getIntent().getIntExtra("type", 0);
        pos = getIntent().getIntExtra("pos", 0);

        // One Bundle carries destid to every fragment created below.
        Bundle bundle = new Bundle();
        bundle.putLong("destid", destid);

        // type 0 gives two tabs (PT, KL) and type 1 gives three (PSQ, PT, KL). The KL fragment
        // appended after this block is always last, so titles and fragments line up by index.
        if (type == 0) {
            mTitles = new String[]{this.getResources().getString(R.string.redpacket_pt),
                    this.getResources().getString(R.string.redpacket_kl)};
            SendRedPTFragment sendRedPTFragment = new SendRedPTFragment();
            sendRedPTFragment.setArguments(bundle);
            mFragments.add(sendRedPTFragment);
        } else if (type == 1) {

            mTitles = new String[]{this.getResources().getString(R.string.redpacket_psq),
                    this.getResources().getString(R.string.redpacket_pt),
                    this.getResources().getString(R.string.redpacket_kl)};

            SendRedGroupPSQFragment sendRedGroupPSQFragment = new SendRedGroupPSQFragment();
            sendRedGroupPSQFragment.setArguments(bundle);
            SendRedGroupPTFragment sendRedGroupPTFragment = new SendRedGroupPTFragment();
            sendRedGroupPTFragment.setArguments(bundle);
            mFragments.add(sendRedGroupPSQFragment);
            mFragments.add(sendRedGroupPTFragment);
        }
        // Added to the shared bundle after the PT/PSQ fragments were handed it and just before the
        // KL fragment is; the int type is stored as a long.
        bundle.putLong("type", type);
        SendRedKLFragment sendRedKLFragment = new SendRedKLFragment();
        sendRedKLFragment.setArguments(bundle);
        mFragments.add(sendRedKLFragment);

        ViewPager viewPager = (ViewPager) findViewById(R.id.vp);
        viewPager.setAdapter(mAdapter = new MyPagerAdapter(getSupportFragmentManager()));

        SlidingTabLayout tabLayout_2 = (SlidingTabLayout) findViewById(R.id.tl_2);
        tabLayout_2.setViewPager(viewPager);
        tabLayout_2.setOnTabSelectListener(this);
        // pos must be a valid tab index for the chosen type: 0–1 for type 0, 0–2 for type 1.
        tabLayout_2.setCurrentTab(pos);

    }

    /**
     * Last known balance; stays 0 until the request below succeeds.
     */
    public double balance = 0;

    /**
     * Requests the current user's balance, stores it in balance and posts the balance text as
     * event 9002.
     */
    private void getMoney() {
        mPgService.getBalance(ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                // Error code 1 is read as carrying the balance in its display message, possibly
                // wrapped in quotes; e.g. "\"12.50\"" is stripped to 12.50, parsed to 12.5 and
                // posted as "12.50". Any other code only shows a network error toast.
                if (1 == ex.getCode()) {
                    String msg = ex.getDisplayMessage();
                    if (msg.startsWith("\"")) {
                        msg = msg.substring(1);
                    }
                    if (msg.endsWith("\"")) {
                        msg = msg.substring(0, msg.length() - 1);
                    }
                    // Double.parseDouble throws NumberFormatException if the stripped text is not
                    // a number.
                    balance = Double.parseDouble(msg);
                    EventBus.getDefault().post(new EventBusTypeObject(9002, msg, ""));
                } else {
                    showToast(getResources().getString(R.string.net_visit_exception));
                }
            }

            @Override
            public void onNext(String s) {
                balance = Double.parseDouble(s);
                EventBus.getDefault().post(new EventBusTypeObject(9002, s, ""));
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_send_red_packet_select;
    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }


    /**
     * Pager adapter that serves mFragments and mTitles at the same position.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public int getCount() {
            return mFragments == null ? 0 : mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns "" when mTitles is null, which happens for a type other than 0 or 1.
            return mTitles == null ? "" : mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments == null ? null : mFragments.get(position);
        }
    }
}
