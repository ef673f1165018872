/*
 * Binds one feed entry, a DynamicBean, onto a recycled list row and sends the row's taps to the
 * presenter held by a DynManageContainer. convert stores the row view, context, bean, position and
 * container in fields, then runs inflate, refresh and bindHolder in that order, and every later
 * step reads those fields. inflate looks up the shared row widgets and makes sure the FrameLayout
 * holds a content view built from the subclass's getContentResId, which subclasses then fill
 * through inflateContentView and bindContentView. refresh fills the header, time, delete and
 * comment buttons, the praise and comment lists and the like toggle. Progress dialog and toast
 * helpers each reuse a single instance.
 */
package vip.songzi.chat.dynamic.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.view.image.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.dynamic.DynManageContainer;
import vip.songzi.chat.dynamic.bean.DynamicBean;
import vip.songzi.chat.entities.CircleNums;
import vip.songzi.chat.entities.CommontsEntity;
import vip.songzi.chat.entities.FeedPraisesEntity;
import vip.songzi.chat.mvp.modle.CommentConfig;
import vip.songzi.chat.mvp.modle.User;
import vip.songzi.chat.uis.activities.MyWebViewManageActivity;
import vip.songzi.chat.uis.activities.MycircleActivty;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.view.downlist.UIHelper;
import vip.songzi.chat.widgets.CommentListView;
import vip.songzi.chat.widgets.PraiseListView;

/**
 * Subclasses supply the content layout and its binding, and this class handles the header, actions
 * and praise and comment lists around it. Listeners set up here read the fields when the click
 * happens, not when they were registered.
 */
public abstract class DynamicViewHolderBase extends BaseDynViewHolderManager<BaseViewHolder, DynamicBean> {
    /**
     * Taken from the holder on each convert call and used for image loading, activity starts,
     * dialogs and toasts.
     */
    protected Context context;
    protected View view;
    protected TextView nameTv, timeTv, tv_item, addressTv;
    protected CircleImageView friend_icon;
    protected LinearLayout dynamic_layout, ll_group_dynamic;
    protected DynamicBean dynamicBean;
    protected CircleImageView headIv;
    protected FrameLayout contentContainer;
    public ImageView iv_dynamic_comment, iv_dynamic_zan;
    public TextView deleteBtn, tv_dynamic_ping;
    public LinearLayout ll_delete_circle;
    public ImageView snsBtn;
    public PraiseListView praiseListView;
    public CommentListView commentList;
    public View digLine;
    public LinearLayout digCommentBody;
    /**
     * Created on the first showProgress call and reused afterwards, so its cancelable flag is
     * fixed by that first call.
     */
    protected ProgressDialog progressDialog;

    /**
     * A single Toast is reused so that a new message replaces the text of the one on screen.
     */
    private Toast mToast;

    /**
     * Sent to the presenter as circlePosition. A value of zero also makes the unread-notice banner
     * appear.
     */
    private int dataPosition;

    /**
     * Supplies the presenter for like, comment and delete actions. When its presenter is null,
     * those taps do nothing.
     */
    private DynManageContainer container;

    /**
     * Display flags that subclasses read and change through the accessors below. By default the
     * head image, bubble and name are shown and the row is not a middle item.
     */
    private boolean isShowHeadImage = true;

    private boolean isMiddleItem = false;

    private boolean isShowBubble = true;


    private boolean isShowName = true;

    protected boolean isMiddleItem() {
        return isMiddleItem;
    }

    protected void setMiddleItem(boolean middleItem) {
        isMiddleItem = middleItem;
    }

    protected boolean isShowHeadImage() {
        return isShowHeadImage;
    }

    protected void setShowHeadImage(boolean showHeadImage) {
        isShowHeadImage = showHeadImage;
    }

    protected boolean isShowBubble() {
        return isShowBubble;
    }

    protected void setShowBubble(boolean showBubble) {
        isShowBubble = showBubble;
    }

    protected boolean isShowName() {
        return isShowName;
    }

    protected void setShowName(boolean showName) {
        isShowName = showName;
    }

    /**
     * Background resources that subclasses can override to draw a row on the left or the right
     * side.
     */
    protected int leftBackground() {
        return R.mipmap.message_other_;
    }

    protected int rightBackground() {
        return R.mipmap.message_me_;
    }

    /**
     * Gives every view the same width and height by changing its existing params. Each view must
     * already have layout params, or the call throws on null.
     */
    protected void setLayoutParams(int maxWidth, int minHeight, View... views) {
        for (View view : views) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = maxWidth;
            layoutParams.height = minHeight;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * The cast requires the view to sit directly inside a FrameLayout. The int is stored as the
     * gravity value as given.
     */
    protected final void setGravity(View view, int isRight) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.gravity = isRight;
    }

    /**
     * Searches only the row view stored by convert. The unchecked cast means a wrong target type
     * fails with ClassCastException at the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }

    @Override
    public void convert(BaseViewHolder holder, DynamicBean dynamicBean, int dataPosition, boolean isScrolling, DynManageContainer
            container) {
        Log.i("wgd_group", "convert: ================001============");
        // These fields must be set before inflate and refresh, because both read them.
        view = holder.getConvertView();
        context = holder.getContext();
        this.dynamicBean = dynamicBean;
        this.dataPosition = dataPosition;
        this.container = container;

        // Widgets are looked up before refresh writes to them.
        inflate();
        refresh();
        // Runs last, after all shared parts are filled. It does nothing unless a subclass
        // overrides it.
        bindHolder(holder);
    }

    protected void bindHolder(BaseViewHolder holder) {
    }

    protected final void inflate() {
        Log.i("wgd_group", "convert: ================003============");
        contentContainer = findViewById(R.id.fragme_layout);
        headIv = findViewById(R.id.headIv);
        friend_icon = findViewById(R.id.friend_icon);
        ll_group_dynamic = findViewById(R.id.ll_group_dynamic);
        tv_item = findViewById(R.id.tv_item);
        dynamic_layout = findViewById(R.id.dynamic_layout);

        timeTv = findViewById(R.id.timeTv);
        nameTv = findViewById(R.id.nameTv);
        addressTv = findViewById(R.id.addressTv);

        iv_dynamic_comment = findViewById(R.id.iv_dynamic_comment);
        iv_dynamic_zan = findViewById(R.id.iv_dynamic_zan);
        digLine = findViewById(R.id.lin_dig);
        deleteBtn = findViewById(R.id.deleteBtn);
        ll_delete_circle = findViewById(R.id.ll_delete_circle);
        snsBtn = findViewById(R.id.snsBtn);
        praiseListView = findViewById(R.id.praiseListView);
        digCommentBody = findViewById(R.id.digCommentBody);
        commentList = findViewById(R.id.commentList);
        tv_dynamic_ping = findViewById(R.id.tv_dynamic_ping);

        // Reuse the content view only if it was inflated from the same layout
        if (contentContainer.getChildCount() != 0) {
            Log.i("wgd_msg_name", "inflate: ---------" + getContentResId());
            try {
                // setView tags the content view with its layout id. If the tag is missing or does
                // not parse, control goes to the catch, which builds a new content view. If the
                // tag is layout A and the subclass now needs layout B, the container is cleared
                // and B is inflated.
                int tag1 = Integer.parseInt(contentContainer.getChildAt(0).getTag().toString());
                if (tag1 != getContentResId()) {
                    contentContainer.removeAllViews();
                    setView();
                }
            } catch (Exception e) {
                e.printStackTrace();
                setView();
            }
        } else {
            setView();
        }
        // Runs after the content view is in place, so subclass lookups can find its children.
        inflateContentView();

    }

    /**
     * Inflates the subclass layout without a parent, tags it with the layout id for the reuse
     * check in inflate, and adds it to the FrameLayout. A failed inflation is printed and leaves
     * the container unchanged.
     */
    private void setView() {
        try {
            View view1 = View.inflate(view.getContext(), getContentResId(), null);
            view1.setTag(getContentResId());
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the content opens the bean's wap URL only when its type is "1".
                    if (dynamicBean.getType().equals("1")) {
                        MyWebViewManageActivity.start(context, 99, dynamicBean.getWapUrl());
                    }

                }
            });
            contentContainer.addView(view1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The order matters. Header and time come first, then click listeners, then the subclass's
     * bindContentView, and setContent runs last.
     */
    protected final void refresh() {
        Log.i("wgd_group", "convert: ================002============");
        setHeadImageView();
        setNameTextView();
        setTimeTextView();
        setHeadImageOnClick();
        setOnClickListener();
        setStateListener();
        bindContentView();
        setMessageState();
        setZanAndCommentList();
        setContent();
    }

    /**
     * Fills the unread banner, the praise and comment block and the like icon, and wires their
     * taps to the presenter.
     */
    private void setZanAndCommentList() {
        String unicid = ToolsUtils.getMyUserId();
        // Hidden first so that a recycled row does not keep a banner from position zero.
        dynamic_layout.setVisibility(View.GONE);
        if (dataPosition == 0) {     //第一条消息
            // Loads the current user's CircleNums records whose isread is "0", leaving out three
            // type values. For example, three matches show the avatar of the last record and the
            // text "3" followed by the new_message_num string.
            final List<CircleNums> circleNumses = CircleNums.find(CircleNums.class, "unicid=? and isread=? and type!=? and type!=? and type!=?", unicid, "0", "36", "37", "38");
            if (circleNumses != null && circleNumses.size() != 0) {
                String fromuserimgurl = circleNumses.get(circleNumses.size() - 1).getFromuserimgurl();
                GlideUtils.loadCircleImage(context.getApplicationContext(), fromuserimgurl, friend_icon);
                tv_item.setText(circleNumses.size() + context.getResources().getString(R.string.new_message_num));
                dynamic_layout.setVisibility(View.VISIBLE);
            }
        }
        dynamic_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        String userid = dynamicBean.getUserId();
        String friendRemarkName = ToolsUtils.getFriendRemarkName(userid);
        final String finalUserName;
        // The friend remark is used when it is not the empty string. Otherwise the poster's name
        // from the bean is used. The result goes only into reply configs as remarks.
        if ("".equals(friendRemarkName)) {
            finalUserName = dynamicBean.getUserName();
        } else {
            finalUserName = friendRemarkName;
        }
        ll_group_dynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dynamicBean.getType().equals("1")) {
                    MyWebViewManageActivity.start(context, 99, dynamicBean.getWapUrl());
                }
            }
        });


        // A null praise or comment list is replaced with an empty one, so the size checks below do
        // not throw.
        List<FeedPraisesEntity> imFeedPraises = dynamicBean.getImFeedPraises();
        if (imFeedPraises == null) {
            imFeedPraises = new ArrayList<>();
        }
        List<CommontsEntity> imFeedComments = new ArrayList<>();
        if (dynamicBean.getImFeedComments() != null) {
            imFeedComments = dynamicBean.getImFeedComments();
        }


        // The praise and comment body is shown when at least one of the two lists has entries.
        if (imFeedComments != null && imFeedPraises != null && (imFeedComments.size() > 0 || imFeedPraises.size() > 0)) {
            if (imFeedPraises.size() > 0) {
                //点赞
                praiseListView.setOnItemClickListener(new PraiseListView.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {

                    }
                });
                praiseListView.setDatas(imFeedPraises);
                praiseListView.setVisibility(View.VISIBLE);
                digLine.setVisibility(View.VISIBLE);
            } else {
                praiseListView.setVisibility(View.GONE);
                digLine.setVisibility(View.GONE);
            }
            if (imFeedComments.size() > 0) {
                //评论内容
                final List<CommontsEntity> finalImFeedComments = imFeedComments;
                commentList.setOnItemClickListener(new CommentListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {  //回复别人的评论
                        // Tapping one's own comment only shows a toast and opens no reply box.
                        if (finalImFeedComments.get(position).getUserId().equals(ToolsUtils.getMyUserId())) {
                            Toast.makeText(context, context.getResources().getString(R.string.circle_this_is_your), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (container.presenter != null) {
                            // Builds a REPLY config that carries the row position, the comment
                            // index and the comment author as replyUser and replyUserid.
                            CommentConfig config = new CommentConfig();
                            config.circlePosition = dataPosition;
                            config.commentPosition = position;
                            config.commentType = CommentConfig.Type.REPLY;
                            config.remarks = finalUserName;
                            config.setReplyUserid(finalImFeedComments.get(position).getUserId());
                            config.replyUser = new User(finalImFeedComments.get(position).getUserId(),
                                    finalImFeedComments.get(position).getUserName(),
                                    finalImFeedComments.get(position).getUserHeadUrl());
                            container.presenter.showEditTextBody(config);
                        }
                    }
                });

                commentList.setOnItemLongClickListener(new CommentListView.OnItemLongClickListener() {
                    @Override
                    public void onItemLongClick(int position) {
                    }
                });
                commentList.setDatas(imFeedComments);
                commentList.setVisibility(View.VISIBLE);
            } else {
                commentList.setVisibility(View.GONE);
            }
            digCommentBody.setVisibility(View.VISIBLE);
        } else {
            digCommentBody.setVisibility(View.GONE);
        }

        // This line sets the divider's final visibility and overrides the calls above. With 2
        // praises and 0 comments the divider ends up hidden. It shows only when both lists are
        // non-empty.
        digLine.setVisibility(((imFeedComments.size() > 0) && (imFeedPraises.size() > 0)) ? View.VISIBLE :
                View.GONE);

        // The row counts as liked when any praise entry carries the current user's id. The scan
        // stops at the first match.
        boolean isPraise = false;
        if (imFeedPraises.size() > 0) {
            for (int i = 0; i < imFeedPraises.size(); i++) {
                FeedPraisesEntity favortItem = imFeedPraises.get(i);
                if (favortItem.getUserId().equals(ToolsUtils.getMyUserId())) {//是自己赞过的
                    isPraise = true;
                    break;
                }
            }
        }
        if (isPraise) {
            iv_dynamic_zan.setImageResource(R.mipmap.dynamic_zan_yes);
        } else {
            iv_dynamic_zan.setImageResource(R.mipmap.dynamic_zan);
        }
        // Captured at bind time, so each tap sends add or delete based on the state when the row
        // was last bound.
        final boolean finalIspraise = isPraise;
        iv_dynamic_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps for which App.isFastClick(700) returns true are dropped before any
                // presenter call.
                if (App.isFastClick(700)) return;
                if (container.presenter != null) {
                    if (!finalIspraise) {
                        container.presenter.addFavort(dataPosition);
                    } else {
                        container.presenter.deleteFavort(dataPosition);
                    }
                }
            }
        });


    }

    private void setHeadImageView() {
        Log.i("wgd_group", "setHeadImageView: =============UserHeadUrl============" + dynamicBean.getUserHeadUrl());
        // Draws the poster's avatar into the circular header image.
        GlideUtils.loadCircleImage(context, dynamicBean.getUserHeadUrl(), headIv);
    }

    private void setStateListener() {
    }

    private void setCommentList() {
    }


    private void setHeadImageOnClick() {
        headIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the poster's circle page. The "signature" extra carries the feed text of
                // this entry.
                Intent intent = new Intent(context, MycircleActivty.class);
                intent.putExtra("frienid", dynamicBean.getUserId());
                intent.putExtra("name", dynamicBean.getUserName());
                intent.putExtra("head", dynamicBean.getUserHeadUrl());
                intent.putExtra("signature", dynamicBean.getFeedText());
                context.startActivity(intent);
            }
        });
    }

    public void setNameTextView() {
        // Shows the bean's user name, not the friend remark. The address line shows only for a
        // non-empty address.
        nameTv.setText(dynamicBean.getUserName());
        if (dynamicBean.getAddress() != null && !TextUtils.isEmpty(dynamicBean.getAddress())) {
            addressTv.setText(dynamicBean.getAddress());
            addressTv.setVisibility(View.VISIBLE);
        } else {
            addressTv.setVisibility(View.GONE);
        }

        nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void showOtherNameGroup() {
    }

    /**
     * 赞，评论的点击事件,删除
     */
    public void setOnClickListener() {
        // Captured so the delete tap sends the id of the feed bound here.
        final String feedId = dynamicBean.getFeedId();
        String userId = dynamicBean.getUserId();
        // Delete controls are visible only on the current user's own posts.
        if (ToolsUtils.getMyUserId().equals(userId)) {//自己
            deleteBtn.setVisibility(View.VISIBLE);
            ll_delete_circle.setVisibility(View.VISIBLE);
        } else {
            deleteBtn.setVisibility(View.GONE);
            ll_delete_circle.setVisibility(View.GONE);
        }
        ll_delete_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (container.presenter != null) {
                    container.presenter.deleteCircle(feedId);
                }
            }
        });
        // The comment icon and the text button both open the same PUBLIC comment box for this row.
        iv_dynamic_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (container.presenter != null) {
                    CommentConfig config = new CommentConfig();
                    config.circlePosition = dataPosition;
                    config.commentType = CommentConfig.Type.PUBLIC;
                    container.presenter.showEditTextBody(config);
                }
            }
        });
        tv_dynamic_ping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (container.presenter != null) {
                    CommentConfig config = new CommentConfig();
                    config.circlePosition = dataPosition;
                    config.commentType = CommentConfig.Type.PUBLIC;
                    container.presenter.showEditTextBody(config);
                }
            }
        });

    }

    private void setTimeTextView() {
        long time = 0;
        try {
            // A createTime that is missing or not a number is printed and leaves time at 0, and
            // UIHelper formats that value.
            time = Long.parseLong(dynamicBean.getCreateTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String timeState = UIHelper.getTimeStateNew(time);
        timeTv.setText(timeState);
    }

    private void setMsgBag() {
    }

    public void showProgress(String message) {
        // Shows a dialog the user can cancel.
        showProgress(message, true);
    }

    public void showProgressMy(String message) {
        // Shows a dialog the user cannot cancel.
        showProgress(message, false);
    }

    /**
     * If the dialog is already showing, the new message is ignored. If an existing dialog is
     * hidden, it is shown again with the new message, and can_cancle is applied only when the
     * dialog is first created.
     */
    public void showProgress(String message, boolean can_cancle) {

        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                return;
            } else {
                // A null message is shown as "loading...".
                progressDialog.setMessage(message == null ? "loading..." : message);
                progressDialog.show();
            }
        } else {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的形式为圆形转动的进度条
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(can_cancle);
            progressDialog.setMessage(message == null ? "loading..." : message);
            progressDialog.show();
        }
    }

    public void hideProgress() {
        // Dismisses only a dialog that exists and is showing, so calling this with nothing open
        // does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showToast(String text) {
        // The first call creates the toast. Later calls reset its text and duration before showing
        // it again.
        if (mToast == null) {
            mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public void cancelToast() {
        if (mToast != null) {
            // Cancels the one reused toast, if it was ever created.
            mToast.cancel();
        }
    }

    /**
     * 设置消息的内容
     */
    protected abstract int getContentResId();

    /**
     * Called from inflate once the content view exists. Subclasses look up their own widgets here.
     */
    protected abstract void inflateContentView();

    /**
     * Called from refresh after the shared listeners are set. Subclasses fill their content from
     * dynamicBean here.
     */
    protected abstract void bindContentView();

    /**
     * 点击内容部分响应
     */
    protected void onItemClick() {

    }

    /**
     * 长按内容部分响应
     */
    protected boolean onItemLongClick(View view) {
        // By default a long press is not consumed.
        return false;
    }

    protected void onErrorBtnClick() {

    }

    protected void onErrorBtnRightClick() {

    }

    //文本部分翻译
    protected void onTextFYClick(int dataPosition, int adapterPosition) {

    }


    /**
     * 设置消息发送中/失败状态
     */
    protected int getMessageState() {
        // Subclasses return the sending state. The default is 0.
        return 0;
    }

    /**
     * 获取是否为收到的消息
     */
    protected boolean isReceivedMessage() {
        // By default every row counts as a received message.
        return true;
    }

    /**
     * Last step of refresh. It does nothing unless a subclass overrides it.
     */
    protected void setContent() {
    }

    /**
     * Called by refresh after bindContentView. It does nothing here.
     */
    public void setMessageState() {
    }


}
