/*
 * Hosts the group feed list and serves as the presenter's view. CirclePresenter does the network
 * work for likes, comments and deletes, then calls the update2 methods, which edit the DynamicBean
 * objects held by DynamicListPanel in place and refresh only the affected row.
 * updateEditTextBodyVisible opens the comment box and stores the CommentConfig that the send
 * button later passes to addComment, and an EventBus string event hides the box again. The
 * presenter is recycled in onDestroy.
 */
package vip.songzi.chat.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.dynamic.bean.DynamicBean;
import vip.songzi.chat.dynamic.panel.DynamicListPanel;
import vip.songzi.chat.entities.CommontsEntity;
import vip.songzi.chat.entities.FeedPraisesEntity;
import vip.songzi.chat.entities.MyCircleItem;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.mvp.contract.CircleContract;
import vip.songzi.chat.mvp.modle.CommentConfig;
import vip.songzi.chat.mvp.modle.CommentItem;
import vip.songzi.chat.mvp.modle.FavortItem;
import vip.songzi.chat.mvp.presenter.CirclePresenter;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 群动态：群成员发的动态列表（下拉刷新、上拉加载），可赞、评论、删除自己的
 */
public class DynamicListActivity extends BaseSwipeBackActivity implements CircleContract.View {

    private DynamicListPanel panel;
    private CirclePresenter presenter;
    private View editBody;
    private EditText commentEdit;
    private CommentConfig commentConfig;

    /**
     * The group id travels as the groupId extra and becomes the container's moduleId.
     */
    public static void start(Activity activity, String groupId) {
        Intent intent = new Intent(activity, DynamicListActivity.class);
        intent.putExtra("groupId", groupId);
        activity.startActivity(intent);
    }

    @Override
    protected String getTitleText() {
        return "群动态";
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_dynamic_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        String groupId = getIntent().getStringExtra("groupId");
        editBody = findViewById(R.id.edit_body);
        commentEdit = (EditText) findViewById(R.id.comment_edit);
        findViewById(R.id.comment_send).setOnClickListener(this);
        presenter = new CirclePresenter(this);
        // The panel gets the activity's content root and a container holding the same presenter
        // that the comment box uses.
        panel = new DynamicListPanel(new DynManageContainer(this, groupId, presenter), findViewById(android.R.id.content));
    }

    /**
     * 点列表时收起评论框
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideInput(String event) {
        // Any other string posted on the bus is ignored here.
        if ("隐藏输入框".equals(event)) {
            editBody.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.comment_send:
                // The text is trimmed, so whitespace-only input counts as empty and shows a toast
                // instead of sending.
                String content = commentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast(getString(R.string.not_null));
                    return;
                }
                // commentConfig is whatever updateEditTextBodyVisible stored last, and it is null
                // if the box was never opened that way.
                presenter.addComment(content, commentConfig, 0);
                break;
        }
    }

    private DynamicBean itemAt(int position) {
        List<DynamicBean> items = panel.getListItems();
        // Out-of-range positions give null, so a stale position from the presenter is skipped
        // instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public void update2loadData(int loadpage, List<MyCircleItem.ListBean> datas, int type) {
    }

    @Override
    public void update2DeleteCircle(String cha_id) {
        // Matches by feed id rather than position; only the first match is removed, and then the
        // whole list is redrawn.
        List<DynamicBean> items = panel.getListItems();
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(items.get(i).getFeedId(), cha_id)) {
                items.remove(i);
                panel.refreshMessageList();
                return;
            }
        }
    }

    @Override
    public void update2AddFavorite(int circlePosition, FavortItem addItem) {
        DynamicBean bean = itemAt(circlePosition);
        if (bean == null) {
            return;
        }
        if (bean.getImFeedPraises() == null) {
            // The praise list is created on the first like, so a feed with no likes yet can still
            // take one.
            bean.setImFeedPraises(new ArrayList<FeedPraisesEntity>());
        }
        FeedPraisesEntity praise = new FeedPraisesEntity();
        // The local praise holds only the current user's id, and update2DeleteFavort finds it
        // again by that id.
        praise.setUserId(ToolsUtils.getMyUserId());
        bean.getImFeedPraises().add(praise);
        panel.refreshViewHolderByIndex(circlePosition);
    }

    @Override
    public void update2DeleteFavort(int circlePosition) {
        DynamicBean bean = itemAt(circlePosition);
        if (bean == null || bean.getImFeedPraises() == null) {
            return;
        }
        // Removes only the first praise by the current user; if none is found, the row is still
        // refreshed.
        for (int i = 0; i < bean.getImFeedPraises().size(); i++) {
            if (TextUtils.equals(bean.getImFeedPraises().get(i).getUserId(), ToolsUtils.getMyUserId())) {
                bean.getImFeedPraises().remove(i);
                break;
            }
        }
        panel.refreshViewHolderByIndex(circlePosition);
    }

    @Override
    public void update2AddComment(int circlePosition, CommentItem addItem, CommentConfig config, int type) {
        DynamicBean bean = itemAt(circlePosition);
        if (bean == null) {
            return;
        }
        if (bean.getImFeedComments() == null) {
            bean.setImFeedComments(new ArrayList<CommontsEntity>());
        }
        UserEntivity me = ToolsUtils.getUser();
        CommontsEntity comment = new CommontsEntity();
        comment.setUserId(ToolsUtils.getMyUserId());
        comment.setUserName(me == null ? "" : ToolsUtils.getNick(me));
        comment.setUserHeadUrl(me == null ? "" : me.getHeadUrl());
        // The text is read again from the edit box rather than from addItem, so the box is cleared
        // only after this line; for example, sending " hi " stores "hi".
        comment.setCommentText(commentEdit.getText().toString().trim());
        bean.getImFeedComments().add(comment);
        commentEdit.setText("");
        // The box is hidden after a comment is added, so the next comment needs
        // updateEditTextBodyVisible again.
        editBody.setVisibility(View.GONE);
        panel.refreshViewHolderByIndex(circlePosition);
    }

    @Override
    public void update2DeleteComment(int circlePosition, String commentId) {
        DynamicBean bean = itemAt(circlePosition);
        if (bean == null || bean.getImFeedComments() == null) {
            return;
        }
        for (int i = 0; i < bean.getImFeedComments().size(); i++) {
            // Matches by comment id (ceid); only the first match is removed.
            if (TextUtils.equals(bean.getImFeedComments().get(i).getCeid(), commentId)) {
                bean.getImFeedComments().remove(i);
                break;
            }
        }
        panel.refreshViewHolderByIndex(circlePosition);
    }

    @Override
    public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
        // The config is stored even when hiding, so the next send uses the latest one.
        this.commentConfig = commentConfig;
        editBody.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            commentEdit.requestFocus();
        }
    }

    @Override
    public void showGiftSelecter(int visibility, CommentConfig commentConfig) {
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

    @Override
    protected void onDestroy() {
        // Recycled before super.onDestroy, while the activity still exists.
        presenter.recycle();
        super.onDestroy();
    }
}
