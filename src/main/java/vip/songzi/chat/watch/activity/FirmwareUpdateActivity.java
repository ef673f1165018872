/*
 * Firmware update screen. The current version comes in through the intent. initData scans the
 * app's external oad directory for a file whose name contains a newer x.y.z version, and enables
 * the update button only if one is found. startUpdate hands that file to DfuService. Progress and
 * error broadcasts arrive through a local receiver, which is registered in setListener and removed
 * in onDestroy. On completion the screen closes; on error the button is enabled again for a retry.
 */
package vip.songzi.chat.watch.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vip.songzi.chat.R;
import vip.songzi.chat.sim.activitys.SimBaseActivity;
import vip.songzi.chat.tools.ToastTool;
import vip.songzi.chat.utils.WatchUtils;
import vip.songzi.chat.watch.oad.service.DfuService;
import vpno.nordicsemi.android.dfu.DfuBaseService;

/**
 * 固件升级：显示手表当前版本；升级包放在应用的 oad 目录（外部存储 files/oad，文件名带版本号，
 * 如 watch_1.2.4.zip），比当前版本新的最新一个可以升级，升级由 DfuService 发送给手表，完成后手表重启。
 */
public class FirmwareUpdateActivity extends SimBaseActivity implements View.OnClickListener {

    public static final String EXTRA_DEVICE_VERSION = "deviceVersion";
    /**
     * find() takes the first x.y.z anywhere in the text, so "watch_1.2.4.zip" parses as 1, 2, 4.
     */
    private static final Pattern VERSION = Pattern.compile("(\\d+)\\.(\\d+)\\.(\\d+)");

    TextView pre_tv_title;
    TextView tv_currentVersion;
    TextView tv_newVersion;
    TextView tv_progress;
    TextView tv_update;

    private String deviceVersion;
    /** 可升级的升级包，没有时为 null */
    private File firmwareFile;
    /**
     * Set while an update runs so repeated taps cannot start a second DFU.
     */
    private boolean isUpdating = false;

    public static void startActivity(Activity activity, String deviceVersion) {
        Intent intent = new Intent(activity, FirmwareUpdateActivity.class);
        intent.putExtra(EXTRA_DEVICE_VERSION, deviceVersion);
        activity.startActivity(intent);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_watch_firmware;
    }

    @Override
    public void initView() {
        pre_tv_title = findViewById(R.id.pre_tv_title);
        tv_currentVersion = findViewById(R.id.tv_currentVersion);
        tv_newVersion = findViewById(R.id.tv_newVersion);
        tv_progress = findViewById(R.id.tv_progress);
        tv_update = findViewById(R.id.tv_update);
        pre_tv_title.setText("固件升级");
    }

    @Override
    public void setListener() {
        findViewById(R.id.pre_v_back).setOnClickListener(this);
        tv_update.setOnClickListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(DfuBaseService.BROADCAST_PROGRESS);
        filter.addAction(DfuBaseService.BROADCAST_ERROR);
        LocalBroadcastManager.getInstance(this).registerReceiver(dfuReceiver, filter);
    }

    @Override
    public void initData() {
        deviceVersion = getIntent().getStringExtra(EXTRA_DEVICE_VERSION);
        // "--" is shown for an unknown version, and findNewerFirmware then offers nothing, because
        // parse(null) returns null.
        tv_currentVersion.setText(deviceVersion == null ? "--" : deviceVersion);
        firmwareFile = findNewerFirmware(deviceVersion);
        if (firmwareFile != null) {
            tv_newVersion.setText(versionOf(firmwareFile.getName()));
            tv_update.setEnabled(true);
        } else {
            tv_newVersion.setText("已是最新版本");
            tv_update.setEnabled(false);
        }
    }

    /**
     * oad 目录里版本比 current 新的升级包中最新的一个；current 未知时不提供升级
     */
    private File findNewerFirmware(String current) {
        int[] now = parse(current);
        File dir = getExternalFilesDir("oad");
        if (now == null || dir == null || dir.listFiles() == null) {
            return null;
        }
        File best = null;
        // The search starts from the current version, so only strictly newer files win. With
        // current 1.2.3 and files 1.2.4 and 1.3.0, it returns 1.3.0. Equal versions keep the first
        // one listed.
        int[] bestVersion = now;
        for (File file : dir.listFiles()) {
            int[] v = parse(file.getName());
            // Directories and names without a version are skipped.
            if (file.isFile() && v != null && compare(v, bestVersion) > 0) {
                best = file;
                bestVersion = v;
            }
        }
        return best;
    }

    private static int[] parse(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = VERSION.matcher(text);
        if (!m.find()) {
            return null;
        }
        return new int[]{Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))};
    }

    private static String versionOf(String text) {
        int[] v = parse(text);
        return v == null ? "" : v[0] + "." + v[1] + "." + v[2];
    }

    private static int compare(int[] a, int[] b) {
        for (int i = 0; i < 3; i++) {
            if (a[i] != b[i]) {
                // Components are compared as numbers, so 1.10.0 is newer than 1.9.9. Only the sign
                // of the result is used.
                return a[i] - b[i];
            }
        }
        return 0;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                onBackPressed();
                break;
            case R.id.tv_update:
                startUpdate();
                break;
        }
    }

    private void startUpdate() {
        // Ignores taps while an update runs or when no newer file exists.
        if (isUpdating || firmwareFile == null) {
            return;
        }
        if (!WatchUtils.getInstance().isConnected()) {
            ToastTool.showShortToast("设备已断开连接，请重新连接");
            return;
        }
        isUpdating = true;
        tv_update.setEnabled(false);
        tv_progress.setText("0%");
        WatchUtils.getInstance().setOadMode(true);
        Intent intent = new Intent(this, DfuService.class);
        intent.putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, WatchUtils.getInstance().getDeviceMac());
        intent.putExtra(DfuBaseService.EXTRA_DEVICE_NAME, WatchUtils.getInstance().getDeviceName());
        intent.putExtra(DfuBaseService.EXTRA_FILE_PATH, firmwareFile.getAbsolutePath());
        startService(intent);
    }

    private final BroadcastReceiver dfuReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // For error broadcasts this holds an error code and is not used; for progress
            // broadcasts it is a percentage or a status value.
            int data = intent.getIntExtra(DfuBaseService.EXTRA_DATA, 0);
            if (DfuBaseService.BROADCAST_ERROR.equals(intent.getAction())) {
                isUpdating = false;
                // The button is re-enabled only if a firmware file is still available, so the user
                // can retry.
                tv_update.setEnabled(firmwareFile != null);
                tv_progress.setText("");
                ToastTool.showShortToast("升级失败，请重试");
                return;
            }
            // The completion value is checked before the range test. Other negative values are
            // status codes and are not displayed.
            if (data == DfuBaseService.PROGRESS_COMPLETED) {
                isUpdating = false;
                tv_progress.setText("100%");
                ToastTool.showShortToast("升级成功，手表正在重启");
                finish();
            } else if (data >= 0) {
                tv_progress.setText(data + "%");
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(dfuReceiver);
    }
}
