/*
 * Scans for watches as soon as the page opens, lists each one found once (keyed by MAC address),
 * and connects to the one the user taps. Two flags keep scanning and connecting from overlapping.
 * A scan is refused while either is in progress, and connecting stops any running scan first. On a
 * successful connection the device details go into the WatchUtils singleton for the other watch
 * pages, and this page hands over to the watch home page.
 */
package vip.songzi.chat.watch.activity;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IConnectResponse;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.ArrayList;

import vip.songzi.chat.R;
import vip.songzi.chat.sim.activitys.SimBaseActivity;
import vip.songzi.chat.tools.ToastTool;
import vip.songzi.chat.utils.WatchUtils;

/**
 * 查找并连接手表：进入即扫描，扫描到的手表列在下面，点击一块手表连接，连接成功后进入手表首页。
 */
public class WatchConnectActivity extends SimBaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.pre_tv_title)
    TextView pre_tv_title;
    @BindView(R.id.tv_scan)
    TextView tv_scan;
    @BindView(R.id.rll_emptyView)
    RelativeLayout rll_emptyView;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    /**
     * Its data list is the single record of watches found in the current scan; startScan clears
     * it, and refreshEmptyView reads it.
     */
    private DeviceAdapter deviceAdapter;
    /**
     * 是否正在扫描
     */
    private boolean isScanning = false;
    /**
     * 是否正在连接，连接中不再响应列表点击
     */
    private boolean isConnecting = false;

    @Override
    public int bindLayout() {
        return R.layout.activity_watch_connect;
    }

    @Override
    public void initView() {
        // Binding must come first, because every @BindView field used below is null until this
        // call.
        ButterKnife.bind(this);
        pre_tv_title.setText("连接手表");
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        deviceAdapter = new DeviceAdapter();
        deviceAdapter.bindToRecyclerView(recyclerView);
        // Starting with an empty list lets getData() be iterated and checked for emptiness before
        // any device is found.
        deviceAdapter.setNewData(new ArrayList<SearchResult>());
    }

    @Override
    public void setListener() {
        // Taps during a connection attempt reach connect, which ignores them while isConnecting is
        // set.
        deviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                connect(deviceAdapter.getItem(position));
            }
        });
    }

    @Override
    public void initData() {
        // The empty view is set before scanning, so the placeholder shows until the first device
        // is found.
        refreshEmptyView();
        startScan();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                onBackPressed();
                break;
            case R.id.tv_scan:
                startScan();
                break;
        }
    }

    private void startScan() {
        // This prevents a second concurrent scan and prevents scanning while a connection is being
        // made.
        if (isScanning || isConnecting) {
            return;
        }
        VPOperateManager manager = VPOperateManager.getMangerInstance(getActivity());
        // With Bluetooth off, nothing changes: the list is kept and the flags stay unset.
        if (!manager.isBluetoothOpened()) {
            ToastTool.showShortToast("请先打开手机蓝牙");
            return;
        }
        // Each scan starts from an empty list, so watches from an earlier scan do not linger.
        deviceAdapter.setNewData(new ArrayList<SearchResult>());
        refreshEmptyView();
        isScanning = true;
        tv_scan.setText(R.string.watch_scanning);
        manager.startScanDevice(new SearchResponse() {
            @Override
            public void onSearchStarted() {
            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                // The same watch can be reported many times during one scan, so duplicates are
                // dropped by comparing MAC addresses against the current list.
                for (SearchResult result : deviceAdapter.getData()) {
                    if (result.getAddress().equals(device.getAddress())) {
                        return;
                    }
                }
                deviceAdapter.addData(device);
                refreshEmptyView();
            }

            @Override
            public void onSearchStopped() {
                scanEnded();
            }

            @Override
            public void onSearchCanceled() {
                scanEnded();
            }
        });
    }

    /**
     * Shared by the stopped and canceled callbacks. The flag is cleared before the finishing
     * check, so a later scan is never blocked by a stale value.
     */
    private void scanEnded() {
        isScanning = false;
        // The scan can end after the page has begun finishing, so the views are not touched then.
        if (isFinishing()) {
            return;
        }
        tv_scan.setText(R.string.watch_scan);
        if (deviceAdapter.getData().isEmpty()) {
            ToastTool.showShortToast("没有发现手表");
        }
    }

    /**
     * The placeholder and the list are never visible together; exactly one of them shows,
     * depending on whether any watch was found.
     */
    private void refreshEmptyView() {
        boolean empty = deviceAdapter.getData().isEmpty();
        rll_emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    private void connect(final SearchResult device) {
        // This guards against a null item and against a second tap while a connection is pending.
        if (device == null || isConnecting) {
            return;
        }
        isConnecting = true;
        // Scanning is stopped before connecting. isScanning is cleared here directly, so onDestroy
        // and startScan see the correct state.
        VPOperateManager.getMangerInstance(getActivity()).stopScanDevice();
        isScanning = false;
        tv_scan.setText(R.string.watch_scan);
        showProgress("提示", "正在连接手表");
        VPOperateManager.getMangerInstance(getActivity()).connectDevice(device.getAddress(), device.getName(), new IConnectResponse() {
            @Override
            public void connectState(int code, boolean isOadModel) {
                isConnecting = false;
                hideProgress();
                // Only code 0 counts as success; any other code leaves WatchUtils untouched and
                // lets the user try again.
                if (code != 0) {
                    ToastTool.showShortToast("连接失败，请重试");
                    return;
                }
                // Name, MAC, OAD mode and the connected flag are kept in the shared WatchUtils
                // instance, where the other watch pages read them.
                WatchUtils watchUtils = WatchUtils.getInstance();
                watchUtils.setDeviceName(device.getName());
                watchUtils.setDeviceMac(device.getAddress());
                watchUtils.setOadMode(isOadModel);
                watchUtils.setConnected(true);
                ToastTool.showShortToast("连接成功");
                // The connection can finish after the user has left this page, in which case no
                // new page is opened.
                if (!isFinishing()) {
                    WatchHomeActivity.startActivity(getActivity());
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a scan still marked as running is stopped, so no scan callbacks reach this page
        // after it is destroyed.
        if (isScanning) {
            VPOperateManager.getMangerInstance(getActivity()).stopScanDevice();
        }
    }

    /**
     * 扫描到的手表：名称、MAC地址
     */
    static class DeviceAdapter extends BaseQuickAdapter<SearchResult, BaseViewHolder> {
        DeviceAdapter() {
            super(R.layout.item_watch_device);
        }

        @Override
        protected void convert(BaseViewHolder helper, SearchResult item) {
            // Each row shows the name and MAC address exactly as reported by the scan result.
            helper.setText(R.id.tv_name, item.getName());
            helper.setText(R.id.tv_mac, item.getAddress());
        }
    }
}
