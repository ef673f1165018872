/*
 * Collects a resource-square listing from a form and publishes it. Option lists for blood type,
 * education and category arrive as intent extras and feed bottom-sheet menus, while fixed arrays
 * feed the other pickers. Every pick, and at submit time each text field, is written into one
 * shared ResourceSquareReleaseParam. Three grid adapters hold a head image, album photos and one
 * video, filled from PictureSelector results after a storage-and-camera permission check.
 * Submitting validates the form, then runs a callback chain (head upload, photo upload, video
 * cover upload, video compression and upload), and each stage stores its server names in the param
 * before starting the next; the last stage posts the param and the activity returns RESULT_OK on
 * success.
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
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import okhttp3.Callback;
import okhttp3.Response;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ResourceSquareEntity;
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
 * 资源广场 发布
 */
public class ResourceSquareReleaseActivity extends SimBaseActivity {

    /**
     * Views are injected by ButterKnife.bind in initView. The tv_ labels from tv_lx onward are tap
     * targets that open pickers and show the chosen text; the edt_ fields are free text read only
     * when submit runs.
     */
    @BindView(R.id.pre_tv_title)
    TextView   pre_tv_title;
    @BindView(R.id.ok)
    TextView   tv_submit;
    @BindView(R.id.tv_lx)
    TextView   tv_lx;
    @BindView(R.id.tv_xx)
    TextView   tv_xx;
    @BindView(R.id.tv_sfkjm)
    TextView   tv_sfkjm;// 是否可见面
    @BindView(R.id.tv_sfsc)
    TextView   tv_sfsc;// 是否首次
    @BindView(R.id.tv_yjsj)
    TextView   tv_yjsj;
    @BindView(R.id.tv_yjzq)
    TextView   tv_yjzq;
    @BindView(R.id.edt_nl)
    EditText   edt_nl;
    @BindView(R.id.tv_sl)
    TextView   tv_sl;
    @BindView(R.id.edt_sg)
    EditText   edt_sg;
    @BindView(R.id.edt_tz)
    EditText   edt_tz;
    @BindView(R.id.tv_fs)
    TextView   tv_fs;
    @BindView(R.id.edt_minZu)
    EditText   edt_minZu;
    @BindView(R.id.tv_jg)
    TextView   tv_jg;
    @BindView(R.id.edt_szcs)
    EditText   edt_szcs;
    @BindView(R.id.tv_lianX)
    TextView   tv_lianX;
    @BindView(R.id.edt_zmydwg)
    EditText   edt_zmydwg;
    @BindView(R.id.tv_xl)
    TextView   tv_xl;
    @BindView(R.id.edt_zy)
    EditText   edt_zy;
    @BindView(R.id.edt_xg)
    EditText   edt_xg;
    @BindView(R.id.edt_xqah)
    EditText   edt_xqah;
    @BindView(R.id.tv_yj)
    TextView   tv_yj;
    @BindView(R.id.edt_mz)
    EditText   edt_mz;
    @BindView(R.id.edt_hy)
    EditText   edt_hy;
    @BindView(R.id.recycler_photo)
    RecyclerView recycler_photo;
    @BindView(R.id.recycler_head)
    RecyclerView recycler_head;
    @BindView(R.id.recycler_video)
    RecyclerView recycler_video;
    /**
     * Rows holding tv_yjzq and tv_yjsj; they are shown only while the chosen category name
     * contains "女".
     */
    @BindView(R.id.ll_yjzq)
    LinearLayout ll_yjzq;
    @BindView(R.id.ll_yjsj)
    LinearLayout ll_yjsj;

    /**
     * One bottom menu per option field. Each click listener dismisses its own dialog, echoes the
     * text into a label and records a value in param. All are built in initDialog, so
     * onViewClicked relies on initDialog having run.
     */
    BottomPopMenuDialog typeDialog;
    BottomPopMenuDialog bloodDialog;
    BottomPopMenuDialog educationDialog;
    BottomPopMenuDialog isFirstDialog;
    BottomPopMenuDialog canLookDialog;
    BottomPopMenuDialog eyeDialog;
    BottomPopMenuDialog eyeLightDialog;
    BottomPopMenuDialog skinColorDialog;
    BottomPopMenuDialog faceTypeDialog;

    /**
     * Wheel pickers: yjzqDialog picks from yjzqText and yjsjDialog picks a day within the past
     * year. Both only update their labels, and submit reads those labels.
     */
    OptionsPickerView   yjzqDialog;
    TimePickerView      yjsjDialog;

    /**
     * Option entities received through the intent. A menu position indexes both these lists and
     * the matching *Strings list, so each pair must keep the same length and order.
     */
    List<ResourceSquareEntity.CateListEntity>  types;
    List<ResourceSquareEntity.BloodtypesEntity> bloods;
    List<ResourceSquareEntity.BloodtypesEntity> educations;
    /**
     * Display texts built one-to-one from the entity lists in initData.
     */
    List<String> typeStrings;
    List<String> bloodStrings;
    List<String> educationStrings;
    /**
     * Fixed choices. For isFirstText and canLookText only the position matters (0 sends "1",
     * anything else "0"); the other arrays send the chosen text itself.
     */
    String[] isFirstText = {"是", "否"};
    String[] canLookText = {"可见面", "不可见面"};
    String[] eyeText = {"单眼皮", "双眼皮"};
    String[] eyeLightText = {"正常", "近视", "散光", "高度近视"};
    String[] skinColorText = {"白皮肤", "黄皮肤", "偏黑皮肤", "古铜皮肤"};
    String[] faceTypeText = {"鹅蛋脸", "国字脸", "圆脸", "菱形脸", "长脸"};
    /**
     * Filled in initDialog with 16 labels, "20天" through "35天".
     */
    List<String> yjzqText = null;

    /**
     * Request body built up across the whole screen: dialog picks write into it immediately,
     * submit copies the text fields, and each upload stage adds its server file names before the
     * final post.
     */
    ResourceSquareReleaseParam param;

    /**
     * Each adapter starts with one type 1 entry that acts as the add tile; picked images become
     * type 2 entries and the picked video a type 3 entry.
     */
    PicChooseAdapter picChooseAdapterHead;
    PicChooseAdapter picChooseAdapterPhoto;
    PicChooseAdapter picChooseAdapterVideo;
    /**
     * One uploader per media kind, each obtained from UploadToServiceUtil.getInstance(this) in
     * initView.
     */
    UploadToServiceUtil uploadHead;
    UploadToServiceUtil uploadImage;
    UploadToServiceUtil uploadVideoThumb;
    UploadToServiceUtil uploadVideo;

    /**
     * Last picked category name. A name containing "女" switches on the two extra rows and their
     * checks in submit; it stays empty until a type is picked.
     */
    String chooseTypeName = "";

    /**
     * Launches the form for a result. The lists are cast to Serializable to travel as extras, so
     * the caller must pass Serializable implementations such as ArrayList, or the cast throws
     * ClassCastException. The caller receives RESULT_OK only after a publish succeeds.
     */
    public static void startActivity(Activity context, int requestCode, List<ResourceSquareEntity.BloodtypesEntity> bloods, List<ResourceSquareEntity.BloodtypesEntity> educations, List<ResourceSquareEntity.CateListEntity> types) {
        Intent intent = new Intent(context, ResourceSquareReleaseActivity.class);
        intent.putExtra("INTENT_BLOODS", (Serializable) bloods);
        intent.putExtra("INTENT_EDUCATIONS", (Serializable) educations);
        intent.putExtra("INTENT_TYPES", (Serializable) types);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_resource_square_release;
    }

    @Override
    public void initView() {
        // Binding comes first because every later step touches injected views.
        ButterKnife.bind(this);
        initTitleBar();
        initRecyclerView();
        // Uploaders are created here, so the upload chain started from submit depends on initView
        // having run.
        uploadHead = UploadToServiceUtil.getInstance(this);
        uploadImage = UploadToServiceUtil.getInstance(this);
        uploadVideoThumb = UploadToServiceUtil.getInstance(this);
        uploadVideo = UploadToServiceUtil.getInstance(this);
    }

    private void initTitleBar() {
        // The shared title bar's right-hand text view becomes the submit button; its id R.id.ok
        // routes to submit in onViewClicked.
        pre_tv_title.setText("发布");
        tv_submit.setVisibility(View.VISIBLE);
        tv_submit.setText("确定");
        tv_submit.setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    public void initData() {
        param = new ResourceSquareReleaseParam();

        // The unchecked casts rely on startActivity having put lists of exactly these element
        // types. All three extras must be present, because the loops below iterate them directly.
        bloods = (List<ResourceSquareEntity.BloodtypesEntity>) this.getIntent().getSerializableExtra("INTENT_BLOODS");
        educations = (List<ResourceSquareEntity.BloodtypesEntity>) this.getIntent().getSerializableExtra("INTENT_EDUCATIONS");
        types = (List<ResourceSquareEntity.CateListEntity>) this.getIntent().getSerializableExtra("INTENT_TYPES");
        bloodStrings = new ArrayList<>();
        educationStrings = new ArrayList<>();
        typeStrings = new ArrayList<>();
        for (ResourceSquareEntity.BloodtypesEntity b : bloods) {
            // Appends "型血" to each value for display, so a value "A" shows as "A型血"; the entity
            // key, not this text, is what gets sent.
            bloodStrings.add(b.getValue() + "型血");
        }
        for (ResourceSquareEntity.BloodtypesEntity e : educations) {
            educationStrings.add(e.getValue());
        }
        for (ResourceSquareEntity.CateListEntity t : types) {
            typeStrings.add(t.getCatName());
        }

        // Menus are built only after the string lists exist, since their constructors take those
        // lists.
        initDialog();
    }


    @Override
    public void setListener() {
    }

    /**
     * Sets up three four-column grids with the same flow; only the limit, the request code and the
     * item type that opens a preview differ between them.
     */
    private void initRecyclerView() {
        recycler_photo.setLayoutManager(new GridLayoutManager(this, 4));
        recycler_photo.addItemDecoration(new SpaceItemDecorationGrideLayoutManager(10));
        picChooseAdapterPhoto = new PicChooseAdapter(new ArrayList<>(), this);
        // Seeds the add tile (type 1) so the grid shows something to tap before any pick.
        picChooseAdapterPhoto.appendItem(Arrays.asList(new PicChooseEntity(1)));
        picChooseAdapterPhoto.setMaxNum(photoMaxNum);
        picChooseAdapterPhoto.bindToRecyclerView(recycler_photo);
        picChooseAdapterPhoto.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<PicChooseEntity> datas = picChooseAdapterPhoto.getData();
                // Dispatches on item type: the add tile opens the picker after a permission check,
                // and a photo opens the full-screen viewer.
                int type = datas.get(position).getItemType();
                if (type == 1) {
                    List<PicChooseEntity> data = picChooseAdapterPhoto.getData();
                    // Whether more can be added is judged by the last entry still being the add
                    // tile; otherwise the limit toast shows, e.g. "最多选择9张图片".
                    if (data.get(data.size() - 1).getItemType() == 1) {
                        checkPermissionPhoto(RESULT_CODE_PHOTO);
                    } else {
                        ToastUtil.showtoast(ResourceSquareReleaseActivity.this, "最多选择" + photoMaxNum + "张图片");
                    }
                } else if (type == 2) {
                    // Only real photo paths (type 2) go to the viewer; the clicked adapter
                    // position is passed unchanged as clickedIndex.
                    ArrayList<String> images = new ArrayList<>();
                    for (PicChooseEntity m : picChooseAdapterPhoto.getData()) {
                        if (m.getItemType() == 2) {
                            images.add(m.getFile());
                        }
                    }
                    Intent i = new Intent(getApplicationContext(), ImageViewActivity.class);
                    i.putStringArrayListExtra("images", images);
                    i.putExtra("clickedIndex", position);
                    startActivity(i);
                }
            }
        });
        picChooseAdapterPhoto.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the delete icon inside an item removes it; other child clicks are ignored.
                if (view.getId() == R.id.imgV_delete) {
                    picChooseAdapterPhoto.removeItem(position);
                }
            }
        });

        // Video grid: same setup, limited to videoMaxNum (1) and using RESULT_CODE_VIDEO.
        recycler_video.setLayoutManager(new GridLayoutManager(this, 4));
        recycler_video.addItemDecoration(new SpaceItemDecorationGrideLayoutManager(10));
        picChooseAdapterVideo = new PicChooseAdapter(new ArrayList<>(), this);
        picChooseAdapterVideo.appendItem(Arrays.asList(new PicChooseEntity(1)));
        picChooseAdapterVideo.setMaxNum(videoMaxNum);
        picChooseAdapterVideo.bindToRecyclerView(recycler_video);
        picChooseAdapterVideo.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<PicChooseEntity> datas = picChooseAdapterVideo.getData();
                int type = datas.get(position).getItemType();
                if (type == 1) {
                    List<PicChooseEntity> data = picChooseAdapterVideo.getData();
                    if (data.get(data.size() - 1).getItemType() == 1) {
                        checkPermissionPhoto(RESULT_CODE_VIDEO);
                    } else {
                        ToastUtil.showtoast(ResourceSquareReleaseActivity.this, "最多选择" + videoMaxNum + "个视频");
                    }
                } else if (type == 3) {
                    // In the video grid, a type 3 entry opens VideoPreviewActivity on the local
                    // file path instead of the image viewer.
                    VideoPreviewActivity.startActivity(ResourceSquareReleaseActivity.this, picChooseAdapterVideo.getData().get(position).getFile());
                }
            }
        });
        picChooseAdapterVideo.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.imgV_delete) {
                    picChooseAdapterVideo.removeItem(position);
                }
            }
        });

        // Head grid: same setup, limited to headMaxNum (1) and using the cropping picker through
        // RESULT_CODE_HEAD.
        recycler_head.setLayoutManager(new GridLayoutManager(this, 4));
        recycler_head.addItemDecoration(new SpaceItemDecorationGrideLayoutManager(10));
        picChooseAdapterHead = new PicChooseAdapter(new ArrayList<>(), this);
        picChooseAdapterHead.appendItem(Arrays.asList(new PicChooseEntity(1)));
        picChooseAdapterHead.setMaxNum(headMaxNum);
        picChooseAdapterHead.bindToRecyclerView(recycler_head);
        picChooseAdapterHead.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<PicChooseEntity> datas = picChooseAdapterHead.getData();
                int type = datas.get(position).getItemType();
                if (type == 1) {
                    List<PicChooseEntity> data = picChooseAdapterHead.getData();
                    if (data.get(data.size() - 1).getItemType() == 1) {
                        checkPermissionPhoto(RESULT_CODE_HEAD);
                    } else {
                        ToastUtil.showtoast(ResourceSquareReleaseActivity.this, "最多选择" + headMaxNum + "张图片");
                    }
                } else if (type == 2) {
                    ArrayList<String> images = new ArrayList<>();
                    for (PicChooseEntity m : picChooseAdapterHead.getData()) {
                        if (m.getItemType() == 2) {
                            images.add(m.getFile());
                        }
                    }
                    Intent i = new Intent(getApplicationContext(), ImageViewActivity.class);
                    i.putStringArrayListExtra("images", images);
                    i.putExtra("clickedIndex", position);
                    startActivity(i);
                }
            }
        });
        picChooseAdapterHead.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.imgV_delete) {
                    picChooseAdapterHead.removeItem(position);
                }
            }
        });
    }

    /**
     * These codes serve twice, as PictureSelector request codes read back in onActivityResult and
     * as permission request codes read back in onRequestPermissionsResult, so they must stay
     * distinct.
     */
    public static final int RESULT_CODE_PHOTO = 1001;
    public static final int RESULT_CODE_VIDEO = 1002;
    public static final int RESULT_CODE_HEAD = 1003;

    /**
     * Per-grid limits, passed to setMaxNum and used to work out how many more items each picker
     * may return.
     */
    int  photoMaxNum = 9;
    int  headMaxNum = 1;
    int  videoMaxNum = 1;

    /**
     * Multi-select image picker without cropping; selected images above 100 KB are compressed into
     * the app cache directory.
     */
    private void openAlbumWithPhoto() {
        // The remaining allowance counts the add tile in the data size: with the tile plus 3
        // photos the size is 4, so 9 - 4 + 1 = 6 more may be picked.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .enableCrop(false)//裁剪
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .isCamera(false)// 是否显示拍照按钮
                .maxSelectNum(photoMaxNum - picChooseAdapterPhoto.getData().size() + 1)// 可选择最大数
                .compress(true)// 是否压缩
                .compressSavePath(FileUtil.getCacheDir(ResourceSquareReleaseActivity.this))//压缩图片保存地址
                .cropCompressQuality(60)// 裁剪压缩质量
                .minimumCompressSize(100)// 大于100kb的图片进行压缩
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .theme(R.style.picture_WeChat_style)
                .forResult(RESULT_CODE_PHOTO);
    }

    /**
     * Single-select picker that forces a 1:1 crop, which is why onActivityResult prefers the cut
     * path for the head.
     */
    private void openAlbumWithHead() {
        // With one slot and only the add tile present, 1 - 1 + 1 = 1 image may be chosen.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .enableCrop(true)//裁剪
                .withAspectRatio(1, 1)
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                .isCamera(false)// 是否显示拍照按钮
                .maxSelectNum(headMaxNum - picChooseAdapterHead.getData().size() + 1)// 可选择最大数
                .compress(true)// 是否压缩
                .compressSavePath(FileUtil.getCacheDir(ResourceSquareReleaseActivity.this))//压缩图片保存地址
                .cropCompressQuality(60)// 裁剪压缩质量
                .minimumCompressSize(100)// 大于100kb的图片进行压缩
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .theme(R.style.picture_WeChat_style)
                .forResult(RESULT_CODE_HEAD);
    }

    /**
     * Video picker with a camera option and a 15 second recording limit. Nothing is compressed
     * here; compression happens later in uploadVideoToService.
     */
    private void openAlbumWithVideo() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .enableCrop(false)//裁剪
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                .isCamera(true)// 是否显示拍照按钮
                .maxSelectNum(videoMaxNum - picChooseAdapterVideo.getData().size() + 1)// 可选择最大数
                .videoMaxSecond(15)
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .theme(R.style.picture_WeChat_style)
                .forResult(RESULT_CODE_VIDEO);
    }

    /**
     * Builds every picker up front. Each menu callback receives the clicked text and its position;
     * the position indexes the parallel entity list when a key is needed.
     */
    private void initDialog() {
        bloodDialog = new BottomPopMenuDialog(this, bloodStrings, new BottomPopMenuDialog.OnItemClickListener() {
            @Override
            public void onClick(String s, int position) {
                bloodDialog.dismiss();
                tv_xx.setText(s);

                // Sends the entity key at the same position, not the displayed "型血" text.
                param.setBlood_type(bloods.get(position).getKey());
            }
        });

        educationDialog = new BottomPopMenuDialog(this, educationStrings, new BottomPopMenuDialog.OnItemClickListener() {
            @Override
            public void onClick(String s, int position) {
                educationDialog.dismiss();
                tv_xl.setText(s);

                // Education also sends its entity key rather than the shown value.
                param.setEducation(educations.get(position).getKey());
            }
        });

        typeDialog = new BottomPopMenuDialog(this, typeStrings, new BottomPopMenuDialog.OnItemClickListener() {
            @Override
            public void onClick(String s, int position) {
                typeDialog.dismiss();
                tv_lx.setText(s);

                // The category id goes to the server; the name is kept for the "女" check here and
                // in submit.
                param.setCat_id(types.get(position).getCatId());

                chooseTypeName = s;
                // Names without "女" hide both rows, and submit then sends null for both fields and
                // skips their checks.
                if (chooseTypeName.contains("女")){
                    ll_yjzq.setVisibility(View.VISIBLE);
                    ll_yjsj.setVisibility(View.VISIBLE);
                }else{
                    ll_yjzq.setVisibility(View.GONE);
                    ll_yjsj.setVisibility(View.GONE);
                }
            }
        });

        isFirstDialog = new BottomPopMenuDialog(this, isFirstText, new BottomPopMenuDialog.OnItemClickListener() {
            @Override
            public void onClick(String s, int position) {
                isFirstDialog.dismiss();
                tv_sfsc.setText(s);

                // Position 0 is the first text in isFirstText and is sent as "1"; any other
                // position sends "0".
                param.setIs_first((position == 0?"1":"0"));
            }
        });

        canLookDialog = new BottomPopMenuDialog(this, canLookText, new BottomPopMenuDialog.OnItemClickListener() {
            @Override
            public void onClick(String s, int position) {
                canLookDialog.dismiss();
                tv_sfkjm.setText(s);

                // Same mapping: the first entry sends "1", the second "0".
                param.setIs_see((position == 0?"1":"0"));
            }
        });

        eyeDialog = new BottomPopMenuDialog(this, eyeText, new BottomPopMenuDialog.OnItemClickListener() {
            @Override
            public void onClick(String s, int position) {
                eyeDialog.dismiss();
                tv_yj.setText(s);
                
                // Eye, eyesight, skin colour and face form send the display text itself rather
                // than a code, so these strings are what the server receives.
                param.setEye(s);
            }
        });

        eyeLightDialog = new BottomPopMenuDialog(this, eyeLightText, new BottomPopMenuDialog.OnItemClickListener() {
            @Override
            public void onClick(String s, int position) {
                eyeLightDialog.dismiss();
                tv_sl.setText(s);
                
                param.setEyesight(s);
            }
        });

        skinColorDialog = new BottomPopMenuDialog(this, skinColorText, new BottomPopMenuDialog.OnItemClickListener() {
            @Override
            public void onClick(String s, int position) {
                skinColorDialog.dismiss();
                tv_fs.setText(s);
                
                param.setSkin_color(s);
            }
        });

        faceTypeDialog = new BottomPopMenuDialog(this, faceTypeText, new BottomPopMenuDialog.OnItemClickListener() {
            @Override
            public void onClick(String s, int position) {
                faceTypeDialog.dismiss();
                tv_lianX.setText(s);
                
                param.setFace_form(s);
            }
        });

        // The selection callback only updates tv_yjzq; the value reaches param through that
        // label's text in submit.
        yjzqDialog = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tv_yjzq.setText(yjzqText.get(options1));
            }
        })
                .setTitleText("选择月经周期")
                .build();

        // Builds labels from 20 up to 35 (the loop stops before 36), 16 items in total.
        yjzqText = new ArrayList<>();
        for (int i = 20; i < 36; i++) {
            yjzqText.add(String.format("%d天", i));
        }
        yjzqDialog.setPicker(yjzqText);
        // The default selection index is 16 - 8 = 8, which is "28天".
        yjzqDialog.setSelectOptions(yjzqText.size() - 8);

        Calendar startDate = Calendar.getInstance();
        // Moves the start back exactly one year on the same month and day; the end is the current
        // moment, so only dates within the past year can be picked.
        startDate.set(startDate.get(Calendar.YEAR) - 1, startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH));
        Calendar endDate = Calendar.getInstance();
        yjsjDialog = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The date is kept only as label text in yyyy-MM-dd form; submit copies that text
                // into param.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String date1 = format.format(date);
                tv_yjsj.setText(date1);
            }
        })
                .setDate(Calendar.getInstance())// 默认选中当前时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setTitleText("选择月经时间")
                .build();
    }

    /**
     * Single click router for the bound views: each picker case shows a dialog built in
     * initDialog, tv_jg opens the city picker and ok starts the submit flow.
     */
    @OnClick({R.id.pre_v_back, R.id.tv_lx, R.id.tv_xx, R.id.tv_sfsc, R.id.tv_sfkjm, R.id.tv_yjsj, R.id.tv_sl, R.id.tv_fs, R.id.tv_lianX, R.id.tv_xl, R.id.tv_yj, R.id.tv_jg, R.id.tv_yjzq, R.id.ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                // The back arrow goes through the normal back handling, so leaving this way
                // returns without RESULT_OK.
                this.onBackPressed();
                break;
            case R.id.tv_lx:
                typeDialog.show();
                break;
            case R.id.tv_xx:
                bloodDialog.show();
                break;
            case R.id.tv_sfsc:
                isFirstDialog.show();
                break;
            case R.id.tv_sfkjm:
                canLookDialog.show();
                break;
            case R.id.tv_yjsj:
                yjsjDialog.show();
                break;
            case R.id.tv_sl:
                eyeLightDialog.show();
                break;
            case R.id.tv_fs:
                skinColorDialog.show();
                break;
            case R.id.tv_lianX:
                faceTypeDialog.show();
                break;
            case R.id.tv_xl:
                educationDialog.show();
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
            case R.id.ok:
                submit();
                break;
        }
    }

    /**
     * Province and city are concatenated with no separator, both for the label and for
     * native_place.
     */
    private void showCityPicker(){
        CitySelectUtil.showCitySelectDialog(this, new CitySelectUtil.IOnCitySelectListener() {
            @Override
            public void onCitySelect(String province, String city) {
                tv_jg.setText(province+city);

                param.setNative_place(province + city);
            }
        });
    }

    /**
     * Copies the free-text fields into param, validates in a fixed order that stops at the first
     * gap with a toast, then starts the upload chain.
     */
    private void submit() {
        param.setAge(edt_nl.getText().toString());
        param.setBest_organs(edt_zmydwg.getText().toString());
        param.setCharacter(edt_xg.getText().toString());
        param.setHeight(edt_sg.getText().toString());
        param.setIn_city(edt_szcs.getText().toString());
        param.setLike(edt_xqah.getText().toString());
        param.setMarital(edt_hy.getText().toString());
        // For categories without "女" these two fields are set to null, and the matching checks
        // below are skipped by the same condition.
        param.setMenstrual_cycle(chooseTypeName.contains("女") ? tv_yjzq.getText().toString() : null);
        param.setMenstruation(chooseTypeName.contains("女") ? tv_yjsj.getText().toString() : null);
        param.setName(edt_mz.getText().toString());
        param.setNationality(edt_minZu.getText().toString());
        param.setProfessional(edt_zy.getText().toString());
        param.setWeight(edt_tz.getText().toString());

        // Picker-driven fields are checked through param, because only the dialogs set them; an
        // untouched picker leaves its field unset and stops the submit here.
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
        if (TextUtils.isEmpty(param.getEye())){
            ToastTool.showShortToast("请选择眼睛");
            return;
        }
        if (TextUtils.isEmpty(param.getEyesight())) {
            ToastTool.showShortToast("请选择视力");
            return;
        }
        if (TextUtils.isEmpty(param.getSkin_color())){
            ToastTool.showShortToast("请选择肤色");
            return;
        }
        if (TextUtils.isEmpty(param.getFace_form())){
            ToastTool.showShortToast("请选择脸型");
            return;
        }

        if (TextUtils.isEmpty(param.getBest_organs())){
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

        // Both extra rows are required only when the category name contains "女"; their values come
        // from the label text, not from param setters in the pickers.
        if (chooseTypeName.contains("女") && TextUtils.isEmpty(param.getMenstruation())) {
            ToastTool.showShortToast("请选择月经时间");
            return;
        }
        if (chooseTypeName.contains("女") && TextUtils.isEmpty(param.getMenstrual_cycle())) {
            ToastTool.showShortToast("请选择月经周期");
            return;
        }

        if (TextUtils.isEmpty(param.getIs_first())){
            ToastTool.showShortToast("请选择是否首次");
            return;
        }
        if (TextUtils.isEmpty(param.getIs_see())){
            ToastTool.showShortToast("请选择是否可见面");
            return;
        }

        // Media checks look only at the first entry of each grid: it must be an image (type 2) for
        // head and photos, and a video (type 3) for the video grid. An adapter holding only the
        // add tile fails.
        if (picChooseAdapterHead.getData() == null || picChooseAdapterHead.getData().size() == 0 || picChooseAdapterHead.getData().get(0).getItemType() != 2) {
            ToastTool.showShortToast("请上传头像");
            return;
        }
        if (picChooseAdapterPhoto.getData() == null || picChooseAdapterPhoto.getData().size() == 0 || picChooseAdapterPhoto.getData().get(0).getItemType() != 2) {
            ToastTool.showShortToast("请上传相册");
            return;
        }
        if (picChooseAdapterVideo.getData() == null || picChooseAdapterVideo.getData().size() == 0 || picChooseAdapterVideo.getData().get(0).getItemType() != 3) {
            ToastTool.showShortToast("请上传视频");
            return;
        }


        // The progress dialog cannot be dismissed by the user, so it stays until a failing stage
        // calls hideProgress or the final request returns.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        showProgress("提示", "正在提交至服务器");
        // The chain starts with the head; each stage calls the next only after its own upload
        // succeeds, and any failure stops it with a toast.
        uploadHeadToService();
    }
    /**
     * Uploads every non-tile head entry and on success stores the first returned name as headUrl
     * before moving on to the photos. With no real entries, or an empty adapter, it passes
     * straight to the next stage.
     */
    private void uploadHeadToService() {
        List<File> uploadFile = new ArrayList<>();
        List<PicChooseEntity> images = picChooseAdapterHead.getData();
        if (images != null && !images.isEmpty()) {
            for (PicChooseEntity m : images) {
                if (m.getItemType() != 1) {
                    uploadFile.add(new File(m.getFile()));
                }
            }
            if (uploadFile.isEmpty()) {
                uploadImagesToService();
            } else {
                uploadHead.uploadToService(uploadFile, new UploadToServiceUtil.OnUploadListener() {
                    @Override
                    public void uploadFinish(List<String> uploadFileNames) {
                        // A null or empty name list counts as failure and ends the chain, the same
                        // as uploadError.
                        if (uploadFileNames != null && !uploadFileNames.isEmpty()) {
                            String headUrls = uploadFileNames.get(0);
                            Log.e("www","上传头像地址："+headUrls);
                            param.setHeadUrl(headUrls);
                            uploadImagesToService();
                        } else {
                            hideProgress();
                            ToastTool.showShortToast("头像上传失败,请重试");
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
        }else{
            uploadImagesToService();
        }
    }
    /**
     * Uploads every non-tile photo, stores the returned names joined by commas in photos, then
     * continues with the video cover.
     */
    private void uploadImagesToService() {
        List<File> uploadFile = new ArrayList<>();
        List<PicChooseEntity> images = picChooseAdapterPhoto.getData();
        if (images != null && !images.isEmpty()) {
            for (PicChooseEntity m : images) {
                if (m.getItemType() != 1) {
                    uploadFile.add(new File(m.getFile()));
                }
            }
            if (uploadFile.isEmpty()) {
                uploadVideoThumbToService();
            } else {
                uploadHead.uploadToService(uploadFile, new UploadToServiceUtil.OnUploadListener() {
                    @Override
                    public void uploadFinish(List<String> uploadFileNames) {
                        if (uploadFileNames != null && !uploadFileNames.isEmpty()) {

                            StringBuilder builder = new StringBuilder();
                            for (String fileName : uploadFileNames) {
                                // A comma goes before every name except the first, so names a and
                                // b become "a,b".
                                if (!TextUtils.isEmpty(builder.toString())) {
                                    builder.append(",");
                                }
                                builder.append(fileName);
                            }

                            Log.e("www","上传相册地址："+builder.toString());
                            param.setPhotos(builder.toString());

                            uploadVideoThumbToService();
                        } else {
                            hideProgress();
                            ToastTool.showShortToast("相册上传失败,请重试");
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
        }else{
            uploadVideoThumbToService();
        }
    }
    /**
     * Takes a frame of the picked video as a cover, uploads it and stores the result as
     * videoPoster before the video itself goes up. Only the first adapter entry is examined; if it
     * is not a video, the chain skips both the cover and the video upload and submits directly.
     */
    private void uploadVideoThumbToService() {
        List<File> uploadFile = new ArrayList<>();
        List<PicChooseEntity> video = picChooseAdapterVideo.getData();
        String videoUrl = "";
        if (video.get(0).getItemType() == 3) {
            videoUrl = video.get(0).getFile();
        }
        if (TextUtils.isEmpty(videoUrl)) {
            submitToService();
        } else {
            // Glide decodes the local video path into a Bitmap asynchronously; the cover upload
            // starts from onResourceReady once the frame is available.
            Glide.with(this).asBitmap().load(videoUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // The frame is written to a file because the uploader takes File objects;
                    // uploadFile is the list created at the top of the method.
                    String path = BitmapUtils.saveBitmap(resource, ResourceSquareReleaseActivity.this);
                    uploadFile.add(new File(path));
                    uploadVideoThumb.uploadToService(uploadFile, new UploadToServiceUtil.OnUploadListener() {
                        @Override
                        public void uploadFinish(List<String> uploadFileNames) {
                            if (uploadFileNames != null && !uploadFileNames.isEmpty()) {
                                StringBuilder builder = new StringBuilder();
                                for (String fileName : uploadFileNames) {
                                    if (!TextUtils.isEmpty(builder.toString())) {
                                        builder.append(",");
                                    }
                                    builder.append(fileName);
                                }

                                Log.e("www","视频封面地址："+builder.toString());
                                // Several names would be comma-joined, but a single cover file
                                // normally yields one name.
                                param.setVideoPoster(builder.toString());

                                uploadVideoToService();
                            } else {
                                hideProgress();
                                ToastTool.showShortToast("视频封面上传失败,请重试");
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
                // A failed decode ends the chain the same way an upload failure does.
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    ToastTool.showShortToast("视频封面上传失败,请重试");
                    hideProgress();
                }
            });
        }
    }
    /**
     * Compresses every non-tile video entry through CompressUtils, uploads the compressed files,
     * stores the comma-joined names as videoUrl and finally submits. An empty result from either
     * compression or upload stops the chain with a toast.
     */
    private void uploadVideoToService() {
        List<File> uploadFile = new ArrayList<>();
        List<PicChooseEntity> video = picChooseAdapterVideo.getData();
        if (video != null && !video.isEmpty()) {
            for (PicChooseEntity m : video) {
                if (m.getItemType() != 1) {
                    uploadFile.add(new File(m.getFile()));
                }
            }
            if (uploadFile.isEmpty()) {
                submitToService();
            }else {
                CompressUtils.compressVideoWithFile(this, uploadFile, new CompressUtils.OnCompressListener() {
                    @Override
                    public void onCompressSuccess(List<File> dest) {
                        // A null or empty list from compression is handled the same as
                        // onCompressError.
                        if (dest != null && !dest.isEmpty()) {
                            uploadVideo.uploadToService(dest, new UploadToServiceUtil.OnUploadListener() {
                                @Override
                                public void uploadFinish(List<String> uploadFileNames) {
                                    if (uploadFileNames != null && !uploadFileNames.isEmpty()) {
                                        StringBuilder builder = new StringBuilder();
                                        for (String fileName : uploadFileNames) {
                                            if (!TextUtils.isEmpty(builder.toString())) {
                                                builder.append(",");
                                            }
                                            builder.append(fileName);
                                        }

                                        Log.e("www","上传视频："+builder.toString());
                                        param.setVideoUrl(builder.toString());

                                        // All media names are now in param, so the publish request
                                        // can be sent.
                                        submitToService();
                                    } else {
                                        hideProgress();
                                        ToastTool.showShortToast("视频上传失败,请重试");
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
                        } else {
                            ToastTool.showShortToast("视频压缩失败,请重试！");
                            hideProgress();
                        }
                    }
                    @Override
                    public void onCompressError() {
                        ToastTool.showShortToast("视频压缩失败,请重试！");
                        hideProgress();
                    }
                });
            }
        }else{
            submitToService();
        }
    }

    /**
     * Posts the completed param. Success requires an HTTP success status, a non-empty body that
     * parses to a JSON object, and code 1; the result is then delivered 800 ms later so the
     * success toast can show before the activity finishes.
     */
    private void submitToService() {
        ApiService.getInstance().resourceSquareResourceDoPublish(param, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastTool.showShortToast("发布失败,请重试");
                hideProgress();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The progress dialog is closed before parsing, so every outcome below leaves it
                // hidden.
                hideProgress();

                if (response != null && response.isSuccessful()) {
                    // body().string() consumes the response body, so it is read only once, here.
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        if (jsonObject != null) {
                            int code = jsonObject.getInteger("code");
                            JSONObject temp = jsonObject.getJSONObject("data");
                            // The server's message is taken from data.info, falling back to an
                            // empty string when data is absent.
                            String info = (temp != null ? temp.getString("info") : "");
                            if (code == 1) {
                                ToastTool.showShortToast("发布成功");
                                // Posting through a view runs setResult and finish on the main
                                // thread after the 800 ms delay.
                                pre_tv_title.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        setResult(Activity.RESULT_OK);
                                        finish();
                                    }
                                }, 800);
                            }else {
                                // On any code other than 1 the server's info text is shown and the
                                // activity stays open for another try.
                                ToastTool.showShortToast(info);
                            }
                            // Any parsed JSON object ends here, success or not, so the generic
                            // failure toast below covers only a non-success status, an empty body
                            // or a null parse result.
                            return;
                        }
                    }
                }
                ToastTool.showShortToast("发布失败,请重试");
            }
        });
    }


    /**
     * Turns picker results into adapter entries; a cancelled pick (resultCode not RESULT_OK) adds
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_CODE_PHOTO:
                    List<LocalMedia> photo = PictureSelector.obtainMultipleResult(data);
                    List<PicChooseEntity> photoData = new ArrayList<>();
                    for (LocalMedia localMedia : photo) {
                        PicChooseEntity m = new PicChooseEntity(2);
                        // Prefers the compressed copy when the picker produced one, otherwise the
                        // original path.
                        String path = TextUtils.isEmpty(localMedia.getCompressPath()) ? localMedia.getPath() : localMedia.getCompressPath();
                        m.setFile(path);
                        photoData.add(m);
                    }
                    picChooseAdapterPhoto.appendItem(photoData);
                    break;
                case RESULT_CODE_VIDEO:
                    List<LocalMedia> video = PictureSelector.obtainMultipleResult(data);
                    List<PicChooseEntity> videoData = new ArrayList<>();
                    for (LocalMedia localMedia : video) {
                        // Duration is in milliseconds; anything over 15000, such as 16000, is
                        // dropped with a toast while the other picks are still added.
                        if (localMedia.getDuration() > 15000l) {
                            ToastTool.showShortToast("选择视频长度不能大于15秒");
                            continue;
                        }
                        // Video entries use type 3, which is what submit and
                        // uploadVideoThumbToService test for.
                        PicChooseEntity m = new PicChooseEntity(3);
                        String path = TextUtils.isEmpty(localMedia.getCompressPath()) ? localMedia.getPath() : localMedia.getCompressPath();
                        m.setFile(path);
                        videoData.add(m);
                    }
                    picChooseAdapterVideo.appendItem(videoData);
                    break;
                case RESULT_CODE_HEAD:
                    List<LocalMedia> headP = PictureSelector.obtainMultipleResult(data);
                    List<PicChooseEntity> headData = new ArrayList<>();
                    for (LocalMedia localMedia : headP) {
                        PicChooseEntity m = new PicChooseEntity(2);
                        // The head uses the cropped file when present, since openAlbumWithHead
                        // enables cropping.
                        String path = TextUtils.isEmpty(localMedia.getCutPath()) ? localMedia.getPath() : localMedia.getCutPath();
                        m.setFile(path);
                        headData.add(m);
                    }
                    picChooseAdapterHead.appendItem(headData);
                    break;
            }
        }
    }

    /**
     * Requires storage write, storage read and camera permissions together, even for the
     * image-only pickers; when all are granted, the request code selects which picker to open.
     */
    private void checkPermissionPhoto(int requestCode) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case RESULT_CODE_PHOTO:
                    openAlbumWithPhoto();
                    break;
                case RESULT_CODE_HEAD:
                    openAlbumWithHead();
                    break;
                case RESULT_CODE_VIDEO:
                    openAlbumWithVideo();
                    break;
            }
        } else {
            boolean isShow1 = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean isShow2 = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            boolean isShow3 = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
            // If a rationale should be shown for any of the three permissions, a dialog explains
            // and its positive button opens this app's settings page; the method returns without
            // requesting.
            if (isShow1 || isShow2 || isShow3) {
                new AlertDialog.Builder(this).setMessage("需要开启权限读写手机存储和相机权限才能使用此功能").setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package scheme with this app's package name targets its own details
                        // screen in system settings.
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(ResourceSquareReleaseActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
                    }
                }).create().show();
                return;
            }
            // Otherwise asks for all three, reusing the media request code so
            // onRequestPermissionsResult can open the matching picker.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Starts true only for a non-empty result, so an interrupted request with no results
        // counts as denied; any single denial also fails.
        boolean has = grantResults.length > 0;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                has = false;
                break;
            }
        }
        if (has) {
            // Routes by the same request codes as checkPermissionPhoto, so a grant opens the
            // picker the user originally tapped.
            switch (requestCode) {
                case RESULT_CODE_PHOTO:
                    openAlbumWithPhoto();
                    break;
                case RESULT_CODE_HEAD:
                    openAlbumWithHead();
                    break;
                case RESULT_CODE_VIDEO:
                    openAlbumWithVideo();
                    break;
            }
        } else {
            ToastTool.showShortToast("授权失败");
        }
    }

    /**
     * Only defers to the base implementation; nothing here releases the dialogs or uploaders.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
