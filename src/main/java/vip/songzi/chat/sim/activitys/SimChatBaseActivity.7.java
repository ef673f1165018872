package vip.songzi.chat.sim.activitys;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.valnezo.store.widget.DTStoreEditView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.ResourceSquareFragmentEntity;
import vip.songzi.chat.sim.SimMsgRecyclerAdapter;
import vip.songzi.chat.sim.SimMsgRecyclerListener;
import vip.songzi.chat.sim.entitys.SimMsgTransAA;
import vip.songzi.chat.sim.entitys.SimMsgWithdraw;
import vip.songzi.chat.sim.uis.SimRecycleListView;
import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.tools.ChatMsgFactory;
import vip.songzi.chat.tools.LogHelper;
import vip.songzi.chat.tools.SugarDBHelper;
import vip.songzi.chat.tools.ToastTool;
import vip.songzi.chat.tools.customs.BurnDialog;
import vip.songzi.chat.tools.resultbean.ResponseInfoBean;
import vip.songzi.chat.uis.activities.MyWebViewManageActivity;

public class SimChatBaseActivity extends AppCompatActivity implements SimMsgRecyclerListener {

    protected LinearLayout simChatSubTitle;
    protected RelativeLayout simChatMainTitle;
    protected LinearLayout simChatMenuMultiPanel;
    protected SimRecycleListView mMessageListView;
    protected DTStoreEditView mEditText;

    /*
     *工具类
     * */
    protected ApiService apiService;
    private SugarDBHelper dbHelper;

    protected SimMsgRecyclerAdapter msgAdapter;

    /**
     * Together with chatType, identifies the conversation that socket messages such as withdrawals
     * are sent to.
     */
    protected String chatId = "";

    /**
     * Conversation type sent alongside chatId. It defaults to 1 until a subclass sets it.
     */
    protected int chatType = 1;

    /*
     *权限回调
     * */
    private boolean hasPhotoPermission;
    private boolean hasCameraPermission;
    private boolean hasTakePhotoPermission;

    /*
     *弹窗
     * */
    private BurnDialog burnDialog;

    private Context mContext;

    @Override
    public void showBurn(String source, String msgId, int position) {
        burnDialog.setSource(source).show();
        //更新编号的位置
        msgAdapter.updateFired(msgId,position);
        //更新数据库
        dbHelper.updateMessageFired(msgId);
        //更新服务器端
        apiService.updateMessageFired(msgId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("SimChatBaseActivity", "onFailure: 阅后即焚更新失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()){
                    Log.d("SimChatBaseActivity", "onResponse: "+ response.body().string());
                }
            }
        });
    }

    @Override
    public void viewTransAA(SimMsgTransAA aa) {
        // The transfer id is turned into a string by concatenating it with an empty string.
        SimTransferAADetailActivity.start(this,""+ aa.getTransId(),aa.getMsgHead(),aa.getNick(),aa.getContent());
    }

    @Override
    public void doWithdraw(String msgId,int position,String msgContent,int type) {
        // A null result means no withdraw message was built, and nothing is sent. Otherwise the
        // socket sends it to the current chatId with the current chatType.
        SimMsgWithdraw withdraw = ChatMsgFactory.buildMsgWithdraw(msgId,position,msgContent);
        if (withdraw != null){
            App.mSocket.sendMsg(JSON.toJSONString(withdraw.getContent()),withdraw.getMsgType(),chatType,chatId);
        }
    }

    @Override
    public void reWrite(String content) {
        // Puts the withdrawn text back into the input box so it can be edited and sent again.
        mEditText.setText(content);
    }

    @Override
    public void doDelete(String msgId,int position) {
        // OkHttp calls these callbacks off the main thread. The adapter removal is therefore
        // posted to the list view, while the database removal runs directly here.
        apiService.delMessage(msgId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastTool.showShortToast(getString(R.string.delete_fail));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Stays false unless the server answers with code 1. An unsuccessful HTTP status,
                // a parse error or any other code all lead to the single failure toast below.
                boolean isDelete = false;
                if (response.isSuccessful()){
                    try {
                        String bodyString = Objects.requireNonNull(response.body()).string();
                        ResponseInfoBean infoBean = JSON.parseObject(bodyString,ResponseInfoBean.class);
                        if (infoBean.getCode() == 1){
                            ToastTool.showShortToast(getString(R.string.delete_success));
                            // The local row is removed only after the server confirms, so a failed
                            // delete leaves the message in both the database and the list.
                            dbHelper.removeMessageByMsgId(msgId);
                            mMessageListView.post(new Runnable() {
                                @Override
                                public void run() {
                                    msgAdapter.removeItemByPosition(position);
                                }
                            });
                            isDelete = true;
                        }
                    }catch (Exception e){
                        LogHelper.save(e);
                    }
                }
                if (!isDelete){
                    ToastTool.showShortToast(getString(R.string.delete_fail));
                }

            }
        });

    }

    @Override
    public void multiSelect() {
        //开启多选
        closeKeyboard();
        hideMenuPanel();
        simChatMainTitle.setVisibility(View.GONE);
        simChatSubTitle.setVisibility(View.VISIBLE);
        simChatMenuMultiPanel.setVisibility(View.VISIBLE);//更新显示菜单
        msgAdapter.setShowCheckBox(true);//是否显示checkBox
        msgAdapter.notifyDataSetChanged();
    }

    /**
     * Reverses multiSelect: the main title returns and the checkboxes are hidden on all rows.
     */
    public void unMultiSelect(){
        simChatMainTitle.setVisibility(View.VISIBLE);
        simChatSubTitle.setVisibility(View.GONE);
        simChatMenuMultiPanel.setVisibility(View.GONE);//更新显示菜单
        msgAdapter.setShowCheckBox(false);//是否显示checkBox
        msgAdapter.notifyDataSetChanged();
    }

    @Override
    public void switchItemSelect(final int position, final boolean isChecked) {

        // RecyclerView rejects adapter changes while it is computing layout, which can happen when
        // a checkbox toggles during binding. The change is deferred to the next message loop pass
        // in that case.
        if (mMessageListView.isComputingLayout()){
            mMessageListView.post(new Runnable() {
                @Override
                public void run() {
                    msgAdapter.switchItemSelect(position,isChecked);
                }
            });
        }else {
            msgAdapter.switchItemSelect(position, isChecked);
        }
    }

    @Override
    public void transToWords(String content) {
        // Opens the text view for converted audio, using the saved context.
        SimAudioTextActivity.start(mContext,content);
    }

    @Override
    public void viewResourceDesc(int position, ResourceSquareFragmentEntity.DataEntity.ListEntity entity) {
        //切到网页详情页
        MyWebViewManageActivity.start(this,entity);

    }

    /**
     * While the burn dialog is showing, move events are swallowed so the list cannot scroll under
     * it. Lifting the finger clears the shown source and closes the dialog, so the content is
     * visible only while pressed. Other actions, and all events when no dialog is showing, go to
     * the normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE){
            if (burnDialog.isShowing()){
                return true;
            }
        }else if (ev.getAction() == MotionEvent.ACTION_UP){
            if (burnDialog.isShowing()){
                burnDialog.setSource("");
                burnDialog.dismiss();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /*
     *权限设置
     * */
    /*
     *发照片相关申请
     * */
    private void checkPermissionPhoto(final int type) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            hasPhotoPermission = true;
            Log.d("SimChatBaseActivity", "checkPermissionAudio: 有权限直接打开相册");
            showPhotoView(type);
        }else {

            boolean b1 = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean b2 = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            boolean b3 = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
            // If the user denied any of the three before, a dialog leads to the app's system
            // settings page. Otherwise the permissions are requested directly with the type as the
            // request code.
            if (b1 || b2 || b3){ //可以再次申请
                //弹窗询问是否打开设置权限
                new AlertDialog.Builder(this)
                        .setMessage("需要开启权限读写手机存储和相机权限才能使用此功能")
                        .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri1 = Uri.fromParts("package",getPackageName(),null);
                                intent.setData(uri1);
                                startActivity(intent);

                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(SimChatBaseActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
                    }
                }).create().show();
            }else {//第一次申请
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA},type);
            }
        }
    }

    /*
     *照片
     * */
    public void showPhotoView(final int type) {

        String path;
        // External storage is used when mounted or built in; otherwise the data directory is used.
        // The folders are prepared under a directory named after the package.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            path = Environment.getExternalStorageDirectory().getPath();
        } else {
            path = Environment.getDataDirectory().getPath();
        }
        String filePath = path + File.separator + this.getPackageName();

        File file = new File(filePath,"cameraImage");
        if (!file.exists()){
            file.mkdirs();
        }

        File compressPath = new File(file.getPath(),"compress");
        if (!compressPath.exists()){
            compressPath.mkdirs();
        }

        // Type 6 limits the gallery to images. Any other type allows all media. The type is also
        // the result request code, so the chat screen's onActivityResult can tell the two apart.
        if (type == 6){
            //选择照片视频 type --》 会话界面的onActivityResult中可以拿到
            PictureSelector.create(SimChatBaseActivity.this).openGallery(PictureMimeType.ofImage())
                    .enableCrop(false).imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .isCamera(false)
                    .maxSelectNum(9)
                    .compress(true)//是否压缩
                    .cropCompressQuality(60)//设置压缩质量
                    .minimumCompressSize(100)
                    .previewImage(true)
                    .previewVideo(true)//外部预览
                    .theme(R.style.picture_WeChat_style)
                    .forResult(type);

        }else {
            //选择照片视频 type --》 会话界面的onActivityResult中可以拿到
            PictureSelector.create(SimChatBaseActivity.this).openGallery(PictureMimeType.ofAll())
                    .enableCrop(false).imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .isCamera(false)
                    .maxSelectNum(9)
                    .compress(true)//是否压缩
                    .cropCompressQuality(60)//设置压缩质量
                    .minimumCompressSize(100)
                    .previewImage(true)
                    .previewVideo(true)//外部预览
                    .theme(R.style.picture_WeChat_style)
                    .forResult(type);
        }
    }

    /*
     *系统相机权限
     * */
    private void checkPermissionTakePhoto() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            hasTakePhotoPermission = true;
            Log.d("SimChatBaseActivity", "checkPermissionAudio: 有权限直接打开相机");
            showCameraView();
        }else {
            boolean b1 = ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean b2 = ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.READ_EXTERNAL_STORAGE);
            boolean b3 = ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.CAMERA);

            if (b1 || b2 || b3){ //可以再次申请
                //弹窗询问是否打开设置权限
                new AlertDialog.Builder(this)
                        .setMessage("需要开启权限读写手机存储和相机权限才能使用此功能")
                        .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri1 = Uri.fromParts("package",getPackageName(),null);
                                intent.setData(uri1);
                                startActivity(intent);

                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(SimChatBaseActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
                    }
                }).create().show();
            }else {//第一次申请
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA},4);
            }
        }
    }

    /*
     *调用系统相机
     * */
    public void showCameraView(){
        // The storage folders are prepared the same way as for the gallery before the camera
        // opens.
        String path;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            path = Environment.getExternalStorageDirectory().getPath();
        } else {
            path = Environment.getDataDirectory().getPath();
        }
        String filePath = path + File.separator + this.getPackageName();

        File file = new File(filePath,"cameraImage");
        if (!file.exists()){
            file.mkdirs();
        }
        File compressPath = new File(file.getPath(),"compress");
        if (!compressPath.exists()){
            compressPath.mkdirs();
        }

        //打开相机拍照
        PictureSelector.create(SimChatBaseActivity.this).openCamera(PictureMimeType.ofImage())
                .enableCrop(false).imageSpanCount(4)
                .isZoomAnim(false)
                .selectionMode(PictureConfig.MULTIPLE)
                .isCamera(true)
                .compress(true)//是否压缩
                .cropCompressQuality(60)//设置压缩质量
                .minimumCompressSize(100)
                .previewImage(true)
                .theme(R.style.picture_WeChat_style)
                .forResult(4);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        boolean successOverTime = true;
        for (int r:grantResults){
            if (r != PackageManager.PERMISSION_GRANTED){
                successOverTime = false;
                break;
            }
        }

        if (!successOverTime){
            ToastTool.showShortToast("授权失败");
        }else {
            // The request code is the mode that was asked for. Codes 2 and 6 reopen the gallery in
            // the same mode, 3 starts recording and 4 opens the system camera, so each mode must
            // use a distinct code.
            if (requestCode == 2){//选择照片或者视频 启动
                hasPhotoPermission = true;
                Log.d("SimChatBaseActivity", "onRequestPermissionsResult: 授权成功打开相册");
                showPhotoView(2);
            }else if (requestCode == 6){//发照片
                hasPhotoPermission = true;
                Log.d("SimChatBaseActivity", "onRequestPermissionsResult: 授权成功打开相册");
                showPhotoView(6);
            }else if (requestCode == 3){//小视频录制
                hasCameraPermission = true;
                Log.d("SimChatBaseActivity", "onRequestPermissionsResult: 授权成功打开小视频录制");
                showCamera();
            }else if (requestCode == 4){//系统相机
                hasTakePhotoPermission = true;
                Log.d("SimChatBaseActivity", "onRequestPermissionsResult: 授权成功打开小视频录制");
                showCameraView();
            }
        }
    }
}
