/*
 * Lets the user edit a nickname or signature in one text field. init reads the extras "title",
 * "hint", "state", "data" and "maxLenth" and configures the field from them. State 1001 caps input
 * at 10 characters, and 1002 caps it at 50 and hides the label row. onClick handles the back and
 * commit buttons, checking the text again before returning it.
 */
package vip.songzi.chat.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yuyh.library.uis.activitys.BaseActivity;

import butterknife.BindView;
import vip.songzi.chat.R;

/**
 * Edits a nickname or signature and returns the text under "resultStr" with RESULT_OK; back
 * returns RESULT_CANCELED and no data.
 */
public class AlterNickSign extends BaseActivity {

    @BindView(R.id.center_title)
    TextView title;
    @BindView(R.id.right_commit)
    TextView commit;
    @BindView(R.id.alter_edit)
    EditText alterEdit;
    @BindView(R.id.left_back)
    ImageView back;
    @BindView(R.id.linear_label)
    LinearLayout linear_label;
    private String titleStr;
    private String hintStr;
    private String contenttext = null;
    private int state;//状态值，用来记录是修改昵称还是备注签名的状态
    /**
     * Limit from the "maxLenth" extra. The default of -1, or any value ≤ 0, adds no length
     * watcher.
     */
    private int maxLenth;

    @Override
    public void init(Bundle savedInstanceState) {
        titleStr = getIntent().getStringExtra("title");
        hintStr = getIntent().getStringExtra("hint");
        state = getIntent().getIntExtra("state", 0);
        contenttext = getIntent().getStringExtra("data");
        maxLenth = getIntent().getIntExtra("maxLenth", -1);
        if (maxLenth > 0) {
            // Cuts the text to maxLenth whenever it grows past it. The setText inside re-enters
            // this watcher, but the new length equals maxLenth, so it stops after one pass.
            // Example: maxLenth 5, typed "abcdef" becomes "abcde" with the cursor at 5 and a
            // toast.
            alterEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String editable = alterEdit.getText().toString();
                    if (editable.length() > maxLenth) {
                        alterEdit.setText(editable.substring(0, maxLenth));
                        alterEdit.setSelection(maxLenth);
                        showToast("最多只能输入" + maxLenth + "个字符");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        // Title and hint are applied only when non-null and non-empty; otherwise the layout's own
        // text stays.
        if (titleStr != null && !titleStr.equals("")) {
            title.setText(titleStr);
        }
        if (hintStr != null && !hintStr.equals("")) {
            alterEdit.setHint(hintStr);
        }
        if (null != contenttext) {
            // This runs after the watcher is attached, so prefilled text longer than maxLenth is
            // cut in the same way.
            alterEdit.setText(contenttext);
        }
        // 1001：修改昵称，1002：修改签名
        if (state == 1001) {
            // setFilters replaces any input filters on the field with this single length limit.
            alterEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        } else if (state == 1002) {
            alterEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
            linear_label.setVisibility(View.GONE);
        }

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_alter_nick;
    }

    @Override
    public void onClick(View v) {
        // Read before the switch, so the commit branch checks the text as it is at click time.
        String result = alterEdit.getText().toString();
        Intent it = new Intent();
        switch (v.getId()) {
            case R.id.left_back:
                setResult(RESULT_CANCELED);
                finish();
                break;

            case R.id.right_commit:
                // Empty input only shows a toast, and the screen stays open.
                if ((result == null) || "".equals(result)) {
                    showToast(getResources().getString(R.string.not_null));

                } else if (state == 1001 && result.length() > 10) {
                    // Length checks at submit time mirror the filters. With state 1001, 11
                    // characters are rejected here and nothing is returned.
                    showToast("不得超过10个字！");
                } else if (state == 1002 && result.length() > 50) {
                    showToast("不得超过50个字！");
                } else {
                    // The caller reads the edited text under "resultStr".
                    it.putExtra("resultStr", result);
                    setResult(RESULT_OK, it);
                    finish();
                }
        }
    }
}
