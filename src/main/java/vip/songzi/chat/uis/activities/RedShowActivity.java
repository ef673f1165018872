/*
 * Hosts one of two red-packet sending fragments for a group, chosen by "pos", under a red title
 * bar. start() passes destid, type and pos as extras; initViews repackages destid and type as
 * fragment arguments and adds the fragment exactly once. Result code 10 and finish come from the
 * fragment, and the result returns to the caller's requestCode.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.fragments.SendRedGroupFPFragment;
import vip.songzi.chat.uis.fragments.SendRedGroupMDFragment;

/**
 * 群里的特殊红包（群聊红包面板的第 3、4 种）：pos 2 为 SendRedGroupFPFragment，3 为 SendRedGroupMDFragment。
 * 红包发出后由页面 setResult(10, 红包信息) 并关闭，结果回到打开本页的群聊（requestCode）。
 */
public class RedShowActivity extends BaseSwipeBackActivity {

    /**
     * @param requestCode 结果回到 onActivityResult 的请求码
     * @param type        1 群聊
     * @param pos         2、3：哪一种红包
     * @param destid      群 id
     */
    public static void start(Activity activity, int requestCode, int type, int pos, long destid) {
        Intent intent = new Intent(activity, RedShowActivity.class);
        intent.putExtra("destid", destid);
        intent.putExtra("type", type);
        intent.putExtra("pos", pos);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate so that it is already in place when the base
        // class's creation work runs.
        this.setDark(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_red_show;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.title_ordinary_red_packet);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The title bar and status bar are tinted on every creation, including recreation, because
        // this runs before the saved-state check.
        findViewById(R.id.relative_title).setBackgroundColor(getResources().getColor(R.color.red9));
        setWindowStatusBarColor(this, R.color.red9);
        // On recreation the fragment manager restores the fragment it already holds, so adding
        // another here would stack a second copy.
        if (savedInstanceState != null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("destid", getIntent().getLongExtra("destid", 0));
        // type is read as an int but stored as a long, so the fragment has to read it with
        // getLong; its default is 1.
        bundle.putLong("type", getIntent().getIntExtra("type", 1));
        // Any pos other than 3, including a missing one that defaults to 2, selects
        // SendRedGroupFPFragment.
        Fragment fragment = getIntent().getIntExtra("pos", 2) == 3 ? new SendRedGroupMDFragment() : new SendRedGroupFPFragment();
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_red_content, fragment).commit();
    }
}
