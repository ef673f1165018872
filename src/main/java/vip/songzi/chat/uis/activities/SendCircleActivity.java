/*
 * Lets a user compose and publish a post with text plus either up to nine pictures or one short
 * video, along with an optional location, mentioned friends and a visibility rule. The launch
 * extra "type" picks the mode, and each picker or chooser screen reports back through
 * onActivityResult, which fills shared fields such as files, uids, addr, lat/lut, typeall, uidsall
 * and the uploaded video URLs. Pictures need storage and camera permissions before the gallery
 * opens. A video is compressed, a frame of it is saved as a thumbnail, and both are uploaded as
 * soon as it is picked. Tapping publish validates the text, uploads pictures on a worker thread if
 * needed, and then sendCircle posts everything through PGService and closes the screen on success.
 */
package vip.songzi.chat.uis.activities;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialcamera.internal.PlayNewActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import butterknife.OnClick;
import mabeijianxi.camera.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImageEntity;
import vip.songzi.chat.entities.SendCircleEntivity;
import vip.songzi.chat.entities.VedioEntity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.tools.LogHelper;
import vip.songzi.chat.uis.adapters.AtHeadAdapter;
import vip.songzi.chat.uis.adapters.SendCircleAdapter;
import vip.songzi.chat.uis.beans.LabelSelectCircleBean;
import vip.songzi.chat.uis.beans.LabelUserBean;
import vip.songzi.chat.utils.BitmapUtils;
import vip.songzi.chat.utils.CompressUtils;
import vip.songzi.chat.utils.FileSaveUtil;
import vip.songzi.chat.utils.HttpAssist;
import vip.songzi.chat.utils.ImageCheckoutUtil;
import vip.songzi.chat.utils.PersimmionsUtils;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 类说明：  发布动态页面
 */
public class SendCircleActivity extends BaseSwipeBackActivity {

    private static final String TAG = "SendDynamicActivity";
    private TextView txt_adr_content;
    /**
     * Upper bound used by the size check in onActivityResult; 300 * 1024 = 307200.
     */
    private static final int IMAGE_SIZE = 300 * 1024;


    private SendCircleAdapter adapter;
    private GridView mGridView;

    /**
     * Request code for the picture picker result (1111), distinct from the other codes handled in
     * onActivityResult: 1, 104, 1000, 1010, 2131 and 10001.
     */
    private static int CHOSE_PICS = 1111;
    private File mCurrentPhotoFile;
    /**
     * Set only by the request code 1 branch, from the picked item's media DATA column.
     */
    private String photoPath;


    /**
     * Avatar entries for mentioned friends, split from the comma-separated "uheads" extra; this
     * stays null until that result arrives, and while it is null or empty recycler_view is hidden.
     */
    String[] atdatas;
    /**
     * Avatar entries from the visibility chooser, shown in recycler_view_lw; filled the same way
     * as atdatas.
     */
    String[] atdataslw;
    /**
     * Comma-separated mentioned user ids, passed unchanged to postcircle.
     */
    String uids = "";
    String uheads = "";
    List<LabelSelectCircleBean> dataintent;


    /**
     * Request code for the video picker result.
     */
    private static final int SMALL_VEDIO = 2131;
    private static final int SDK_PERMISSION_REQUEST = 127;
    private PersimmionsUtils persimmionsUtils;


    /**
     * Thumbnails shown in the grid; the last entry is always the add-picture bitmap, so the list
     * holds one more item than there are pictures, and a size of 10 means nine pictures.
     */
    private List<Bitmap> photodatas = new ArrayList<>();
    /**
     * Picture files to upload, in the same order as the thumbnails that come before the add
     * button.
     */
    private List<File> files = new ArrayList<>();


    /**
     * Latitude and longitude from the location screen; they stay 0 until a location is chosen and
     * are sent as strings, so an unset location posts "0.0".
     */
    double lat = 0;
    double lut = 0;
    /**
     * Address text built from district, street, number and point of interest; it stays empty if no
     * location is chosen.
     */
    String addr = "";

    /**
     * Comma-separated user ids for the visibility rule; when typeall is 2, sendCircle appends
     * label members to it.
     */
    String uidsall = "";
    private int typeall = 0;              //0：公开  1：私密  2：指定可见  3：不给谁看


    /**
     * URLs of the uploaded thumbnail and video. sendVedio sets them only after both uploads
     * succeed, and they are cleared when the player returns RESULT_OK; an empty value means there
     * is no video.
     */
    String mvedioimgurl = "";
    String mvediourl = "";

    private int type;    //0 ：文字加图片   1：文字   2：文字视频

    private int isSend = 0;

    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.editText)
    EditText editText;

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    @BindView(R.id.recycler_view_lw)
    RecyclerView recycler_view_lw;

    AtHeadAdapter mAtHeadAdapter;
    AtHeadAdapter mAtHeadAdapterlw;


    @BindView(R.id.relative_at)
    RelativeLayout relative_at;

    @BindView(R.id.relative_all)
    RelativeLayout relative_all;

    @BindView(R.id.relative_address)
    RelativeLayout relative_address;

    @BindView(R.id.relative_video)
    RelativeLayout relative_video;

    @BindView(R.id.image_video)
    ImageView image_video;

    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.txt_all_right)
    TextView txt_all_right;


    /**
     * Media picked so far, passed back into the picker so earlier choices stay selected; entries
     * are removed together with thumbnails on delete.
     */
    List<LocalMedia> selectMedias = new ArrayList<>();
    /**
     * Once gotoPhoto opens the image picker it sets this flag, so later gotoPhoto calls do nothing
     * until the add button is tapped again.
     */
    boolean isgo = false;

    /**
     * Blocks repeated publish taps. It is reset on a send error, and in the picture path it is
     * reset as soon as the upload thread starts.
     */
    boolean isOkClick = false;

    /**
     * Opens this screen with the mode that initViews reads as "type": 0 is pictures, 1 is text
     * only, and any other value takes the video branch in gotoPhoto.
     */
    public static void start(Activity context, int type) {
        Intent intent = new Intent(context, SendCircleActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_send_circle;
    }

    @Override
    protected String getTitleText() {
        return "分享";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The default of 0 means picture mode when the extra is missing.
        type = getIntent().getIntExtra("type", 0);
        ok.setText("发布");
        ok.setVisibility(View.VISIBLE);
        txt_adr_content = findViewById(R.id.txt_adr_content);
        // The add button seeds the grid list, and every later change keeps it as the last entry.
        Bitmap addImgBit = BitmapFactory.decodeResource(getResources(), R.drawable.ic_addpic);
        photodatas.add(addImgBit);

        mGridView = findViewById(R.id.gridView1);
        adapter = new SendCircleAdapter(getApplicationContext(), photodatas, mGridView);
        mGridView.setAdapter(adapter);
        // Text-only mode hides the grid; in video mode the grid stays visible until a video has
        // been uploaded.
        if (1 == type) {
            mGridView.setVisibility(View.GONE);
        }
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // With nine pictures plus the add button, every tap, even on an existing picture,
                // only shows the limit message.
                if (photodatas.size() == 10) { // 已有9张图片加添加按钮
                    Toast.makeText(SendCircleActivity.this, getResources().getString(R.string.image_man_9), Toast.LENGTH_SHORT).show();
                } else if (position == photodatas.size() - 1) {
                    isgo = false;
                    getPersimmions();
                } else {// 打开图片
                    // The preview receives file paths, and the clicked grid position is used as
                    // the index into that list.
                    ArrayList<String> pathList = new ArrayList<>();
                    for (File file : files) {
                        pathList.add(file.getPath());
                    }
                    Intent intent = new Intent(getApplicationContext(), ImageViewActivity.class);
                    intent.putStringArrayListExtra("images", pathList);
                    intent.putExtra("clickedIndex", position);
                    startActivity(intent);
                }
            }
        });
        // A long press asks to delete; returning true consumes the event so the normal click does
        // not fire as well.
        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                dialog(position);
                return true;
            }
        });
        // atdatas is still null at this point, so the mention row starts out hidden.
        initAtHead();
        initPersimmions();
    }

    /**
     * Rebuilds the mention avatar row from atdatas, with a fresh adapter and horizontal layout
     * manager on each call; it runs at start and each time the mention chooser returns.
     */
    private void initAtHead() {
        Log.i(TAG, "initAtHead: -----001-----");
        if (atdatas != null && atdatas.length > 0) {
            Log.i(TAG, "initAtHead: -----001-----atdatas.length=" + atdatas.length);
            recycler_view.setVisibility(View.VISIBLE);
        } else {
            recycler_view.setVisibility(View.GONE);
        }

        Log.i(TAG, "initAtHead: -----002-----");
        mAtHeadAdapter = new AtHeadAdapter(this, atdatas);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.setStackFromEnd(false);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setAdapter(mAtHeadAdapter);
    }

    /**
     * Same steps as initAtHead, but for atdataslw and recycler_view_lw, which are filled from the
     * visibility chooser.
     */
    private void initHeadlw() {
        Log.i(TAG, "initAtHead: -----001-----");
        if (atdataslw != null && atdataslw.length > 0) {
            Log.i(TAG, "initAtHead: -----001-----atdatas.length=" + atdataslw.length);
            recycler_view_lw.setVisibility(View.VISIBLE);
        } else {
            recycler_view_lw.setVisibility(View.GONE);
        }

        Log.i(TAG, "initAtHead: -----002-----");
        mAtHeadAdapterlw = new AtHeadAdapter(this, atdataslw);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.setStackFromEnd(false);
        recycler_view_lw.setLayoutManager(layoutManager);
        recycler_view_lw.setAdapter(mAtHeadAdapterlw);
    }


    /**
     * On Android 6.0 and later, counts how many of storage write and camera are already granted.
     * Only when both are does gotoPhoto run at once; otherwise the missing ones are requested and
     * onRequestPermissionsResult continues. Older versions grant permissions at install, so the
     * picker opens directly.
     */
    protected void getPersimmions() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<>();
            int cameraResult = 0;
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) cameraResult += 1;
            if (addPermission(permissions, Manifest.permission.CAMERA)) cameraResult += 1;
            if (2 == cameraResult) {
                gotoPhoto();
            }
            if (permissions.size() > 0) {
                Log.i(TAG, "getPersimmions: --------001--------");
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        } else {
            gotoPhoto();
        }
    }

    /**
     * Returns true only when the permission is already granted. Otherwise it adds the permission
     * to the batch to request and returns false, whether or not a rationale should be shown.
     */
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        Log.i(TAG, "getPersimmions: --------002--------");
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            Log.i(TAG, "getPersimmions: --------003--------");
            if (shouldShowRequestPermissionRationale(permission)) {
                permissionsList.add(permission);
                Log.i(TAG, "getPersimmions: --------004--------");
                return false;
            } else {
                Log.i(TAG, "getPersimmions: --------005--------");
                permissionsList.add(permission);
                return false;
            }
        } else {
            Log.i(TAG, "getPersimmions: --------0011--------");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i(TAG, "getPersimmions: --------006--------");
        // Both permissions are re-read with checkSelfPermission rather than taken from
        // grantResults, so a permission granted earlier and absent from this request still counts;
        // both must be granted before the picker opens.
        switch (requestCode) {
            case SDK_PERMISSION_REQUEST:
                Log.i(TAG, "getPersimmions: --------007--------");
                Map<String, Integer> perms = new HashMap<>();
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                Log.i(TAG, "getPersimmions: --------008--------");
                try {
                    int cameraResult = 0;
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                        cameraResult += 1;
                    if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                        cameraResult += 1;
                    if (2 <= cameraResult) {
                        gotoPhoto();
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.disable_picture_permission_will_make_send_picture_unusable), Toast.LENGTH_SHORT).show();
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

    /**
     * In picture mode, opens the multi-select gallery with a camera entry, capped at nine and
     * seeded with selectMedias, and returns the result under CHOSE_PICS. Other modes ask
     * PersimmionsUtils for camera, storage and audio under ability 4, and its success callback
     * opens the video picker.
     */
    private void gotoPhoto() {
        if (type == 0) {
            if (!isgo) {
                PictureSelector.create(SendCircleActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(9)
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .isCamera(true)
                        .selectionMedia(selectMedias)// 是否传入已选图片
                        .compress(true)
                        .forResult(CHOSE_PICS);
            }
            // Set even when the picker was skipped, so any further call stays a no-op.
            isgo = true;
        } else {
            persimmionsUtils.getPersimmions(4, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO});
        }
    }

    /**
     * Registers the callback that PersimmionsUtils invokes after its permission request. Ability 4
     * is the value gotoPhoto passes for video, and any failure only shows a toast.
     */
    private void initPersimmions() {
        persimmionsUtils = new PersimmionsUtils(this, new PersimmionsUtils.PersimmionsListener() {
            @Override
            public void OnPersimmionsSuccess(int ability) {
                if (4 == ability) {
                    // Makes sure an "easyVideo" folder exists under the SD card path before the
                    // picker starts.
                    File tempFile = new File(FileSaveUtil.getSdCardPath(), "easyVideo");
                    tempFile.mkdirs();
                    // Picks one video of at most 15 seconds; the length is checked again when the
                    // result arrives.
                    PictureSelector.create(SendCircleActivity.this)
                            .openGallery(PictureMimeType.ofVideo())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                            .enableCrop(false)// 是否裁剪
                            .imageSpanCount(4)// 每行显示个数
                            .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                            .isCamera(true)// 是否显示拍照按钮
                            .maxSelectNum(1)// 最大图片选择数量
                            .videoMaxSecond(15)
                            .compress(false)// 是否压缩
                            .selectionMedia(selectMedias)// 是否传入已选图片
                            .cropCompressQuality(60)// 裁剪压缩质量
                            .minimumCompressSize(100)// 小于100kb的图片不压缩
                            .previewImage(true)// 是否可预览图片
                            .previewVideo(true)// 是否可预览视频
                            .theme(R.style.picture_WeChat_style)// 设置自定义主题
                            .forResult(SMALL_VEDIO);
                }

            }

            @Override
            public void OnPersimmionsFail(int ability, int result, String msg) {
                showToast(getResources().getString(R.string.no_pawr_nouse));
            }
        });
    }


    /**
     * Asks before removing the picture at the given position; the add button, always last, is
     * ignored.
     */
    protected void dialog(final int position) {
        if (position == photodatas.size() - 1) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.delete_image_ok));
        builder.setTitle(getResources().getString(R.string.tip));
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Removal uses the same index in all three lists, so they are expected to line up.
                // Any index error is caught, and the grid refreshes either way.
                try {
                    photodatas.remove(position);
                    files.remove(position);
                    selectMedias.remove(position);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 reads the file path of a picked image through a media cursor into
        // photoPath.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                getContentResolver();
                try {
                    // managedQuery ties the cursor to this activity's lifecycle; errors such as a
                    // null cursor are swallowed by the catch.
                    Cursor cursor = managedQuery(data.getData(), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    photoPath = cursor.getString(column_index);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == CHOSE_PICS) {
            if (data != null) {// 获取所选择图片的数据
                // The picker returns the full selection, because selectMedias was passed in, so
                // the lists and the grid are rebuilt from it.
                selectMedias.clear();
                files.clear();
                // Clears every thumbnail except the trailing add button before the new selection
                // is added.
                photodatas.subList(0, photodatas.size() - 1).clear();
                adapter.notifyDataSetChanged();
                List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                selectMedias.addAll(result);
                // selectMedias is initialised as a field, so it is never null here; an empty
                // result leaves only the add button.
                if (selectMedias != null && selectMedias.size() > 0) {
                    for (int i = 0; i < selectMedias.size(); i++) {
                        String imgpathPic = selectMedias.get(i).getPath();
                        try {
                            // A compressed copy, when the picker produced one, is used in
                            // preference to the original path.
                            if (!TextUtils.isEmpty(selectMedias.get(i).getCompressPath())) {
                                imgpathPic = selectMedias.get(i).getCompressPath();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.i("info", "选择的图片路劲==" + imgpathPic);
                        try {
                            File f = new File(imgpathPic);
                            if (f.exists()) { // 文件或文件夹是否存在,存在则读入
                                // 读取图片大小
                                Bitmap original = ImageCheckoutUtil.getLoacalBitmap(imgpathPic);
                                long imgsize = ImageCheckoutUtil.getImageSize(original);
                                // The size is divided by 8 and then by 1024 before it is compared
                                // with IMAGE_SIZE (307200). A picture is therefore skipped only
                                // when getImageSize returns more than 307200 × 8192 =
                                // 2,516,582,400; for example, 8,388,608 gives 1024, which passes.
                                float imgSize_kb = (float) imgsize / 8 / 1024;
                                if (imgSize_kb > IMAGE_SIZE) { // 如果图片太大，则不允许加载
                                    Log.i("info", "图片尺寸太大");
                                } else { // 不大时,添加的动态列表
                                    // The thumbnail is sampled toward 300 by 300. A null result
                                    // means the file could not be decoded, and that picture is
                                    // left out of files.
                                    Bitmap b = BitmapUtils.decodeSampledBitmapFromFd(f.getPath(), 300, 300);
                                    if (b != null) {
                                        files.add(f);
                                        // Removes the trailing add button, appends the thumbnail,
                                        // then appends a fresh add button so it stays last.
                                        photodatas.remove(photodatas.size() - 1);
                                        Bitmap addbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_addpic);
                                        photodatas.add(b);
                                        photodatas.add(addbBitmap);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        showToast("图片已损坏！");
                                    }
                                }
                            } else {
                                showToast(getResources().getString(R.string.this_file_nonentity));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else if (requestCode == 1000) {
            // Result of the mention chooser. uids go straight to postcircle, and uheads become the
            // avatar row.
            if (resultCode == RESULT_OK) {
                uids = data.getStringExtra("uids");
                uheads = data.getStringExtra("uheads");
                Log.i(TAG, "onActivityResult: -------------uids=" + uids);
                Log.i(TAG, "onActivityResult: -------------uheads=" + uheads);
                // If uheads is null, atdatas keeps its earlier value.
                if (uheads != null) {
                    atdatas = uheads.split(",");
                }
                initAtHead();
            }
        } else if (requestCode == 104) {
            // The location screen signals success with result code 11 rather than RESULT_OK.
            if (resultCode == 11) {
                String pro = data.getStringExtra("pro");
                String city = data.getStringExtra("city");
                String des = data.getStringExtra("des");
                String dis = data.getStringExtra("dis");
                String ste = data.getStringExtra("ste");
                String stenum = data.getStringExtra("stenum");
                String pic = data.getStringExtra("pic");
                String poi = data.getStringExtra("poi");
                lat = data.getDoubleExtra("lat", 0);
                lut = data.getDoubleExtra("lut", 0);
                Log.i("info", "地图截屏成功开始发送" + pic);
                // Joins the non-empty parts with no separator; for example, dis "A", ste "",
                // stenum "5" and poi "P" give "A5P". A null part would throw, because equals is
                // called on each part.
                StringBuffer addr_buffer = new StringBuffer("");
                if (!dis.equals("")) {
                    addr_buffer.append(dis);
                }
                if (!ste.equals("")) {
                    addr_buffer.append(ste);
                }
                if (!stenum.equals("")) {
                    addr_buffer.append(stenum);
                }
                if (!poi.equals("")) {
                    addr_buffer.append(poi);
                }
                addr = addr_buffer.toString();
                txt_adr_content.setText(addr);
            }
        } else if (requestCode == 1010) {  // 选择 谁可见 的回调
            // The visibility chooser signals success with result code 10.
            if (resultCode == 10) {
                int type = data.getIntExtra("type", 0);   //1：公开   2：私密   3：指定可见   4：不给谁看
                // Maps the chooser's values 1 to 4 onto typeall values 0 to 3, as sent to the
                // server. Case 3 sets no label here because the names are shown further down, and
                // any other value leaves typeall unchanged.
                switch (type) {
                    case 1:
                        typeall = 0;
                        txt_all_right.setText(getResources().getString(R.string.circle_public));
                        break;
                    case 2:
                        typeall = 1;
                        txt_all_right.setText(getResources().getString(R.string.circle_private));
                        break;
                    case 3:
                        typeall = 2;
                        break;
                    case 4:
                        typeall = 3;
                        txt_all_right.setText(getResources().getString(R.string.circle_nolook));
                        break;
                }
                // uidsall is replaced on each return; when typeall is 2, sendCircle later adds
                // label member ids to it.
                uidsall = data.getStringExtra("uids");
                String huids = data.getStringExtra("uheads");
                String unames = data.getStringExtra("unames");
                dataintent = (List<LabelSelectCircleBean>) data.getSerializableExtra("labels");
                // For chooser value 3 (specific people), the picked names are shown with two
                // leading spaces in place of an avatar row; the other choices show avatars from
                // uheads.
                if (3 == type) {
                    recycler_view_lw.setVisibility(View.GONE);
                    if (dataintent != null && dataintent.size() > 0) {
                        for (int i = 0; i < dataintent.size(); i++) {
                        }
                    }
                    if (unames != null && !TextUtils.isEmpty(unames)) {
                        unames = "  " + unames;
                    } else {
                        unames = "";
                    }
                    txt_all_right.setText(unames);
                } else {
                    // A null or empty uheads keeps the previous atdataslw.
                    if (huids != null && !huids.equals("")) {
                        atdataslw = huids.split(",");
                    }
                    initHeadlw();
                }

            }
        } else if (requestCode == SMALL_VEDIO) {
            // Only the first picked item is used.
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            if (result != null && result.size() > 0) {
                LocalMedia media = result.get(0);

                try {
                    // Dividing by 100 turns a millisecond duration into tenths of a second, as the
                    // inline note says. The limit (10 + 5) * 10 = 150 means 15 s, so 16,000 ms
                    // gives 160 and is rejected, while 15,000 ms gives 150 and passes.
                    int duration = (int) (media.getDuration() / 100);         //视频时长，单位0.1秒
                    if (duration > (10 + 5) * 10) {
                        showToast("视频最大只支持15S,请重新选择");
                        return;
                    }
                    // The progress dialog cannot be dismissed while compression and upload run;
                    // the failure paths and the upload success hide it.
                    showProgress("正在压缩视频...");
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    CompressUtils.compressVideoWithFile(this, Arrays.asList(new File(media.getPath())), new CompressUtils.OnCompressListener() {
                        @Override
                        public void onCompressSuccess(List<File> compressFileList) {
                            if (compressFileList != null && compressFileList.size() > 0) {

                                File file = compressFileList.get(0);
                                String picPath = file.getAbsolutePath();

                                // Glide decodes a frame of the compressed video as a bitmap, which
                                // is saved to a file and used as the thumbnail.
                                Glide.with(SendCircleActivity.this)
                                        .asBitmap()
                                        .load(picPath)
                                        .into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                Log.d(TAG, "onActivityResult: 总时长" + duration);
                                                String bitmapPath = BitmapUtils.saveBitmap(resource, SendCircleActivity.this);

                                                VedioEntity entity = new VedioEntity();
                                                entity.setVedioPath(picPath);
                                                // The size field carries the duration in tenths of a
                                                // second.
                                                entity.setVedioSize(duration);
                                                entity.setVedioBitmappath(bitmapPath);
                                                sendVedio(entity);
                                            }

                                            @Override
                                            public void onLoadFailed(Drawable errorDrawable) {
                                                super.onLoadFailed(errorDrawable);
                                                hideProgress();
                                                showToast("缩略图加载失败,请重试");
                                            }
                                        });
                            }
                        }

                        @Override
                        public void onCompressError() {
                            hideProgress();
                            // A Toast needs a Looper on the calling thread, so the callback's
                            // thread is given one. prepare throws if that thread already has a
                            // Looper, and loop does not return until that looper quits.
                            Looper.prepare();
                            showToast("视频压缩失败，请重试");
                            Looper.loop();
                        }
                    });
                } catch (Exception e) {
                    LogHelper.save(e);
                }
            }
        } else if (requestCode == 10001) {
            // The player was opened with needDelete. RESULT_OK under 10001 is handled as removal
            // of the video, so both URLs are cleared and the picture grid comes back.
            if (resultCode == RESULT_OK) {
                mvedioimgurl = "";
                mvediourl = "";
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mGridView.setVisibility(View.VISIBLE);
                        relative_video.setVisibility(View.GONE);
                    }
                });
            }
        }

    }


    /**
     * 发送视频
     *
     * @param entity
     */
    private void sendVedio(final VedioEntity entity) {
        // Uploads the thumbnail and then the video on a new thread. Only when both responses parse
        // does it store their first URLs and, on the UI thread, replace the grid with the video
        // tile.
        Log.i("wgd0115", "已经保存001");
        final String vedioPath = entity.getVedioPath();
        final String vedioBitmappath = entity.getVedioBitmappath();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = HttpAssist.uploadFile(new File(vedioBitmappath), "", false);
                String response2 = HttpAssist.uploadFile(new File(vedioPath), "", false);
                String imgurl;
                String vediourl;
                try {
                    Gson g = new Gson();
                    ImageEntity data = g.fromJson(response, ImageEntity.class);
                    ImageEntity responsedata = g.fromJson(response2, ImageEntity.class);
                    // A failed upload, an unparseable response or an empty URL list all end in the
                    // catch, which hides progress and leaves the video fields unchanged.
                    imgurl = data.getData().getInfo().get(0);
                    vediourl = responsedata.getData().getInfo().get(0);
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                            showToast("视频上传失败，请重试");
                        }
                    });
                    return;
                }
                // Written on the worker thread and read later by the publish button and the player
                // intent.
                mvedioimgurl = imgurl;
                mvediourl = vediourl;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mGridView.setVisibility(View.GONE);
                        GlideUtils.loadImage(SendCircleActivity.this, vedioBitmappath, image_video);
                        relative_video.setVisibility(View.VISIBLE);
                        hideProgress();
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Single handler for the toolbar back button, the choosers, the video tile and the publish
     * button.
     */
    @OnClick({R.id.pre_v_back, R.id.relative_at, R.id.relative_all, R.id.relative_address, R.id.ok, R.id.relative_video})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.relative_at:
                SelecteGroupFriendActivity.startActivity(this, 1, 0);
                break;
            case R.id.relative_all:
                CircleLookWhoActivity.startActivity(this);
                break;
            case R.id.relative_address:
                startActivityForResult(LocationActivity.class, 104);
                break;
            case R.id.relative_video:
                // Plays the uploaded video by URL; a RESULT_OK under 10001 is handled as removing
                // the video.
                Intent intent = new Intent(this, PlayNewActivity.class);
                intent.putExtra("videoUrl", mvediourl);
                intent.putExtra("needDelete", true);
                startActivityForResult(intent, 10001);
                break;
            case R.id.ok:
                // Ignores taps while an earlier publish is still in flight.
                if (isOkClick) {
                    return;
                }
                // Requires trimmed text or at least one picture; an empty post stops here without
                // setting isOkClick. Trimmed text longer than 500 characters is also rejected.
                if (StringUtils.isEmpty(editText.getText().toString().trim()) && files.size() == 0) {
                    showToast(getResources().getString(R.string.send_content_nonull));
                    isSend = 0;
                    break;
                } else if (editText.getText().toString().trim().length() > 500) {
                    showToast("发布的内容不能超过500");
                    return;
                } else {
                    isOkClick = true;
                }
                // Only type 0 uploads pictures first. Text mode sends no images, and video mode
                // sends the thumbnail URL as the images argument, with the video URL passed
                // separately.
                switch (type) {
                    case 0:
                        if (files.size() > 0) {
                            showProgress(getResources().getString(R.string.commit_now), false);
                            // Reset straight away, so a failed picture upload can be retried while
                            // the progress dialog covers the upload.
                            isOkClick = false;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs on the worker thread; a null result means the upload
                                    // failed.
                                    upload = HttpAssist.upload(files);
                                    StringBuffer images_Send = new StringBuffer("");
                                    if (upload == null) {
                                        Log.i("info", "图片上传失败");
                                        hideProgress();
                                        SendCircleActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showToast(getResources().getString(R.string.image_output_fail));
                                            }
                                        });
                                    } else {
                                        List<String> imgs = upload.getData().getInfo();
                                        // Joins the returned URLs with commas and no trailing
                                        // comma; for example, ["a","b","c"] gives "a,b,c" and
                                        // ["a"] gives "a".
                                        for (int i = 0; i < imgs.size(); i++) {
                                            images_Send.append(imgs.get(i));
                                            if (imgs.size() > 1) {
                                                if (i == (imgs.size() - 1)) {
                                                } else {
                                                    images_Send.append(",");
                                                }
                                            }
                                        }
                                        // sendCircle is called here from the worker thread.
                                        sendCircle(images_Send.toString());
                                    }
                                }
                            }).start();
                        } else {
                            isOkClick = false;
                            sendCircle("");
                        }
                        break;
                    case 1:
                        sendCircle("");
                        break;
                    case 2:
                        // Both URLs are set only after sendVedio succeeds, so a post made before
                        // that goes out with no images.
                        if (mvedioimgurl.length() > 0 && mvediourl.length() > 0) {
                            sendCircle(mvedioimgurl);
                        } else {
                            sendCircle("");
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Most recent picture upload response, written by the upload thread.
     */
    private ImageEntity upload;

    /**
     * Posts the circle with the given comma-separated image URLs, together with the text, address,
     * coordinates, mentions, visibility and video URL held in fields.
     */
    private void sendCircle(String imgs) {
        // For "visible to specific people", every user of every chosen label is appended. For
        // example, uidsall "u0" with labels holding users u1 and u2 gives "u0,u1,u2", and an empty
        // uidsall gives "u1,u2".
        if (2 == typeall) {  //对某些人可见
            if (dataintent != null && dataintent.size() > 0) {
                for (int i = 0; i < dataintent.size(); i++) {
                    if (dataintent.get(i).getLabelBean() != null && dataintent.get(i).getLabelBean().getUsers() != null) {
                        for (int j = 0; j < dataintent.get(i).getLabelBean().getUsers().size(); j++) {
                            if (TextUtils.isEmpty(uidsall)) {
                                uidsall = dataintent.get(i).getLabelBean().getUsers().get(j).getUserId();
                            } else {
                                uidsall = uidsall + "," + dataintent.get(i).getLabelBean().getUsers().get(j).getUserId();
                            }
                        }
                    }
                }
            }
        }
        // The text is sent untrimmed, the coordinates as strings, and typeall as "0" to "3".
        PGService.getInstance()
                .postcircle(imgs, ToolsUtils.getMyUserId(), editText.getText().toString(), addr, lat + "", lut + "", uids, typeall + "", uidsall, mvediourl)
                .subscribe(new AbsAPICallback<SendCircleEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        // On error the flags are reset so the user can tap publish again.
                        showToast(getResources().getString(R.string.send_faild));
                        hideProgress();
                        isSend = 0;
                        isOkClick = false;
                    }

                    @Override
                    public void onNext(SendCircleEntivity result) {
                        if (result != null) {
                            showToast(getResources().getString(R.string.send_success));
                            // Posts the string event to EventBus subscribers, then closes the
                            // screen.
                            EventBus.getDefault().post("发布成功");
                            hideProgress();
                            finish();
                            isSend = 0;
                        }
                    }
                });
    }
}
