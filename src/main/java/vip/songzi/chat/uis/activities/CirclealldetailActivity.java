/*
 * Shows one circle post, loaded by the id in the "feedid" intent extra, together with its author,
 * time, text, images or video thumbnail, likes and comments. It lets the user like or unlike the
 * post, comment on it, reply to another user's comment, open the author's profile, and delete the
 * post if they own it. getData refreshes the whole screen: it fetches the post, stores it in
 * circleItem and redraws every section. Each successful like, unlike or comment calls getData
 * again instead of updating the screen in place. Several values are shared across the callbacks:
 * circleItem, the reply-mode fields commentType and replayId, and the title of the popup's first
 * action, which records whether a like or a cancel is offered.
 */
package vip.songzi.chat.uis.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnezo.store.widget.DTStoreEditView;
import com.valnezo.store.widget.DTStoreSendButton;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;
import mabeijianxi.camera.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.CircleItemEntity;
import vip.songzi.chat.entities.CommontsEntity;
import vip.songzi.chat.entities.FeedPraisesEntity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.mvp.modle.ActionItem;
import vip.songzi.chat.mvp.modle.PhotoInfo;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.utils.KeyBoardUtils;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.widgets.CommentListView;
import vip.songzi.chat.widgets.ExpandTextView;
import vip.songzi.chat.widgets.MultiImageView;
import vip.songzi.chat.widgets.PraiseListView;
import vip.songzi.chat.widgets.SnsPopupWindow;

/**
 * Loaded data drives the screen; the fields below are bound by ButterKnife from
 * activity_circlealldetail.
 */
public class CirclealldetailActivity extends BaseSwipeBackActivity {

    @BindView(R.id.headIv)
    ImageView headIv;
    @BindView(R.id.nameTv)
    TextView nameTv;

    @BindView(R.id.timeTv)
    TextView timeTv;
    @BindView(R.id.contentTv)
    ExpandTextView contentTv;
    @BindView(R.id.multiImagView)
    MultiImageView multiImagView;
    @BindView(R.id.image_startvideo)
    ImageView image_startvideo;
    @BindView(R.id.deleteBtn)
    TextView deleteBtn;
    @BindView(R.id.snsBtn)
    ImageView snsBtn;
    @BindView(R.id.digCommentBody)
    LinearLayout digCommentBody;
    @BindView(R.id.praiseListView)
    PraiseListView praiseListView;
    @BindView(R.id.commentList)
    CommentListView commentList;
    @BindView(R.id.messEt)
    DTStoreEditView messEt;
    @BindView(R.id.emoji)
    ImageView emoji;
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.sendBtn)
    DTStoreSendButton sendBtn;
    @BindView(R.id.linear1)
    LinearLayout linear1;

    /**
     * Holds the post from the last successful getData. The send, delete and profile handlers read
     * its ids, and it stays null until the first load succeeds.
     */
    private CircleItemEntity circleItem;

    private PGService mPgService;

    /**
     * Set once from the intent and reused for every refresh, like and unlike. When commentType is
     * 1, the next comment is sent as a reply to replayId.
     */
    private String feedid;
    /*评论类型标识*/
    private int commentType = 0;
    /*需要评论的id*/
    private String replayId;

    /**
     * The action popup opened from snsBtn. getData rewrites the title of its first action after
     * each load.
     */
    public SnsPopupWindow snsPopupWindow;

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.detal);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_circlealldetail;
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        // getStringExtra returns null when the extra is absent, and that value is passed unchanged
        // to every request below.
        feedid = getIntent().getStringExtra("feedid");
        Log.i("wgd_1218","feedid=="+feedid);
        snsPopupWindow = new SnsPopupWindow(this);
        snsPopupWindow.setmItemClickListener(new SnsPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(ActionItem actionitem, int position) {
                // Position 0 toggles the like and position 1 opens the keyboard for a comment. Any
                // other position does nothing.
                switch (position) {
                    case 0:   //赞
                        // The title was set by getData from the praise list. The like string means
                        // the user has not liked the post yet; the cancel string means they have
                        // and this tap removes the like.
                        if (actionitem.mTitle.toString().equals(getResources().getString(R.string.zan))) {
                            // getparise takes the user id first and the feed id second, while
                            // delparise takes them in the reverse order.
                            mPgService.getparise(ToolsUtils.getMyUserId(), feedid).subscribe(new AbsAPICallback<ValidateEntivity>() {
                                @Override
                                public void onNext(ValidateEntivity entivity) {
                                    if (entivity != null) {
                                        ToolsUtils.showToast(CirclealldetailActivity.this, entivity.getInfo());
                                        // Reloads the post so the praise list and the popup title
                                        // reflect the server after the change.
                                        getData(feedid);
                                    }
                                }

                                // A failed like shows nothing and leaves the screen unchanged.
                                @Override
                                protected void onResultError(ApiException ex) {

                                }
                            });
                        } else {
                            // 取消点赞
                            mPgService.delparise(feedid, ToolsUtils.getMyUserId())
                                    .subscribe(new AbsAPICallback<ValidateEntivity>() {
                                        @Override
                                        protected void onResultError(ApiException ex) {
                                            Toast.makeText(CirclealldetailActivity.this, getResources().getString(R.string.caozuo_fail), Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onNext(ValidateEntivity entivity) {
                                            if (entivity != null) {
                                                ToolsUtils.showToast(CirclealldetailActivity.this, entivity.getInfo());
                                                getData(feedid);
                                            }
                                        }
                                    });
                        }

                        break;
                    case 1:  //评论
                        // Only opens the keyboard. commentType is left as it was, so a reply
                        // target chosen earlier still applies to the next send.
                        KeyBoardUtils.showKeyBoard(CirclealldetailActivity.this, messEt);
                        break;
                }
            }
        });
        // Must be assigned before the getData call below, which uses it at once. The popup
        // listener only runs later, on a user tap.
        mPgService = PGService.getInstance();

        getData(feedid);
        sendBtn.addOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = messEt.getText().toString();
                // Empty text shows a toast and sends no request.
                if (StringUtils.isEmpty(str)) {
                    ToolsUtils.showToast(CirclealldetailActivity.this, getResources().getString(R.string.pl_content_nonull));
                } else {
                    // Example: after tapping a comment by another user whose id is 42, commentType
                    // is 1 and replayId is 42, so 42 is sent as the reply member. In plain mode an
                    // empty string is sent.
                    String replyMemberId = commentType == 1 ? replayId : "";
                    // The post id comes from circleItem rather than feedid, so the loaded post
                    // must already be present.
                    PGService.getInstance().getconmment(ToolsUtils.getMyUserId(), replyMemberId, circleItem.getFeedId(), str).subscribe(new AbsAPICallback<ValidateEntivity>() {
                        @Override
                        public void onNext(ValidateEntivity entivity) {
                            if (entivity != null) {
                                ToolsUtils.showToast(CirclealldetailActivity.this, entivity.getInfo());
                                // Returns to plain comment mode only on success. A failed send
                                // keeps the reply target for the next try.
                                commentType = 0;
                                KeyBoardUtils.hideKeyBoard(CirclealldetailActivity.this, messEt);

                                // getData also clears the input box and hides the keyboard, so the
                                // sent text is removed here.
                                getData(feedid);
                            }
                        }

                        @Override
                        protected void onResultError(ApiException ex) {


                        }


                    });
                }

            }
        });



    }

    /**
     * Shows a progress dialog, clears the input, then fetches the post for the current user. On
     * success it redraws the screen; on a null result or an error it shows a toast and closes the
     * activity.
     */
    private void getData(String feedid) {
        showProgress(getResources().getString(R.string.now_get));
        // Every refresh, including those after a like or unlike, discards any unsent text in the
        // input box.
        messEt.setText("");
        KeyBoardUtils.hideKeyBoard(CirclealldetailActivity.this, messEt);
        mPgService.getonecircle(feedid, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<CircleItemEntity>() {

            @Override
            public void onNext(CircleItemEntity circleEntity) {


                if (circleEntity != null) {
                    circleItem = circleEntity;
                    String feedTime = circleEntity.getCreateTime();
                    String feedimgs = circleEntity.getFeedImgs();
                    String feedText = circleEntity.getFeedText();
                    final List<CommontsEntity> imFeedComments = circleEntity.getImFeedComments();
                    List<FeedPraisesEntity> imFeedPraises = circleEntity.getImFeedPraises();

                    String headimg = circleEntity.getUserHeadUrl();
                    String name = circleEntity.getUserName();

                    GlideUtils.loadImageCenterCrop(CirclealldetailActivity.this, headimg, headIv);

                    nameTv.setText(name);
                    // The creation time must be a decimal number string, because Long.parseLong
                    // throws otherwise. TimeUtil turns it into the relative text that is shown.
                    String oktime = TimeUtil.getRecentlyTime(Long.parseLong(feedTime));
                    timeTv.setText(oktime);
                    contentTv.setText(feedText);
                    // The delete button is visible and enabled only when the post's author id
                    // equals the current user's id.
                    if (ToolsUtils.getMyUserId().equals(circleEntity.getUserId())) {
                        deleteBtn.setVisibility(View.VISIBLE);
                        deleteBtn.setEnabled(true);
                    } else {
                        deleteBtn.setEnabled(false);
                        deleteBtn.setVisibility(View.GONE);

                    }

                    // Scans the praise list for the current user's id. Example: praises from users
                    // 7 and 9 viewed by user 9 set isParise to true, so the first action reads
                    // cancel and the next tap unlikes.
                    boolean isParise = false;
                    if (imFeedPraises.size() > 0) {
                        for (int i = 0; i < imFeedPraises.size(); i++) {
                            if (imFeedPraises.get(i).getUserId().equals(ToolsUtils.getMyUserId())) {
                                isParise = true;
                                break;
                            }
                        }
                    }
                    if (isParise) {
                        // This first action's title is the value the popup listener compares to
                        // pick the like or the unlike request.
                        snsPopupWindow.getmActionItems().get(0).mTitle = getResources().getString(R.string.cancel);
                    } else {
                        snsPopupWindow.getmActionItems().get(0).mTitle = getResources().getString(R.string.zan);
                    }

                    final List<PhotoInfo> photos = new ArrayList<PhotoInfo>();
                    int imgshow = 0;
                    // imgshow becomes 1 only when both the video string and the image string are
                    // non-empty. In that case the image string is treated as the video's
                    // thumbnail, as the click handler below shows. Any other post takes case 0.
                    if (circleEntity.getFeedVideo().length() > 0 && feedimgs.length() > 0) {
                        imgshow = 1;
                    } else {
                        imgshow = 0;
                    }
                    // Hides the play overlay first. Only case 1 with a non-empty image string
                    // shows it again.
                    try {
                        image_startvideo.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    switch (imgshow) {
                        case 0:
                            if (!StringUtils.isEmpty(feedimgs)) {
                                String path = "";
                                // Image lists are comma-separated. Example: "a.jpg,b.jpg" yields
                                // two photos. "a.jpg," yields one, because split drops trailing
                                // empty strings. A string with no comma becomes a single photo.
                                if (feedimgs.contains(",")) {
                                    String[] imgstr = feedimgs.split(",");
                                    for (int i = 0; i < imgstr.length; i++) {
                                        path = imgstr[i];

                                        PhotoInfo photoInfo = new PhotoInfo();
                                        photoInfo.url = path;
                                        photos.add(photoInfo);
                                    }
                                } else {
                                    PhotoInfo photoInfo = new PhotoInfo();
                                    photoInfo.url = feedimgs;
                                    photos.add(photoInfo);
                                }
                                // This test can fail: feedimgs of just "," splits into an empty
                                // array. The grid then stays visible with an empty list.
                                if (photos.size() > 0) {
                                    multiImagView.setVisibility(View.VISIBLE);
                                    multiImagView.setList(photos);
                                    multiImagView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(View view, int position) {
                                            // Opens the pager on every image URL of the post,
                                            // starting at the tapped index. It passes the tapped
                                            // cell's measured size.
                                            ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                                            List<String> urlList = new ArrayList<>();
                                            for (PhotoInfo i : photos) {
                                                urlList.add(i.url);

                                            }
                                            ImagePagerActivity.startImagePagerActivity(CirclealldetailActivity.this, urlList, position, imageSize);
                                        }
                                    });
                                } else {
                                    photos.clear();

                                    multiImagView.setVisibility(View.VISIBLE);
                                    multiImagView.setList(photos);
                                }
                            } else {
                                multiImagView.setVisibility(View.GONE);
                            }
                            break;
                        case 1:
                            // In video mode the whole image string is used as one thumbnail, even
                            // if it contains commas.
                            if (!StringUtils.isEmpty(feedimgs)) {
                                PhotoInfo photoInfo = new PhotoInfo();
                                photoInfo.url = feedimgs;
                                photos.add(photoInfo);
                                if (photos.size() > 0) {
                                    multiImagView.setVisibility(View.VISIBLE);
                                    multiImagView.setList(photos);
                                    multiImagView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(View view, int position) {
                                            // Tapping the thumbnail opens the player with the
                                            // video URL, the thumbnail and type 1.
                                            Intent intent = new Intent(CirclealldetailActivity.this, PlayNewActivity.class);
                                            intent.putExtra("videoUrl", circleItem.getFeedVideo());
                                            intent.putExtra("videoThumb", circleItem.getFeedImgs());

                                            intent.putExtra("type", 1);
                                            CirclealldetailActivity.this.startActivity(intent);

                                        }
                                    });
                                } else {
                                    photos.clear();

                                    multiImagView.setVisibility(View.VISIBLE);
                                    multiImagView.setList(photos);
                                }
                                image_startvideo.setVisibility(View.VISIBLE);
                            } else {
                                multiImagView.setVisibility(View.GONE);
                                image_startvideo.setVisibility(View.GONE);

                            }

                            break;
                    }
                    // The likes-and-comments block shows if either list has entries, and each list
                    // inside it shows only when it is non-empty.
                    if (imFeedComments.size() > 0 || imFeedPraises.size() > 0) {


                        if (imFeedPraises.size() > 0) {
                            praiseListView.setOnItemClickListener(new PraiseListView.OnItemClickListener() {
                                @Override
                                public void onClick(int position) {
                                }
                            });
                            // The praise list is redrawn from each fresh load.
                            praiseListView.setDatas(imFeedPraises);
                            praiseListView.setVisibility(View.VISIBLE);
                        } else {
                            praiseListView.setVisibility(View.GONE);
                        }
                        if (imFeedComments.size() > 0) {
                            // Tapping another user's comment switches to reply mode for that user
                            // and opens the keyboard. Tapping one's own comment leaves the mode
                            // unchanged.
                            commentList.setOnItemClickListener(new CommentListView.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {

                                    // Reads the list captured from this load. The next refresh
                                    // installs a new listener bound to the new list.
                                    String userId = imFeedComments.get(position).getUserId();
                                    if (!userId.equals(ToolsUtils.getMyUserId())) {
                                        commentType = 1;
                                        replayId = userId;
                                        KeyBoardUtils.showKeyBoard(CirclealldetailActivity.this, messEt);
                                    }


                                }
                            });
                            commentList.setOnItemLongClickListener(new CommentListView.OnItemLongClickListener() {
                                @Override
                                public void onItemLongClick(int position) {

                                }
                            });
                            // The comment list is redrawn from each fresh load.
                            commentList.setDatas(imFeedComments);
                            commentList.setVisibility(View.VISIBLE);
                        } else {
                            commentList.setVisibility(View.GONE);
                        }
                        digCommentBody.setVisibility(View.VISIBLE);
                    } else {
                        digCommentBody.setVisibility(View.GONE);
                    }
                } else {
                    // A null post is handled as a deleted one: the user gets a toast and the
                    // screen closes.
                    hideProgress();
                    ToolsUtils.showToast(CirclealldetailActivity.this, getResources().getString(R.string.circle_delete_o));
                    finish();
                }
                hideProgress();
            }

            @Override
            protected void onResultError(ApiException ex) {
                // Any request error is also reported as a deleted post and closes the screen.
                hideProgress();
                ToolsUtils.showToast(CirclealldetailActivity.this, getResources().getString(R.string.circle_delete_o));
                ex.printStackTrace();
                finish();
            }
        });
    }

    /**
     * A single handler serves the five bound ids. The head image and the name share one branch.
     */
    @OnClick({R.id.snsBtn, R.id.pre_v_back, R.id.headIv, R.id.nameTv, R.id.deleteBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.snsBtn:
                snsPopupWindow.showPopupWindow(snsBtn);
                break;
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.deleteBtn:
                // Deletion always goes through a confirmation dialog first.
                dialog(circleItem.getFeedId());
                break;
            case R.id.headIv:
            case R.id.nameTv:
                Intent userdetail = new Intent(this, FriendDetailActivity.class);
                userdetail.putExtra("type",1);
                Log.i("wgdinfo", "onViewClicked: -------------circleItem.getUserId()="+circleItem.getUserId());
                // The author id is parsed to a long, and Long.parseLong throws if it is not
                // numeric. The id and type 1 are passed to the profile screen.
                userdetail.putExtra("id",Long.parseLong(circleItem.getUserId()));
                startActivity(userdetail);
                break;
            default:

                break;
        }
    }

    /**
     * Asks for confirmation before deleting. On success it shows the server's message, posts the
     * deleted id as a String event on the default EventBus, and closes the screen. A failed
     * request shows nothing and the screen stays open.
     */
    protected void dialog(final String circleId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.delete_ok));
        builder.setTitle(getResources().getString(R.string.tip));
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closes the dialog before the request starts, so the dialog is gone even if the
                // request fails.
                dialog.dismiss();
                mPgService.deletecircle(circleId, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    public void onNext(ValidateEntivity entivity) {
                        if (entivity != null) {
                            ToolsUtils.showToast(CirclealldetailActivity.this, entivity.getInfo());
                            // Posted before finish, so any subscriber on the default bus receives
                            // the deleted id while this activity is still closing.
                            EventBus.getDefault().post(circleId);

                            finish();
                        }
                    }

                    @Override
                    protected void onResultError(ApiException ex) {

                    }
                });

            }
        });
        // Cancel only closes the dialog and sends nothing.
        builder.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();

    }
}
