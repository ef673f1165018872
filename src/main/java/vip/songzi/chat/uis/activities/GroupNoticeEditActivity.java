/*
 * Screen for creating, editing or just viewing one group notice; the intent extra "type" picks the
 * mode. getTitleText is the only place that reads "type" from the intent, and initViews uses the
 * field as set there. In view mode the fields are made non-focusable and the finish button is
 * hidden. Pressing ok checks that title and content are non-empty. It then sends a create request
 * for type 0 or an update for type 1 through PGService. On success it shows the server's message
 * and closes; on failure it shows a generic error and keeps the screen open.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.beans.NoticeBean;
import vip.songzi.chat.utils.ToolsUtils;

public class GroupNoticeEditActivity extends BaseSwipeBackActivity {

  private static final String TAG = "GroupNoticeListActivity";
  private EditText edit_content;
  private EditText edit_title;
  private ImageView pre_v_back;
  private TextView ok;
  String groupId;
  private int type = 0;//创建公告0，简单修改1，简单查看2
  private NoticeBean noticeBean;


  /**
   * Puts no "type" extra, so getIntExtra falls back to 0 and the screen opens in create mode.
   */
  public static void startActivity(Activity mActivity, String groupId) {
    Intent intent = new Intent(mActivity, GroupNoticeEditActivity.class);
    intent.putExtra("groupId", groupId);
    mActivity.startActivity(intent);
  }

  /**
   * The bean is read back in initViews with getSerializableExtra and cast to NoticeBean, so the
   * two ends must agree on that form.
   */
  public static void startActivity(Activity mActivity, String groupId, int type, NoticeBean bean) {
    Intent intent = new Intent(mActivity, GroupNoticeEditActivity.class);
    intent.putExtra("groupId", groupId);
    intent.putExtra("type", type);
    intent.putExtra("noticeBean", bean);
    mActivity.startActivity(intent);
  }

  @Override
  protected String getTitleText() {
    // Stores the mode in the field as a side effect, because initViews and onClick branch on it
    // rather than on the intent.
    type = getIntent().getIntExtra("type", 0);
    if (2 == type) {
      return "群公告";
    } else {
      return getResources().getString(R.string.edit);
    }
  }

  @Override
  protected void initViews(Bundle savedInstanceState) {
    groupId = getIntent().getStringExtra("groupId");
    noticeBean = (NoticeBean) getIntent().getSerializableExtra("noticeBean");
    edit_title = (EditText) findViewById(R.id.edit_title);
    edit_content = (EditText) findViewById(R.id.edit_content);
    pre_v_back = (ImageView) findViewById(R.id.pre_v_back);
    ok = (TextView) findViewById(R.id.ok);
    ok.setText(getResources().getString(R.string.finish));
    // The fields are filled only when a bean was passed; with type 1 or 2 and no bean, they stay
    // empty and ok stays visible.
    if (1 == type || 2 == type) {
      if (null != noticeBean) {
        //编辑
        edit_title.setText(noticeBean.getTitle());
        edit_content.setText(noticeBean.getContent());
        if (2 == type) {
          // Making both EditTexts non-focusable is what makes them read-only in view mode; their
          // text is still set above.
          edit_title.setFocusable(false);
          edit_content.setFocusable(false);
          ok.setVisibility(View.GONE);
        } else {
          ok.setVisibility(View.VISIBLE);
        }
      } else {
        ok.setVisibility(View.VISIBLE);
      }
    } else {
      ok.setVisibility(View.VISIBLE);
    }

  }

  private void createGroupNote(String content, String title) {
    Log.i(TAG, "getNotice: ----------------------" + ToolsUtils.getMyUserId());
    Log.i(TAG, "getNotice: ----------------------" + groupId);
    // The user id comes from ToolsUtils and the group id from the intent; the arguments go in the
    // order userId, groupId, content, title.
    PGService.getInstance().createGroupNote(ToolsUtils.getMyUserId(), groupId, content, title)
        .subscribe(new AbsAPICallback<ValidateEntivity>() {
          @Override
          public void onNext(ValidateEntivity entivity) {
            // A successful reply closes the screen, so the list screen reloads in its onResume.
            showToast(entivity.getInfo());
            finish();
          }

          @Override
          public void onError(Throwable ex) {
            super.onError(ex);
            showToast(getResources().getString(R.string.caozuo_fail));
          }

          // Both a transport error and a server-side result error end in the same failure toast,
          // and the screen stays open for a retry.
          @Override
          protected void onResultError(ApiException ex) {
            showToast(getResources().getString(R.string.caozuo_fail));
          }
        });
  }

  private void updateGroupNote(String content, String title, String id) {
    Log.i(TAG, "updateGroupNote: ----------------------" + ToolsUtils.getMyUserId());
    Log.i(TAG, "updateGroupNote: ----------------------" + groupId);
    // Same flow as createGroupNote, except that the notice id goes between the group id and the
    // content.
    PGService.getInstance().updateGroupNote(ToolsUtils.getMyUserId(), groupId, id, content, title)
        .subscribe(new AbsAPICallback<ValidateEntivity>() {
          @Override
          public void onNext(ValidateEntivity entivity) {
            showToast(entivity.getInfo());
            finish();
          }

          @Override
          public void onError(Throwable ex) {
            super.onError(ex);
            showToast(getResources().getString(R.string.caozuo_fail));
          }

          @Override
          protected void onResultError(ApiException ex) {
            showToast(getResources().getString(R.string.caozuo_fail));
          }
        });
  }


  @Override
  public int getContentViewId() {
    return R.layout.activity_group_notice_edit;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.pre_v_back:
        finish();
        break;
      case R.id.ok:
        String content = edit_content.getText().toString();
        String title = edit_title.getText().toString();
        // getText().toString() yields non-null text, so in practice only an empty title is
        // rejected; a title made only of spaces passes.
        if (null == title || "".equals(title)) {
          showToast(getResources().getString(R.string.input_notice_title));
          return;
        }
        if (null == content || "".equals(content)) {
          showToast(getResources().getString(R.string.input_notice_content));
          return;
        }
        // Type 2 hides ok in initViews; any type other than 0 or 1 that still reaches here shows a
        // notice and sends nothing.
        if (type == 0) {
          createGroupNote(content, title);
        } else if (1 == type) {
          updateGroupNote(content, title, noticeBean.getId());
        } else {
          showToast(getResources().getString(R.string.send_notice_qzgl));
          return;
        }
        break;
    }
  }
}
