/*
 * Shows a file received in chat with its icon, name and size, downloads it into the current user's
 * cache with a progress bar, then offers buttons to open it in the QbSdk file reader or to share
 * it with another app, plus a menu to forward it or add it to favorites. initView reads the
 * FileBean and sender details from the launch intent and looks up a cached local path for the file
 * URL. It starts a download only when that lookup returns nothing. Progress arrives through a
 * ProgressManager listener keyed on the same URL, and completion arrives as an EventBus event that
 * re-reads the cached path and enables the buttons. downLoadPath is the state that the open and
 * share actions depend on, and onDestroy pauses the download and unregisters from EventBus.
 */
package vip.songzi.chat.sim.activitys;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsReaderView;
import com.tencent.smtt.sdk.ValueCallback;
import com.yuyh.library.utils.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.jessyan.progressmanager.ProgressListener;
import me.jessyan.progressmanager.ProgressManager;
import me.jessyan.progressmanager.body.ProgressInfo;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import vip.songzi.chat.R;
import vip.songzi.chat.service.message.MessageEvent;
import vip.songzi.chat.sim.contentbeans.FileBean;
import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.tools.FileIconUtil;
import vip.songzi.chat.tools.LogHelper;
import vip.songzi.chat.tools.ToastTool;
import vip.songzi.chat.tools.UITools;
import vip.songzi.chat.tools.eventbeans.TransEventBean;
import vip.songzi.chat.uis.activities.SelecteLocalFriendActivity;
import vip.songzi.chat.uis.dialogs.BottomPopMenuDialog;
import vip.songzi.chat.utils.DownLoadUtils;
import vip.songzi.chat.utils.SharedPreferencesUtils;

public class SimFileExplorerActivity extends SimBaseActivity {
    /**
     * Intent extra keys: start writes them and initView reads them back, so both sides must use
     * these same constants.
     */
    public static String FILE_OPEN_MSG_SOURCE_FILE = "FILE_OPEN_MSG_SOURCE_FILE";
    public static String FILE_OPEN_MSG_ID = "FILE_OPEN_MSG_ID";
    public static String FILE_OPEN_FROM_ID = "FILE_OPEN_FROM_ID";
    public static String FILE_OPEN_FROM_NAME = "FILE_OPEN_FROM_NAME";
    public static String FILE_OPEN_FROM_HEAD_URL = "FILE_OPEN_FROM_HEAD_URL";
    /**
     * Request code checked in onRequestPermissionsResult before the reader view is added.
     */
    private static final int REQUEST_CODE_ASK_WRITE_SETTINGS = 101;
    private String msgId = "";
    private String fromId;
    private String fromName;
    private String fromHeadUrl;
    /**
     * Read from the intent's serializable extra. Its file URL is the shared key for the cache
     * lookup, the progress listener and the download pause.
     */
    private FileBean sourceFile = null;
    private Context mContext;
    BottomPopMenuDialog bottomPopMenuDialog;
    @BindView(R.id.sim_base_head_back)
    LinearLayout simBaseHeadBack;

    @BindView(R.id.sim_base_head_title)
    TextView simBaseHeadTitle;
    @BindView(R.id.sim_base_head_back_icon)
    ImageView simBaseHeadBackIcon;
    @BindView(R.id.sim_base_head_menu_icon)
    ImageView simBaseHeadMenuIcon;
    @BindView(R.id.sim_base_head_container)
    RelativeLayout simBaseHeadContainer;
    @BindView(R.id.sim_base_head_main_container)
    RelativeLayout simBaseHeadMainContainer;
    @BindView(R.id.sim_file_view_container)
    LinearLayout simFileViewContainer;

    @BindView(R.id.sim_file_view_info)
    RelativeLayout simFileViewInfo;
    @BindView(R.id.sim_file_view_icon)
    ImageView simFileViewIcon;
    @BindView(R.id.sim_file_view_title)
    TextView simFileViewTitle;
    @BindView(R.id.sim_file_view_size)
    TextView simFileViewSize;
    @BindView(R.id.sim_file_view_btn)
    TextView simFileViewBtn;
    @BindView(R.id.sim_base_head_menu)
    LinearLayout sim_base_head_menu;
    @BindView(R.id.upload_progressBar)
    ProgressBar progressBar;
    @BindView(R.id.ll_progress)
    LinearLayout ll_progress;
    @BindView(R.id.tv_progress)
    TextView tv_progress;
    /**
     * Passed as the file path when a granted permission result leads to addTBSReaderView.
     */
    private String sourceFilePath = "";
    /**
     * Local path of the downloaded file. It stays empty until the cache holds an entry for the
     * URL, and displayFile and the share button both read it.
     */
    private String downLoadPath = "";
    @BindView(R.id.tv_openFile)
    TextView tv_openFile;


    /**
     * The FileBean is read back with getSerializableExtra, so it travels as a Serializable extra.
     */
    public static void start(Context context, String msgId, FileBean fileBean, String fromId, String fromName, String fromHeadUrl) {
        Intent starter = new Intent(context, SimFileExplorerActivity.class);
        starter.putExtra(FILE_OPEN_MSG_ID, msgId);
        starter.putExtra(FILE_OPEN_FROM_ID, fromId);
        starter.putExtra(FILE_OPEN_FROM_NAME, fromName);
        starter.putExtra(FILE_OPEN_FROM_HEAD_URL, fromHeadUrl);
        starter.putExtra(FILE_OPEN_MSG_SOURCE_FILE, fileBean);

        context.startActivity(starter);

    }

    @Override
    public int bindLayout() {
        return R.layout.sim_file_explorer_activity;
    }

    @Override
    public void initView() {
        // Binding has to come first, because every view field used below is null until it runs.
        ButterKnife.bind(SimFileExplorerActivity.this);
        // Registers so that onReceiveEvent can see the download-finished event. The matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
        sim_base_head_menu.setVisibility(View.VISIBLE);
        mContext = this;

        setFullscreen(simFileViewContainer);
        UITools.setNativeLightStatusBar(SimFileExplorerActivity.this, true);
        // This reader view is created, added full size to the container and then hidden, so the
        // file info and buttons stay visible.
        tbsReaderView = new TbsReaderView(SimFileExplorerActivity.this, new TbsReaderView.ReaderCallback() {
            @Override
            public void onCallBackAction(Integer integer, Object o, Object o1) {

            }
        });
        simFileViewContainer.addView(tbsReaderView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tbsReaderView.setVisibility(View.GONE);
        Intent intent = getIntent();

        msgId = intent.getStringExtra(FILE_OPEN_MSG_ID);
        fromId = intent.getStringExtra(FILE_OPEN_FROM_ID);
        fromName = intent.getStringExtra(FILE_OPEN_FROM_NAME);
        fromHeadUrl = intent.getStringExtra(FILE_OPEN_FROM_HEAD_URL);
        sourceFile = (FileBean) intent.getSerializableExtra(FILE_OPEN_MSG_SOURCE_FILE);
        if (null != sourceFile) {
            String as = "";
            // The extension keeps its leading dot: for "files/report.pdf" it becomes ".pdf". With
            // no dot it stays empty, and the empty value is what FileIconUtil receives.
            if (sourceFile.getFileUrl().lastIndexOf(".") >= 0) {
                as = sourceFile.getFileUrl().substring(sourceFile.getFileUrl().lastIndexOf("."));
            }
            simFileViewIcon.setBackground(UITools.loadImageResRadius(mContext, FileIconUtil.fileIcon(mContext, as), 0f));
            // Falls back to a generic label when the name is blank.
            simFileViewTitle.setText(StringUtils.isNotBlank(sourceFile.getFileName()) ? sourceFile.getFileName() : getString(R.string.label_un_know_file));
            simFileViewSize.setText(getString(R.string.label_file_size, sourceFile.getFileSize()));
        }
        initDialog();

        // The cache lookup is keyed by file URL. An empty result means no local copy is recorded,
        // which selects the download branch below.
        downLoadPath = SharedPreferencesUtils.getFileCache(this, sourceFile.getFileUrl());

        // The listener is registered before the download starts, so the first progress callbacks
        // already have a receiver.
        initProgressListener();
        // While downloading, both action buttons are disabled and greyed out. When a cached path
        // already exists, they are enabled at once.
        if (StringUtils.isEmpty(downLoadPath)) {
            ll_progress.setVisibility(View.VISIBLE);
            downLoadFile();

            tv_openFile.setBackgroundResource(R.drawable.bg_circle_btn_gray2);
            tv_openFile.setEnabled(false);
            this.simFileViewBtn.setEnabled(false);
            simFileViewBtn.setBackgroundResource(R.drawable.bg_circle_btn_gray2);
        } else {
            ll_progress.setVisibility(View.GONE);
            tv_openFile.setBackgroundResource(R.drawable.bg_circle_btn);
            tv_openFile.setEnabled(true);
            this.simFileViewBtn.setEnabled(true);
            simFileViewBtn.setBackgroundResource(R.drawable.bg_circle_btn);
        }
    }

    private void downLoadFile() {
        // Each user gets a separate cache directory, and the file keeps the name carried in the
        // message.
        String cachePath = FileUtils.getFileCachePath(CurrentUserUtils.userId());
        String path = cachePath + File.separator + sourceFile.getFileName();
        Log.e("www", "文件下载目录:" + path);
        File target = new File(path);
        // The name comes from the message, so it is checked to resolve inside the cache directory.
        // A name such as "../x" resolves to the cache's parent and is rejected; the method then
        // returns without downloading, and the buttons stay disabled.
        if (!isInsideDirectory(new File(cachePath), target)) {
            Log.e("www", "文件名无效:" + sourceFile.getFileName());
            return;
        }
        DownLoadUtils.getInstance().startDownLoadFileWithGet(sourceFile.getFileUrl(), target);

    }

    /**
     * Canonical paths resolve ".." and symbolic links, so the check compares real locations. The
     * trailing separator stops a sibling such as "/cache2" from matching "/cache", and it also
     * rejects the directory itself, which an empty name would produce. An IOException counts as
     * outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    private void initProgressListener() {
        // Registered per URL, so only responses for this file's URL report here.
        ProgressManager.getInstance().addResponseListener(sourceFile.getFileUrl(), new ProgressListener() {
            @Override
            public void onProgress(ProgressInfo progressInfo) {
                ll_progress.setVisibility(View.VISIBLE);
                // The percentage is computed in double to avoid integer division: 512 of 2048
                // bytes gives 0.25, times 100, which is 25.
                int progress = (int) (Double.valueOf(progressInfo.getCurrentbytes()) / Double.valueOf(progressInfo.getContentLength()) * 100);
                progressBar.setProgress(progress);
                tv_progress.setText("已下载" + progress + "%");
                // Each update disables the buttons again, so they stay grey until the completion
                // event enables them.
                tv_openFile.setEnabled(false);
                simFileViewBtn.setEnabled(false);
                tv_openFile.setBackgroundResource(R.drawable.bg_circle_btn_gray2);
                simFileViewBtn.setBackgroundResource(R.drawable.bg_circle_btn_gray2);
            }

            @Override
            public void onError(long l, Exception e) {
                // On error only the progress row is hidden and a toast shown. The buttons keep
                // whatever state the last update left them in.
                ll_progress.setVisibility(View.GONE);
                ToastTool.showShortToast(mContext.getString(R.string.net_busy_please_wait_try));
            }
        });


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(MessageEvent eventBean) {
        // 30001: file download finished
        if (eventBean.getEventType() == 30001) {
            // Re-reads the cache entry for the URL instead of using the target path, so
            // downLoadPath is whatever was recorded for that URL.
            downLoadPath = SharedPreferencesUtils.getFileCache(this, sourceFile.getFileUrl());
            Log.e("www", "下载后的目录:" + downLoadPath);

            // Both buttons are enabled only after downLoadPath has been refreshed, because their
            // actions read it.
            ll_progress.setVisibility(View.GONE);
            tv_openFile.setEnabled(true);
            simFileViewBtn.setEnabled(true);
            tv_openFile.setBackgroundResource(R.drawable.bg_circle_btn);
            simFileViewBtn.setBackgroundResource(R.drawable.bg_circle_btn);

        }

    }

    @Override
    public void initData() {
        initX5WebView();
    }


    private void initDialog() {
        // Item positions follow the order of the two labels. Any other position falls through and
        // does nothing.
        bottomPopMenuDialog = new BottomPopMenuDialog(this, new String[]{"发送给朋友", "收藏"}, new BottomPopMenuDialog.OnItemClickListener() {
            @Override
            public void onClick(String item, int position) {
                bottomPopMenuDialog.dismiss();

                switch (position) {
                    case 0:
                        //发送给好友
                        send2Friend();
                        break;
                    case 1:
                        //收藏
                        doCollection();
                        break;

                    default:

                }
            }
        });


    }

    private void send2Friend() {
        // Wraps the whole FileBean as JSON in a single-item list with message type 4, then hands
        // it to the friend picker.
        List<TransEventBean> transEventBeans = new ArrayList<>();
        TransEventBean transEventBean = new TransEventBean();
        transEventBean.setMsgType(4);

        transEventBean.setContent(JSON.toJSONString(sourceFile));
        transEventBeans.add(transEventBean);
        SelecteLocalFriendActivity.start(this, transEventBeans);
    }

    /**
     * 执行收藏功能
     */
    private void doCollection() {
        try {

            // Sends the FileBean as JSON, with type code 6 and the sender's id, name and avatar
            // URL. OkHttp calls back on its own worker thread, and a non-success HTTP status shows
            // the same toast as a network failure.
            ApiService.getInstance().addFavorite(6, JSON.toJSONString(sourceFile), fromId, fromName, fromHeadUrl, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    ToastTool.showShortToast(mContext.getString(R.string.net_busy_please_wait_try));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        //提示，已收藏
                        ToastTool.showShortToast(mContext.getString(R.string.tips_popup_menu_collected));
                    } else {
                        ToastTool.showShortToast(mContext.getString(R.string.net_busy_please_wait_try));
                    }
                }
            });
        } catch (Exception e) {
            LogHelper.save(e);
        }
    }

    @OnClick({R.id.sim_base_head_back, R.id.sim_file_view_btn, R.id.sim_base_head_menu,R.id.tv_openFile})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sim_base_head_back:
                this.finish();
                break;
            case R.id.sim_file_view_btn:
                final Intent intent2 = new Intent();
                intent2.setAction(Intent.ACTION_SEND);
                // Builds a content URI for the downloaded file through the FileProvider authority.
                // The type comes from the content resolver for that URI, and the chooser lets the
                // user pick the receiving app.
                Uri uri = FileProvider.getUriForFile(SimFileExplorerActivity.this, "vip.songzi.chat.fileProvider", new File(downLoadPath));
                intent2.putExtra(Intent.EXTRA_STREAM, uri);
                //内容类型
                intent2.setType(getContentResolver().getType(uri));
                startActivity(Intent.createChooser(intent2, "打开方式"));

                break;
            case R.id.sim_base_head_menu:
                // Opens the forward and favorite menu built in initDialog.
                bottomPopMenuDialog.show();
                break;
            case R.id.tv_openFile:
                displayFile();
                break;
            default:
                break;
        }
    }

    private void displayFile() {
        // Does nothing until a download path is known.
        if (StringUtils.isEmpty(downLoadPath)) {
            return;
        }
        QbSdk.clear(mContext);
        HashMap<String, String> localExtraInfo = new HashMap<>();
        localExtraInfo.put("style", "0");
        localExtraInfo.put("local", "false");
        JSONObject menuData = new JSONObject();
        try {
            // The menu data passed to the reader carries this app's package name as JSON. If the
            // put fails, the object goes through empty.
            menuData.put("pkgName", mContext.getApplicationContext().getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        localExtraInfo.put("menuData", menuData.toString());
        Log.e("www", "SImFileExplorerActivity.class-ReceiveFIlePath:" + downLoadPath);
        // The reader's result string is only logged.
        QbSdk.openFileReader(mContext, downLoadPath, localExtraInfo, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                Log.d("QbSdkAct", "onReceiveValue: " + s);
            }
        });
    }


    @Override
    public void setListener() {

    }

    private TbsReaderView tbsReaderView;

    private void initX5WebView() {
    }

    @Override
    protected void onDestroy() {
        Log.d("QbSdkAct", "onDestroy: 销毁view");
        // Null-checked and then cleared, so the view is stopped once and not touched afterwards.
        if (null != tbsReaderView) {
            Log.d("QbSdkAct", "tbsReaderView");
            tbsReaderView.onStop();
            tbsReaderView = null;
        }
        // Pauses the transfer for this URL when the screen closes. If no cached path was recorded,
        // reopening the screen starts downLoadFile again.
        DownLoadUtils.getInstance().pauseDownLoad(sourceFile.getFileUrl());
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Adds a reader view to the container and opens the given path with a temp directory on
     * external storage. preOpen is asked first whether the file's extension is supported, and a
     * toast is shown instead when it is not.
     */
    public void addTBSReaderView(String filePath, String fileName) {
        simBaseHeadTitle.setText(fileName);
        tbsReaderView = new TbsReaderView(this, new TbsReaderView.ReaderCallback() {
            @Override
            public void onCallBackAction(Integer integer, Object o, Object o1) {

            }
        });
        this.simFileViewContainer.addView(tbsReaderView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String fileName1 = filePath;
        String tempPath = "";
        // The "TbsReaderTemp" folder at the external storage root is created only when it does not
        // exist yet. A mkdir failure is only logged, and opening still goes ahead.
        tempPath = Environment.getExternalStorageDirectory() + "/" + "TbsReaderTemp";

        Log.v("Test", "======== tempFileStr:" + tempPath);
        File tempFile = new File(tempPath);
        if (!tempFile.exists()) {
            if (!tempFile.mkdir())
                Log.v("Test", "========= TbsReaderTemp 生成失败！ ======== ");
        }

        String temp = tempFile.getAbsolutePath();
        Bundle localBundle = new Bundle();
        localBundle.putString("filePath", fileName1);
        localBundle.putString("tempPath", temp);

        if (!tbsReaderView.preOpen(getFileType(fileName), false)) {
            Toast.makeText(SimFileExplorerActivity.this, "暂不支持该文件的格式", Toast.LENGTH_SHORT).show();
        } else {
            tbsReaderView.openFile(localBundle);
        }
    }

    /**
     * Returns the extension without its dot: "a.tar.gz" gives "gz", "readme" gives "", and a null
     * or empty input also gives "". This differs from the dotted form used for the icon in
     * initView.
     */
    public String getFileType(String paramString) {
        String str = "";

        if (TextUtils.isEmpty(paramString)) {
            Log.v("getFileType", "paramString---->null");
            return str;
        }
        Log.v("getFileType", "paramString:" + paramString);
        int i = paramString.lastIndexOf('.');
        if (i <= -1) {
            Log.v("getFileType", "i <= -1");
            return str;
        }

        str = paramString.substring(i + 1);
        Log.v("getFileType", "paramString.substring(i + 1)------>" + str);
        return str;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only this request code is handled. A denial shows a toast and skips opening the reader.
        if (requestCode == REQUEST_CODE_ASK_WRITE_SETTINGS) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastTool.showShortToast("Need permissions " + Manifest.permission.WRITE_SETTINGS);
                return;
            }
            addTBSReaderView(sourceFilePath, sourceFile.getFileName());
        }
    }
}
