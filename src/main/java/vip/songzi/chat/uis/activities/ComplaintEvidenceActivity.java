/*
 * Builds a complaint form where the user attaches up to nine evidence images, picks chat records
 * as evidence, and submits a report to the server. `photodatas` holds the grid thumbnails and ends
 * with an "add picture" placeholder while fewer than nine images are attached. `files` holds the
 * matching image files in the same order. Picked images arrive in `onActivityResult`, and
 * chat-record selection arrives there under request 1001. On submit, the attached files are
 * uploaded first on a background thread. The comma-joined results are then sent through `report`,
 * which posts 9007 on EventBus and closes the screen on success.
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
import android.widget.GridView;
import android.widget.RelativeLayout;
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

import butterknife.BindView;

import org.greenrobot.eventbus.EventBus;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImageEntity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.SendCircleAdapter;
import vip.songzi.chat.uis.beans.ReportResultBean;
import vip.songzi.chat.utils.BitmapUtils;
import vip.songzi.chat.utils.HttpAssist;
import vip.songzi.chat.utils.ImageCheckoutUtil;
import vip.songzi.chat.utils.PersimmionsUtils;
import vip.songzi.chat.utils.ToolsUtils;

public class ComplaintEvidenceActivity extends BaseSwipeBackActivity {
    @BindView(R.id.grid_imag)
    GridView mGridView;
    @BindView(R.id.txt_commit)
    TextView txt_commit;//提交
    @BindView(R.id.txt_right_content)
    TextView txt_right_content;
    @BindView(R.id.relative_session)
    RelativeLayout relative_session;
    /**
     * Thumbnails shown by the grid; index i here matches index i in `files`, and the final entry
     * is the placeholder bitmap unless `isGone` is true.
     */
    private List<Bitmap> photodatas = new ArrayList<>();
    /**
     * Request code passed to the picture picker and matched in `onActivityResult`.
     */
    private static final int CHOSE_PICS = 1111;
    /**
     * Limit compared against the size value computed per picked image; images above it are dropped
     * with only a log line.
     */
    private static final int IMAGE_SIZE = 300 * 1024;
    private SendCircleAdapter adapter;
    private PersimmionsUtils persimmionsUtils;
    private List<File> files = new ArrayList<>();
    private ImageEntity upload;
    /**
     * Guards the picker so it opens only once per tap on the placeholder: reset to false on the
     * tap, set true after the first permission success.
     */
    boolean isgo = false;
    /**
     * Count and selection returned under request 1001; `selectNum` must be above zero before
     * submit, and `select` is passed unchanged to `report`.
     */
    private int selectNum;
    private String select;
    /**
     * True once nine images are attached and the placeholder has been removed, which disables the
     * add action until an image is deleted.
     */
    boolean isGone = false;
    private String uid = "";
    private int isGroup = 1;

    /**
     * Starts the screen with the target id and group flag as extras; `initViews` reads them back
     * with `isGroup` defaulting to 1.
     */
    public static void start(Activity context, String uid, int isGroup) {
        Intent intent = new Intent(context, ComplaintEvidenceActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("isGroup", isGroup);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_complaint_evidence;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.complaint);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        isGroup = getIntent().getIntExtra("isGroup", 1);
        uid = getIntent().getStringExtra("uid");
        initPersimmions();
        // Seeds the grid with only the placeholder, so position 0 is the add button on an empty
        // form.
        Bitmap bitmap = BitmapFactory
                .decodeResource(getResources(), R.drawable.ic_addpic);
        photodatas.add(bitmap);
        adapter = new SendCircleAdapter(getApplicationContext(), photodatas, mGridView);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (photodatas.size() == 10) {
                    Toast.makeText(ComplaintEvidenceActivity.this, getResources().getString(R.string.image_man_9), Toast.LENGTH_SHORT).show();
                } else {
                    // Only the last cell opens the picker, and only while it is the placeholder;
                    // permission request code 1 matches case 1 in the listener set up by
                    // `initPersimmions`.
                    if (position == photodatas.size() - 1 && isGone == false) {
                        isgo = false;
                        persimmionsUtils.getPersimmions(1, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                    } else {
                        ToolsUtils.showToast(ComplaintEvidenceActivity.this, getResources().getString(R.string.long_an_delete));
                    }
                }
            }
        });
        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                dialog(i);
                return true;
            }
        });
    }

    /**
     * Asks to delete the image at `position`; positions at or past `files.size()` are the
     * placeholder and are ignored.
     */
    protected void dialog(final int position) {

        // the trailing "add picture" item has no file behind it
        if (position >= files.size()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(ComplaintEvidenceActivity.this);

        builder.setMessage(getResources().getString(R.string.delete_image_ok));
        builder.setTitle(getResources().getString(R.string.tip));

        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override

            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

                // Removing the same index from both lists keeps thumbnails and files aligned.
                photodatas.remove(position);
                files.remove(position);
                // When the form was full the placeholder was gone, so one is appended again after
                // a deletion.
                if (isGone == true) {
                    isGone = false;
                    Bitmap bitmap = BitmapFactory
                            .decodeResource(getResources(), R.drawable.ic_addpic);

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

        AlertDialog alertDialog = builder.create();

        alertDialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CHOSE_PICS://拍照或者相册选择
                if (data != null) {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList.size() > 0) {
                        // Each picked path is handled on its own; an exception for one file is
                        // caught below and the rest still get processed.
                        for (int command = 0; command < selectList.size(); command++) {
                            String path = selectList.get(command).getPath();
                            Log.i("info", "选择的图片路劲==" + path);
                            try {
                                File file = new File(path);
                                if (file.exists()) {
                                    float aud = ImageCheckoutUtil.getImageSize(ImageCheckoutUtil.getLoacalBitmap(path)) / 8.0F / 1024.0F;
                                    if (aud > IMAGE_SIZE) {
                                        Log.i("info", "图片尺寸太大");
                                    } else {
                                        // Decodes a thumbnail sampled down toward 300x300; a null
                                        // result means the file could not be decoded, and it is
                                        // not attached.
                                        Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromFd(file.getPath(), 300, 300);
                                        if (bitmap == null) {
                                            showToast("图片已损坏！");
                                        } else {
                                            // Swaps the placeholder for the new thumbnail and
                                            // re-adds the placeholder while under nine images. For
                                            // example, 8 images plus placeholder gives 9 items;
                                            // remove the placeholder to get 8, add the thumbnail
                                            // to get 9, and since 9 is not under 9, `isGone`
                                            // becomes true.
                                            files.add(file);
                                            photodatas.remove(photodatas.size() - 1);
                                            Bitmap bitmaps = BitmapFactory
                                                    .decodeResource(getResources(), R.drawable.ic_addpic);
                                            photodatas.add(bitmap);
                                            if (photodatas != null && photodatas.size() < 9) {
                                                isGone = false;
                                                photodatas.add(bitmaps);
                                            } else {
                                                isGone = true;
                                            }
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                } else {
                                    showToast(getResources().getString(R.string.this_file_nonentity));
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
                break;
            // Result code 10 carries the selected record count and selection; the count is shown
            // in the header text.
            case 1001:
                switch (resultCode) {
                    case 10:

                        selectNum = data.getIntExtra("selectNum", 0);
                        select = data.getStringExtra("select");
                        txt_right_content.setText(selectNum + getResources().getString(R.string.jilu_geshu));
                        break;
                }
                break;
        }
    }

    /**
     * Creates the permission helper; the picker opens only from the success callback, so a denied
     * camera or storage permission leaves the form unchanged with a toast.
     */
    private void initPersimmions() {
        persimmionsUtils = new PersimmionsUtils(this, new PersimmionsUtils.PersimmionsListener() {
            @Override
            public void OnPersimmionsSuccess(int postion) {
                switch (postion) {
                    case 1:
                        if (!isgo) {
                            PictureSelector.create(ComplaintEvidenceActivity.this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .maxSelectNum(9 - photodatas.size() + 1)// 最大图片选择数量 int
                                    .imageSpanCount(4)// 每行显示个数 int
                                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                                    .isCamera(true)
                                    .forResult(CHOSE_PICS);
                        }
                        isgo = true;
                        break;
                }
            }

            @Override
            public void OnPersimmionsFail(int postion, int type, String msg) {
                showToast(getResources().getString(R.string.no_pawr_nouse));
            }
        });
    }

    /**
     * Click handler wired by the view binding. The session row opens chat-history selection, and
     * commit validates and submits the form.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.relative_session:
                ChatHistoryEvidenceActivity.start(this, uid, isGroup);
                break;
            case R.id.txt_commit:
                // Submission is refused until at least one chat record has been selected.
                if (selectNum <= 0) {
                    showToast(getResources().getString(R.string.must_commit_jilu));
                } else {
                    if (files.size() > 0) {
                        showProgress(getResources().getString(R.string.commit_now), false);
                        // The upload runs off the UI thread; on failure the toast is posted back
                        // to the UI thread, and on success `report` is called with the joined
                        // results.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                upload = HttpAssist.upload(files);
                                StringBuffer buffer = new StringBuffer("");
                                if (upload == null) {
                                    Log.i("info", "图片上传失败");
                                    hideProgress();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast("图片上传失败");
                                        }
                                    });
                                } else {
                                    List<String> info = upload.getData().getInfo();
                                    // Joins the returned strings with commas and no trailing
                                    // comma; for example, ["a","b","c"] becomes "a,b,c" and ["a"]
                                    // stays "a".
                                    for (int c = 0; c < info.size(); c++) {
                                        buffer.append(info.get(c));
                                        if (info.size() > 1 && c != info.size() - 1) {
                                            buffer.append(",");
                                        }
                                    }
                                    report(buffer.toString());
                                }
                            }
                        }).start();
                    } else {
                        // With no images attached, the report is sent with an empty image string
                        // and no upload.
                        report("");
                    }
                }
                break;
        }
    }

    /**
     * Sends the reporter's id, target id, group flag as text, image string and record selection;
     * success or error both hide the progress dialog.
     */
    private void report(String images) {
        Log.i("=====", "report: ======uid=" + uid);
        PGService.getInstance().report(ToolsUtils.getMyUserId(), uid, "" + isGroup, images, select).subscribe(new AbsAPICallback<ReportResultBean>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(getResources().getString(R.string.commit_fail));
                hideProgress();
            }

            @Override
            public void onNext(ReportResultBean reportResultBean) {
                showToast(getResources().getString(R.string.commit_success));
                hideProgress();
                // Posts the integer 9007 so subscribers elsewhere can react to a completed report
                // before this screen closes.
                EventBus.getDefault().post(9007);
                finish();
            }
        });
    }

}
