/*
 * Shows the about screen under a fixed title and fills the version label from the installed
 * package's versionName.
 */
package vip.songzi.chat.uis.activities;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import vip.songzi.chat.R;

/**
 * 关于我们：应用图标、名称和当前版本
 */
public class AboutUsActivity extends BaseSwipeBackActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected String getTitleText() {
        return "关于我们";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        TextView version = (TextView) findViewById(R.id.about_version);
        try {
            // Flags 0 requests only the basic package fields, which include versionName; for
            // example, versionName 2.3.1 displays as 版本 2.3.1.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            version.setText("版本 " + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // Reached only if the package manager cannot find this app's own package; the label is
            // blanked instead of failing.
            version.setText("");
        }
    }
}
