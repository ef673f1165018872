/*
 * Lets a user pick one of seven join modes for a group, collect the question, answer or fee that
 * some modes need, and send the choice to the server. The launching intent supplies the current
 * mode, question, answer and group id; initViews reads them, loads the local group row and shows
 * the matching detail panel. Tapping a row calls setCheckFun to record the mode, and rows 3, 4 and
 * 7 open AddGroupSetQuestActivity, whose result comes back through onActivityResult into quest,
 * result and fee. The confirm button checks those fields for the chosen mode, then
 * updateJoinstatus sends them and, on success, copies them into the saved group row before
 * closing.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import butterknife.BindView;
import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * Rows relative_1 to relative_7 and checkboxes image_select_1 to image_select_7 map to join modes
 * 0 to 6. Only modes 2, 3 and 6 have a detail panel (linear_3, linear_4, linear_7), and only those
 * modes are checked by the confirm button.
 */
public class AddGroupSetActivity extends BaseSwipeBackActivity {

    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.relative_1)
    RelativeLayout relative_1;
    @BindView(R.id.relative_2)
    RelativeLayout relative_2;
    @BindView(R.id.relative_3)
    RelativeLayout relative_3;
    @BindView(R.id.relative_4)
    RelativeLayout relative_4;
    @BindView(R.id.relative_5)
    RelativeLayout relative_5;
    @BindView(R.id.relative_6)
    RelativeLayout relative_6;
    @BindView(R.id.relative_7)
    RelativeLayout relative_7;
    @BindView(R.id.image_select_1)
    ImageView image_select_1;
    @BindView(R.id.image_select_2)
    ImageView image_select_2;
    @BindView(R.id.image_select_3)
    ImageView image_select_3;
    @BindView(R.id.image_select_4)
    ImageView image_select_4;
    @BindView(R.id.image_select_5)
    ImageView image_select_5;
    @BindView(R.id.image_select_6)
    ImageView image_select_6;
    @BindView(R.id.image_select_7)
    ImageView image_select_7;
    @BindView(R.id.txt_qustion_3)
    TextView txt_qustion_3;
    @BindView(R.id.txt_qustion_4)
    TextView txt_qustion_4;
    @BindView(R.id.txt_resul_4)
    TextView txt_resul_4;
    @BindView(R.id.txt_fee_7)
    TextView txt_fee_7;
    @BindView(R.id.linear_3)
    LinearLayout linear_3;
    @BindView(R.id.linear_4)
    LinearLayout linear_4;
    @BindView(R.id.linear_7)
    LinearLayout linear_7;
    /**
     * Local row for groupId, or null when no row exists; a null row also hides the mode-6 option
     * in initViews.
     */
    private ImGroupEntivity mImGroupEntivity;

    /**
     * Question, answer and fee text for modes 2, 3 and 6. Each starts empty but can become null,
     * because initViews and onActivityResult copy intent extras that are null when absent, so
     * every reader checks for null.
     */
    private String quest = "";
    private String result = "";
    private String fee = "";
    /**
     * Group id as a decimal string; initViews and the success callback parse it as a long, so it
     * must be numeric.
     */
    private String groupId;
    /**
     * Mode sent to the server and saved as the join status. setCheckFun writes it together with
     * type, so the two always match once initViews has run.
     */
    private int myType = 0;

    private int type = 0;
    /**
     * Request code for AddGroupSetQuestActivity; onActivityResult ignores results that carry any
     * other code.
     */
    private static final int REQUESTION_CODE = 10001;


    /**
     * imgid is the group id and must parse as a long. No fee is passed, because mode 6 reads its
     * fee from the stored group row.
     */
    public static void start(Activity context, int type, String imgid, String quest, String result) {
        Intent intent = new Intent(context, AddGroupSetActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("quest", quest);
        intent.putExtra("result", result);
        intent.putExtra("groupId", imgid);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_add_group_set;
    }

    @Override
    protected String getTitleText() {
        return "加群设置";
    }

    private PGService mPGservice;
    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPGservice = PGService.getInstance();
        ok.setText("确认");
        ok.setVisibility(View.VISIBLE);
        // The mode is 0 if the caller left it out; the string extras are null in that case.
        type = getIntent().getIntExtra("type", 0);
        quest = getIntent().getStringExtra("quest");
        result = getIntent().getStringExtra("result");
        groupId = getIntent().getStringExtra("groupId");
        // findById can return null. The fee read for mode 6 below then falls back to an empty fee.
        mImGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, Long.parseLong(groupId));
        // Marks the incoming mode's checkbox. A mode outside 0 to 6 leaves every box unchecked.
        setCheckFun(type);
        // Only modes 2, 3 and 6 pick a panel here; for any other mode the panels stay as the
        // layout set them.
        if (2 == type) {
            txt_qustion_3.setText(quest);
            linear_3.setVisibility(View.VISIBLE);
            linear_4.setVisibility(View.GONE);
            linear_7.setVisibility(View.GONE);
        } else if (3 == type) {
            txt_qustion_4.setText(quest);
            txt_resul_4.setText(result);
            linear_3.setVisibility(View.GONE);
            linear_4.setVisibility(View.VISIBLE);
            linear_7.setVisibility(View.GONE);
        } else if (6 == type) {
            fee = null != mImGroupEntivity ? mImGroupEntivity.getFee() : "";
            txt_fee_7.setText(fee);
            linear_3.setVisibility(View.GONE);
            linear_4.setVisibility(View.GONE);
            linear_7.setVisibility(View.VISIBLE);
        }
        // Only group roles 1 and 2 may set a paid join mode
        int userRole = ToolsUtils.getGroupRole(groupId, ToolsUtils.getMyUserId());
        // When the row is missing or the role is neither 1 nor 2, both the mode-6 row and its fee
        // panel are hidden, even when the incoming mode is 6.
        if (null != mImGroupEntivity && (userRole == 1 || userRole == 2)) {
            relative_7.setVisibility(View.VISIBLE);
        } else {
            relative_7.setVisibility(View.GONE);
            linear_7.setVisibility(View.GONE);
        }

    }

    /**
     * Stores the selected join mode and marks its checkbox.
     *
     * @param type selected join mode, 0 to 6
     */
    private void setCheckFun(int type) {
        // Both fields are kept. type drives the checks in onClick and the local update after
        // success, while myType drives onActivityResult and the request.
        this.myType = type;
        this.type = type;
        // All seven boxes are cleared first so that exactly one ends up selected, or none for an
        // out-of-range mode.
        image_select_1.setImageResource(R.mipmap.checkbox_unchecked);
        image_select_2.setImageResource(R.mipmap.checkbox_unchecked);
        image_select_3.setImageResource(R.mipmap.checkbox_unchecked);
        image_select_4.setImageResource(R.mipmap.checkbox_unchecked);
        image_select_5.setImageResource(R.mipmap.checkbox_unchecked);
        image_select_6.setImageResource(R.mipmap.checkbox_unchecked);
        image_select_7.setImageResource(R.mipmap.checkbox_unchecked);
        switch (type) {
            case 0:
                image_select_1.setImageResource(R.mipmap.checkbox_partial);
                break;
            case 1:
                image_select_2.setImageResource(R.mipmap.checkbox_partial);
                break;
            case 2:
                image_select_3.setImageResource(R.mipmap.checkbox_partial);
                break;
            case 3:
                image_select_4.setImageResource(R.mipmap.checkbox_partial);
                break;
            case 4:
                image_select_5.setImageResource(R.mipmap.checkbox_partial);
                break;
            case 5:
                image_select_6.setImageResource(R.mipmap.checkbox_partial);
                break;
            case 6:
                image_select_7.setImageResource(R.mipmap.checkbox_partial);
                break;
            default:
        }
    }

    @Override
    public void onClick(View view) {
        // Every bound click from the view binding arrives here; ids not listed are ignored.
        switch (view.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.ok:
                // Checks depend on the selected mode. Modes 0, 1, 4 and 5 need no details and go
                // straight to the request.
                if (2 == type) {
                    if (quest == null || TextUtils.isEmpty(quest)) {
                        showToast("请输入问题！");
                        return;
                    }
                } else if (3 == type) {
                    if (quest == null || TextUtils.isEmpty(quest)) {
                        showToast("请输入问题！");
                        return;
                    }
                    if (result == null || TextUtils.isEmpty(result)) {
                        showToast("请输入问题的答案！");
                        return;
                    }
                } else if (6 == type) {
                    // Example: fee "12.5" parses to 12.5 and passes. "0" parses to 0 and fails.
                    // "abc" and a null fee make parseDouble throw, and the catch leaves fees at 0.
                    // In each failing case the toast is shown and nothing is sent.
                    double fees = 0;
                    try {
                        fees = Double.parseDouble(fee);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (fee == null || TextUtils.isEmpty(fee) || fees <= 0) {
                        showToast("请输入加群需要支付的费用！");
                        return;
                    }
                }
                // Reached only after the mode's fields pass. The screen stays open until the
                // server answers.
                updateJoinstatus();
                break;
            case R.id.relative_1:
                // Modes without details hide all three panels, but quest, result and fee keep
                // their old values and are still sent.
                linear_3.setVisibility(View.GONE);
                linear_4.setVisibility(View.GONE);
                linear_7.setVisibility(View.GONE);
                setCheckFun(0);
                break;
            case R.id.relative_2:
                linear_3.setVisibility(View.GONE);
                linear_4.setVisibility(View.GONE);
                linear_7.setVisibility(View.GONE);
                setCheckFun(1);
                break;
            case R.id.relative_3:
                // Mode 2 is marked at once and the editor opens with mode 0. linear_3 is filled
                // and shown only when a result returns to onActivityResult.
                setCheckFun(2);
                linear_4.setVisibility(View.GONE);
                linear_7.setVisibility(View.GONE);
                AddGroupSetQuestActivity.start(this, 0, REQUESTION_CODE, quest, result);
                break;
            case R.id.relative_4:
                setCheckFun(3);
                linear_3.setVisibility(View.GONE);
                linear_7.setVisibility(View.GONE);
                AddGroupSetQuestActivity.start(this, 1, REQUESTION_CODE, quest, result);
                break;
            case R.id.relative_5:
                linear_3.setVisibility(View.GONE);
                linear_4.setVisibility(View.GONE);
                linear_7.setVisibility(View.GONE);
                setCheckFun(4);
                break;
            case R.id.relative_6:
                linear_3.setVisibility(View.GONE);
                linear_4.setVisibility(View.GONE);
                linear_7.setVisibility(View.GONE);
                setCheckFun(5);
                break;
            case R.id.relative_7:
                // Mode 6 opens the editor with mode 2 and passes only the current fee.
                setCheckFun(6);
                linear_3.setVisibility(View.GONE);
                linear_4.setVisibility(View.GONE);
                AddGroupSetQuestActivity.start(this, 2, REQUESTION_CODE, fee);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUESTION_CODE && resultCode == Activity.RESULT_OK) {
            quest = data.getStringExtra("quest");
            result = data.getStringExtra("result");
            fee = data.getStringExtra("fee");
            // The panel follows myType, which is the mode chosen when the editor was opened.
            if (2 == myType) {
                txt_qustion_3.setText(quest);
                linear_3.setVisibility(View.VISIBLE);
                linear_4.setVisibility(View.GONE);
                linear_7.setVisibility(View.GONE);
            } else if (3 == myType) {
                txt_qustion_4.setText(quest);
                txt_resul_4.setText(result);
                linear_3.setVisibility(View.GONE);
                linear_4.setVisibility(View.VISIBLE);
                linear_7.setVisibility(View.GONE);
            } else if (6 == myType) {
                txt_fee_7.setText(fee);
                linear_3.setVisibility(View.GONE);
                linear_4.setVisibility(View.GONE);
                linear_7.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sends the chosen mode with its question, answer and fee for the current user, with null
     * fields replaced by empty strings. The request is sent even when no local group row exists.
     */
    private void updateJoinstatus() {
        Log.i("-----", "updateJoinstatus: ========groupId="+groupId+"===uid="+ ToolsUtils.getMyUserId());
        // Arguments go in this order: answer, group id, question, mode as a string, user id, fee.
        mPGservice.updateJoinstatus((result == null ? "" : result), groupId,
                (quest == null ? "" : quest), myType + "", ToolsUtils.getMyUserId(), fee == null ? "" : fee)
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    public void onNext(ValidateEntivity response) {
                        // The row is loaded again here because the one loaded in initViews may be
                        // stale or null. A missing row is not updated locally.
                        mImGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, Long.valueOf(groupId));
                        // Mode 3 stores both question and answer, and mode 2 stores the question.
                        // Every other mode clears the question, and every mode except 3 clears the
                        // answer. The fee is written only for mode 6, so other modes leave the
                        // stored fee as it was.
                        if (null != mImGroupEntivity) {
                            if (3 == type && null != mImGroupEntivity) {
                                mImGroupEntivity.setQuestion(quest);
                                mImGroupEntivity.setAnswer(result);
                            } else {
                                if (type == 2) {
                                    mImGroupEntivity.setQuestion(quest);
                                } else {
                                    mImGroupEntivity.setQuestion("");
                                    if (type == 6) {
                                        mImGroupEntivity.setFee(fee);
                                    }
                                }
                                mImGroupEntivity.setAnswer("");
                            }
                            // The join status is stored as the mode's decimal string; for example,
                            // mode 6 becomes "6".
                            mImGroupEntivity.setJoinStatus(myType + "");
                            mImGroupEntivity.save();
                        }
                        // The success toast shows and the screen closes whether or not a local row
                        // was updated.
                        showToast("设置成功！");
                        finish();
                    }
                    @Override
                    protected void onResultError(ApiException ex) {
                        // On failure the screen stays open with the choices kept, so the user can
                        // confirm again.
                        Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
                        showToast("设置失败！");
                    }
                });
    }

}
