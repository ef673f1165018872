/*
 * Lets the user pick a red-envelope type for one destination and closes with the chosen envelope
 * as the activity result. start() passes the destination id, type and preferred tab. initViews
 * reads them back, tints and pads the title bar under a transparent status bar, then builds the
 * tabs. initTab picks the starting page and fetches the wallet balance. The reply is parsed on a
 * worker thread and sent through mHandler and the pager to setBalance, which shows it on the
 * fragment at curPage. Each page change fetches the balance again. An EnvelopeEvent from the event
 * bus ends the activity with RESULT_OK.
 */
package vip.songzi.chat.sim.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.SlidingTabLayout;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.ThreadManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.songzi.chat.R;
import vip.songzi.chat.sim.broadcast.eventbus.EnvelopeEvent;
import vip.songzi.chat.sim.fragments.RedEnvelopeCommandFragment;
import vip.songzi.chat.sim.fragments.RedEnvelopeNormalFragment;
import vip.songzi.chat.sim.fragments.RedEnvelopeRandomFragment;
import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.tools.ToastTool;
import vip.songzi.chat.tools.UITools;
import vip.songzi.chat.tools.resultbean.ResponseBaseBean;

public class SimRedEnvelopeActivity extends BaseSwipeBackActivity
        implements ViewPager.OnPageChangeListener {
    private static final String TAG = "SimRedEnvelopeActivity";
    /**
     * Intent extra keys written by start() and read back in initViews; both sides must use the
     * same constants.
     */
    public static final String START_SimRedEnvelope_PARAM_DEST_ID = "start.SimRedEnvelope.param.destId";
    public static final String START_SimRedEnvelope_PARAM_DEST_TYPE = "start.SimRedEnvelope.param.destType";
    public static final String START_SimRedEnvelope_PARAM_DEST_PAGE_POS = "start.SimRedEnvelope.param.pagePos";
    ViewPager vp;
    SlidingTabLayout tl2;
    ImageView preVBack;
    TextView preTvTitle;
    private String[] mTitles;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private long destId;
    private int destType;
    private double balance = 0.0;
    private int curPage = 0;
    ApiService apiService;
    RelativeLayout relativeTitle;
    EnvelopePagerAdapter pagerAdapter;
    private int pagePos;

    /**
     * Starts for a result: on success the caller gets RESULT_OK with the envelope under the
     * "envelope" extra, delivered with requestCode.
     */
    public static void start(Activity act, int requestCode, long destId, int destType, int pagePos) {
        Intent it = new Intent(act, SimRedEnvelopeActivity.class);
        it.putExtra(START_SimRedEnvelope_PARAM_DEST_ID, destId);
        it.putExtra(START_SimRedEnvelope_PARAM_DEST_TYPE, destType);
        it.putExtra(START_SimRedEnvelope_PARAM_DEST_PAGE_POS, pagePos);
        act.startActivityForResult(it, requestCode);
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.title_ordinary_red_packet);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ButterKnife.bind(this);

        Intent it = getIntent();
        // Missing extras default to 0, so without a destination type the activity builds the
        // two-tab layout.
        destId = it.getLongExtra(START_SimRedEnvelope_PARAM_DEST_ID, 0L);
        destType = it.getIntExtra(START_SimRedEnvelope_PARAM_DEST_TYPE, 0);
        pagePos = it.getIntExtra(START_SimRedEnvelope_PARAM_DEST_PAGE_POS, 0);

        relativeTitle.setBackgroundColor(getResources().getColor(R.color.red9));
        UITools.setStatusBarColor(this, getResources().getColor(R.color.red9));
        UITools.setStatusBarTransparent(this);
        // The status bar is transparent, so the title bar is drawn beneath it. It grows by the
        // bar's height and is padded by the same amount: a 120 px bar under a 72 px status bar
        // becomes 192 px tall with 72 px of top padding, keeping its content clear of the status
        // bar.
        int statusBarHeight = UITools.getStatusBarHeight(this, false);
        // The cast requires relativeTitle's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) relativeTitle.getLayoutParams();
        params.height += statusBarHeight;
        relativeTitle.setLayoutParams(params);
        relativeTitle.setPadding(0, statusBarHeight, 0, 0);

        preTvTitle.setTextColor(getResources().getColor(R.color.white));
        preVBack.setImageResource(R.mipmap.register_left_b);

        apiService = ApiService.getInstance();
        initTab();
    }

    /**
     * Fragments are built in tab order: Normal, then Random only when destType is 2, then Command.
     * mTitles must list titles in that same order and with the same count, because the adapter
     * indexes titles by page position.
     */
    private void initTab() {
        // Each fragment receives the balance as it is at this point, which is still 0.0 unless
        // changed. The fetched value reaches them later through showBalance.
        RedEnvelopeNormalFragment redEnvelopeNormalFragment =
            RedEnvelopeNormalFragment.newInstance(destId, destType, balance);
        mFragments.add(redEnvelopeNormalFragment);
        if (destType != 2) {
            mTitles = new String[]{
                getResources().getString(R.string.redpacket_pt),
                getResources().getString(R.string.redpacket_kl)
            };
        } else {
            mTitles = new String[]{
                getResources().getString(R.string.redpacket_pt),
                getResources().getString(R.string.redpacket_psq),
                getResources().getString(R.string.redpacket_kl)
            };
            RedEnvelopeRandomFragment redEnvelopeRandomActivity =
                RedEnvelopeRandomFragment.newInstance(destId, destType, balance);
            mFragments.add(redEnvelopeRandomActivity);
        }

        RedEnvelopeCommandFragment redEnvelopeCommandFragment =
            RedEnvelopeCommandFragment.newInstance(destId, destType, balance);
        mFragments.add(redEnvelopeCommandFragment);

        pagerAdapter = new EnvelopePagerAdapter(getSupportFragmentManager());
        vp.setAdapter(pagerAdapter);
        tl2.setViewPager(vp);
        vp.addOnPageChangeListener(this);

        // Maps the pagePos code to a tab index: 0 selects Normal, 1 selects Command and 2 selects
        // Random. With destType 2 and pagePos 1 the result is index 2; with any other destType it
        // is index 1. pagePos 2 without a Random tab matches nothing and leaves position at 0.
        int position = 0;
        if (mFragments.size() > 0) {
            for (int i = 0; i < mFragments.size(); i++) {
                if (mFragments.get(i) instanceof RedEnvelopeNormalFragment && pagePos == 0) {
                    position = i;
                    break;
                } else if (mFragments.get(i) instanceof RedEnvelopeCommandFragment && pagePos == 1) {
                    position = i;
                    break;
                } else if (mFragments.get(i) instanceof RedEnvelopeRandomFragment && pagePos == 2) {
                    position = i;
                    break;
                }
            }
        }

        if (mFragments.size() > position) {
            tl2.setCurrentTab(position);
        }
        // curPage must be set before initBalance, because setBalance writes to the fragment at
        // curPage when the reply arrives.
        curPage = position;
        initBalance();
    }

    // UI
    private static final int HANDLE_DO_INIT = 1;
    /**
     * Moves the balance display onto the main thread, since the network callback runs off it; it goes
     * through the pager, so that a reply that comes before the first layout waits until the pages are attached.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == HANDLE_DO_INIT) {
                // setBalance reads balance and curPage only when it runs, so it shows the latest
                // fetched value on whichever page is current then.
                vp.post(() -> setBalance());
            }
        }
    };

    private void sendUIMsg() {
        sendUIMsg(null);
    }

    private void sendUIMsg(Object obj) {
        Message msg = new Message();
        msg.what = HANDLE_DO_INIT;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    /**
     * Pushes the balance only to the fragment at curPage; other pages are updated when they are
     * selected and trigger a new fetch. Only the three known fragment types are handled.
     */
    private void setBalance() {
        if (mFragments == null || mFragments.size() <= 0 || mFragments.get(curPage) == null) {
            return;
        }
        if (mFragments.get(curPage) instanceof RedEnvelopeNormalFragment) {
            ((RedEnvelopeNormalFragment) mFragments.get(curPage)).showBalance(balance);
        } else if (mFragments.get(curPage) instanceof RedEnvelopeCommandFragment) {
            ((RedEnvelopeCommandFragment) mFragments.get(curPage)).showBalance(balance);
        } else if (mFragments.get(curPage) instanceof RedEnvelopeRandomFragment) {
            ((RedEnvelopeRandomFragment) mFragments.get(curPage)).showBalance(balance);
        }
    }
    /**
     * Resets balance to 0 and runs the request on the IO executor. Only a successful, numeric
     * reply updates the display; every failure path shows a toast and leaves the earlier display
     * unchanged.
     */
    private void initBalance() {
        try {
            balance = 0;
            ThreadManager.getIO().execute(() -> {
                apiService.getBalance(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        showError(getString(R.string.tips_balance_error));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            // The body is read as text and parsed into ResponseBaseBean; its data
                            // field carries the balance as a string.
                            ResponseBaseBean result = JSON.parseObject(Objects.requireNonNull(response.body()).string(), ResponseBaseBean.class);
                            if (result != null) {
                                // If data is null or not numeric, falls through to the error toast.
                                try {
                                    // For example, data "12.50" sets balance to 12.5 and schedules
                                    // the UI update. The return then skips the error toast below.
                                    balance = Double.parseDouble(result.getData());
                                    sendUIMsg();
                                    return;
                                } catch (NumberFormatException | NullPointerException e) {
                                    Log.w(TAG, "onResponse: balance data not numeric", e);
                                }
                            }
                        }
                        // Reached on a non-2xx response, a null parse result, or data that failed
                        // to parse.
                        showError(getString(R.string.tips_balance_error));
                    }
                });
            });
        } catch (Exception e) {
            showError(getString(R.string.tips_balance_error));
        }
    }

    private void showError(final String error) {
        ToastTool.showShortToast(error);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_send_red_packet_select;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    /**
     * Every tab switch refetches. A reply from an earlier request that arrives late is shown on
     * whatever page is current at that moment.
     */
    @Override
    public void onPageSelected(int position) {
        curPage = position;
        initBalance();
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    /**
     * Reads the activity's mFragments and mTitles directly, so both lists must be complete before
     * setAdapter is called in initTab.
     */
    private class EnvelopePagerAdapter extends FragmentPagerAdapter {

        public EnvelopePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments == null ? 0 : mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Requires mTitles to have at least as many entries as mFragments, or a tab title
            // lookup goes out of bounds.
            return mTitles == null ? "" : mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments == null ? null : mFragments.get(position);
        }
    }

    /**
     * Runs on the main thread. It returns the event to the caller and closes the activity, so the
     * EnvelopeEvent must be storable as an intent extra.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusSubscribe(EnvelopeEvent envelopeEvent) {
        Log.d(TAG, "eventBusSubscribe: " + JSON.toJSONString(envelopeEvent));
        Intent outIt = new Intent();
        outIt.putExtra("envelope", envelopeEvent);
        setResult(Activity.RESULT_OK, outIt);
        finish();
    }
}
