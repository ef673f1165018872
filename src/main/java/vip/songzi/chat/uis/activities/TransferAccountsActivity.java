/*
 * Takes an amount and an optional note for a transfer to one friend, checks the pay password with
 * the server, and then creates the transfer. The steps are strictly chained: commit opens the
 * password dialog, its OK runs validatePayPwd, success there runs createTransfer, and success
 * there returns the created transfer to the caller and closes. The balance is fetched once when
 * the screen opens and is only displayed; it does not limit the amount.
 */
package vip.songzi.chat.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.TransfreCreateEntivity;
import vip.songzi.chat.nets.PGService;
import com.yuyh.library.utils.data.safe.MD5;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 单聊转账：extras "friendInfo"（ImFriendEntivity）、"destid"；输入金额与留言，验证支付密码后创建转账，
 * 成功时以结果码 10 返回 "transfreCreate"（TransfreCreateEntivity），由聊天界面发出转账消息
 */
public class TransferAccountsActivity extends BaseSwipeBackActivity {

    private EditText money;
    private EditText message;
    private TextView tvBalance;
    /**
     * Taken from the long extra "destid"; it is 0 when the extra is absent.
     */
    private long destid;

    @Override
    protected String getTitleText() {
        return getString(R.string.transfer_accounts);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_transfer_accounts;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        money = (EditText) findViewById(R.id.money);
        message = (EditText) findViewById(R.id.message);
        tvBalance = (TextView) findViewById(R.id.tv_balance);
        Button commit = (Button) findViewById(R.id.commit);
        commit.setOnClickListener(this);
        findViewById(R.id.pre_v_back).setOnClickListener(this);
        destid = getIntent().getLongExtra("destid", 0);
        ImFriendEntivity friend = (ImFriendEntivity) getIntent().getSerializableExtra("friendInfo");
        // Without a friendInfo extra, the name label keeps its layout text.
        if (friend != null) {
            ((TextView) findViewById(R.id.tv_transfer_name)).setText(friend.getNickName());
        }
        PGService.getInstance().getBalance(ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
            }

            @Override
            public void onNext(String balance) {
                // Shown as the prefix string, the raw server value, then the currency string.
                tvBalance.setText(getString(R.string.yu_e_1) + balance + getString(R.string.yuan));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.commit:
                // An empty amount is ignored without a message. Any other text is passed on as
                // typed, with no format check here.
                if (TextUtils.isEmpty(money.getText().toString().trim())) {
                    return;
                }
                askPayPassword();
                break;
        }
    }

    private void askPayPassword() {
        final EditText password = new EditText(this);
        // Numeric keyboard with masked digits.
        password.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        new AlertDialog.Builder(this).setTitle(R.string.transfer_accounts).setView(password)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, (dialog, which) -> validatePayPwd(password.getText().toString()))
                .show();
    }

    private void validatePayPwd(String psd) {
        // The MD5 of the typed password is computed once and used for both the validation call and
        // the create call.
        final String payPsd = MD5.MD532(psd);
        PGService.getInstance().validatePayPwd(ToolsUtils.getMyUserId(), payPsd).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ae) {
                // Every validation error shows the same failure toast, and no transfer is
                // attempted.
                showToast(getString(R.string.pay_psd_approve_defeat));
            }

            @Override
            public void onNext(String s) {
                // The note and the amount are read from the fields when validation returns, not
                // when commit was pressed. An empty note becomes the default greeting string.
                String remark = message.getText().toString().trim();
                if (TextUtils.isEmpty(remark)) {
                    remark = getString(R.string.wish_you_prosperity);
                }
                createTransfer(remark, money.getText().toString().trim(), payPsd);
            }
        });
    }

    private void createTransfer(String remark, String amount, String payPwd) {
        // The target id is turned into a string by concatenation. The "1" argument is passed as
        // is.
        PGService.getInstance().createTransfer(ToolsUtils.getMyUserId(), destid + "", amount, remark, "1", payPwd)
                .subscribe(new AbsAPICallback<TransfreCreateEntivity>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        // On failure the screen stays open, so the user can try again.
                        showToast("转账失败！");
                    }

                    @Override
                    public void onNext(TransfreCreateEntivity transfreCreateEntivity) {
                        Intent intent = new Intent();
                        intent.putExtra("transfreCreate", transfreCreateEntivity);
                        // The caller must check result code 10 and read the "transfreCreate"
                        // extra.
                        setResult(10, intent);
                        finish();
                    }
                });
    }
}
