/*
 * Lets the user edit a group's description. start passes the group id and current text as extras,
 * and initViews reads them and prefills the edit box. Tapping OK sends the new text to the server
 * through PGService. On success the local ImGroupEntivity row is updated, the integer 9023 is
 * posted on EventBus, and the screen closes. edit_brife and ok must be assigned before initViews
 * runs, since it dereferences them.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import org.greenrobot.eventbus.EventBus;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * @Description: 群简介
 */
public class GroupBrifeEditActivity extends BaseSwipeBackActivity {

  /**
   * Assigned from outside this class; null until that binding has run.
   */
  EditText edit_brife;
  TextView ok;

  private PGService mPGservice;

  /**
   * Must parse as a long, because setGroupBrife uses it as the local row id.
   */
  private String groupId;
  private String brife;

  /**
   * The extra keys must match the ones initViews reads back; brife may be null for a group without
   * a description.
   */
  public static void start(Activity activity, String groupId, String brife) {
    Intent intent = new Intent(activity, GroupBrifeEditActivity.class);
    intent.putExtra("groupId", groupId);
    intent.putExtra("brife", brife);
    activity.startActivity(intent);
  }

  @Override
  protected String getTitleText() {
    return getResources().getString(R.string.group_brife);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.pre_v_back:
        scrollToFinishActivity();
        break;
      case R.id.ok:
        //判断获取用户输入的内容
        String input = edit_brife.getText().toString();
        // Sends the update when either the original or the new text is non-empty. For example,
        // original "abc" and input "" sends "", which clears a description, and the toast shows
        // only when both are empty.
        if ((brife != null && !TextUtils.isEmpty(brife) || input != null && !"".equals(input))) {
          setGroupBrife(input);
        } else {
          showToast(getResources().getString(R.string.input_group_brife));
        }
        break;
    }
  }

  @Override
  public int getContentViewId() {
    return R.layout.activity_group_brife_edit;
  }

  @Override
  protected void initViews(Bundle savedInstanceState) {
    mPGservice = PGService.getInstance();
    ok.setVisibility(View.VISIBLE);
    groupId = getIntent().getStringExtra("groupId");
    brife = getIntent().getStringExtra("brife");
    //把原来信息赋值到页面上
    edit_brife.setText(brife);

  }

  /**
   * The parameter shadows the field, so the text saved locally below is the newly entered one, not
   * the one from the intent.
   */
  private void setGroupBrife(String brife) {
    mPGservice.updateGroupDesc(ToolsUtils.getMyUserId(), groupId, brife)
        .subscribe(new AbsAPICallback<ValidateEntivity>() {
          @Override
          protected void onResultError(ApiException e) {
            // On failure only a message is shown, and the screen stays open so the user can retry.
            GroupBrifeEditActivity.this.showToast(e.getDisplayMessage());
          }

          @Override
          public void onNext(ValidateEntivity codeResult) {
            hideProgress();
            showToast(getResources().getString(R.string.set_success));
            //信息修改成功，保存数据库后通知刷新群简介
            try {
              // Any failure here, such as a groupId that is not a number, is caught and printed,
              // so the server-side change stands even if the local copy is not saved.
              ImGroupEntivity tis =
                  ImGroupEntivity.findById(ImGroupEntivity.class, Long.parseLong(groupId));
              tis.setDescriptions(brife);
              tis.save();
              // Receivers must match this exact integer value to react to the change.
              EventBus.getDefault().post(9023);
            } catch (Exception e) {
              e.printStackTrace();
            }
            // Runs whether or not the local save succeeded.
            finish();
          }
        });
  }


}
