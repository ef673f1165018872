/*
 * Fetches the current user's wallet history once, when the views are built, and shows it in a
 * ListView through WalletDetailsAdatper. Because txtEmpty is the list's empty view, an empty
 * result shows it without extra code. An error shows it explicitly and also toasts.
 */
package vip.songzi.chat.uis.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.WalletDetailsEntity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.WalletDetailsAdatper;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 钱包明细：充值、红包、转账等每一笔收支（最新的在上面）
 */
public class MyWalletDetailsActivity extends BaseSwipeBackActivity {
    ListView listView;
    TextView txtEmpty;

    @Override
    public int getContentViewId() {
        return R.layout.activity_my_wallet_details;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.wallet_details);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        listView = (ListView) findViewById(R.id.list_view);
        txtEmpty = (TextView) findViewById(R.id.txt_empty);
        // With an empty view set, the ListView shows txtEmpty itself whenever the adapter has no
        // rows or no adapter is set.
        listView.setEmptyView(txtEmpty);
        // Fetched only here and not in onResume, so returning to the screen does not refresh the
        // list.
        getWalletHistory();
    }

    private void getWalletHistory() {
        showProgress(null);
        PGService.getInstance().getWalletHistory(ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<List<WalletDetailsEntity>>() {
                    @Override
                    public void onNext(List<WalletDetailsEntity> list) {
                        hideProgress();
                        // A new adapter is created for each result, and rows appear in the order
                        // the server sent them.
                        listView.setAdapter(new WalletDetailsAdatper(list, MyWalletDetailsActivity.this));
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        // No adapter is set on error, so the empty text is made visible directly.
                        txtEmpty.setVisibility(View.VISIBLE);
                        showToast(getResources().getString(R.string.net_visit_exception));
                    }
                });
    }
}
