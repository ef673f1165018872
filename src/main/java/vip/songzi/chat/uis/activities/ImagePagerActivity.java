/*
 * Shows a list of images in a ViewPager and, when a feed post arrives in the intent under
 * "circlebean", also shows that post's text, time, praise count and comment count, with buttons to
 * praise, unpraise and comment. initViews must run getIntentData first: it reads the extras and
 * fires a request whose reply overwrites the counts. With a post present, initViews then rebuilds
 * the image list from the post's own comma-separated image field. The click handler and network
 * callbacks share the parise and comment counters and the praise button label. Long-pressing an
 * image tries to decode a QR code from it, then offers a dialog to forward the image, save it, or
 * act on the decoded code.
 */
package vip.songzi.chat.uis.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.Result;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.ScreenUtil;
import com.yuyh.library.utils.TimeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;
import mabeijianxi.camera.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.CircleItemEntity;
import vip.songzi.chat.entities.FeedPraisesEntity;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.MyCircleItem;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.tools.eventbeans.TransEventBean;
import vip.songzi.chat.utils.MyDialog;
import vip.songzi.chat.utils.ScanResultManager;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.utils.circleutils.CommonUtils;
import vip.songzi.chat.zxing.ScanListener;
import vip.songzi.chat.zxing.ScanManager;

/**
 * 图片浏览
 */
public class ImagePagerActivity extends BaseSwipeBackActivity {

    /**
     * Extra keys read back in getIntentData. startImagePagerActivity writes these three; the post
     * extra uses the literal key "circlebean" instead.
     */
    public static final String INTENT_IMGURLS = "imgurls";
    public static final String INTENT_POSITION = "position";
    public static final String INTENT_IMAGESIZE = "imagesize";
    private LinearLayout guideGroup;
    /**
     * Index of the page shown first; getIntentData defaults it to 0 when the extra is absent.
     */
    private int startPos;
    private List<View> guideViewList = new ArrayList<>();
    /**
     * Index of the page currently on screen, kept in step by the page-change listener. Both save
     * actions read imgUrls at this index rather than the long-pressed path.
     */
    private int selectePos = 0;

    TextView tvtext, tvYear, tvTime, tvParise, tvComment, titleNums, txt_down;
    /**
     * Praise count, -1 until set from the post or the server reply. Only after a praise or
     * unpraise call succeeds is it moved up or down locally, by one.
     */
    private int parise = -1;
    /**
     * Comment count, raised by one locally after each successful comment.
     */
    private int comment = 0;

    Button btParise;

    /**
     * Image URLs or local paths, in page order. When a post is present, initViews replaces the
     * list read from the intent with the post's images.
     */
    private ArrayList<String> imgUrls;

    @BindView(R.id.activity_title)
    RelativeLayout activityTitle;

    @BindView(R.id.detail)
    RelativeLayout dtail;

    /**
     * Size of the fixed-size centered ImageView that the adapter adds to each page. It comes from
     * the intent, or is computed from the screen when a post is present.
     */
    public ImageSize imageSize;

    /**
     * Post read from the "circlebean" extra. When it is null, no post details are filled in, and
     * the send, praise and count-label clicks do nothing.
     */
    private MyCircleItem.ListBean circleItem;

    @Nullable
    @BindView(R.id.bt_comment)
    Button btComment;

    @Nullable
    @BindView(R.id.edittextbody)
    LinearLayout edittextbody;

    @Nullable
    @BindView(R.id.editText)
    EditText editText;

    @BindView(R.id.pre_v_back)
    ImageView preVBack;//返回键

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_imagepager;
    }

    /**
     * startImagePagerActivity
     *
     * @param context
     * @param imgs        图片的地址以及集合，可以调用Collections.addAll(imgs, imgurls);
     * @param pos         当前的位置
     * @param mImagesizex 图片的大小
     */

    public static void startImagePagerActivity(Context context, List<String> imgs, int pos, ImageSize mImagesizex) {
        // The list is copied into an ArrayList because putStringArrayListExtra accepts only that
        // type. ImageSize is Serializable, so it travels as a serializable extra. No "circlebean"
        // extra is added, so an activity started this way has no post attached.
        Intent intent = new Intent(context, ImagePagerActivity.class);
        ArrayList<String> stringList = new ArrayList<>(imgs);
        intent.putStringArrayListExtra(INTENT_IMGURLS, stringList);
        intent.putExtra(INTENT_POSITION, pos);
        intent.putExtra(INTENT_IMAGESIZE, mImagesizex);
        context.startActivity(intent);
    }

    private void getIntentData() {
        // getIntExtra falls back to 0, so a missing position opens the first page.
        startPos = getIntent().getIntExtra(INTENT_POSITION, 0);
        imgUrls = getIntent().getStringArrayListExtra(INTENT_IMGURLS);
        imageSize = (ImageSize) getIntent().getSerializableExtra(INTENT_IMAGESIZE);
        circleItem = (MyCircleItem.ListBean) getIntent().getSerializableExtra("circlebean");
        // Runs after circleItem is read, so the count request below can use the post's id.
        getData();
        Log.i("ImagePage", "getIntentData: ==============imgUrls=" + imgUrls);
        Log.i("ImagePage", "getIntentData: ==============circleItem=" + circleItem);
    }

    /**
     * 动态详情数据
     */
    private void getData() {
        // The post id is the feed id, or the L id when the feed id is null or empty. The reply
        // replaces each count with the size of the matching server list. A null list leaves that
        // count as it was, and errors only hide the progress indicator.
        String uid = null;

        if (circleItem != null) {
            uid = circleItem.getFeedId();
            if (uid == null || uid.equals("")) {
                uid = circleItem.getLId();
            }
        }

        PGService.getInstance().getonecircle(uid, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<CircleItemEntity>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                ex.printStackTrace();
            }

            @Override
            public void onNext(CircleItemEntity circleItemEntity) {
                if (circleItemEntity != null) {
                    if (circleItemEntity.getImFeedPraises() != null) {
                        parise = circleItemEntity.getImFeedPraises().size();
                        // Counts are written as bare numbers by string concatenation, e.g. 3
                        // praises gives "3".
                        tvParise.setText("" + parise);
                    }
                    if (circleItemEntity.getImFeedComments() != null) {
                        comment = circleItemEntity.getImFeedComments().size();
                        tvComment.setText("" + comment);
                    }
                }
            }
        });

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any exception thrown while dispatching a touch is printed and the event is reported as
        // not consumed, so touch errors do not end the activity.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @OnClick({R.id.pre_v_back, R.id.bt_comment, R.id.sendIv, R.id.tv_parise, R.id.bt_parise, R.id.tv_comment, R.id.ll_image_top})
    public void onViewClicked(View view) {
        // The send, praise and count-label branches each choose the post id the same way as
        // getData: feed id first, then L id when it is null or empty.
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.bt_comment:
                // Shows the comment bar, focuses the input and opens the soft keyboard.
                edittextbody.setVisibility(View.VISIBLE);
                editText.requestFocus();
                CommonUtils.showSoftInput(editText.getContext(), editText);
                break;
            case R.id.ll_image_top:
                // Tapping the top area closes the comment bar and keyboard.
                edittextbody.setVisibility(View.GONE);
                CommonUtils.hideSoftInput(editText.getContext(), editText);
                break;
            case R.id.sendIv:
                String uid = null;
                if (circleItem != null) {
                    uid = circleItem.getFeedId();
                    if (uid == null || uid.equals("")) {
                        uid = circleItem.getLId();
                    }
                    String pluid = editText.getText().toString();
                    // Empty input shows a toast and returns before any request is sent.
                    if (TextUtils.isEmpty(pluid)) {
                        Toast.makeText(this, getResources().getString(R.string.pl_content_nonull), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    PGService.getInstance().getconmment(ToolsUtils.getMyUserId(), "0", uid, pluid).subscribe(new AbsAPICallback<ValidateEntivity>() {
                        @Override
                        public void onNext(ValidateEntivity validateEntivity) {
                            // Only on success is the count raised and the bar closed. This label
                            // gets the "评论 " prefix, while getData and initViews write the bare
                            // number.
                            comment++;
                            tvComment.setText("评论 " + comment);
                            ToolsUtils.showToast(ImagePagerActivity.this, getResources().getString(R.string.pl_success));
                            edittextbody.setVisibility(View.GONE);
                            CommonUtils.hideSoftInput(editText.getContext(), editText);
                        }

                        @Override
                        protected void onResultError(ApiException ex) {

                        }
                    });
                }
                break;
            case R.id.bt_parise:
                uid = null;
                if (circleItem != null) {
                    uid = circleItem.getFeedId();
                    if (uid == null || uid.equals("")) {
                        uid = circleItem.getLId();
                    }
                    String result = btParise.getText().toString();
                    // The action follows the button label. If it equals the zan string a praise is
                    // sent; any other label sends a delete-praise.
                    if (getResources().getString(R.string.zan).equals(result)) {
                        PGService.getInstance().getparise(ToolsUtils.getMyUserId(), uid).subscribe(new AbsAPICallback<ValidateEntivity>() {
                            @Override
                            protected void onResultError(ApiException ex) {
                                ToolsUtils.showToast(ImagePagerActivity.this, getResources().getString(R.string.zan_fail));
                            }

                            @Override
                            public void onNext(ValidateEntivity validateEntivity) {
                                if (validateEntivity != null) {
                                    ToolsUtils.showToast(ImagePagerActivity.this, validateEntivity.getInfo());
                                    // On success the label flips to cancel so the next click
                                    // deletes the praise. The count goes up by one, and the string
                                    // "点赞" is posted on the default EventBus for its subscribers.
                                    btParise.setText(getResources().getString(R.string.cancel));
                                    parise++;
                                    tvParise.setText("" + parise);
                                    EventBus.getDefault().post("点赞");
                                }
                            }
                        });
                    } else {
                        PGService.getInstance().delparise(uid, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<ValidateEntivity>() {
                            @Override
                            protected void onResultError(ApiException ex) {
                                ToolsUtils.showToast(ImagePagerActivity.this, getResources().getString(R.string.canler_fail));
                            }

                            @Override
                            public void onNext(ValidateEntivity validateEntivity) {
                                ToolsUtils.showToast(ImagePagerActivity.this, validateEntivity.getInfo());
                                // The label flips back to zan and the count goes down by one. The
                                // same "点赞" event is posted, so subscribers see praise and
                                // unpraise alike.
                                btParise.setText(getResources().getString(R.string.zan));
                                parise--;
                                tvParise.setText("" + parise);
                                EventBus.getDefault().post("点赞");
                            }
                        });
                    }
                }
                break;
            case R.id.tv_comment:
            // Both count labels open the detail activity for the post, passing its id as "feedid".
            case R.id.tv_parise:
                uid = null;
                if (circleItem != null) {
                    uid = circleItem.getFeedId();
                    if (uid == null || uid.equals("")) {
                        uid = circleItem.getLId();
                    }
                    Intent commentIntent = new Intent(ImagePagerActivity.this, CirclealldetailActivity.class);
                    commentIntent.putExtra("feedid", uid);
                    startActivity(commentIntent);
                }
                break;
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        guideGroup = (LinearLayout) findViewById(R.id.guideGroup);
        // Must come before the post branch below, which reads circleItem and overwrites imgUrls
        // and imageSize.
        getIntentData();
        if (circleItem != null) {
            String userIds = circleItem.getUserId();

            // The post's user id is parsed as a long, so it must be a decimal number. A non-null
            // friend record marks the author as a friend.
            ImFriendEntivity imFriend = ToolsUtils.getMyFriendForId(Long.parseLong(userIds));
            boolean isFriend = false;
            if (imFriend != null) {
                isFriend = true;
            }
            // The detail panel is shown only when the post is the current user's own or its author
            // is a friend. The non-short-circuit | evaluates both sides.
            if ((userIds.equals(ToolsUtils.getMyUserId()) | isFriend)) {
                dtail.setVisibility(View.VISIBLE);
            } else {
                dtail.setVisibility(View.GONE);
            }
            activityTitle.setVisibility(View.VISIBLE);
            String time = circleItem.getCreateTime();
            String srcimgs = circleItem.getFeedImgs();
            String context = circleItem.getFeedText();
            List<FeedPraisesEntity> feedPraisesEntityList = circleItem.getImFeedPraises();
            List<?> commentEntityList = circleItem.getImFeedComments();
            // The list is rebuilt from the comma-separated feedImgs field. For example,
            // "a.jpg,b.jpg" gives two pages, "a.jpg" gives one, and an empty field gives none.
            // String.split drops trailing empty pieces, so "a.jpg," also gives one page.
            imgUrls = new ArrayList<>();
            if (!StringUtils.isEmpty(srcimgs)) {
                if (srcimgs.contains(",")) {
                    String[] imgs = srcimgs.split(",");
                    for (int i = 0; i < imgs.length; i++) {
                        imgUrls.add(imgs[i]);
                    }
                } else {
                    imgUrls.add(srcimgs);
                }
            }

            // The centered view's height is the screen height minus 95dp. For example, with a
            // 1920px-high screen at density 3, that is 1920 - 285 = 1635px.
            imageSize = new ImageSize(ScreenUtil.getScreenWidth(ImagePagerActivity.this), ScreenUtil.getScreenHeight(ImagePagerActivity.this) - ScreenUtil.dp2px(95.0F));

            // The post's praise and comment lists must be non-null here, because their sizes are
            // read directly.
            parise = feedPraisesEntityList.size();

            tvParise.setText("" + feedPraisesEntityList.size());
            tvComment.setText("" + commentEntityList.size());

            // createTime is parsed as a long and formatted by TimeUtil.getAllTime. The result is
            // split on spaces: the first piece goes to the year label and the second to the time
            // label, so the formatted text must contain at least one space.
            String timestr = TimeUtil.getAllTime(Long.parseLong(time));
            String[] timestrs = timestr.split(" ");
            tvYear.setText("" + timestrs[0]);
            tvTime.setText("" + timestrs[1]);

            if (!StringUtils.isEmpty(context)) {
                tvtext.setVisibility(View.VISIBLE);
                tvtext.setText(context);
            }

            // The praise list is scanned for the current user's id. The first match sets the
            // button to cancel; otherwise it reads zan, which drives the toggle in onViewClicked.
            boolean isparise = false;
            if (feedPraisesEntityList.size() > 0) {
                for (int i = 0; i < feedPraisesEntityList.size(); i++) {
                    FeedPraisesEntity praisesEntity = feedPraisesEntityList.get(i);
                    if (praisesEntity.getUserId().equals(ToolsUtils.getMyUserId())) {
                        isparise = true;
                        break;
                    }

                }
            }

            if (isparise) {
                btParise.setText(getResources().getString(R.string.cancel));
            } else {
                btParise.setText(getResources().getString(R.string.zan));
            }
        }
        ImageAdapter adapter = new ImageAdapter(this);
        // setDatas ignores null, so the adapter keeps its own empty list if imgUrls is null.
        adapter.setDatas(imgUrls);

        adapter.setImageSize(imageSize);
        // The listener is stored in a static field, so the most recent registration serves every
        // ImageAdapter.
        ImageAdapter.setOnLongClickListener(new ImageAdapter.OnLongClickListener() {
            @Override
            public void OnLongClick(final String path, int pos) {
                // The dialog is built only in the scan callbacks. A successful decode offers a
                // third item that acts on the decoded text, and a failed decode offers only
                // forward and save.
                final ScanManager scanManager = new ScanManager(new ScanListener() {
                    @Override
                    public void scanResult(Result result, Bundle bundle) {
                        final String[] items = new String[]{"发送给朋友", "保存图片", "识别图中二维码"};
                        MyDialog.ShowDialog(ImagePagerActivity.this, "", items, new MyDialog.DialogItemClickListener() {
                            @Override
                            public void confirm(String text) {
                                if (text.equals("发送给朋友")) {
                                    TransEventBean transEventBean = new TransEventBean();
                                    transEventBean.setMsgType(3);
                                    transEventBean.setContent(path);
                                    SelecteLocalFriendActivity.start(ImagePagerActivity.this, Arrays.asList(transEventBean));
                                } else if (text.equals("保存图片")) {
                                    // Saves the page currently shown, via selectePos, rather than
                                    // the long-pressed path.
                                    GlideUtils.loadImageAndSave(ImagePagerActivity.this, imgUrls.get(selectePos), new GlideUtils.Listener() {
                                        @Override
                                        public void OnSuccess(String filepath) {
                                            showToast(getResources().getString(R.string.image_save_success));
                                        }

                                        @Override
                                        public void OnError() {

                                        }
                                    });
                                } else if (text.equals("识别图中二维码")) {
                                    try {
                                        // The decoded text goes to ScanResultManager. Any
                                        // exception there is printed and a toast asks the user to
                                        // scan again.
                                        String str = result.getText();
                                        Log.i("info", "str==" + str);
                                        ScanResultManager.ScanResultLogic(ImagePagerActivity.this, str);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        showToast("扫描失败，请重新扫描！");
                                    }
                                }
                            }
                        }).show();
                    }

                    @Override
                    public void scanError(Exception e) {
                        final String[] items = new String[]{"发送给朋友", "保存图片"};
                        MyDialog.ShowDialog(ImagePagerActivity.this, "", items, new MyDialog.DialogItemClickListener() {
                            @Override
                            public void confirm(String text) {
                                if (text.equals("发送给朋友")) {
                                    TransEventBean transEventBean = new TransEventBean();
                                    transEventBean.setMsgType(3);
                                    transEventBean.setContent(path);
                                    SelecteLocalFriendActivity.start(ImagePagerActivity.this, Arrays.asList(transEventBean));
                                } else if (text.equals("保存图片")) {
                                    GlideUtils.loadImageAndSave(ImagePagerActivity.this, imgUrls.get(selectePos), new GlideUtils.Listener() {
                                        @Override
                                        public void OnSuccess(String filepath) {
                                            showToast(getResources().getString(R.string.image_save_success));
                                        }

                                        @Override
                                        public void OnError() {

                                        }
                                    });
                                }
                            }
                        }).show();
                    }
                });
                if (path != null && !TextUtils.isEmpty(path) && !path.contains("http")) {
                    scanManager.scanningImage(path);
                } else {
                    GlideUtils.loadImageAndSave(ImagePagerActivity.this, path, new GlideUtils.Listener() {
                        @Override
                        public void OnSuccess(String filepath) {
                            scanManager.scanningImage(filepath);
                        }

                        @Override
                        public void OnError() {

                        }
                    });
                }
            }
        });
        pager.setAdapter(adapter);
        // Keeps the one-based counter and selectePos in step with the pager. For example, moving
        // to position 2 of 5 shows "3/5".
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                titleNums.setText(position + 1 + "/" + imgUrls.size());
                selectePos = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // The counter and selectePos are also set directly here, because ViewPager does not call
        // onPageSelected when the requested item is already the current one, e.g. startPos 0.
        pager.setCurrentItem(startPos);

        titleNums.setText(startPos + 1 + "/" + imgUrls.size());
        selectePos = startPos;
    }


    @Override
    protected void onDestroy() {
        // Empties the list before the base class tears down the activity.
        guideViewList.clear();
        super.onDestroy();
    }

    /**
     * Serializable so it can travel as an intent extra from startImagePagerActivity.
     */
    public static class ImageSize implements Serializable {
        private int width;
        private int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    /*直接继承PagerAdapter*/
    private static class ImageAdapter extends PagerAdapter {
        /**
         * Builds one page per entry in datas, each a FrameLayout holding the image, an optional
         * fixed-size centered view and a spinner. Pages are added and removed by instantiateItem
         * and destroyItem.
         */
        private Context context;
        private LayoutInflater inflater;
        private ImageSize imageSize;
        private List<String> datas = new ArrayList<String>();

        /**
         * Static setter: one listener is shared by every instance, and every page reports to it.
         */
        public static void setOnLongClickListener(OnLongClickListener listener) {
            mOnLongClickListener = listener;
        }

        private static OnLongClickListener mOnLongClickListener;

        /**
         * Replaced on every instantiateItem call, so it refers only to the most recently created
         * page's view.
         */
        private ImageView smallImageView = null;

        public ImageAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Keeps the caller's list by reference rather than copying it. A null argument keeps the
         * previous list.
         */
        public void setDatas(List<String> imgUrls) {
            if (imgUrls != null) {
                this.datas = imgUrls;
            }
        }

        public void setImageSize(ImageSize imageSize) {
            this.imageSize = imageSize;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            // Inflated without attaching; the page is added to the container at index 0 further
            // down, once it is fully built.
            View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
            if (imageLayout != null) {
                final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);

                // The layout root is cast to FrameLayout, so item_pager_image must have a
                // FrameLayout root. The extra view is added only when a size was given.
                if (imageSize != null) {
                    smallImageView = new ImageView(context);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageSize.getWidth(), imageSize.getHeight());
                    params.gravity = Gravity.CENTER;
                    smallImageView.setLayoutParams(params);
                    ((FrameLayout) imageLayout).addView(smallImageView);
                }

                // The spinner is hidden as soon as loading is started, in either branch; both
                // branches load the same way.
                final ProgressBar spinner = new ProgressBar(context);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                spinner.setLayoutParams(params);
                ((FrameLayout) imageLayout).addView(spinner);
                final String imgurl = datas.get(position);
                Log.i("wgdvideo", "instantiateItem: ==============imgurl=========" + imgurl);
                try {
                    if (imgurl.contains("http://")) {
                        GlideUtils.loadImage(context, imgurl, imageView);
                        spinner.setVisibility(View.GONE);
                    } else {
                        GlideUtils.loadImage(context, imgurl, imageView);
                        spinner.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Long-pressing reports this page's url and position to the shared listener.
                // Returning false leaves the event unconsumed.
                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (mOnLongClickListener != null) {
                            mOnLongClickListener.OnLongClick(imgurl, position);
                        }
                        return false;
                    }
                });
                view.addView(imageLayout, 0);
            }
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem returned as the page key.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is the key object, so the test is whether they are the same
            // view.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * No adapter state is kept, so restoreState has nothing to read back.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        /**
         * Private to the adapter, yet the activity can implement it because both are nested in the
         * same top-level class.
         */
        private interface OnLongClickListener {
            void OnLongClick(String url, int pos);
        }
    }
}
