/*
 * Lets the user type a label name and hands it back to the caller. start opens the screen with
 * request code 10001. Pressing ok rejects an empty name with a toast; otherwise the name is
 * returned under the "label" extra with RESULT_OK and the screen finishes.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import vip.songzi.chat.R;

/**
 * 添加标签
 */
public class AddLabelActivity extends BaseSwipeBackActivity {

    EditText edit_label;
    TextView ok;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AddLabelActivity.class);
        // The request code is fixed, so the caller must match 10001 in onActivityResult.
        activity.startActivityForResult(intent, 10001);
    }

    @Override
    protected String getTitleText() {
        return "添加标签";
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_add_label;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ok.setText("完成");
        ok.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                String label = edit_label.getText().toString();
                // isEmpty only checks length, so any text of one or more characters is accepted.
                if (label == null || TextUtils.isEmpty(label)) {
                    showToast("请输入标签名称！");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("label", label);
                    setResult(RESULT_OK,intent);
                    finish();
                }
                break;
            case R.id.pre_v_back:
                // Back closes without setting a result, so the caller receives RESULT_CANCELED.
                finish();
                break;
        }
    }
}
