/*
 * Displays the feed of posts the user can see, with a header row followed by one row per post,
 * loaded a page at a time through CirclePresenter. The update2* methods are this screen's side of
 * CircleContract.View and change the adapter's list. Likes, comments and deletes first call
 * PGService here, and only after success is the presenter asked to update the list. Positions
 * passed around are indexes into the data list; the adapter adds HEAD_COUNT when notifying rows.
 * commentConfig records which post and reply target the open input box belongs to, and sendComment
 * reads it.
 */
package vip.songzi.chat.uis.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.TimeUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.CircleNums;
import vip.songzi.chat.entities.CommontsEntity;
import vip.songzi.chat.entities.FeedPraisesEntity;
import vip.songzi.chat.entities.MyCircleItem;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.mvp.contract.CircleContract;
import vip.songzi.chat.mvp.modle.ActionItem;
import vip.songzi.chat.mvp.modle.CommentConfig;
import vip.songzi.chat.mvp.modle.CommentItem;
import vip.songzi.chat.mvp.modle.FavortItem;
import vip.songzi.chat.mvp.modle.PhotoInfo;
import vip.songzi.chat.mvp.modle.User;
import vip.songzi.chat.mvp.presenter.CirclePresenter;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.BaseRecycleViewAdapter;
import vip.songzi.chat.uis.adapters.holder.CircleViewHolder;
import vip.songzi.chat.uis.adapters.holder.VideoViewHolder;
import vip.songzi.chat.utils.MyDialog;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.utils.circleutils.CommonUtils;
import vip.songzi.chat.widgets.CommentListView;
import vip.songzi.chat.widgets.MultiImageView;
import vip.songzi.chat.widgets.SnsPopupWindow;

/**
 * 朋友圈（发现页的“朋友圈”打开）：自己和好友能看到的动态，最新的在前，下拉刷新、上拉加载下一页。
 * 头部为自己的封面、头像、名字和签名（点头像进自己的相册，礼物盒进我的礼物）；标题栏右边相机发动态，
 * “消息”进朋友圈消息（有未读时 time 显示条数）。
 * 每条动态：点头像、名字进此人的相册，点动态进详情；自己的动态可删除；“···”弹出赞（已赞为取消）和评论，
 * 长按“···”给别人的动态送礼物；点别人的评论回复他。赞、评论、删除先请求服务器，成功后经 presenter 更新列表。
 */
public class CircleActivity extends BaseSwipeBackActivity implements CircleContract.View {

    /** 每页条数 */
    private static final int PAGE_SIZE = 10;

    /**
     * View fields are looked up by id in initViews before anything else uses them.
     */
    ImageView preVBack;
    TextView preTvTitle;
    SuperRecyclerView recyclerView;
    /** 没有动态时的提示 */
    LinearLayout nocircle;
    /** 发动态 */
    ImageView right;
    /** 朋友圈消息 */
    TextView ok;
    /** 未读的朋友圈消息数 */
    TextView time;
    /** 评论输入框 */
    LinearLayout edittextbody;
    EditText editText;
    View sendIv;

    /**
     * Created in initViews and released in onDestroy. Every load and every list update request
     * goes through it.
     */
    private CirclePresenter presenter;
    private CircleAdapter circleAdapter;
    /** 正在写的评论评论哪条动态、回复谁（输入框打开时设置） */
    private CommentConfig commentConfig;
    /**
     * Held in a field so the first load and the refresh events can start the same request as a
     * pull-down.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * Asks for more with load type 2, which update2loadData treats as an append. It is only
     * attached while the last page that arrived was full.
     */
    private final OnMoreListener moreListener = new OnMoreListener() {
        @Override
        public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
            presenter.loadData(0, ToolsUtils.getMyUserId(), 2, "", "", PAGE_SIZE + "");
        }
    };

    @Override
    public int getContentViewId() {
        return R.layout.activity_circle;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.circle_title);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        preVBack = (ImageView) findViewById(R.id.pre_v_back);
        preTvTitle = (TextView) findViewById(R.id.pre_tv_title);
        recyclerView = (SuperRecyclerView) findViewById(R.id.recyclerView);
        nocircle = (LinearLayout) findViewById(R.id.nocircle);
        right = (ImageView) findViewById(R.id.right);
        ok = (TextView) findViewById(R.id.ok);
        time = (TextView) findViewById(R.id.time);
        edittextbody = (LinearLayout) findViewById(R.id.editTextBodyLl);
        editText = (EditText) findViewById(R.id.circleEt);
        sendIv = findViewById(R.id.sendIv);

        // Created before any listener is set, because the listeners and the first refresh all call
        // into it.
        presenter = new CirclePresenter(this);

        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePostType();
            }
        });
        // The title bar's ok text is reused as the messages button, and the time view beside it
        // carries the unread badge.
        ok.setText(getResources().getString(R.string.message));
        ok.setVisibility(View.VISIBLE);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(CircleDetailActivity.class);
            }
        });
        // Sets the unread badge before the list loads; it is recomputed on resume and on
        // new-message events.
        showNewsCount();

        circleAdapter = new CircleAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(circleAdapter);
        // While the comment box is open, touches on the list only close it.
        recyclerView.getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 滑动列表时收起评论输入框
                if (edittextbody.getVisibility() == View.VISIBLE) {
                    updateEditTextBodyVisible(View.GONE, null);
                    // Returning true consumes the touch, so that gesture does not also scroll the
                    // list.
                    return true;
                }
                return false;
            }
        });
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load type 1 makes update2loadData replace the list instead of appending to it.
                presenter.loadData(0, ToolsUtils.getMyUserId(), 1, "", "", PAGE_SIZE + "");
            }
        };
        recyclerView.setRefreshListener(refreshListener);

        sendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });

        // The first load is posted to the swipe view's queue, so it runs after initViews returns.
        // It shows the refresh spinner and calls the same listener as a pull-down.
        recyclerView.getSwipeToRefresh().post(new Runnable() {
            @Override
            public void run() {
                recyclerView.setRefreshing(true);
                refreshListener.onRefresh();
            }
        });
    }

    /**
     * 发动态：文字、图片或视频
     */
    private void choosePostType() {
        // The chosen option is matched by its displayed string: text starts SendCircleActivity
        // with 1, image with 0 and video with 2.
        final String txt = getResources().getString(R.string.circle_txt);
        final String image = getResources().getString(R.string.circle_image);
        final String video = getResources().getString(R.string.circle_vedio);
        MyDialog.ShowDialog(this, "", new String[]{txt, image, video}, new MyDialog.DialogItemClickListener() {
            @Override
            public void confirm(String text) {
                if (txt.equals(text)) {
                    SendCircleActivity.start(CircleActivity.this, 1);
                } else if (image.equals(text)) {
                    SendCircleActivity.start(CircleActivity.this, 0);
                } else if (video.equals(text)) {
                    SendCircleActivity.start(CircleActivity.this, 2);
                }
            }
        });
    }

    /**
     * 未读的朋友圈消息（别人对我的赞、评论、提到我）数
     */
    private void showNewsCount() {
        // Counts this user's CircleNums records with isread "0", excluding type "36". If the query
        // fails, count stays 0 and the badge is hidden.
        int count = 0;
        try {
            List<CircleNums> list = CircleNums.find(CircleNums.class, "unicid=? and isread=? and type!=?",
                    ToolsUtils.getMyUserId(), "0", "36");
            count = list == null ? 0 : list.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (count > 0) {
            // Counts above 99 are capped: 150 unread shows "99+", while 7 shows "7".
            time.setText(count > 99 ? "99+" : count + "");
            time.setVisibility(View.VISIBLE);
        } else {
            time.setVisibility(View.GONE);
        }
    }

    /**
     * 发评论：评论或回复 commentConfig 指的动态，空内容不发
     */
    private void sendComment() {
        // Copied to a final local so the callback uses the config the comment was written for,
        // even if the field changes before the reply arrives.
        final CommentConfig config = commentConfig;
        if (config == null) {
            return;
        }
        final String content = editText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast(getResources().getString(R.string.pl_content_nonull));
            return;
        }
        // The post is looked up by position when the comment is sent. If the list has shrunk since
        // the box opened, the comment is dropped silently.
        MyCircleItem.ListBean item = circleAdapter.getItem(config.circlePosition);
        if (item == null) {
            return;
        }
        // A public comment, or a reply with no stored user id, sends "0" as the reply target.
        String replyUserId = config.commentType == CommentConfig.Type.REPLY && config.getReplyUserid() != null
                ? config.getReplyUserid() : "0";
        PGService.getInstance().getconmment(ToolsUtils.getMyUserId(), replyUserId, feedIdOf(item), content)
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    public void onNext(ValidateEntivity entivity) {
                        // The presenter is asked to add the comment only after the server accepts
                        // it.
                        presenter.addComment(content, config, 1);
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                    }
                });
    }

    /**
     * Posts are identified by feedId, falling back to LId when feedId is null or empty. For
     * example, a post with feedId "" and LId "42" yields "42". Deleting, liking, commenting, gifts
     * and the detail screen all use this id.
     */
    private static String feedIdOf(MyCircleItem.ListBean item) {
        String feedId = item.getFeedId();
        if (feedId == null || feedId.equals("")) {
            feedId = item.getLId();
        }
        return feedId;
    }

    // ------------------------------------------------------------------ CircleContract.View

    @Override
    public void update2loadData(int loadpage, List<MyCircleItem.ListBean> datas, int type) {
        // Type 1 comes from a refresh and replaces the list. Any other type appends the new page
        // to the list already shown.
        if (type == 1) {
            circleAdapter.setDatas(datas);
        } else {
            circleAdapter.getDatas().addAll(datas);
        }
        circleAdapter.notifyDataSetChanged();
        // The empty hint depends on the whole list, so an empty extra page after a full one keeps
        // the existing posts visible.
        nocircle.setVisibility(circleAdapter.getDatas().size() == 0 ? View.VISIBLE : View.GONE);
        // 不满一页说明没有更多了
        if (datas.size() < PAGE_SIZE) {
            recyclerView.removeMoreListener();
        } else {
            // A full page of 10 keeps loading enabled, starting when 1 item is left before the
            // end. If the next page brings fewer, the listener is removed.
            recyclerView.setupMoreListener(moreListener, 1);
        }
        // All three indicators are cleared, whichever kind of load finished.
        recyclerView.setRefreshing(false);
        recyclerView.hideProgress();
        recyclerView.hideMoreProgress();
    }

    /**
     * Asks the user to confirm, then deletes on the server. The list only changes after both the
     * confirmation and the server's success.
     */
    @Override
    public void update2DeleteCircle(final String cha_id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.tip));
        builder.setMessage(getResources().getString(R.string.delete_ok));
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // This call takes the post id before the user id.
                PGService.getInstance().deletecircle(cha_id, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    public void onNext(ValidateEntivity entivity) {
                        removeCircle(cha_id);
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        // On failure the post stays in the list and a generic failure toast is
                        // shown.
                        showToast(getResources().getString(R.string.caozuo_fail));
                    }
                });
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

    /** 从列表中去掉一条动态 */
    private void removeCircle(String feedId) {
        // Removes every entry whose id matches and notifies only when something was removed. An
        // unknown id from an event costs only the scan.
        Iterator<MyCircleItem.ListBean> it = circleAdapter.getDatas().iterator();
        boolean removed = false;
        while (it.hasNext()) {
            if (TextUtils.equals(feedIdOf(it.next()), feedId)) {
                it.remove();
                removed = true;
            }
        }
        if (removed) {
            circleAdapter.notifyDataSetChanged();
            nocircle.setVisibility(circleAdapter.getDatas().size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void update2AddFavorite(int circlePosition, FavortItem addItem) {
        // circlePosition is a data index. The update is skipped if that post no longer exists.
        MyCircleItem.ListBean item = circleAdapter.getItem(circlePosition);
        if (item == null || addItem == null) {
            return;
        }
        List<FeedPraisesEntity> praises = item.getImFeedPraises();
        // A post with no likes yet has a null list, so one is created and stored on the item
        // before the like is added.
        if (praises == null) {
            praises = new ArrayList<>();
            item.setImFeedPraises(praises);
        }
        FeedPraisesEntity praise = new FeedPraisesEntity();
        praise.setUserId(addItem.getUser().getId());
        praise.setUserName(addItem.getUser().getName());
        praises.add(praise);
        // Adapter rows are shifted by the header, so data index 0 is row 1.
        circleAdapter.notifyItemChanged(circlePosition + CircleAdapter.HEAD_COUNT);
    }

    @Override
    public void update2DeleteFavort(int circlePosition) {
        MyCircleItem.ListBean item = circleAdapter.getItem(circlePosition);
        if (item == null || item.getImFeedPraises() == null) {
            return;
        }
        // Removes every like whose user id is the current user's, not a like at a given index.
        Iterator<FeedPraisesEntity> it = item.getImFeedPraises().iterator();
        while (it.hasNext()) {
            if (TextUtils.equals(it.next().getUserId(), ToolsUtils.getMyUserId())) {
                it.remove();
            }
        }
        circleAdapter.notifyItemChanged(circlePosition + CircleAdapter.HEAD_COUNT);
    }

    @Override
    public void update2AddComment(int circlePosition, CommentItem addItem, CommentConfig commentConfig, int type) {
        // The comment is added only if both the post and the new comment exist, but the input is
        // cleared and closed in every case.
        MyCircleItem.ListBean item = circleAdapter.getItem(circlePosition);
        if (item != null && addItem != null) {
            List<CommontsEntity> comments = item.getImFeedComments();
            if (comments == null) {
                comments = new ArrayList<>();
                item.setImFeedComments(comments);
            }
            CommontsEntity comment = new CommontsEntity();
            comment.setCeid(addItem.getId());
            comment.setUserId(addItem.getUser().getId());
            comment.setUserName(addItem.getUser().getName());
            comment.setUserHeadUrl(addItem.getUser().getHeadUrl());
            comment.setCommentText(addItem.getContent());
            User toReplyUser = addItem.getToReplyUser();
            // A public comment is stored with reply user "0" and an empty name, the same "0" that
            // sendComment sends.
            comment.setReplyUserId(toReplyUser == null ? "0" : toReplyUser.getId());
            comment.setReplyUserName(toReplyUser == null ? "" : toReplyUser.getName());
            comments.add(comment);
            circleAdapter.notifyItemChanged(circlePosition + CircleAdapter.HEAD_COUNT);
        }
        editText.setText("");
        updateEditTextBodyVisible(View.GONE, null);
    }

    @Override
    public void update2DeleteComment(int circlePosition, String commentId) {
        MyCircleItem.ListBean item = circleAdapter.getItem(circlePosition);
        if (item == null || item.getImFeedComments() == null) {
            return;
        }
        Iterator<CommontsEntity> it = item.getImFeedComments().iterator();
        while (it.hasNext()) {
            // Comments are matched by ceid, and every comment with that id is removed.
            if (TextUtils.equals(it.next().getCeid(), commentId)) {
                it.remove();
            }
        }
        circleAdapter.notifyItemChanged(circlePosition + CircleAdapter.HEAD_COUNT);
    }

    @Override
    public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
        // Passing null keeps the previous config, so hiding the box does not forget which post it
        // was for.
        if (commentConfig != null) {
            this.commentConfig = commentConfig;
        }
        edittextbody.setVisibility(visibility);
        if (View.VISIBLE == visibility) {
            CommentConfig config = this.commentConfig;
            // A reply with a known user shows that user's name in the hint; otherwise the generic
            // comment hint is used.
            if (config != null && config.commentType == CommentConfig.Type.REPLY && config.replyUser != null) {
                editText.setHint("回复" + config.replyUser.getName() + "：");
            } else {
                editText.setHint(getResources().getString(R.string.circle_comment));
            }
            editText.requestFocus();
            // Focus is requested before the keyboard is shown, so the keyboard attaches to this
            // field.
            CommonUtils.showSoftInput(editText.getContext(), editText);
        } else if (View.GONE == visibility) {
            CommonUtils.hideSoftInput(editText.getContext(), editText);
        }
    }

    @Override
    public void showGiftSelecter(int visibility, final CommentConfig commentConfig) {
        // The picker opens only for a request to show that carries a config; anything else does
        // nothing.
        if (View.VISIBLE != visibility || commentConfig == null) {
            return;
        }
        final MyCircleItem.ListBean item = circleAdapter.getItem(commentConfig.circlePosition);
        if (item == null) {
            return;
        }
        // The picker offers 1, 5 and 10, and the chosen index selects the matching value; for
        // example, the second option sends "5".
        final String[] nums = new String[]{"1", "5", "10"};
        String[] items = new String[nums.length];
        for (int i = 0; i < nums.length; i++) {
            items[i] = "送" + nums[i] + "个礼物";
        }
        new AlertDialog.Builder(this)
                .setTitle("送礼物")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The chosen amount is passed as both of the first two amount arguments,
                        // followed by the post id.
                        PGService.getInstance().sendFeedGift(ToolsUtils.getMyUserId(), nums[which], nums[which], feedIdOf(item))
                                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                                    @Override
                                    public void onNext(ValidateEntivity entivity) {
                                        // Shows the server's info string on success, or an empty
                                        // toast if the body is null.
                                        showToast(entivity != null ? entivity.getInfo() : "");
                                    }

                                    @Override
                                    protected void onResultError(ApiException ex) {
                                        showToast(getResources().getString(R.string.caozuo_fail));
                                    }
                                });
                    }
                })
                .show();
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void showLoading(String msg) {
        showProgress(msg);
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    // ------------------------------------------------------------------ 事件

    /**
     * 发布成功、（看图时）点赞后刷新；其它字符串为在详情里删除的动态 id
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleEvent(String event) {
        // Two fixed event strings trigger a full refresh. Any other non-null string is treated as
        // the id of a post to remove.
        if ("发布成功".equals(event) || "点赞".equals(event)) {
            recyclerView.setRefreshing(true);
            refreshListener.onRefresh();
        } else if (event != null) {
            removeCircle(event);
        }
    }

    /** 新的朋友圈消息 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleNums(CircleNums circleNums) {
        // The count is read again from storage rather than taken from the event.
        showNewsCount();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recounted every time the screen comes back to the foreground, so the badge follows the
        // stored read state.
        showNewsCount();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open comment box and only leaves the screen once the box is hidden.
        if (edittextbody != null && edittextbody.getVisibility() == View.VISIBLE) {
            updateEditTextBodyVisible(View.GONE, null);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // The presenter is released before the activity itself is torn down.
            presenter.recycle();
        }
        super.onDestroy();
    }

    // ------------------------------------------------------------------ 列表

    /**
     * 朋友圈列表：第 0 行为头部（head_circle），其后每条动态一行（纯文字、图片、视频各一种 ViewHolder）
     */
    class CircleAdapter extends BaseRecycleViewAdapter<MyCircleItem.ListBean> {

        /**
         * One header row comes before the posts, so wherever rows are notified or bound, adapter
         * position equals data index plus HEAD_COUNT.
         */
        static final int HEAD_COUNT = 1;
        static final int TYPE_HEAD = 0;

        private final Context context;
        private final LayoutInflater inflater;

        CircleAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        /** 第 circlePosition 条动态，不存在时 null */
        MyCircleItem.ListBean getItem(int circlePosition) {
            // Returns null for out-of-range positions or missing data, so callers holding a stale
            // position can skip the update.
            if (datas == null || circlePosition < 0 || circlePosition >= datas.size()) {
                return null;
            }
            return datas.get(circlePosition);
        }

        @Override
        public int getItemViewType(int position) {
            // Row 0 is always the header; every other row picks its body from which media fields
            // the post has.
            if (position < HEAD_COUNT) {
                return TYPE_HEAD;
            }
            MyCircleItem.ListBean item = datas.get(position - HEAD_COUNT);
            String imgs = item.getFeedImgs();
            String video = item.getFeedVideo();
            // A video row needs both a video url and an image string, the image being its
            // thumbnail. A post with a video but no images falls through to plain text.
            if (!TextUtils.isEmpty(video) && !TextUtils.isEmpty(imgs)) {
                return CircleViewHolder.TYPE_VIDEO;
            } else if (!TextUtils.isEmpty(imgs)) {
                return CircleViewHolder.TYPE_IMAGE;
            }
            return CircleViewHolder.TYPE_TEXT;
        }

        @Override
        public int getItemCount() {
            // Never less than 1, so the header shows even before any data arrives.
            return (datas == null ? 0 : datas.size()) + HEAD_COUNT;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEAD) {
                return new HeaderViewHolder(inflater.inflate(R.layout.head_circle, parent, false));
            }
            // All post types share item_circle; the holder type decides what is inflated into its
            // body stub.
            View view = inflater.inflate(R.layout.item_circle, parent, false);
            if (viewType == CircleViewHolder.TYPE_VIDEO) {
                return new VideoViewHolder(view);
            } else if (viewType == CircleViewHolder.TYPE_IMAGE) {
                return new ImageViewHolder(view);
            }
            return new TextViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HeaderViewHolder) {
                bindHeader((HeaderViewHolder) holder);
            } else {
                // Converts the adapter position back to a data index before binding.
                bindCircle((CircleViewHolder) holder, position - HEAD_COUNT);
            }
        }

        private void bindHeader(HeaderViewHolder holder) {
            // Reads the logged-in user on every bind. With no user, the header text and images
            // stay as laid out, but the gift and avatar buttons still work.
            UserEntivity me = ToolsUtils.getUser();
            if (me != null) {
                // The nickname is preferred, falling back to the account name. An empty signature
                // shows the placeholder text.
                holder.tvname.setText(TextUtils.isEmpty(me.getNickName()) ? me.getName() : me.getNickName());
                holder.tv_signature.setText(TextUtils.isEmpty(me.getSign()) ? "未填写" : me.getSign());
                GlideUtils.loadImageCenterCrop(context, me.getHeadUrl(), holder.imicon);
                // The cover image is loaded only when one is set; otherwise the layout's default
                // background stays.
                if (!TextUtils.isEmpty(me.getFeedBackImage())) {
                    GlideUtils.loadImageCenterCrop(context, me.getFeedBackImage(), holder.imbg);
                }
            }
            holder.image_gift.setVisibility(View.VISIBLE);
            holder.image_gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(GiftListActivity.class);
                }
            });
            holder.imicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(MycircleActivty.class);
                }
            });
        }

        /**
         * circlePosition is a data index captured by the listeners below. After the list changes,
         * these listeners stay correct only once the row is bound again.
         */
        private void bindCircle(final CircleViewHolder holder, final int circlePosition) {
            final MyCircleItem.ListBean item = datas.get(circlePosition);
            final String feedId = feedIdOf(item);
            final String userId = item.getUserId();
            // The friend remark name for the author is preferred, then the post's user name. A
            // null user id skips the remark lookup.
            String name = userId == null ? "" : ToolsUtils.getFriendRemarkName(userId);
            if (TextUtils.isEmpty(name)) {
                name = item.getUserName();
            }
            final String userName = name;

            GlideUtils.loadImageCenterCrop(context, item.getUserHeadUrl(), holder.headIv);
            holder.nameTv.setText(userName);
            // Shared by the avatar and the name. It opens that user's album, passing the name, the
            // avatar and an empty signature.
            View.OnClickListener toAlbum = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MycircleActivty.class);
                    intent.putExtra("frienid", userId);
                    intent.putExtra("name", userName);
                    intent.putExtra("head", item.getUserHeadUrl());
                    intent.putExtra("signature", "");
                    startActivity(intent);
                }
            };
            holder.headIv.setOnClickListener(toAlbum);
            holder.nameTv.setOnClickListener(toAlbum);

            if (TextUtils.isEmpty(item.getFeedText())) {
                holder.contentTv.setVisibility(View.GONE);
            } else {
                holder.contentTv.setText(item.getFeedText());
                holder.contentTv.setVisibility(View.VISIBLE);
            }

            // createTime must be a string holding a long number. A missing or non-numeric value
            // leaves the time blank instead of failing the bind.
            String timeStr = "";
            try {
                timeStr = TimeUtil.getRecentlyTime(Long.parseLong(item.getCreateTime()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.timeTv.setText(timeStr);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CirclealldetailActivity.class);
                    intent.putExtra("feedid", feedId);
                    startActivity(intent);
                }
            });

            // Only the author's own posts get the delete button, and only other people's posts get
            // the long-press gift picker.
            final boolean isMine = TextUtils.equals(userId, ToolsUtils.getMyUserId());
            holder.deleteBtn.setVisibility(isMine ? View.VISIBLE : View.GONE);
            holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes through the presenter instead of deleting here; the confirmation dialog
                    // is in update2DeleteCircle.
                    presenter.deleteCircle(feedId);
                }
            });

            // 主体：图片、视频
            if (holder instanceof ImageViewHolder) {
                final List<PhotoInfo> photos = new ArrayList<>();
                // Images are a comma-separated list and empty pieces are skipped. For example,
                // "a.jpg,,b.jpg" gives two photos, and a tap index counts only those.
                for (String url : item.getFeedImgs().split(",")) {
                    if (!TextUtils.isEmpty(url)) {
                        PhotoInfo photoInfo = new PhotoInfo();
                        photoInfo.url = url;
                        photos.add(photoInfo);
                    }
                }
                MultiImageView multiImageView = ((ImageViewHolder) holder).multiImageView;
                multiImageView.setList(photos);
                multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Passes the tapped view's measured size to the pager, along with all the
                        // urls and the tapped index.
                        ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                        List<String> urls = new ArrayList<>();
                        for (PhotoInfo photo : photos) {
                            urls.add(photo.url);
                        }
                        ImagePagerActivity.startImagePagerActivity(context, urls, position, imageSize);
                    }
                });
            } else if (holder instanceof VideoViewHolder && ((VideoViewHolder) holder).videoView != null) {
                ((VideoViewHolder) holder).videoView.setVideoUrl(item.getFeedVideo());
                ((VideoViewHolder) holder).videoView.setVideoImgUrl(item.getFeedImgs());
                ((VideoViewHolder) holder).videoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Playback opens PlayNewActivity with the video url, the image string as
                        // thumbnail and type 1. A row whose holder has no video view gets no body
                        // binding at all.
                        Intent intent = new Intent(context, PlayNewActivity.class);
                        intent.putExtra("videoUrl", item.getFeedVideo());
                        intent.putExtra("videoThumb", item.getFeedImgs());
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                });
            }

            // 赞和评论
            List<FeedPraisesEntity> praises = item.getImFeedPraises() == null ? new ArrayList<FeedPraisesEntity>() : item.getImFeedPraises();
            // Null lists are replaced by empty ones for display only; they are not stored on the
            // item.
            final List<CommontsEntity> comments = item.getImFeedComments() == null ? new ArrayList<CommontsEntity>() : item.getImFeedComments();
            // Whether the current user liked this post is worked out at bind time and captured by
            // the popup. update2AddFavorite and update2DeleteFavort notify the row, so this is
            // worked out again.
            boolean praised = false;
            for (FeedPraisesEntity praise : praises) {
                if (TextUtils.equals(praise.getUserId(), ToolsUtils.getMyUserId())) {
                    praised = true;
                    break;
                }
            }
            // The like and comment area is hidden entirely when both lists are empty. The divider
            // appears only when both lists have entries.
            if (praises.size() > 0 || comments.size() > 0) {
                holder.digCommentBody.setVisibility(View.VISIBLE);
                holder.praiseListView.setVisibility(praises.size() > 0 ? View.VISIBLE : View.GONE);
                holder.praiseListView.setDatas(praises);
                holder.commentList.setVisibility(comments.size() > 0 ? View.VISIBLE : View.GONE);
                holder.commentList.setDatas(comments);
                holder.digLine.setVisibility(praises.size() > 0 && comments.size() > 0 ? View.VISIBLE : View.GONE);
            } else {
                holder.digCommentBody.setVisibility(View.GONE);
            }
            holder.commentList.setOnItemClickListener(new CommentListView.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The index points into the comments list captured at bind time.
                    CommontsEntity comment = comments.get(position);
                    // 点自己的评论不回复
                    if (TextUtils.equals(comment.getUserId(), ToolsUtils.getMyUserId())) {
                        return;
                    }
                    String replyName = ToolsUtils.getFriendRemarkName(comment.getUserId());
                    if (TextUtils.isEmpty(replyName)) {
                        replyName = comment.getUserName();
                    }
                    // Builds a reply config and hands it to the presenter to open the input box.
                    // updateEditTextBodyVisible stores any non-null config as commentConfig.
                    CommentConfig config = new CommentConfig();
                    config.circlePosition = circlePosition;
                    config.commentPosition = position;
                    config.commentType = CommentConfig.Type.REPLY;
                    config.setReplyUserid(comment.getUserId());
                    config.replyUser = new User(comment.getUserId(), replyName, comment.getUserHeadUrl());
                    presenter.showEditTextBody(config);
                }
            });

            final boolean finalPraised = praised;
            holder.snsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SnsPopupWindow popupWindow = new SnsPopupWindow(context);
                    // The first action reads as cancel when the post is already liked, and as like
                    // otherwise.
                    popupWindow.getmActionItems().get(0).mTitle = getResources().getString(finalPraised ? R.string.cancel : R.string.zan);
                    popupWindow.setmItemClickListener(new SnsPopupWindow.OnItemClickListener() {
                        @Override
                        public void onItemClick(ActionItem actionitem, int position) {
                            // Position 0 likes or unlikes the post. Any other action opens the
                            // comment box for a public comment on this post.
                            if (position == 0) {
                                if (finalPraised) {
                                    unpraise(circlePosition, feedId);
                                } else {
                                    praise(circlePosition, feedId);
                                }
                            } else {
                                CommentConfig config = new CommentConfig();
                                config.circlePosition = circlePosition;
                                config.commentType = CommentConfig.Type.PUBLIC;
                                presenter.showEditTextBody(config);
                            }
                        }
                    });
                    popupWindow.showPopupWindow(holder.snsBtn);
                }
            });
            holder.snsBtn.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // On the user's own post the long press is not consumed and no gift picker
                    // appears.
                    if (isMine) {
                        return false;
                    }
                    CommentConfig config = new CommentConfig();
                    config.circlePosition = circlePosition;
                    config.commentType = CommentConfig.Type.PUBLIC;
                    // Only the post position is set; it is the only part of the config this
                    // activity's showGiftSelecter reads.
                    presenter.showGiftSelecter(config);
                    return true;
                }
            });
        }
    }

    /** 点赞：服务器成功后加到列表 */
    private void praise(final int circlePosition, String feedId) {
        // Takes the user id, then the post id. On success the presenter is asked to add the like
        // to the list.
        PGService.getInstance().getparise(ToolsUtils.getMyUserId(), feedId).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            public void onNext(ValidateEntivity entivity) {
                presenter.addFavort(circlePosition);
            }

            @Override
            protected void onResultError(ApiException ex) {
                showToast(getResources().getString(R.string.zan_fail));
            }
        });
    }

    /** 取消点赞：服务器成功后从列表去掉 */
    private void unpraise(final int circlePosition, String feedId) {
        // Takes the post id first, then the user id. On success the presenter is asked to remove
        // the like.
        PGService.getInstance().delparise(feedId, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            public void onNext(ValidateEntivity entivity) {
                presenter.deleteFavort(circlePosition);
            }

            @Override
            protected void onResultError(ApiException ex) {
                showToast(getResources().getString(R.string.canler_fail));
            }
        });
    }

    /**
     * Holds the header row's views: cover, gift button, avatar, name and signature.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView imbg;
        ImageView image_gift;
        ImageView imicon;
        TextView tvname;
        TextView tv_signature;

        HeaderViewHolder(View itemView) {
            super(itemView);
            imbg = (ImageView) itemView.findViewById(R.id.img_bg);
            image_gift = (ImageView) itemView.findViewById(R.id.image_gift);
            imicon = (ImageView) itemView.findViewById(R.id.imicon);
            tvname = (TextView) itemView.findViewById(R.id.tvname);
            tv_signature = (TextView) itemView.findViewById(R.id.tv_signature);
        }
    }

    /** 纯文字的动态：没有主体 */
    static class TextViewHolder extends CircleViewHolder {
        TextViewHolder(View itemView) {
            super(itemView, TYPE_TEXT);
        }

        /**
         * Text posts have no body, so nothing is inflated into the stub.
         */
        @Override
        public void initSubView(int viewType, ViewStub viewStub) {
        }
    }

    /** 图片动态：主体为九宫格图片 */
    static class ImageViewHolder extends CircleViewHolder {
        MultiImageView multiImageView;

        ImageViewHolder(View itemView) {
            super(itemView, TYPE_IMAGE);
        }

        @Override
        public void initSubView(int viewType, ViewStub viewStub) {
            // A missing stub is treated as an error in the row layout.
            if (viewStub == null) throw new IllegalArgumentException("viewStub is null...");
            // The layout must be set before inflate; the inflated body is then searched for the
            // image grid.
            viewStub.setLayoutResource(R.layout.viewstub_imgbody);
            View inflated = viewStub.inflate();
            multiImageView = (MultiImageView) inflated.findViewById(R.id.multiImagView);
        }
    }
}
