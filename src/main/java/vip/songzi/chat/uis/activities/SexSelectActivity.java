/*
 * Offers two choices and shows a check on the one whose label text equals the incoming "sex"
 * extra. A tap returns that label's text as "sex" with RESULT_OK. Matching uses the displayed
 * text, so the caller has to pass exactly one of the label strings.
 */
package vip.songzi.chat.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import vip.songzi.chat.R;

/**
 * 选择性别：进来时带当前的 "sex"（文字），点“男”或“女”即把它作为 "sex" 返回（RESULT_OK）
 */
public class SexSelectActivity extends BaseSwipeBackActivity {

    private TextView male;
    private TextView female;

    @Override
    public int getContentViewId() {
        return R.layout.activity_sex_select;
    }

    @Override
    protected String getTitleText() {
        return "性别";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        male = (TextView) findViewById(R.id.sex_male);
        female = (TextView) findViewById(R.id.sex_female);
        male.setOnClickListener(this);
        female.setOnClickListener(this);
        String sex = getIntent().getStringExtra("sex");
        // If the extra is missing or matches neither label, neither choice is checked.
        mark(male, male.getText().toString().equals(sex));
        mark(female, female.getText().toString().equals(sex));
    }

    private static void mark(TextView view, boolean checked) {
        // The check icon is placed on the right side, and resource 0 removes it.
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, checked ? R.mipmap.label_select : 0, 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sex_male || v.getId() == R.id.sex_female) {
            Intent data = new Intent();
            data.putExtra("sex", ((TextView) v).getText().toString());
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        // Other clicks, such as back, go to the base class, and no result is set for them here.
        super.onClick(v);
    }
}
