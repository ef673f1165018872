/*
 * Asks the user for an amount and returns it to the caller as a string extra with result code
 * RESULT_EDIT_MONEY. Typing is limited by CashierInputFilter, the confirm handler validates the
 * text, and only a valid amount triggers setResult and finish. Leaving by any other path sets no
 * result.
 */
package vip.songzi.chat.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import vip.songzi.chat.R;
import vip.songzi.chat.utils.CashierInputFilter;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 付款/收款时金额未定（不大于 0）：输入金额，以 resultCode 10 和 "editmoney" 返回 PayActivity。
 * Intent 带 "money"（收款码）、"paymoney"（付款码）或 "topay"（付款请求消息）之一。
 */
public class PayInPutMoneyActivity extends BaseSwipeBackActivity {
    /**
     * 返回给 PayActivity 的 resultCode
     */
    public static final int RESULT_EDIT_MONEY = 10;

    EditText edAmout;
    Button btSure;
    TextView tvDescribe;

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.set_money);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_set_amout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        edAmout = (EditText) findViewById(R.id.ed_amout);
        btSure = (Button) findViewById(R.id.bt_sure);
        tvDescribe = (TextView) findViewById(R.id.tv_describe);
        edAmout.setFilters(new InputFilter[]{new CashierInputFilter()});
        // Only the presence of "paymoney" is checked, so both "money" and "topay" get the
        // pay_money_e description.
        if (getIntent().hasExtra("paymoney")) {
            tvDescribe.setText(getResources().getString(R.string.get_money_e));
        } else {
            tvDescribe.setText(getResources().getString(R.string.pay_money_e));
        }
        btSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.bt_sure) {
            String amount = edAmout.getText().toString().trim();
            // If parsing fails, value stays 0, so text that cannot be parsed is rejected exactly
            // like empty or non-positive input; for example "0.00" is rejected and "12.5" passes.
            double value = 0;
            try {
                value = Double.parseDouble(amount);
            } catch (Exception e) {
            }
            if (TextUtils.isEmpty(amount) || value <= 0) {
                ToolsUtils.showToast(this, getResources().getString(R.string.input_money_nonull));
                return;
            }
            Intent intent = new Intent();
            // The trimmed text is returned rather than the parsed double, so the caller gets
            // exactly what was typed, e.g. "12.50" stays "12.50".
            intent.putExtra("editmoney", amount);
            setResult(RESULT_EDIT_MONEY, intent);
            finish();
        }
    }
}
