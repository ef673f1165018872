/*
 * Shows the current user's balance and leads to recharge, the bank card list and wallet details.
 * initViews gives all three clickable views this activity as their listener, and onClick routes
 * them by view id. The balance is fetched in getBalance, which onResume calls each time the screen
 * returns to the front. The event subscriber calls it again for the recharge code, so the shown
 * text is always whatever the last successful fetch returned.
 */
package vip.songzi.chat.uis.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.songzi.chat.R;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 我的钱包（零钱）：余额、充值、银行卡；标题栏右边“明细”打开钱包明细。
 * 回到页面或充值成功（事件 9006）时重新取余额。
 */
public class MyWalletActivity extends BaseSwipeBackActivity {
    TextView ok;
    TextView txtBalance;
    TextView btnRecharge;
    LinearLayout linearBankCard;

    @Override
    public int getContentViewId() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.my_wallet);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ok = (TextView) findViewById(R.id.ok);
        txtBalance = (TextView) findViewById(R.id.txt_balance);
        btnRecharge = (TextView) findViewById(R.id.btn_recharge);
        linearBankCard = (LinearLayout) findViewById(R.id.linear_bank_card);
        ok.setText(getString(R.string.wallet_details));
        ok.setVisibility(View.VISIBLE);
        // All three use the activity itself as listener, so onClick below must handle each of
        // their ids.
        ok.setOnClickListener(this);
        btnRecharge.setOnClickListener(this);
        linearBankCard.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getBalance();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; ids not listed fall to default and do nothing
        // here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ok:
                startActivity(MyWalletDetailsActivity.class);
                break;
            case R.id.btn_recharge:
                startActivity(SelectRechargeTypeActivity.class);
                break;
            case R.id.linear_bank_card:
                BankCardListActivity.startActivity(this);
                break;
            default:
                break;
        }
    }

    /**
     * Receives every Integer posted on the bus; only 9006 refreshes. The null check comes first
     * because comparing with 9006 unboxes the Integer.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseEvent(Integer code) {
        // 9006：充值成功
        if (code != null && code == 9006) {
            getBalance();
        }
    }

    /**
     * 取余额（元）
     */
    private void getBalance() {
        // Without a logged-in user there is no id to ask with, so nothing is fetched and the old
        // text stays.
        if (ToolsUtils.getUser() == null) {
            return;
        }
        PGService.getInstance().getBalance(ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<String>() {
                    @Override
                    public void onNext(String balance) {
                        // The server's string is shown as is, with no formatting or currency sign
                        // added.
                        txtBalance.setText(balance);
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        // On error the previous balance text stays in place.
                        showToast(getResources().getString(R.string.net_visit_exception));
                    }
                });
    }
}
