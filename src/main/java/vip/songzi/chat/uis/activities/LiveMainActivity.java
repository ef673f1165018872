/*
 * Hosts a three-page swipe screen of fragments with a sliding tab strip and an action-bar button
 * that opens a popup menu. initViews first builds the popup menu anchored on the right view, then
 * fills the fragment list, attaches the pager adapter and links the tab strip to the pager, so
 * right has to be bound before initViews runs. Clicks arrive through onViewClicked from the
 * generated view binding. A permission helper requests contact and SMS access, and
 * onRequestPermissionsResult shows a toast when fewer than all three are held.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.flyco.tablayout.SlidingTabLayout;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import vip.songzi.chat.R;
import vip.songzi.chat.uis.fragments.MainOneFragment;
import vip.songzi.chat.uis.fragments.MainThreeFragment;
import vip.songzi.chat.uis.fragments.MainTwoFragment;

/**
 * 卡片切换界面
 */
public class LiveMainActivity extends BaseSwipeBackActivity implements View.OnClickListener{
    /**
     * Assigned by LiveMainActivity_ViewBinding. It is the popup anchor in initMenu and gets the
     * add icon in initViewAll, so it must be set before initViews or both calls dereference null.
     */
    ImageView right;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Tab titles looked up by pager position in getPageTitle. The array must keep the same length
     * and order as mFragments, because getCount comes from the list and a position past this
     * array's end would throw.
     */
    private final String[] mTitles = {
            "热门", "发现", "同城"
    };
    private MyPagerAdapter mAdapter;
    String orderNum = "";
    private Menu menu;
    private PopupMenu popupMenu;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, LiveMainActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.live_list);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initMenu();
        initViewAll();
    }
public void initMenu() {
    // The popup is anchored to right, so it opens next to the action-bar button, and its items
    // come from live_menu_main.
    popupMenu = new PopupMenu(this, right);
    menu = popupMenu.getMenu();
    getMenuInflater().inflate(R.menu.live_menu_main, menu);
    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            item.getItemId();
            return false;
        }
    });
}
    /**
     * 动态获取权限，Android 6.0 新特性，一些保护权限，除了要在AndroidManifest中声明权限，还要使用如下代码动态获取
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void getPersimmions() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<>();
                        String CONTACTS = android.Manifest.permission.READ_CONTACTS;/** 读联系人 */
                        String SMS = android.Manifest.permission.READ_SMS;/** 读短信 */
                        String SMS_RECEIVE = android.Manifest.permission.RECEIVE_SMS;/** 接收短信 */
                        addPermission(permissions, CONTACTS);
                        addPermission(permissions, SMS);
                        addPermission(permissions, SMS_RECEIVE);
            // Because addPermission queues every missing permission, the list holds only those not
            // yet granted; when all three are already granted no dialog is shown.
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    /**
     * Adds the permission whenever it is not granted, whatever
     * shouldShowRequestPermissionRationale says, and returns true only when it is already granted.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)){
                permissionsList.add(permission);
                return false;
            }else{
                permissionsList.add(permission);
                return false;
            }

        }else{
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case SDK_PERMISSION_REQUEST:
                Map<String, Integer> perms = new HashMap<>();
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                // 设置的必须权限的大小
                int njsq = 0;

                // The count is taken from checkSelfPermission rather than grantResults, so it
                // reflects the current state of all three permissions. Example: contacts granted
                // and both SMS permissions denied gives njsq 1, which is below 3 and shows
                // phone_error_no.
                try {
                    // 读联系人
                    if (checkSelfPermission(android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                        njsq += 1;
                    }
                    // 读短信
                    if (checkSelfPermission(android.Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {
                        njsq += 1;
                    }
                    // 接收短信
                    if (checkSelfPermission(android.Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED) {
                        njsq += 1;
                    }

                    if (3 > njsq){
                        Toast.makeText(this,getResources().getString(R.string.phone_error_no),Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
    private void initViewAll() {
        // Three fragments in a fixed order matching mTitles. FragmentPagerAdapter hands back these
        // same instances from getItem.
        mFragments.add(new MainOneFragment());
        mFragments.add(new MainTwoFragment());
        mFragments.add(new MainThreeFragment());
        ViewPager mViewPager = (ViewPager) findViewById(R.id.main_pager);
        // The adapter must be set before setViewPager, which builds the tabs from the adapter's
        // count and page titles.
        mViewPager.setAdapter(mAdapter = new MyPagerAdapter(getSupportFragmentManager()));
        SlidingTabLayout tab_title = (SlidingTabLayout) findViewById(R.id.top_table);
        tab_title.setViewPager(mViewPager);
        // Shows the popup trigger with the add icon once the pager and tabs are in place.
        right.setBackgroundResource(R.drawable.action_bar_add);
        right.setVisibility(View.VISIBLE);
    }

    /**
     * Shared click handler wired by the view binding for right and pre_v_back. right opens the
     * popup built in initMenu, and pre_v_back closes the screen; any exception from show is
     * printed and swallowed.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.right:
                try {
                    popupMenu.show();
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
            case R.id.pre_v_back:
                finish();
                break;
        }
    }

    /**
     * Serves pages straight from mFragments, so the page count follows the list size and titles
     * come from mTitles at the same index.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    /**
     * The layout must contain main_pager and top_table, looked up in initViewAll, and right and
     * pre_v_back, which the view binding requires.
     */
    @Override
 public   int getContentViewId() {
        return R.layout.live_activity_main;
    }
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; any
     * other code goes to the default branch.
     */
    private static final int SDK_PERMISSION_REQUEST = 127;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
