/*
 * Shows a group's notices as a paged list fetched through PGService. The list reloads from page 0
 * on every resume, on refresh and after a delete; load more fetches the next page. Each response
 * sets the "editable" flag. That flag decides whether tapping a notice opens the edit screen in
 * edit mode (1) or view mode (2), and whether the right-hand create icon is shown. A long press
 * asks for confirmation, deletes the notice, then reloads. pageNo is shared by all these paths,
 * and each request captures it when it is sent.
 */
package vip.songzi.chat.uis.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.NoticeGroupAdapter;
import vip.songzi.chat.uis.beans.GetNoticeListEntity;
import vip.songzi.chat.uis.beans.NoticeBean;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.view.PullToRefreshListener;
import vip.songzi.chat.view.PullToRefreshRecyclerView;

public class GroupNoticeListActivity extends BaseSwipeBackActivity implements PullToRefreshListener {

  private static final String TAG = "GroupNoticeListActivity";
  /**
   * Pull-to-refresh stays off, and load more starts off; getNotice turns load more on only when
   * the reply reports pages left.
   */
  private PullToRefreshRecyclerView NoticeRecycler;
  private NoticeGroupAdapter mAdapter;
  private List<NoticeBean> mList = new ArrayList<>();
  private ImageView pre_v_back;
  private ImageView right;
  /**
   * Reset to 0 on resume and refresh; load more advances it by one before fetching.
   */
  private int pageNo = 0;
  private String groupId;
  /**
   * Holds the server's flag from the latest reply; it is null until the first reply, so taps
   * before then open view mode.
   */
  private String editable;

  public static void startActivity(Activity mActivity, String groupId) {
    Intent intent = new Intent(mActivity, GroupNoticeListActivity.class);
    intent.putExtra("groupId", groupId);
    mActivity.startActivity(intent);
  }

  @Override
  protected String getTitleText() {
    return getResources().getString(R.string.group_notice);
  }

  @Override
  protected void initViews(Bundle savedInstanceState) {
    groupId = getIntent().getStringExtra("groupId");
    Log.i(TAG, "initViews: -----收到的群组ID----groupId=" + groupId);
    NoticeRecycler = (PullToRefreshRecyclerView) findViewById(R.id.pulltorefreshrecyclerview);
    NoticeRecycler.setPullRefreshEnabled(false);
    NoticeRecycler.setLoadingMoreEnabled(false);
    NoticeRecycler.setPullToRefreshListener(this);
    NoticeRecycler.setLayoutManager(new LinearLayoutManager(this));
    mAdapter = new NoticeGroupAdapter(GroupNoticeListActivity.this, mList);
    mAdapter.setOnClickListener(new NoticeGroupAdapter.OnClickListener() {
      @Override
      public void OnClick(NoticeBean noticeBean) {
        // Only the exact string "1" allows editing; any other value, including null, opens the
        // notice read-only.
        if ("1".equals(editable)) {
          GroupNoticeEditActivity.startActivity(GroupNoticeListActivity.this, groupId, 1, noticeBean);
        } else {
          GroupNoticeEditActivity.startActivity(GroupNoticeListActivity.this, groupId, 2, noticeBean);
        }
      }
    });
    NoticeRecycler.setAdapter(mAdapter);
    mAdapter.setOnLongClickListener(new NoticeGroupAdapter.OnLongClickListener() {
      @Override
      public void OnLongClick(final NoticeBean noticeBean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(GroupNoticeListActivity.this);
        builder.setTitle(getResources().getString(R.string.tip)).setIcon(R.mipmap.logo)
            .setMessage(getResources().getString(R.string.delete_notice_ok))
            .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed at once, and the delete result appears later as a toast
                // plus a reload.
                deleteGroupNote(noticeBean.getId());
                dialog.dismiss();
              }
            }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });
        AlertDialog myDialog = builder.create();
        myDialog.show();
      }
    });
    right = (ImageView) findViewById(R.id.right);
    // Only the icon's image is set here; its visibility is decided by the handler once a reply
    // supplies the flag.
    right.setBackgroundResource(R.mipmap.notice_edit);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Resetting to page 0 makes a return from the edit screen replace the whole list with fresh
    // data.
    pageNo = 0;
    getNotice();
  }

  private void getNotice() {
    // Captured so the clear-or-append choice follows the page actually requested, even if pageNo
    // changes before the reply arrives.
    final int requestedPage = pageNo;
    PGService.getInstance().getNoteList(ToolsUtils.getMyUserId(), groupId, pageNo + "")
        .subscribe(new AbsAPICallback<GetNoticeListEntity>() {
          @Override
          public void onNext(GetNoticeListEntity getNoticeListEntity) {
            if (null != getNoticeListEntity) {
              try {
                // Both values arrive as strings. For example, pageNo "2" of totalPage "2" turns
                // load more off, while "1" of "3" turns it on. If either value fails to parse, the
                // setting stays as it was and the list is still updated.
                if (Integer.parseInt(getNoticeListEntity.getPageNo()) >= Integer.parseInt(getNoticeListEntity.getTotalPage())) {
                  NoticeRecycler.setLoadingMoreEnabled(false);
                } else {
                  NoticeRecycler.setLoadingMoreEnabled(true);
                }
              } catch (Exception e) {
                e.printStackTrace();
              }
              editable = getNoticeListEntity.getEditable();
              // Message 0 makes the handler show or hide the create icon from the editable flag
              // just stored.
              handler.sendEmptyMessage(0);
              // The first page replaces the whole list; later pages are appended to it.
              if (requestedPage == 0) {
                mList.clear();
              }
              mList.addAll(getNoticeListEntity.getList());
              mAdapter.notifyDataSetChanged();
            }
            // Progress is hidden on every outcome, which also ends the spinner that
            // deleteGroupNote starts.
            hideProgress();
          }

          @Override
          public void onError(Throwable ex) {
            super.onError(ex);
            hideProgress();
          }

          @Override
          protected void onResultError(ApiException ex) {
            hideProgress();
          }
        });
  }

  @SuppressLint("HandlerLeak")
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == 0) {
        try {
          if ("1".equals(editable)) {
            right.setVisibility(View.VISIBLE);
          } else {
            right.setVisibility(View.GONE);
          }
        } catch (Exception s) {
          s.printStackTrace();
        }
      }
    }
  };

  private void deleteGroupNote(final String noticeId) {
    // On success this spinner stays up until the follow-up getNotice reply hides it; on failure it
    // is hidden here.
    showProgress("");
    PGService.getInstance().deleteGroupNote(noticeId, groupId, ToolsUtils.getMyUserId())
        .subscribe(new AbsAPICallback<ValidateEntivity>() {
          @Override
          public void onNext(ValidateEntivity entivity) {
            showToast(getResources().getString(R.string.delete_success));
            // After a delete the list reloads from the first page, so page 0 replaces the list
            // rather than appending to it.
            pageNo = 0;
            getNotice();
          }

          @Override
          public void onError(Throwable ex) {
            super.onError(ex);
            hideProgress();
            showToast(getResources().getString(R.string.delete_fail));
          }

          @Override
          protected void onResultError(ApiException ex) {
            hideProgress();
            showToast(getResources().getString(R.string.delete_fail));
          }
        });
  }

  @Override
  public int getContentViewId() {
    return R.layout.activity_group_notice_list;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.pre_v_back:
        finish();
        break;
      case R.id.right:
        // Uses the two-argument starter, which opens the edit screen in create mode.
        GroupNoticeEditActivity.startActivity(GroupNoticeListActivity.this, groupId);
        break;
    }
  }

  @Override
  public void onRefresh() {
    pageNo = 0;
    getNotice();
  }

  @Override
  public void onLoadMore() {
    // For example, 0 becomes 1 and that reply is appended, since requestedPage is not 0. A failed
    // request leaves pageNo advanced.
    pageNo++;
    getNotice();
  }
}
