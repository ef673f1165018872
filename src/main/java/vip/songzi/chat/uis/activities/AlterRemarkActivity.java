/*
 * Lets the user edit the remark name shown for one friend and view that friend's labels. The
 * friend id, the current remark and a flag arrive as intent extras in init, which prefills the
 * edit box and may reveal the label row. The label text is reloaded from the server on every
 * onResume. Committing trims and checks the text, then calls updateRemark. On server success,
 * updateRemark writes the new remark to the local friend records, posts EventBus events and closes
 * the screen.
 */
package vip.songzi.chat.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseActivity;
import com.yuyh.library.utils.toast.ToastUtils;

import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.beans.LabelBean;
import vip.songzi.chat.utils.EventBusTypeObject;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 修改备注.
 */
public class AlterRemarkActivity extends BaseActivity {

    @BindView(R.id.center_title)
    TextView            title;
    @BindView(R.id.right_commit)
    TextView            commit;
    @BindView(R.id.alter_edit)
    EditText            alterEdit;
    @BindView(R.id.left_back)
    ImageView           back;
    @BindView(R.id.linear_label)
    LinearLayout        linear_label;
    @BindView(R.id.txt_label)
    TextView            txt_label;

    PGService mPgService;

    private String remark;
    /**
     * Intent flag; the label row is shown only when this equals exactly "label".
     */
    private String label;
    /**
     * Friend's user id from the intent. It must parse as a long, because the success path of
     * updateRemark converts it with Long.parseLong and Long.valueOf.
     */
    private String destid;
    boolean isNick = false;
    public static int ALTER_REMARK = 10;

    @Override
    public void init(Bundle savedInstanceState) {
        mPgService = PGService.getInstance();
        title.setText(R.string.alter_remark);
        alterEdit.setHint(R.string.please_input_remark);
        destid = getIntent().getStringExtra("destid");
        remark = getIntent().getStringExtra("remark");
        label = getIntent().getStringExtra("label");
        // Prefill only a non-empty remark so the hint stays visible otherwise.
        if (!StringUtils.isEmpty(remark)) {
            alterEdit.setText(remark);
        }
        // The label row stays at its layout default unless the caller passed the flag.
        if (!StringUtils.isEmpty(label) && label.equals("label")) {
            linear_label.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        // Reloading here, not in init, means labels changed in SetLabelActivity show up when the
        // user comes back.
        super.onResume();
        userFriendMark();
    }

    @OnClick({R.id.left_back, R.id.right_commit, R.id.linear_label})
    @Override
    public void onClick(View v) {

        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.linear_label:
                // Opens the label editor for the same friend; onResume refreshes the labels on
                // return.
                SetLabelActivity.start(this, destid);
                break;
            case R.id.right_commit:
                // Trimming makes a whitespace-only entry count as empty and be rejected with the
                // "no null" toast.
                String text = alterEdit.getText().toString()
                                       .trim();
                if (text != null && !"".equals(text)) {
                    //设置备注名
                    if (text.length() > 10) {
                        showToast("备注名不能超过10个字！");
                        return;
                    }
                    // The screen is not closed here; it closes only when the server call succeeds.
                    updateRemark(destid, text);
                } else {
                    showToast(getResources().getString(R.string.bzm_nonull));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the labels this user has put on the friend and shows their names joined by commas. A
     * progress dialog covers the request.
     */
    private void userFriendMark() {
        showProgress("");
        PGService.getInstance()
                 .userFriendMark(destid, ToolsUtils.getMyUserId())
                 .subscribe(new AbsAPICallback<List<LabelBean>>() {
                     @Override
                     public void onNext(List<LabelBean> labelBeans) {
                         // A null or empty list leaves the label text as it was.
                         if (labelBeans != null && labelBeans.size() > 0) {
                             String label = "";
                             // Joins names in list order, e.g. ["A", "B", "C"] becomes "A,B,C" and
                             // a single ["A"] stays "A".
                             for (int i = 0; i < labelBeans.size(); i++) {
                                 if (i == 0) {
                                     label = labelBeans.get(i)
                                                       .getMarkName();
                                 } else {
                                     label = label + "," + labelBeans.get(i)
                                                                     .getMarkName();
                                 }
                             }
                             txt_label.setText(label);
                         }
                         // The progress shown at the start is hidden on both the success and the
                         // error path.
                         hideProgress();
                     }

                     @Override
                     protected void onResultError(ApiException ex) {
                         hideProgress();
                     }
                 });
    }

    /**
     * Sends the new remark for friend id frined. Only after the server accepts it does this update
     * local storage, notify listeners and finish.
     */
    public void updateRemark(String frined, final String nick) {
        // Setting a remark on your own id is refused before any request is made.
        if (TextUtils.equals(frined, ToolsUtils.getMyUserId())) {
            showToast("不可以给自己设置！");
            return;
        }
        mPgService.updateRemark(frined, ToolsUtils.getMyUserId(), nick)
                  .subscribe(new AbsAPICallback<ValidateEntivity>() {

                      @Override
                      protected void onResultError(ApiException ex) {
                          // On failure the server's message is shown and the screen stays open so
                          // the user can retry.
                          new ToastUtils().showSingleToast(ex.getDisplayMessage());
                      }

                      @Override
                      public void onNext(final ValidateEntivity validateEntivity) {
                          new ToastUtils().showSingleToast(validateEntivity.getInfo());
                          // The remark is written to two objects: the friend returned by
                          // ToolsUtils.getMyFriendForId, and the record loaded by id through
                          // findById. Each is saved.
                          ImFriendEntivity entivity = ToolsUtils.getMyFriendForId(Long.parseLong(destid));
                          entivity.setRemark(nick);
                          entivity.save();

                          ImFriendEntivity entivity2 = ImFriendEntivity.findById(ImFriendEntivity.class,
                                                                                 Long.valueOf(
                                                                                         destid));
                          entivity2.setRemark(nick);
                          ImFriendEntivity.save(entivity2);
                          // Four events go to the default EventBus: the updated friend entity, a
                          // typed event with code 9001, the friend id and "1", and two plain
                          // string events.
                          EventBus.getDefault()
                                  .post(entivity);
                          EventBus.getDefault()
                                  .post(new EventBusTypeObject(9001, destid, "1"));
                          EventBus.getDefault()
                                  .post("1001");
                          EventBus.getDefault()
                                  .post("点赞");
                          // Closes only after storage is updated and the events are posted.
                          finish();
                      }
                  });
    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_alter_nick;
    }
}
