/*
 * Screen for creating an activity in a group. The user enters a name and a description, picks
 * start and end times, a location and a picture, and the activity is sent to the server under the
 * group id passed in at launch. A picture goes through a permission check, a gallery picker and
 * compression. It is then kept both as a file for upload and as a thumbnail in the grid, whose
 * last cell is always an add placeholder. The location and the times arrive through
 * onActivityResult and date-picker callbacks and are held in fields. Submitting validates them,
 * uploads the files on an IO thread, converts the times to epoch milliseconds and calls
 * createActivity back on the UI thread.
 */
package vip.songzi.chat.uis.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.wgd.gdcp.gdcplibrary.GDCompressImageS;
import com.wgd.gdcp.gdcplibrary.GDCompressImageSListener;
import com.wgd.gdcp.gdcplibrary.GDConfig;
import com.wgd.gdcp.gdcplibrary.GDImageBean;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DateUtils;
import com.yuyh.library.utils.ThreadManager;
import com.yuyh.library.view.list.NotScrollGridView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ErrorEnvity;
import vip.songzi.chat.entities.ImageEntity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.SendCircleAdapter;
import vip.songzi.chat.utils.BitmapUtils;
import vip.songzi.chat.utils.HttpAssist;
import vip.songzi.chat.utils.PersimmionsUtils;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.view.downlist.UIHelper;
import vip.songzi.chat.widgets.CustomDatePicker;

/**
 * desc:创建活动
 */
public class GroupCreateActivity extends BaseSwipeBackActivity {

    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.tv_end_time)
    TextView tv_end_time;
    @BindView(R.id.tv_group_time)
    TextView tv_group_time;
    @BindView(R.id.tv_group_address)
    TextView tv_group_address;
    @BindView(R.id.et_release_money)
    EditText et_release_money;
    @BindView(R.id.et_activity_context)
    EditText et_activity_context;
    @BindView(R.id.btn_release_pay)
    Button btn_release_pay;
    @BindView(R.id.gridView1)
    NotScrollGridView mGridView;

    /**
     * Request code for the picture selector; onActivityResult uses it to tell the gallery result
     * apart from the location result, which uses 104.
     */
    private static int CHOSE_PICS = 1111;

    /**
     * Request code passed to requestPermissions and checked in onRequestPermissionsResult.
     */
    private static final int SDK_PERMISSION_REQUEST = 127;

    /**
     * Thumbnails shown by the grid adapter. The last element is always the add-picture
     * placeholder, so index i holds the thumbnail for index i of photoPathDatas and the size is
     * one more than photoPathDatas.
     */
    private List<Bitmap> photodatas = new ArrayList<Bitmap>();
    /**
     * Picture files uploaded on submit, in the same order as their thumbnails in photodatas.
     */
    private List<File> photoPathDatas = new ArrayList<File>();

    private SendCircleAdapter adapter;

    /**
     * Latitude and longitude come from the location screen result, stay 0 until one is picked, and
     * are sent as decimal strings.
     */
    double lat = 0; //纬度

    double lut = 0;  //经度

    /**
     * Address text built in onActivityResult; submit refuses an empty one.
     */
    String addr = "";   //地址

    /**
     * Both times hold the picker's "yyyy-MM-dd HH:mm" text; an empty string means not chosen yet.
     */
    String startTime = "";//开始时间

    String endTimea = "";//结束时间

    /**
     * Group id read from the launching intent and sent with the new activity.
     */
    String groupId = "";

    /**
     * Launches this screen with the group id under the "groupId" extra, which initViews reads
     * back.
     */
    public static void start(Activity context, String groupId) {
        Intent intent = new Intent(context, GroupCreateActivity.class);
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }


    @Override
    protected String getTitleText() {
        return getString(R.string.crete_group_activity);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_group_create;
    }

    @Override
    protected
    void initViews(Bundle savedInstanceState) {
        // Seeds the grid with only the placeholder, so the first cell opens the picker.
        groupId = getIntent().getStringExtra("groupId");
        Bitmap addgambar = BitmapFactory.decodeResource(getResources(), R.drawable.ic_addpic);
        photodatas.add(addgambar);
        adapter = new SendCircleAdapter(getApplicationContext(), photodatas, mGridView);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Ten entries means nine pictures plus the placeholder, so further picks are
                // refused with a toast.
                if (photodatas.size() == 10) {

                    Toast.makeText(GroupCreateActivity.this, getResources().getString(R.string.image_man_9), Toast.LENGTH_SHORT).show();
                } else if (position == photodatas.size() - 1) {

                    // On the placeholder, a toast is shown instead of the picker when a picture
                    // already exists (size above one), so this path adds at most one picture.
                    if (photodatas.size() > 1) {
                        showToast("\u4e0a\u4f20\u4e00\u5f20\u56fe\u7247\u5c31\u53ef\u4ee5\u4e86\uff01");
                    } else {
                        isgo = false;
                        // Opens the gallery at once if permissions are held; otherwise it asks for
                        // them and continues in onRequestPermissionsResult.
                        getPersimmions();
                    }
                } else {
                    // Tapping a picture only hints that a long press deletes it.
                    ToolsUtils.showToast(GroupCreateActivity.this, getResources().getString(R.string.long_an_delete));
                }
            }
        });

        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Returning true consumes the long press, so it does not also fire the item click.
                dialog(position);
                return true;
            }
        });

        // Creates the permission helper, whose failure callback shows a toast.
        initPersimmions();
    }

    //长按删除图片
    protected void dialog(final int position) {
        // The long-pressed position is removed from photodatas and photoPathDatas. The last
        // position is the placeholder and is never removed.
        if (position == photodatas.size() - 1) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(GroupCreateActivity.this);
        builder.setMessage(getResources().getString(R.string.delete_image_ok));
        builder.setTitle(getResources().getString(R.string.tip));
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                try {
                    // The same index is removed from both lists to keep thumbnails and files
                    // aligned. Any exception from either removal is printed, and the grid is
                    // refreshed anyway.
                    photodatas.remove(position);
                    photoPathDatas.remove(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    @OnClick({R.id.pre_v_back, R.id.rl_end_time, R.id.rl_group_end, R.id.rl_group_place, R.id.btn_release_pay})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.pre_v_back:
                GroupCreateActivity.this.finish();
                break;
            case R.id.rl_end_time:
                // Type 0 edits the start time and type 1 the end time.
                initDatePicker(0);
                break;
            case R.id.rl_group_end:
                initDatePicker(1);
                break;
            case R.id.rl_group_place:
                // The location result comes back with request code 104 and is accepted in
                // onActivityResult only with result code 11.
                startActivityForResult(LocationActivity.class, 104);
                break;
            case R.id.btn_release_pay:
                final String title=et_release_money.getText().toString(); //活动昵称

                final String context=et_activity_context.getText().toString();//活动描述

                // Checks run in this order, and the first failure shows a toast and stops the
                // submit: name, time order, address, start time, end time, then at least one
                // picture.
                if(title==null||TextUtils.isEmpty(title)){

                    showToast("\u8bf7\u5148\u8f93\u5165\u6635\u79f0\uff01");

                    return;
                }
                if(!checkTime()){
                    return;
                }
                if(addr==null||TextUtils.isEmpty(addr)){

                    showToast("\u8bf7\u5148\u9009\u62e9\u4f4d\u7f6e\uff01");

                    return;
                }

                if(startTime==null||TextUtils.isEmpty(startTime)){

                    showToast("\u8bf7\u5148\u9009\u62e9\u5f00\u59cb\u65f6\u95f4\uff01");

                    return;
                }
                if(endTimea==null||TextUtils.isEmpty(endTimea)){

                    showToast("\u8bf7\u5148\u9009\u62e9\u7ed3\u675f\u65f6\u95f4\uff01");

                    return;
                }

                if(photoPathDatas!=null&&photoPathDatas.size()>0){

                    // Progress stays shown until createActivity's success or error callback hides
                    // it.
                    showProgress("", false);
                    // The upload is blocking network work, so it runs on the IO pool and hands its
                    // result back through runOnUiThread.
                    ThreadManager.getIO().execute(new Runnable() {
                        @Override
                        public void run() {
                            //上传服务器
                            ImageEntity imageEntity = HttpAssist.upload(photoPathDatas);
                            String logo = "";
                            // Returned names are joined with commas, e.g. names a and b give
                            // "a,b". An empty or missing list leaves logo empty, and the activity
                            // is still created.
                            if (imageEntity != null && imageEntity.getData() != null&&imageEntity.getData().getInfo()!=null&& imageEntity.getData().getInfo().size() > 0)
                                for (int i = 0; i < imageEntity.getData().getInfo().size(); i++) {                   //多张图
                                    if (logo != null && !TextUtils.isEmpty(logo)) {

                                        logo = logo + "," + imageEntity.getData().getInfo().get(i);

                                    } else {

                                        logo = imageEntity.getData().getInfo().get(i);

                                    }

                                }

                                final String logos=logo;



                            // Times are parsed in the device's default time zone. A parse failure
                            // is printed and leaves the value at 0, which is then sent.
                            SimpleDateFormat sdfa = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                            long startTimes = 0;
                            long endTimes = 0;
                            try {
                                startTimes = sdfa.parse(startTime).getTime();
                                endTimes = sdfa.parse(endTimea).getTime();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // Copied into final locals so the UI-thread runnable can capture them.
                            final long startTimesa = startTimes;
                            final long endTimesa = endTimes;

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                        // Empty strings fill the type, activity type and number
                                        // arguments; the times go out as millisecond counts in
                                        // decimal.
                                        createActivity(title,"","","",context,logos,""+startTimesa,""+endTimesa);


                                }
                            });

                        }
                    });

                }else{

                    showToast("\u9700\u8981\u4e0a\u4f20\u6d3b\u52a8\u56fe\u7247\uff01");

                    return;
                }

                break;
        }
    }


    /**
     * Returns true only when UIHelper.getTimeCompareSize gives 3 for each pair in turn: now and
     * start, now and end, start and end. On the first other result it shows a toast and returns
     * false. Now is formatted with the picker's pattern, so all three strings have the same shape.
     */
    private boolean checkTime() {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        if (UIHelper.getTimeCompareSize(now, startTime) != 3) {
            showToast("\u5f00\u59cb\u65f6\u95f4\u5e94\u5927\u4e8e\u5f53\u524d\u65f6\u95f4");
            return false;
        } else if (UIHelper.getTimeCompareSize(now, endTimea) != 3) {
            showToast("\u7ed3\u675f\u65f6\u95f4\u5e94\u5927\u4e8e\u5f53\u524d\u65f6\u95f4");
            return false;
        } else if (UIHelper.getTimeCompareSize(startTime, endTimea) != 3) {
            showToast("\u7ed3\u675f\u65f6\u95f4\u5e94\u5927\u4e8e\u5f00\u59cb\u65f6\u95f4");
            return false;
        }
        return true;
    }

    boolean isgo = false;
    // 检查读写和相机权限
    protected void getPersimmions() {
        // Runtime permission requests exist only from API 23; below that the gallery opens
        // directly.
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 23) {
            ArrayList<String> permissions = new ArrayList<>();
            int granted = 0;
            // 读写权限
            if (addPermission(permissions, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                granted++;
            }
            // 相机权限
            if (addPermission(permissions, android.Manifest.permission.CAMERA)) {
                granted++;
            }
            // Storage-write and camera must both be granted already to skip the request.
            if (granted == 2) {
                gotoPhoto();
            }
            // Any permission not yet granted is requested in one batch, and the answer arrives in
            // onRequestPermissionsResult.
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        } else {
            gotoPhoto();
        }
    }

    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        // Returns true only when the permission is already granted. Otherwise it appends the
        // permission to the list and returns false, whatever the rationale check says.
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)) {
                permissionsList.add(permission);
                return false;
            } else {
                permissionsList.add(permission);
                return false;
            }
        } else {
            return true;
        }
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == SDK_PERMISSION_REQUEST) {
            Map<String, Integer> perms = new HashMap<>();
            for (int i = 0; i < permissions.length; i++) {
                perms.put(permissions[i], grantResults[i]);
            }
            try {
                // Both permissions are checked again with checkSelfPermission, so the gallery
                // opens only when storage-write and camera are both granted after the dialog.
                int x = 0;
                if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    x++;
                }
                if (checkSelfPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    x++;
                }
                if (2 <= x) {

                    gotoPhoto();

                } else {
                    Toast.makeText(this, getResources().getString(R.string.disable_picture_permission_will_make_send_picture_unusable), Toast.LENGTH_SHORT).show();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    //相册
    private void gotoPhoto() {

        // Single-selection image gallery with a camera entry; the choice comes back to
        // onActivityResult under CHOSE_PICS.
        PictureSelector.create(GroupCreateActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(true)
                .forResult(CHOSE_PICS);

    }

    private void initPersimmions() {
        // The success callback does nothing; a failure shows a toast.
        persimmionsUtils = new PersimmionsUtils(this, new PersimmionsUtils.PersimmionsListener() {
            @Override
            public void OnPersimmionsSuccess(int requestCode) {
            }

            @Override
            public void OnPersimmionsFail(int code, int result, String message) {
                showToast(getResources().getString(R.string.no_pawr_nouse));
            }
        });
    }

    private PersimmionsUtils persimmionsUtils;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery result: each chosen path is wrapped for compression and then added to the grid.
        if (requestCode == CHOSE_PICS) {
            if (data != null) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList.size() > 0) {
                    // The progress is hidden at the end of either compression callback.
                    showProgress("\u56fe\u7247\u5904\u7406\u4e2d\uff01", false);
                    List<GDImageBean> mGDImageBean = new ArrayList<>();
                    for (int x = 0; x < selectList.size(); x++) {
                        String path = selectList.get(x).getPath();
                        mGDImageBean.add(new GDImageBean(new GDConfig().setmPath(path)));
                    }

                    new GDCompressImageS(GroupCreateActivity.this, mGDImageBean, new GDCompressImageSListener() {
                        //压缩成功
                        @Override
                        public void OnSuccess(List<GDImageBean> successList) {

                            // Each file goes to the upload list, and its thumbnail replaces the
                            // placeholder, which is re-appended so it stays last.
                            for (int i = 0; i < successList.size(); i++) {
                                String spath = successList.get(i).getmGDConfig().getSavePath();
                                //压缩路径为空时使用源文件路径
                                if (spath == null || TextUtils.isEmpty(spath)) {
                                    spath = successList.get(i).getmGDConfig().getmPath();
                                }
                                // A missing file is skipped with a toast, and nothing is added to
                                // either list, which keeps them aligned.
                                File file = new File(spath);
                                if (file.exists()) {
                                    photoPathDatas.add(file);
                                    // The thumbnail is decoded down-sampled toward 300 by 300.
                                    Bitmap bitmap= BitmapUtils.decodeSampledBitmapFromFd(file.getPath(), 300, 300);

                                    // Example: [placeholder] becomes [thumbnail, placeholder],
                                    // while photoPathDatas goes from [] to [file].
                                    photodatas.remove(photodatas.size() - 1);
                                    Bitmap addgambar = BitmapFactory.decodeResource(getResources(), R.drawable.ic_addpic);
                                    photodatas.add(bitmap);
                                    photodatas.add(addgambar);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    showToast(getResources().getString(R.string.this_file_nonentity));
                                }
                            }
                            hideProgress();
                        }

                        //压缩失败
                        @Override
                        public void OnError(List<GDImageBean> errorList) {
                            // A failed compression still uses the file, the save path if set and
                            // the source path otherwise, handled exactly like a success.
                            for (int i = 0; i < errorList.size(); i++) {
                                String spath = errorList.get(i).getmGDConfig().getSavePath();
                                //压缩路径为空时使用源文件路径
                                if (spath == null || TextUtils.isEmpty(spath)) {
                                    spath = errorList.get(i).getmGDConfig().getmPath();
                                }
                                File file = new File(spath);
                                if (file.exists()) {
                                    photoPathDatas.add(file);
                                    Bitmap bitmap= BitmapUtils.decodeSampledBitmapFromFd(file.getPath(), 300, 300);

                                    photodatas.remove(photodatas.size() - 1);
                                    Bitmap addgambar = BitmapFactory.decodeResource(getResources(), R.drawable.ic_addpic);
                                    photodatas.add(bitmap);
                                    photodatas.add(addgambar);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    showToast(getResources().getString(R.string.this_file_nonentity));
                                }
                            }
                            hideProgress();
                        }
                    });

                }
            }
        } else if (requestCode == 104 && resultCode == 11) {

            // Location screen result (request 104, result 11); a null intent is ignored.
            if (data == null)
                return;
            data.getStringExtra("city");
            data.getStringExtra("pro");
            data.getStringExtra("des");
            data.getStringExtra("dis");
            String street = data.getStringExtra("ste");
            String streetNum = data.getStringExtra("stenum");
            data.getStringExtra("pic");
            // This local addr is the point-of-interest name and shadows the field, which is set
            // from the joined text below.
            String addr = data.getStringExtra("poi");

            lat = data.getDoubleExtra("lat", 0);
            lut = data.getDoubleExtra("lut", 0);

            StringBuffer buffer = new StringBuffer();
            // Non-empty parts are joined with no separator: street "A Rd", number "12" and name
            // "Park" give "A Rd12Park".
            if (!street.equals("")) {
                buffer.append(street);
            }
            if (!streetNum.equals("")) {
                buffer.append(streetNum);
            }
            if (!addr.equals("")) {
                buffer.append(addr);
            }

            this.addr = buffer.toString();

            tv_group_address.setText(this.addr);

        }
    }

    /**
     * 选择时间对话框
     */
    private void initDatePicker(final int type) {

        // The picker opens on the current minute.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());

        // The selectable range ends at the start of the year 100 years past the current one.
        int maxYear = DateUtils.getCurYear() + 100;

        CustomDatePicker customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {

                try {
                    if (type == 0) {
                        // Only the first two space-separated tokens, date and time, are kept. A
                        // value without a space throws, and the exception is swallowed, leaving
                        // the previous value.
                        startTime = time.split(" ")[0] + " " + time.split(" ")[1];
                        // The start time is shown in tv_end_time and the end time in
                        // tv_group_time.
                        tv_end_time.setText(startTime);
                    } else {
                        endTimea = time.split(" ")[0] + " " + time.split(" ")[1];
                        tv_group_time.setText(endTimea);
                    }
                } catch (Exception e) {
                }

            }

        }, "1900-01-01 00:00", maxYear + "-01-01 00:00", true,0);
        // 显示年份
        customDatePicker.showYear(true);
        // 允许循环滚动
        customDatePicker.setIsLoop(true);
        customDatePicker.show(now);

    }


    private void createActivity(String name,String type,String actitype,String number,String content,String logo,String startTime,String endTime) {

        // Sends the user id, name, group id, the given fields, the address and the coordinates as
        // strings; the result is handled by the subscriber below.
        PGService.getInstance().createActivity(ToolsUtils.getMyUserId(),name,groupId,type,actitype,number,content,logo,startTime,endTime,addr,""+lat,""+lut).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            public void onNext(ValidateEntivity validateEntivity) {
                showToast("\u521b\u5efa\u6210\u529f\uff01");
                // Posts the integer 9040 on the default EventBus for subscribers elsewhere, then
                // closes this screen.
                EventBus.getDefault().post(9040);
                finish();
                hideProgress();
            }

            @Override
            protected void onResultError(ApiException ex) {
                try {
                    Gson gson = new Gson();
                    // The error's display message is parsed as JSON into ErrorEnvity and its info
                    // is shown. Parse errors or missing fields are printed, and no toast appears.
                    ErrorEnvity entivity = gson.fromJson(ex.getDisplayMessage(), ErrorEnvity.class);
                    showToast(entivity.getData().getInfo());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideProgress();

            }
        });


    }

}
