/*
 * Collects feedback text, a contact entry and up to four images, then submits them through
 * PGService. Images travel through a permission request, the PictureSelector gallery and
 * onActivityResult into two parallel lists. photodatas holds the grid thumbnails plus a trailing
 * add-picture placeholder, and files holds the matching files. On submit, any files are first sent
 * through HttpAssist.upload on a background thread. The returned paths are joined with commas and
 * passed to feedback_submit; without images, feedback_submit runs at once. Success posts event
 * 9007 and closes the screen.
 */
package vip.songzi.chat.uis.activities;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImageEntity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.SendCircleAdapter;
import vip.songzi.chat.utils.BitmapUtils;
import vip.songzi.chat.utils.HttpAssist;
import vip.songzi.chat.utils.ImageCheckoutUtil;
import vip.songzi.chat.utils.PersimmionsUtils;
import vip.songzi.chat.utils.ToolsUtils;

public class FeedBackActivity extends BaseSwipeBackActivity {

    EditText edit_feed;
    EditText edit_phone;
    TextView txt_commit;
    GridView mGridView;

    private SendCircleAdapter adapter;
    /**
     * Thumbnails shown in the grid. While isGone is false, the last entry is the add-picture
     * placeholder.
     */
    private List<Bitmap> photodatas = new ArrayList<>();
    /**
     * Chosen image files. Their indexes match the image entries of photodatas, because the
     * placeholder always sits last, so one position removes from both lists.
     */
    private List<File> files = new ArrayList<>();
    //选择图片
    private PersimmionsUtils persimmionsUtils;
    private static final int CHOSE_PICS = 1111;
    /**
     * Set false just before each permission request and true once it succeeds. This way the
     * gallery opens at most once per request.
     */
    boolean isgo=false;
    /**
     * True when the grid holds four images and the placeholder has been dropped. While true, the
     * last cell is a real image.
     */
    boolean isGone=false;
    /**
     * 300*1024 = 307200. This is compared with the computed size in onActivityResult.
     */
    private static final int IMAGE_SIZE=300*1024;
    private String select;
    private ImageEntity upload;
    /**
     * Read from the start intent and sent as the second id in feedback_submit.
     */
    private String uid="";

    public static void start(Activity activity, String uid) {
        Intent intent = new Intent(activity, FeedBackActivity.class);
        intent.putExtra("uid", uid);
        activity.startActivity(intent);
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.feed_back);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        uid = getIntent().getStringExtra("uid");
        initPersimmions();
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_addpic);
        // The grid starts as [placeholder] alone, so the first tap on position 0 hits the add
        // cell.
        photodatas.add(bitmap);
        adapter = new SendCircleAdapter(getApplicationContext(), photodatas,mGridView);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // A size of 5 would mean four images plus the placeholder. In the normal flow,
                // isGone drops the placeholder at four images first.
                if(photodatas.size()==5) {
                    Toast.makeText(FeedBackActivity.this,getResources().getString(R.string.image_man_4), Toast.LENGTH_SHORT).show();
                }else {
                    // Only the last cell, while it is still the placeholder, starts picking.
                    // Request code 1 is matched in OnPersimmionsSuccess, which opens the gallery.
                    if ((pos == (photodatas.size() - 1)) && !isGone) {
                        isgo=false;
                        persimmionsUtils.getPersimmions(1, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                    }else{
                        // Any other cell is an image, which can only be removed by long pressing
                        // it.
                        ToolsUtils.showToast(FeedBackActivity.this,getResources().getString(R.string.long_an_delete));
                    }
                }

            }
        });
        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                dialog(position);
                // Returning true consumes the long press, so the normal click handler does not
                // fire as well.
                return true;
            }
        });

    }

    //删除照片的dialog
    protected void dialog(final int position) {
        // 最后一格是添加图片的按钮时不能删除
        if (position == photodatas.size() || (position == photodatas.size() - 1 && !isGone)) {
            // Skips the placeholder cell (the last position while isGone is false) and a position
            // one past the list. Only real images can be deleted.
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.delete_ok));
        builder.setTitle(getResources().getString(R.string.tip));
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The same position is removed from both lists. This relies on photodatas and
                // files sharing indexes for the images.
                photodatas.remove(position);
                files.remove(position);
                // A full grid gets its placeholder back. For example, with four images and isGone
                // true, deleting one leaves three images plus the placeholder.
                if(isGone){
                    isGone=false;
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_addpic);
                    photodatas.add(bitmap);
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
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CHOSE_PICS:   //选择照片的结果
                if (data != null ) {
                    // Nothing changes when the result intent is null. Each selected path is then
                    // checked on its own.
                    List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
                    if(localMedia.size() > 0) {
                        for (int i =0; i < localMedia.size(); i++) {
                            String path = localMedia.get(i).getPath();
                            Log.i("info", "选择的图片路劲=="+path);
                            try {
                                File file = new File(path);
                                if (file.exists()) {
                                    // The value from ImageCheckoutUtil is divided by 8 and then by
                                    // 1024, and compared with IMAGE_SIZE. Files that are too large
                                    // are only logged and skipped.
                                    float imagesize = ImageCheckoutUtil.getImageSize(ImageCheckoutUtil.getLoacalBitmap(path)) / 8.0f / 1024.0f;
                                    if (imagesize > IMAGE_SIZE) {
                                        Log.i("info", "图片尺寸太大");
                                    }else {
                                        files.add(file);
                                        // The thumbnail is decoded with a 300 by 300 target, so
                                        // the grid does not hold full-size bitmaps.
                                        Bitmap b = BitmapUtils.decodeSampledBitmapFromFd(file.getPath(),300,300);
                                        // The trailing placeholder is dropped before the new
                                        // thumbnail is added, so it can be put back at the end.
                                        photodatas.remove(photodatas.size()-1);
                                        Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_addpic);
                                        photodatas.add(b);
                                        // Example: [img, img, placeholder] becomes [img, img,
                                        // new], size 3 < 4, so the placeholder is re-added. The
                                        // fourth image leaves size 4, so isGone becomes true and
                                        // there is no add cell.
                                        if (photodatas != null && photodatas.size() < 4) {
                                            isGone=false;
                                            photodatas.add(bitmap1);
                                        }else{
                                            isGone=true;
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    showToast(getResources().getString(R.string.this_file_nonentity));
                                }
                            } catch (Exception e) {
                                // A failure on one file is printed, and the loop goes on with the
                                // next file.
                                e.printStackTrace();
                            }
                        }
                    }

                }

                break;


        }
    }

    /**
     * 初始化权限申请
     */
    private void initPersimmions() {

        //下面是动态申请权限
        persimmionsUtils = new PersimmionsUtils(this, new PersimmionsUtils.PersimmionsListener() {
            @Override
            public void OnPersimmionsSuccess(int permissionCode) {

                switch (permissionCode) {
                    // Code 1 is the request made by tapping the add cell.
                    case 1:  //去照相的权限
                        if (!isgo) {
                            PictureSelector.create(FeedBackActivity.this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .maxSelectNum(4 - photodatas.size() + 1)
                                    .imageSpanCount(4)
                                    .selectionMode(PictureConfig.MULTIPLE)
                                    .isCamera(true)
                                    .forResult(CHOSE_PICS);

                        }
                        isgo=true;
                        break;
                }

            }

            @Override
            public void OnPersimmionsFail(int permissionCode, int errorCode, String desc) {
                // Any denied permission only shows a toast, and the gallery stays closed.
                showToast(getResources().getString(R.string.no_pawr_nouse));
            }
        });

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_feed_back;
    }
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.txt_commit:
                final String open_content = edit_feed.getText().toString();
                final String phone = edit_phone.getText().toString();

                // Feedback shorter than 10 characters is rejected before anything is uploaded.
                if(open_content==null||open_content.length()<10){
                    showToast(getResources().getString(R.string.input_num_wtyj));
                }else{
                    if(files.size()>0){
                        showProgress(getResources().getString(R.string.commit_now),false);
                        // The upload runs off the UI thread. The failure toast is posted back with
                        // runOnUiThread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                upload = HttpAssist.upload(files);
                                StringBuffer sb = new StringBuffer("");
                                // A null result is treated as a failed upload, and the feedback is
                                // not submitted.
                                if (upload == null) {
                                    Log.i("info", "图片上传失败");
                                    hideProgress();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast(getResources().getString(R.string.image_output_fail));
                                        }
                                    });
                                } else {
                                    List<String> info = upload.getData().getInfo();
                                    // Joins the returned paths with commas and no trailing comma.
                                    // For example, [a, b, c] gives "a,b,c" and [a] gives "a".
                                    for (int i = 0; i < info.size(); i++) {
                                        sb.append(info.get(i));
                                        if (info.size() > 1) {
                                            if (i != info.size() - 1) {
                                                sb.append(",");
                                            }
                                        }
                                    }
                                    // Runs on the background thread after a successful upload,
                                    // with the joined image paths.
                                    feedback_submit(sb.toString(),open_content,phone);
                                }
                            }
                        }).start();
                    }else{
                        //没有照片直接提交
                        feedback_submit("",open_content,phone);
                    }
                }

                break;
        }
    }

    //反馈接口
    private void feedback_submit(String reportedImg,String reviewContent,String contactInfo) {
        Log.i("=====", "report: ======uid="+uid);
        // Sends the current user's id, the uid from the intent, the feedback text, the
        // comma-joined image paths (empty if none) and the contact text.
        PGService.getInstance().feedback_submit(ToolsUtils.getMyUserId(),uid,reviewContent,reportedImg,contactInfo)
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        // On failure the progress is hidden and the screen stays open, so the user
                        // can submit again.
                        showToast(getResources().getString(R.string.commit_fail));
                        hideProgress();
                    }

                    @Override
                    public void onNext(ValidateEntivity validateEntivity) {
                        showToast(getResources().getString(R.string.commit_success));
                        hideProgress();
                        // Broadcasts the integer 9007 to EventBus subscribers before the screen
                        // closes.
                        EventBus.getDefault().post(9007);
                        finish();
                    }
                });
    }


}
