/*
 * Shows one screen used in five modes for joining a group: entering a question, a question with
 * its answer, a join fee, verification text, or an answer to a question. The mode comes from the
 * "type" intent extra, which getTitleText reads into the type field. initViews then fills the
 * inputs from the "quest", "result" and "fee" extras and reveals only the sections for that mode.
 * onClick checks the visible input, returns it to the caller through setResult and finishes.
 * Callers open the screen with one of the start overloads and read the same extra keys back in
 * onActivityResult.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import vip.songzi.chat.R;

/**
 * 加群时设置问题、设置费用、填写验证信息、回答问题
 */
public class AddGroupSetQuestActivity extends BaseSwipeBackActivity {

    /**
     * These views are assigned by AddGroupSetQuestActivity_ViewBinding from the layout ids and are
     * null until that binding runs.
     */
    ImageView preVBack;
    TextView ok;
    LinearLayout linear_question;
    LinearLayout linear_result;
    LinearLayout linear_fee;
    LinearLayout linear_yzinfo;
    EditText edit_quest;
    EditText edit_result;
    EditText edit_fee;
    EditText edit_yzinfo;

    // 0 设置问题  1 设置问题和答案  2 设置费用  3 填写验证信息  4 回答问题
    private int type = 0;
    /**
     * initViews overwrites quest, result and fee with the intent extras. getStringExtra returns
     * null for a missing key, which is why every later use checks for null. yzinfo holds the text
     * typed in mode 3 and is sent back under "yzinfo".
     */
    private String quest = "";
    private String result = "";
    private String fee = "";
    private String yzinfo = "";


    /**
     * 设置问题及答案
     */
    public static void start(Activity activity, int type, int requestCode, String quest, String result) {
        // Both strings are passed on even when empty, but initViews only prefills a field when its
        // value is non-empty. The question inputs are shown only for types 0, 1 and 4.
        Intent intent = new Intent(activity, AddGroupSetQuestActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("quest", quest);
        intent.putExtra("result", result);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 群主设置加群费用
     */
    public static void start(Activity activity, int type, int requestCode, String fee) {
        // Only the fee extra is sent, so quest and result arrive as null and those inputs stay
        // blank. The fee section is shown only when type is 2.
        Intent intent = new Intent(activity, AddGroupSetQuestActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("fee", fee);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 被邀请人填写验证信息
     */
    public static void start(Activity activity, int type, int requestCode) {
        // Nothing is prefilled. With type 3 only the verification section shows, and the text
        // comes back under "yzinfo".
        Intent intent = new Intent(activity, AddGroupSetQuestActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected String getTitleText() {
        // Setting type here is a side effect the rest of the class depends on, because initViews
        // and onClick read the field rather than the intent. A missing extra gives 0, and any
        // value outside 2..4 gets the question title; for example, 1 shares the title of 0.
        type = getIntent().getIntExtra("type", 0);
        if (2 == type) return "设置费用";
        if (3 == type) return "验证信息";
        if (4 == type) return "回答问题";
        return "设置问题";
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_add_group_set_quest;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ok.setText("完成");
        ok.setVisibility(View.VISIBLE);
        quest = getIntent().getStringExtra("quest");
        result = getIntent().getStringExtra("result");
        fee = getIntent().getStringExtra("fee");
        if(quest != null && !TextUtils.isEmpty(quest)){
            edit_quest.setText(quest);
        }
        if(result != null && !TextUtils.isEmpty(result)){
            edit_result.setText(result);
        }
        if(fee != null && !TextUtils.isEmpty(fee)){
            edit_fee.setText(fee);
        }
        // Only these branches make sections visible, so a type outside 0..4 matches none of them.
        if(0 == type){
            linear_question.setVisibility(View.VISIBLE);
        }else if(1 == type){
            linear_question.setVisibility(View.VISIBLE);
            linear_result.setVisibility(View.VISIBLE);
        }else if(2 == type){
            linear_fee.setVisibility(View.VISIBLE);
        }else if(3 == type){
            linear_yzinfo.setVisibility(View.VISIBLE);
        }else if(4 == type){
            linear_question.setVisibility(View.VISIBLE);
            linear_result.setVisibility(View.VISIBLE);
            // In answer mode the question is shown read-only. The type 4 branch in onClick reads
            // only edit_result.
            edit_quest.setEnabled(false);
        }
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ok:
				// The question text is read for every mode but is only checked and returned by
				// types 0 and 1.
				String quests = edit_quest.getText().toString();
                if(0 == type){
                    if (quests == null || TextUtils.isEmpty(quests)) {
                        showToast("请输入问题！");
                    } else {
                        intent = new Intent();
                        intent.putExtra("quest", quests);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                }else if(1 == type){
                    String results = edit_result.getText().toString();
                    if (quests == null || TextUtils.isEmpty(quests)) {
                        showToast("请输入问题！");
                    }else if (results == null || TextUtils.isEmpty(results)) {
						showToast("请输入问题的答案！");
					} else {
                        intent = new Intent();
                        intent.putExtra("quest", quests);
                        intent.putExtra("result", results);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                }else if(2 == type){
                    // A non-numeric entry makes parseDouble throw, which leaves fees at 0 and
                    // shows the same prompt as an empty field. For example, "abc" and "0" are
                    // rejected. "5.5" is accepted and returned as the typed text "5.5", not as the
                    // parsed number.
                    String feeactual = edit_fee.getText().toString();
                    double fees = 0 ;
                    try{
                        fees = Double.parseDouble(feeactual);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if (feeactual == null || TextUtils.isEmpty(feeactual) || fees <= 0.0) {
                        showToast("请输入加群需要支付的费用！");
                    }else {
                        intent = new Intent();
                        intent.putExtra("fee", feeactual);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                }else if (3 == type) {
					yzinfo = edit_yzinfo.getText().toString();
					if(yzinfo == null || TextUtils.isEmpty(yzinfo)){
						showToast("请输入验证信息！");
					}else {
                        intent = new Intent();
                        intent.putExtra("yzinfo", yzinfo);
                        setResult(RESULT_OK,intent);
                        finish();
					}
				} else if (4 == type) {
					// Only the answer is returned, because the question was supplied by the
					// caller.
					String results = edit_result.getText().toString();
					if(results == null || TextUtils.isEmpty(results)){
						showToast("请输入问题的答案！");
					}else {
                        intent = new Intent();
                        intent.putExtra("result", results);
                        setResult(RESULT_OK,intent);
                        finish();
					}
				}
                break;
            // The back arrow leaves through the swipe-back exit without calling setResult, so the
            // caller receives RESULT_CANCELED.
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
        }
    }
}
