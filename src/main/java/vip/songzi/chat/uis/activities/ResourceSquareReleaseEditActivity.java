/*
 * Lets the user edit and resubmit an existing resource-square entry, whose form is pre-filled from
 * the entry passed in the launching Intent. Choice fields are set through bottom menus, option and
 * time pickers and a city selector, and each choice is written straight into the shared param
 * object. Text fields are only copied into param when the user submits. Photos, one head image and
 * one video are chosen with PictureSelector after a storage-and-camera permission check, and they
 * are held in three PicChooseAdapter grids. Submitting validates every field, then runs a strict
 * callback chain: head upload, photo upload, video cover upload, video compression and upload, and
 * finally the update request. The four URL lists collected along that chain are joined into param,
 * and on server code 1 the screen returns RESULT_OK to its caller.
 */
package vip.songzi.chat.uis.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yuyh.library.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ResourceSquareEntity;
import vip.songzi.chat.entities.ResourceSquareFragmentEntity;
import vip.songzi.chat.entities.ResourceSquareReleaseParam;
import vip.songzi.chat.sim.activitys.SimBaseActivity;
import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.tools.ToastTool;
import vip.songzi.chat.uis.adapters.PicChooseAdapter;
import vip.songzi.chat.uis.beans.PicChooseEntity;
import vip.songzi.chat.uis.dialogs.BottomPopMenuDialog;
import vip.songzi.chat.utils.BitmapUtils;
import vip.songzi.chat.utils.CitySelectUtil;
import vip.songzi.chat.utils.CompressUtils;
import vip.songzi.chat.utils.SpaceItemDecorationGrideLayoutManager;
import vip.songzi.chat.utils.ToastUtil;
import vip.songzi.chat.utils.UploadToServiceUtil;

/**
 * 资源广场 发布页面
 */
public class ResourceSquareReleaseEditActivity extends SimBaseActivity {

    @BindView(R.id.pre_tv_title)
    TextView pre_tv_title;
    @BindView(R.id.tv_submit)
    TextView tv_submit;
    @BindView(R.id.recycler_photo)
    RecyclerView recycler_photo;
    @BindView(R.id.recycler_video)
    RecyclerView recycler_video;
    @BindView(R.id.recycler_head)
    RecyclerView recycler_head;

    /**
     * Each code is used in three places: as the PictureSelector result code, as the permission
     * request code, and as the switch key in onActivityResult and onRequestPermissionsResult. This
     * lets one value route a pick request through the permission check and back to the matching
     * grid.
     */
    public static final int RESULT_CODE_PHOTO = 1001;
    public static final int RESULT_CODE_VIDEO = 1002;
    public static final int RESULT_CODE_HEAD = 1003;

    /**
     * Menus and pickers are created once in initDialog and only shown from onViewClicked. Each
     * selection listener updates both the visible TextView and param.
     */
    BottomPopMenuDialog bloodDialog;
    BottomPopMenuDialog educationDialog;
    BottomPopMenuDialog typeDialog;
    BottomPopMenuDialog isFirstDialog;
    BottomPopMenuDialog canLookDialog;
    BottomPopMenuDialog eyeDialog;
    BottomPopMenuDialog eyeLightDialog;
    BottomPopMenuDialog skinColorDialog;
    BottomPopMenuDialog faceTypeDialog;
    OptionsPickerView yjzqDialog;
    TimePickerView yjsjDialog;

    /**
     * These option lists come from the Intent. The display string lists below are built from them
     * in the same order, so a menu position is also the index into the matching entity list when
     * the key is read back.
     */
    List<ResourceSquareEntity.BloodtypesEntity> bloods;
    List<ResourceSquareEntity.BloodtypesEntity> educations;
    List<ResourceSquareEntity.CateListEntity> types;
    List<String> bloodStrings;
    List<String> educationStrings;
    List<String> typeStrings;
    /**
     * isFirstText and canLookText map position 0 to "1" and any other position to "0" in param.
     * The eye, eyesight, skin and face arrays store the chosen display text itself.
     */
    String[] isFirstText = {"是", "否"};
    String[] canLookText = {"可见面", "不可见面"};
    String[] eyeText = {"单眼皮", "双眼皮"};
    String[] eyeLightText = {"正常", "近视", "散光", "高度近视"};
    String[] skinColorText = {"白皮肤", "黄皮肤", "偏黑皮肤", "古铜皮肤"};
    String[] faceTypeText = {"鹅蛋脸", "国字脸", "圆脸", "菱形脸", "长脸"};
    /**
     * Filled in initDialog with the cycle choices 20 to 35 days. The option picker's listener
     * reads it when the user makes a selection.
     */
    List<String> yjzqText = null;
    TextView tv_lx;
    EditText edt_mz;
    EditText edt_nl;
    EditText edt_sg;
    EditText edt_tz;
    TextView tv_xx;
    EditText edt_hy;
    EditText edt_minZu;
    TextView tv_jg;
    EditText edt_szcs;
    TextView tv_yj;
    TextView tv_sl;
    TextView tv_fs;
    TextView tv_lianX;
    EditText edt_zmydwg;
    TextView tv_xl;
    EditText edt_zy;
    EditText edt_xg;
    EditText edt_xqah;
    TextView tv_yjzq;
    TextView tv_yjsj;
    TextView tv_sfsc;
    TextView tv_sfkjm;

    /**
     * Request body built up across the whole screen: menu listeners and loadData write into it,
     * submit adds the typed text, and submitToService adds the joined media URLs.
     */
    ResourceSquareReleaseParam param;
    LinearLayout ll_yjzq;
    LinearLayout ll_yjsj;
    /**
     * Category name of the current choice. Whether it contains "女" decides if the two menstrual
     * rows are shown, sent and validated. It is kept non-null because submit calls contains on it.
     */
    String chooseTypeName = "";
    /**
     * Entry being edited. Its id is the target of the update request, and its fields pre-fill the
     * form.
     */
    ResourceSquareFragmentEntity.DataEntity.ListEntity preDataEntity;

    /**
     * Each grid holds PicChooseEntity items: type 1 is the add tile, type 2 is an image and type 3
     * is a video. The max counts limit how many items can be picked into each grid.
     */
    PicChooseAdapter picChooseAdapterPhoto;
    int photoMaxNum = 9;
    PicChooseAdapter picChooseAdapterHead;
    int headMaxNum = 1;
    PicChooseAdapter picChooseAdapterVideo;
    int videoMaxNum = 1;

    /**
     * Final URLs for each media group, filled in during the upload chain. Remote items are added
     * as-is and uploaded local files are appended after them. submit clears all four before the
     * chain starts again.
     */
    List<String> photoUrls = new ArrayList<>();
    List<String> headUrls = new ArrayList<>();
    List<String> videoThumbUrls = new ArrayList<>();
    List<String> videoUrls = new ArrayList<>();

    UploadToServiceUtil uploadHead;
    UploadToServiceUtil uploadImage;
    UploadToServiceUtil uploadVideoThumb;
    UploadToServiceUtil uploadVideo;

    /**
     * Both list casts to Serializable only succeed if the runtime lists implement it, otherwise a
     * ClassCastException is thrown here. The entry is read back with getSerializableExtra, so it
     * must be Serializable. The outcome reaches the caller's onActivityResult under requestCode.
     */
    public static void startActivity(Activity activity, int requestCode,
                                     List<ResourceSquareEntity.BloodtypesEntity> bloodsList
            , List<ResourceSquareEntity.BloodtypesEntity> educationsList
            , List<ResourceSquareEntity.CateListEntity> typesList,
                                     ResourceSquareFragmentEntity.DataEntity.ListEntity preDataEntity) {
        Intent intent = new Intent(activity, ResourceSquareReleaseEditActivity.class);
        intent.putExtra("INTENT_BLOODS", (Serializable) bloodsList);
        intent.putExtra("INTENT_EDUCATIONS", (Serializable) educationsList);
        intent.putExtra("INTENT_TYPES", (Serializable) typesList);
        intent.putExtra("preDataEntity", preDataEntity);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Binds views, sets up the title bar and the three media grids, then gets one upload helper
     * for each media group.
     */
    @Override
    public void initView() {
        //butterKnife
        ButterKnife.bind(this);
        initTitleBar();
        initRecyclerView();
        uploadHead = UploadToServiceUtil.getInstance(this);
        uploadImage = UploadToServiceUtil.getInstance(this);
        uploadVideoThumb = UploadToServiceUtil.getInstance(this);
        uploadVideo = UploadToServiceUtil.getInstance(this);
    }

    /**
     * Shows the submit text in the title bar, labelled in black.
     */
    private void initTitleBar() {
        pre_tv_title.setText("发布");
        tv_submit.setVisibility(View.VISIBLE);
        tv_submit.setText("确定");
        tv_submit.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * param must exist before loadData runs, because loadData writes the pre-filled selections
     * into it. loadData also appends to the three adapters, so initRecyclerView must already have
     * run. The display lists are built before initDialog because each menu is constructed from
     * them.
     */
    @Override
    public void initData() {
        param = new ResourceSquareReleaseParam();
        //初始化
        bloods = (List<ResourceSquareEntity.BloodtypesEntity>) getIntent().getSerializableExtra("INTENT_BLOODS");
        educations = (List<ResourceSquareEntity.BloodtypesEntity>) getIntent().getSerializableExtra("INTENT_EDUCATIONS");
        types = (List<ResourceSquareEntity.CateListEntity>) getIntent().getSerializableExtra("INTENT_TYPES");
        preDataEntity = (ResourceSquareFragmentEntity.DataEntity.ListEntity) getIntent().getSerializableExtra("preDataEntity");
        loadData();
        bloodStrings = new ArrayList<>();
        educationStrings = new ArrayList<>();
        typeStrings = new ArrayList<>();
        for (ResourceSquareEntity.BloodtypesEntity bean : bloods) {
            // The blood menu label gets a "型血" suffix, so a value of "A" is shown as "A型血". Only
            // the entity key is stored in param.
            bloodStrings.add(bean.getValue() + "型血");
        }
        for (ResourceSquareEntity.BloodtypesEntity bean : educations) {
            educationStrings.add(bean.getValue());
        }
        for (ResourceSquareEntity.CateListEntity bean : types) {
            typeStrings.add(bean.getCatName());
        }
        //初始化dialog
        initDialog();
    }

    /**
     * 展示数据
     */
    private void loadData() {
        // With no entry passed, the form stays empty and only the add tiles show.
        if (preDataEntity == null) {
            return;
        }
        tv_lx.setText(preDataEntity.getCat_name());
        edt_mz.setText(preDataEntity.getName());
        edt_nl.setText(preDataEntity.getAge());
        edt_sg.setText(preDataEntity.getHeight());
        edt_tz.setText(preDataEntity.getWeight());
        // The pre-filled blood label uses a "型" suffix only, so it differs from the "型血" labels in
        // the blood menu.
        tv_xx.setText(preDataEntity.getBlood_type() + "型");
        edt_hy.setText(preDataEntity.getMarital());
        edt_minZu.setText(preDataEntity.getNationality());
        tv_jg.setText(preDataEntity.getNative_place());
        edt_szcs.setText(preDataEntity.getIn_city());
        tv_yj.setText(preDataEntity.getEye());
        tv_sl.setText(preDataEntity.getEyesight());
        tv_fs.setText(preDataEntity.getSkin_color());
        tv_lianX.setText(preDataEntity.getFace_form());
        edt_zmydwg.setText(preDataEntity.getBest_organs());
        tv_xl.setText(preDataEntity.getEduText());
        edt_zy.setText(preDataEntity.getProfessional());
        edt_xg.setText(preDataEntity.getCharacter());
        edt_xqah.setText(preDataEntity.getLike());
        tv_yjzq.setText(preDataEntity.getMenstrual_cycle());
        tv_yjsj.setText(preDataEntity.getMenstruation());
        // Only "1" shows the first option. Any other value, including null, shows the second.
        tv_sfsc.setText("1".equals(preDataEntity.getIs_first()) ? "是" : "否");
        tv_sfkjm.setText("1".equals(preDataEntity.getIs_see()) ? "可见面" : "不可见面");
        // The existing video goes in as a type-3 item with its stored location. Because that is an
        // http or https address, uploadVideoToService keeps it instead of uploading it again.
        List<PicChooseEntity> videos = new ArrayList<>();
        PicChooseEntity picChooseEntity = new PicChooseEntity(3);
        picChooseEntity.setFile(preDataEntity.getVideoUrl());
        videos.add(picChooseEntity);
        picChooseAdapterVideo.appendItem(videos);
        List<PicChooseEntity> photos = new ArrayList<>();
        // Each stored photo becomes a type-2 item appended after the add tile. The same remote-URL
        // check later lets these items skip upload.
        for (String photoUrl : preDataEntity.getPhotos()) {
            PicChooseEntity picChooseEntity1 = new PicChooseEntity(2);
            picChooseEntity1.setFile(photoUrl);
            photos.add(picChooseEntity1);
        }
        picChooseAdapterPhoto.appendItem(photos);
        List<PicChooseEntity> heads = new ArrayList<>();
        PicChooseEntity picChooseEntity2 = new PicChooseEntity(2);
        picChooseEntity2.setFile(preDataEntity.getHeadUrl());
        heads.add(picChooseEntity2);
        picChooseAdapterHead.appendItem(heads);
        //赋值给param
        param.setCat_id(preDataEntity.getCat_id());
        param.setBlood_type(preDataEntity.getBlood_type());
        param.setEducation(preDataEntity.getEducation());
        param.setIs_see(preDataEntity.getIs_see());
        param.setIs_first(preDataEntity.getIs_first());
        param.setNative_place(preDataEntity.getNative_place());
        param.setEye(preDataEntity.getEye());
        param.setEyesight(preDataEntity.getEyesight());
        param.setSkin_color(preDataEntity.getSkin_color());
        param.setFace_form(preDataEntity.getFace_form());
        // A null category name is treated the same as a non-female one, and the menstrual rows are
        // hidden.
        if (preDataEntity.getCat_name() != null && preDataEntity.getCat_name().contains("女")) {
            ll_yjzq.setVisibility(View.VISIBLE);
            ll_yjsj.setVisibility(View.VISIBLE);
        } else {
            ll_yjzq.setVisibility(View.GONE);
            ll_yjsj.setVisibility(View.GONE);
        }
        chooseTypeName = preDataEntity.getCat_name() == null ? "" : preDataEntity.getCat_name();
    }

    /**
     * All three grids share the same setup: 4 columns, 10 spacing, one type-1 add tile appended
     * first, a max count, an item click handler that either picks or previews, and a child click
     * handler that deletes.
     */
    private void initRecyclerView() {
        //相册
        recycler_photo.setLayoutManager(new GridLayoutManager(this, 4));
        recycler_photo.addItemDecoration(new SpaceItemDecorationGrideLayoutManager(10));
        picChooseAdapterPhoto = new PicChooseAdapter(new ArrayList<PicChooseEntity>(), this);
        picChooseAdapterPhoto.appendItem(Arrays.asList(new PicChooseEntity(1)));
        picChooseAdapterPhoto.setMaxNum(photoMaxNum);
        picChooseAdapterPhoto.bindToRecyclerView(recycler_photo);
        picChooseAdapterPhoto.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item type at the tapped position decides the action. Type 1 opens the picker
                // and type 2 opens the full-screen preview.
                switch (picChooseAdapterPhoto.getData().get(position).getItemType()) {
                    case 1:
                        // Picking is allowed only while the last item in the list is still the add
                        // tile. In any other case the maximum has been reached and a toast reports
                        // the limit, for example "最多选择9张图片".
                        if (picChooseAdapterPhoto.getData().get(picChooseAdapterPhoto.getData().size() - 1)
                                .getItemType() == 1) {
                            checkPermissionPhoto(RESULT_CODE_PHOTO);
                        } else {
                            ToastUtil.showtoast(ResourceSquareReleaseEditActivity.this, "最多选择" + photoMaxNum + "张图片");
                        }
                        break;
                    case 2:
                        // The preview gets every type-2 file in list order. The clicked adapter
                        // position is passed as clickedIndex without change.
                        ArrayList<String> imgs = new ArrayList<>();
                        for (PicChooseEntity data : picChooseAdapterPhoto.getData()) {
                            if (data.getItemType() == 2) {
                                imgs.add(data.getFile());
                            }
                        }
                        Intent intent = new Intent(getApplicationContext(), ImageViewActivity.class);
                        intent.putStringArrayListExtra("images", imgs);
                        intent.putExtra("clickedIndex", position);
                        startActivity(intent);
                        break;
                }

            }
        });
        picChooseAdapterPhoto.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the item's delete icon are handled, and they remove that item from
                // the grid.
                switch (view.getId()) {
                    case R.id.imgV_delete:
                        picChooseAdapterPhoto.removeItem(position);
                        break;
                }
            }
        });

        //视频
        recycler_video.setLayoutManager(new GridLayoutManager(this, 4));
        recycler_video.addItemDecoration(new SpaceItemDecorationGrideLayoutManager(10));
        picChooseAdapterVideo = new PicChooseAdapter(new ArrayList<PicChooseEntity>(), this);
        picChooseAdapterVideo.appendItem(Arrays.asList(new PicChooseEntity(1)));
        picChooseAdapterVideo.setMaxNum(videoMaxNum);
        picChooseAdapterVideo.bindToRecyclerView(recycler_video);
        picChooseAdapterVideo.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Type 1 opens the video picker. Type 3 plays the stored file or URL in the
                // preview screen.
                switch (picChooseAdapterVideo.getData().get(position).getItemType()) {
                    case 1:
                        if (picChooseAdapterVideo.getData().get(picChooseAdapterVideo.getData().size() - 1)
                                .getItemType() == 1) {
                            checkPermissionPhoto(RESULT_CODE_VIDEO);
                        } else {
                            ToastUtil.showtoast(ResourceSquareReleaseEditActivity.this, "最多选择" + videoMaxNum + "个视频");
                        }
                        break;
                    case 3:
                        VideoPreviewActivity.startActivity(ResourceSquareReleaseEditActivity.this,
                                picChooseAdapterVideo.getData().get(position).getFile());
                        break;
                }

            }
        });
        picChooseAdapterVideo.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.imgV_delete:
                        picChooseAdapterVideo.removeItem(position);
                        break;
                }
            }
        });

        //头像
        recycler_head.setLayoutManager(new GridLayoutManager(this, 4));
        recycler_head.addItemDecoration(new SpaceItemDecorationGrideLayoutManager(10));
        picChooseAdapterHead = new PicChooseAdapter(new ArrayList<PicChooseEntity>(), this);
        picChooseAdapterHead.appendItem(Arrays.asList(new PicChooseEntity(1)));
        picChooseAdapterHead.setMaxNum(headMaxNum);
        picChooseAdapterHead.bindToRecyclerView(recycler_head);
        picChooseAdapterHead.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same behaviour as the photo grid, but limited to a single head image.
                switch (picChooseAdapterHead.getData().get(position).getItemType()) {
                    case 1:
                        if (picChooseAdapterHead.getData().get(picChooseAdapterHead.getData().size() - 1)
                                .getItemType() == 1) {
                            checkPermissionPhoto(RESULT_CODE_HEAD);
                        } else {
                            ToastUtil.showtoast(ResourceSquareReleaseEditActivity.this, "最多选择" + headMaxNum + "张图片");
                        }
                        break;
                    case 2:
                        ArrayList<String> imgs = new ArrayList<>();
                        for (PicChooseEntity data : picChooseAdapterHead.getData()) {
                            if (data.getItemType() == 2) {
                                imgs.add(data.getFile());
                            }
                        }
                        Intent intent = new Intent(getApplicationContext(), ImageViewActivity.class);
                        intent.putStringArrayListExtra("images", imgs);
                        intent.putExtra("clickedIndex", position);
                        startActivity(intent);
                        break;
                }

            }
        });
        picChooseAdapterHead.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.imgV_delete:
                        picChooseAdapterHead.removeItem(position);
                        break;
                }
            }
        });
    }

    //打开相册
    private void openAlbumWithPhoto() {
        // Allows picking several images. The request is capped by the remaining room, where the +1
        // accounts for the add tile. For example, with the add tile plus 3 photos (size 4) the cap
        // is 9 - 4 + 1 = 6. Picked images are compressed into the cache directory, except those
        // under 100 KB.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .enableCrop(false)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)// 多选
                .isCamera(false)
                .maxSelectNum(photoMaxNum - picChooseAdapterPhoto.getData().size() + 1)
                .compress(true)// 是否压缩
                .compressSavePath(FileUtil.getCacheDir(this))
                .cropCompressQuality(60)// 裁剪压缩质量
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .previewImage(true)
                .previewVideo(true)
                .theme(R.style.picture_WeChat_style)
                .forResult(RESULT_CODE_PHOTO);//结果回调onActivityResult code
    }

    //打开头像
    private void openAlbumWithHead() {
        // Picks a single image, cropped square. With only the add tile present, the cap is 1 - 1 +
        // 1 = 1. onActivityResult prefers the cropped path over the original.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .enableCrop(true)
                .withAspectRatio(1, 1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(false)
                .maxSelectNum(headMaxNum - picChooseAdapterHead.getData().size() + 1)
                .compress(true)
                .compressSavePath(FileUtil.getCacheDir(this))
                .cropCompressQuality(60)
                .minimumCompressSize(100)
                .previewImage(true)
                .previewVideo(true)
                .theme(R.style.picture_WeChat_style)
                .forResult(RESULT_CODE_HEAD);
    }

    //打开视频
    private void openAlbumWithVideo() {
        // Picks one video, with recording allowed, and caps recording at 15 seconds. No
        // compression happens here: videos are compressed only when they are uploaded.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .enableCrop(false)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)// 单选
                .isCamera(true)
                .maxSelectNum(videoMaxNum - picChooseAdapterVideo.getData().size() + 1)
                .videoMaxSecond(15)
                .previewImage(true)
                .previewVideo(true)
                .theme(R.style.picture_WeChat_style)
                .forResult(RESULT_CODE_VIDEO);
    }

    /**
     * Each menu listener closes its menu, shows the chosen text and writes the matching param
     * field. Blood, education and type store entity keys looked up by position, not the display
     * text.
     */
    private void initDialog() {
        bloodDialog = new BottomPopMenuDialog(this, bloodStrings, new BottomPopMenuDialog.OnItemClickListener() {
            @Override
            public void onClick(String msg, int position) {
                bloodDialog.dismiss();
                tv_xx.setText(msg);
                param.setBlood_type(bloods.get(position).getKey());
            }
        });
        educationDialog = new BottomPopMenuDialog(this, educationStrings, new BottomPopMenuDialog.OnItemClickListener() {
            @Override
            public void onClick(String msg, int position) {
                educationDialog.dismiss();
                tv_xl.setText(msg);
                param.setEducation(educations.get(position).getKey());
            }
        });
        // Choosing a category also records its name and shows or hides the menstrual rows. A name
        // containing "女" shows them.
        typeDialog = new BottomPopMenuDialog(this, typeStrings, new BottomPopMenuDialog.OnItemClickListener() {
            @Override
            public void onClick(String msg, int position) {
                typeDialog.dismiss();
                tv_lx.setText(msg);
                param.setCat_id(types.get(position).getCatId());
                chooseTypeName = msg;
                if (chooseTypeName.contains("女")) {
                    ll_yjzq.setVisibility(View.VISIBLE);
                    ll_yjsj.setVisibility(View.VISIBLE);
                } else {
                    ll_yjzq.setVisibility(View.GONE);
                    ll_yjsj.setVisibility(View.GONE);
                }
            }
        });
        isFirstDialog = new BottomPopMenuDialog(this, isFirstText, new BottomPopMenuDialog.OnItemClickListener() {
            @Override
            public void onClick(String msg, int position) {
                isFirstDialog.dismiss();
                tv_sfsc.setText(msg);
                // "是" at position 0 is sent as "1". "否" is sent as "0".
                param.setIs_first(position == 0 ? "1" : "0");
            }
        });
        canLookDialog = new BottomPopMenuDialog(this, canLookText, new BottomPopMenuDialog.OnItemClickListener() {
            @Override
            public void onClick(String msg, int position) {
                canLookDialog.dismiss();
                tv_sfkjm.setText(msg);
                param.setIs_see(position == 0 ? "1" : "0");

            }
        });
        // The eye, eyesight, skin and face menus store the Chinese display text itself as the
        // param value.
        eyeDialog = new BottomPopMenuDialog(this, eyeText, new BottomPopMenuDialog.OnItemClickListener() {
            @Override
            public void onClick(String msg, int position) {
                eyeDialog.dismiss();
                tv_yj.setText(msg);
                param.setEye(msg);
            }
        });
        eyeLightDialog = new BottomPopMenuDialog(this, eyeLightText, new BottomPopMenuDialog.OnItemClickListener() {
            @Override
            public void onClick(String msg, int position) {
                eyeLightDialog.dismiss();
                tv_sl.setText(msg);
                param.setEyesight(msg);
            }
        });
        skinColorDialog = new BottomPopMenuDialog(this, skinColorText, new BottomPopMenuDialog.OnItemClickListener() {
            @Override
            public void onClick(String msg, int position) {
                skinColorDialog.dismiss();
                tv_fs.setText(msg);
                param.setSkin_color(msg);
            }
        });
        faceTypeDialog = new BottomPopMenuDialog(this, faceTypeText, new BottomPopMenuDialog.OnItemClickListener() {
            @Override
            public void onClick(String msg, int position) {
                faceTypeDialog.dismiss();
                tv_lianX.setText(msg);
                param.setFace_form(msg);
            }
        });
        // Only the tapped first-level index is used. The chosen text goes to tv_yjzq and is read
        // from there in submit, not written to param here.
        yjzqDialog = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = yjzqText.get(options1);
                tv_yjzq.setText(tx);
            }
        })
                .setTitleText("选择月经周期")
                .build();
        yjzqText = new ArrayList<>();
        // Loop from 20 to 35 inclusive gives 16 entries, from "20天" to "35天".
        for (int i = 20; i <= 35; i++) {
            yjzqText.add(String.format("%d天", i));
        }
        yjzqDialog.setPicker(yjzqText);
        // Preselects index 16 - 8 = 8, which is "28天".
        yjzqDialog.setSelectOptions(yjzqText.size() - 8);

        // The start date is the same month and day one year earlier, so the time picker allows
        // only the past year up to now. The chosen date is shown in year-month-day form and read
        // from tv_yjsj in submit.
        Calendar startDate = Calendar.getInstance();
        startDate.set(startDate.get(Calendar.YEAR) - 1, startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH));
        Calendar endDate = Calendar.getInstance();
        yjsjDialog = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String str = new SimpleDateFormat("yyyy-MM-dd").format(date);
                tv_yjsj.setText(str);
            }
        }).setDate(Calendar.getInstance())
                .setRangDate(startDate, endDate)
                .setTitleText("选择月经时间")
                .build();
    }

    /**
     * Maps each tapped row to its menu or picker. The back view leaves the screen, and the ok view
     * starts submit.
     */
    @OnClick({R.id.pre_v_back, R.id.ok, R.id.tv_fs, R.id.tv_lianX, R.id.tv_lx, R.id.tv_sfkjm, R.id.tv_sfsc,
            R.id.tv_sl, R.id.tv_xl, R.id.tv_xx, R.id.tv_yj, R.id.tv_jg, R.id.tv_yjzq, R.id.tv_yjsj})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                onBackPressed();
                break;
            case R.id.ok:
                submit();
                break;
            case R.id.tv_fs:
                skinColorDialog.show();
                break;
            case R.id.tv_lianX:
                faceTypeDialog.show();
                break;
            case R.id.tv_lx:
                typeDialog.show();
                break;
            case R.id.tv_sfkjm:
                canLookDialog.show();
                break;
            case R.id.tv_sfsc:
                isFirstDialog.show();
                break;
            case R.id.tv_sl:
                eyeLightDialog.show();
                break;
            case R.id.tv_xl:
                educationDialog.show();
                break;
            case R.id.tv_xx:
                bloodDialog.show();
                break;
            case R.id.tv_yj:
                eyeDialog.show();
                break;
            case R.id.tv_jg:
                showCityPicker();
                break;
            case R.id.tv_yjzq:
                yjzqDialog.show();
                break;
            case R.id.tv_yjsj:
                yjsjDialog.show();
                break;
        }
    }

    /**
     * Province and city are joined with no separator, both for display and for param.
     */
    private void showCityPicker() {
        CitySelectUtil.showCitySelectDialog(this, new CitySelectUtil.IOnCitySelectListener() {
            @Override
            public void onCitySelect(String province, String city) {
                tv_jg.setText(province + city);
                param.setNative_place(province + city);
            }
        });
    }

    /**
     * Copies the typed fields into param first, so the checks below can read everything from
     * param. The menstrual fields are sent as null when the category is not female. An empty
     * ethnicity field defaults to "汉族".
     */
    private void submit() {
        param.setAge(edt_nl.getText().toString());
        param.setBest_organs(edt_zmydwg.getText().toString());
        param.setCharacter(edt_xg.getText().toString());
        param.setHeight(edt_sg.getText().toString());
        param.setIn_city(edt_szcs.getText().toString());
        param.setLike(edt_xqah.getText().toString());
        param.setMarital(edt_hy.getText().toString());
        param.setMenstrual_cycle(chooseTypeName.contains("女") ? tv_yjzq.getText().toString() : null);
        param.setMenstruation(chooseTypeName.contains("女") ? tv_yjsj.getText().toString() : null);
        param.setName(edt_mz.getText().toString());
        param.setNationality(TextUtils.isEmpty(edt_minZu.getText().toString()) ? "汉族" : edt_minZu.getText().toString());
        param.setProfessional(edt_zy.getText().toString());
        param.setWeight(edt_tz.getText().toString());

        // The checks run in screen order, and the first empty field shows its own prompt and stops
        // the submission. The menstrual checks apply only to a female category.
        if (TextUtils.isEmpty(param.getCat_id())) {
            ToastTool.showShortToast("请选择类型");
            return;
        }
        if (TextUtils.isEmpty(param.getName())) {
            ToastTool.showShortToast("请填写名字");
            return;
        }
        if (TextUtils.isEmpty(param.getAge())) {
            ToastTool.showShortToast("请填写年龄");
            return;
        }
        if (TextUtils.isEmpty(param.getHeight())) {
            ToastTool.showShortToast("请填写净身高");
            return;
        }
        if (TextUtils.isEmpty(param.getWeight())) {
            ToastTool.showShortToast("请填写体重");
            return;
        }
        if (TextUtils.isEmpty(param.getBlood_type())) {
            ToastTool.showShortToast("请选择血型");
            return;
        }
        if (TextUtils.isEmpty(param.getMarital())) {
            ToastTool.showShortToast("请填写婚育");
            return;
        }
        if (TextUtils.isEmpty(param.getNative_place())) {
            ToastTool.showShortToast("请选择籍贯");
            return;
        }
        if (TextUtils.isEmpty(param.getIn_city())) {
            ToastTool.showShortToast("请填写所在城市");
            return;
        }
        if (TextUtils.isEmpty(param.getEye())) {
            ToastTool.showShortToast("请选择眼睛");
            return;
        }
        if (TextUtils.isEmpty(param.getEyesight())) {
            ToastTool.showShortToast("请选择视力");
            return;
        }
        if (TextUtils.isEmpty(param.getSkin_color())) {
            ToastTool.showShortToast("请选择肤色");
            return;
        }
        if (TextUtils.isEmpty(param.getFace_form())) {
            ToastTool.showShortToast("请选择脸型");
            return;
        }
        if (TextUtils.isEmpty(param.getBest_organs())) {
            ToastTool.showShortToast("请填写最满意的五官");
            return;
        }
        if (TextUtils.isEmpty(param.getEducation())) {
            ToastTool.showShortToast("请选择学历");
            return;
        }
        if (TextUtils.isEmpty(param.getProfessional())) {
            ToastTool.showShortToast("请填写专业");
            return;
        }
        if (TextUtils.isEmpty(param.getCharacter())) {
            ToastTool.showShortToast("请填写性格");
            return;
        }
        if (TextUtils.isEmpty(param.getLike())) {
            ToastTool.showShortToast("请填写兴趣爱好");
            return;
        }
        if (chooseTypeName.contains("女") && TextUtils.isEmpty(param.getMenstruation())) {
            ToastTool.showShortToast("请填写月经时间");
            return;
        }
        if (chooseTypeName.contains("女") && TextUtils.isEmpty(param.getMenstrual_cycle())) {
            ToastTool.showShortToast("请填写月经周期");
            return;
        }
        if (TextUtils.isEmpty(param.getIs_first())) {
            ToastTool.showShortToast("请选择是否首次");
            return;
        }
        if (TextUtils.isEmpty(param.getIs_see())) {
            ToastTool.showShortToast("请选择是否可见面");
            return;
        }
        // Each media check looks only at the first adapter item. It must be a chosen image (type
        // 2) for head and album, and a video (type 3) for the video grid.
        if (picChooseAdapterHead.getData() == null || picChooseAdapterHead.getData().size() == 0
                || picChooseAdapterHead.getData().get(0).getItemType() != 2) {
            ToastTool.showShortToast("请上传头像");
            return;
        }
        if (picChooseAdapterPhoto.getData() == null || picChooseAdapterPhoto.getData().size() == 0
                || picChooseAdapterPhoto.getData().get(0).getItemType() != 2) {
            ToastTool.showShortToast("请上传相册");
            return;
        }
        if (picChooseAdapterVideo.getData() == null || picChooseAdapterVideo.getData().size() == 0
                || picChooseAdapterVideo.getData().get(0).getItemType() != 3) {
            ToastTool.showShortToast("请上传视频");
            return;
        }
        // The progress dialog is made non-cancelable because the chain below runs over several
        // asynchronous callbacks. Each step hides it only when it finishes or fails.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        showProgress("提示", "正在提交至服务器");
        // Clearing the lists keeps a retry after a failed upload from sending URLs collected in
        // the earlier attempt twice.
        headUrls.clear();
        photoUrls.clear();
        videoThumbUrls.clear();
        videoUrls.clear();
        uploadHeadToService();
    }

    //上传头像到服务器
    private void uploadHeadToService() {
        List<File> files = new ArrayList<>();
        List<PicChooseEntity> data = picChooseAdapterHead.getData();
        if (data != null && !data.isEmpty()) {
            for (PicChooseEntity bean : data) {
                if (bean.getItemType() != 1 && (URLUtil.isHttpUrl(bean.getFile()) || URLUtil.isHttpsUrl(bean.getFile()))) {
                    headUrls.add(bean.getFile());
                } else if (bean.getItemType() != 1) {
                    files.add(new File(bean.getFile()));
                }
            }
            if (files.isEmpty()) {
                uploadImagesToService();
            } else {
                uploadHead.uploadToService(files, new UploadToServiceUtil.OnUploadListener() {
                    @Override
                    public void uploadFinish(List<String> fileName) {
                        if (fileName == null || fileName.isEmpty()) {
                            hideProgress();
                            ToastTool.showShortToast("头像上传失败,请重试");
                        } else {
                            headUrls.addAll(fileName);
                            uploadImagesToService();
                        }
                    }

                    @Override
                    public void uploadError() {
                        hideProgress();
                        ToastTool.showShortToast("头像上传失败,请重试");
                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                });
            }
        } else {
            uploadImagesToService();
        }
    }

    //上传相册到服务器
    private void uploadImagesToService() {
        List<File> files = new ArrayList<>();
        List<PicChooseEntity> data = picChooseAdapterPhoto.getData();
        if (data != null && !data.isEmpty()) {
            for (PicChooseEntity bean : data) {
                if (bean.getItemType() != 1 && (URLUtil.isHttpUrl(bean.getFile()) || URLUtil.isHttpsUrl(bean.getFile()))) {
                    photoUrls.add(bean.getFile());
                } else if (bean.getItemType() != 1) {
                    files.add(new File(bean.getFile()));
                }
            }
            if (files.isEmpty()) {
                uploadVideoThumbToService();
            } else {
                uploadHead.uploadToService(files, new UploadToServiceUtil.OnUploadListener() {
                    @Override
                    public void uploadFinish(List<String> fileName) {
                        if (fileName == null || fileName.isEmpty()) {
                            hideProgress();
                            ToastTool.showShortToast("相册上传失败,请重试");
                        } else {
                            photoUrls.addAll(fileName);
                            uploadVideoThumbToService();
                        }
                    }

                    @Override
                    public void uploadError() {
                        hideProgress();
                        ToastTool.showShortToast("相册上传失败,请重试");
                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                });
            }
        } else {
            uploadVideoThumbToService();
        }
    }

    //上传视频封面到服务器
    private void uploadVideoThumbToService() {
        List<File> it = new ArrayList<>();
        List<PicChooseEntity> data = picChooseAdapterVideo.getData();
        String videoThumb = data.get(0).getItemType() == 3 ? data.get(0).getFile() : "";
        if (TextUtils.isEmpty(videoThumb)) {
            submitToService();
        } else {
            //截取视频第一帧
            Glide.with(this)
                    .asBitmap()
                    .load(videoThumb)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            String filePath = BitmapUtils.saveBitmap(resource, ResourceSquareReleaseEditActivity.this);
                            it.add(new File(filePath));
                            uploadVideoThumb.uploadToService(it, new UploadToServiceUtil.OnUploadListener() {
                                @Override
                                public void uploadFinish(List<String> fileName) {
                                    if (fileName == null || fileName.isEmpty()) {
                                        hideProgress();
                                        ToastTool.showShortToast("视频封面上传失败,请重试");
                                    } else {
                                        videoThumbUrls.addAll(fileName);
                                        uploadVideoToService();
                                    }
                                }

                                @Override
                                public void uploadError() {
                                    hideProgress();
                                    ToastTool.showShortToast("视频封面上传失败,请重试");
                                }

                                @Override
                                public void onProgress(int progress) {

                                }
                            });
                        }

                        // If the cover frame cannot be loaded, progress is hidden and the chain
                        // stops before the video is handled.
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            ToastTool.showShortToast("视频封面上传失败,请重试");
                            hideProgress();
                        }
                    });
        }
    }

    //上传视频到服务器
    private void uploadVideoToService() {
        List<File> files = new ArrayList<>();
        List<PicChooseEntity> data = picChooseAdapterVideo.getData();
        if (data != null && !data.isEmpty()) {
            for (PicChooseEntity bean : data) {
                if (bean.getItemType() != 1 && (URLUtil.isHttpUrl(bean.getFile()) || URLUtil.isHttpsUrl(bean.getFile()))) {
                    videoUrls.add(bean.getFile());
                } else if (bean.getItemType() != 1) {
                    files.add(new File(bean.getFile()));
                }
            }
            if (files.isEmpty()) {
                submitToService();
            } else {
                //压缩视频
                CompressUtils.compressVideoWithFile(this, files, new CompressUtils.OnCompressListener() {
                    @Override
                    public void onCompressSuccess(List<File> files1) {
                        if (files1 == null || files1.isEmpty()) {
                            ToastTool.showShortToast("视频压缩失败,请重试！");
                            hideProgress();
                            return;
                        }
                        uploadVideo.uploadToService(files1, new UploadToServiceUtil.OnUploadListener() {
                            @Override
                            public void uploadFinish(List<String> fileName) {
                                if (fileName == null || fileName.isEmpty()) {
                                    hideProgress();
                                    ToastTool.showShortToast("视频上传失败,请重试");
                                } else {
                                    videoUrls.addAll(fileName);
                                    submitToService();
                                }
                            }

                            @Override
                            public void uploadError() {
                                hideProgress();
                                ToastTool.showShortToast("视频上传失败,请重试");
                            }

                            @Override
                            public void onProgress(int progress) {

                            }
                        });

                    }

                    @Override
                    public void onCompressError() {
                        ToastTool.showShortToast("视频压缩失败,请重试！");
                        hideProgress();
                    }
                });
            }
        } else {
            submitToService();
        }
    }

    /**
     * Last step. Each URL list is joined with commas, with a comma added only once the builder has
     * content, so ["a", "b"] becomes "a,b" and an empty list becomes "". The result is then sent
     * as an update for the edited entry's id.
     */
    private void submitToService() {
        //拼接头像
        StringBuilder urlBuilder = new StringBuilder();
        for (String url : headUrls) {
            if (!TextUtils.isEmpty(urlBuilder.toString())) {
                urlBuilder.append(",");
            }
            urlBuilder.append(url);
        }
        param.setHeadUrl(urlBuilder.toString());

        //拼接image
        urlBuilder = new StringBuilder();
        for (String url : photoUrls) {
            if (!TextUtils.isEmpty(urlBuilder.toString())) {
                urlBuilder.append(",");
            }
            urlBuilder.append(url);
        }
        param.setPhotos(urlBuilder.toString());

        //拼接videoPoster
        urlBuilder = new StringBuilder();
        for (String url : videoThumbUrls) {
            if (!TextUtils.isEmpty(urlBuilder.toString())) {
                urlBuilder.append(",");
            }
            urlBuilder.append(url);
        }
        param.setVideoPoster(urlBuilder.toString());
        
        //拼接video
        urlBuilder = new StringBuilder();
        for (String url : videoUrls) {
            if (!TextUtils.isEmpty(urlBuilder.toString())) {
                urlBuilder.append(",");
            }
            urlBuilder.append(url);
        }
        param.setVideoUrl(urlBuilder.toString());
        
        // The update is sent through OkHttp. Every outcome hides the progress dialog.
        ApiService.getInstance().resourceSquareResourceDoUpdate(param, preDataEntity.getId(),new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastTool.showShortToast("发布失败,请重试");
                hideProgress();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A successful response needs a non-empty body that parses to a JSON object. Code
                // 1 means success, and any other code shows data.info, or "" if data is absent.
                // Every response that fails those checks falls through to the generic failure
                // toast.
                hideProgress();
                if (response != null && response.isSuccessful()) {
                    String resultText = response.body().string();
                    if (!TextUtils.isEmpty(resultText)) {
                        JSONObject resultJo = JSON.parseObject(resultText);
                        if (resultJo != null) {
                            int code = resultJo.getInteger("code");
                            JSONObject data = resultJo.getJSONObject("data");
                            String info = data != null ? data.getString("info") : "";
                            if (code == 1) {
                                ToastTool.showShortToast("发布成功");
                                // The short delay lets the success toast appear before RESULT_OK
                                // is set and the screen closes.
                                pre_tv_title.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                }, 800);
                            } else {
                                ToastTool.showShortToast(info);
                            }
                            return;
                        }
                    }
                }
                ToastTool.showShortToast("发布失败,请重试");
            }
        });
    }

    /**
     * Results are used only on RESULT_OK, and the request code picks which grid receives the new
     * items, which are appended after the existing ones.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RESULT_CODE_PHOTO:
                    List<LocalMedia> photos = PictureSelector.obtainMultipleResult(data);
                    List<PicChooseEntity> list = new ArrayList<>();
                    for (LocalMedia localMedia : photos) {
                        PicChooseEntity bean = new PicChooseEntity(2);
                        // The compressed copy is used when PictureSelector made one, otherwise the
                        // original path.
                        bean.setFile(TextUtils.isEmpty(localMedia.getCompressPath()) ?
                                localMedia.getPath() : localMedia.getCompressPath());
                        list.add(bean);
                    }
                    picChooseAdapterPhoto.appendItem(list);
                    break;
                case RESULT_CODE_VIDEO:
                    List<LocalMedia> videos = PictureSelector.obtainMultipleResult(data);
                    List<PicChooseEntity> videoList = new ArrayList<>();
                    for (LocalMedia localMedia : videos) {
                        // Durations are in milliseconds, so anything longer than 15000 is dropped
                        // with a toast. This also covers videos picked from the gallery, which the
                        // recording cap in openAlbumWithVideo does not limit.
                        if (localMedia.getDuration() > 15 * 1000) {
                            ToastTool.showShortToast("选择视频长度不能大于15秒");
                            continue;
                        }
                        PicChooseEntity bean = new PicChooseEntity(3);
                        bean.setFile(TextUtils.isEmpty(localMedia.getCompressPath()) ?
                                localMedia.getPath() : localMedia.getCompressPath());
                        videoList.add(bean);
                    }
                    picChooseAdapterVideo.appendItem(videoList);
                    break;
                case RESULT_CODE_HEAD:
                    List<LocalMedia> heads = PictureSelector.obtainMultipleResult(data);
                    List<PicChooseEntity> headList = new ArrayList<>();
                    for (LocalMedia localMedia : heads) {
                        PicChooseEntity bean = new PicChooseEntity(2);
                        // The head image uses the cropped path when there is one, otherwise the
                        // original.
                        bean.setFile(TextUtils.isEmpty(localMedia.getCutPath()) ?
                                localMedia.getPath() : localMedia.getCutPath());
                        headList.add(bean);
                    }
                    picChooseAdapterHead.appendItem(headList);
                    break;
            }
        }
    }

    /**
     * Opens the picker for requestCode only when storage read, storage write and camera are all
     * granted, even when only photos are being picked.
     */
    private void checkPermissionPhoto(int requestCode) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case RESULT_CODE_PHOTO:
                    openAlbumWithPhoto();
                    break;
                case RESULT_CODE_VIDEO:
                    openAlbumWithVideo();
                    break;
                case RESULT_CODE_HEAD:
                    openAlbumWithHead();
                    break;
            }
        } else {
            // If the system suggests a rationale for any of the three permissions, a dialog offers
            // a button that opens this app's details screen in system settings. Otherwise it asks
            // the system directly, using requestCode so the result can route back to the right
            // picker.
            boolean is1 = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean is2 = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            boolean is3 = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
            if (is1 || is2 || is3) {
                new AlertDialog.Builder(this)
                        .setMessage("需要开启权限读写手机存储和相机权限才能使用此功能")
                        .setPositiveButton("设置",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        Intent intent = new Intent();
                                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                                        startActivity(intent);
                                    }
                                }).setNegativeButton(
                        "取消",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                Toast.makeText(ResourceSquareReleaseEditActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
                            }
                        }).create().show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, requestCode);
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result array, as when the request is interrupted, counts as not granted. A
        // single denied permission does too.
        boolean allGranted = grantResults.length > 0;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (!allGranted) {
            ToastTool.showShortToast("授权失败");
            return;
        }
        // Once all permissions are granted, it opens the same picker that checkPermissionPhoto
        // would have opened for this code.
        switch (requestCode) {
            case RESULT_CODE_PHOTO:
                openAlbumWithPhoto();
                break;
            case RESULT_CODE_VIDEO:
                openAlbumWithVideo();
                break;
            case RESULT_CODE_HEAD:
                openAlbumWithHead();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Layout that holds the views bound above.
     */
    @Override
    public int bindLayout() {
        return R.layout.activity_resource_square_release;
    }

    @Override
    public void setListener() {

    }


}
