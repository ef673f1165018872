/*
 * Lists the current user's bank card numbers and offers an add button. On every onResume it asks
 * PGService.getCardList for the user's cards and fills the RecyclerView with a fresh adapter over
 * the JSON array in the reply's info. The add button sends a user whose isAuth is 0 to
 * AutoCheckActvity first, and everyone else to BankCardAddActivity.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import butterknife.BindView;
import butterknife.OnClick;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.utils.ToolsUtils;

public class BankCardListActivity extends BaseSwipeBackActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    @BindView(R.id.ok)
    TextView ok;

    @OnClick({R.id.ok,R.id.pre_v_back})
    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.ok:
                // Only an isAuth of exactly 0 goes to AutoCheckActvity; any other value opens the
                // add screen.
                if (ToolsUtils.getUser().getIsAuth() == 0) {
                    startActivity(AutoCheckActvity.class);
                } else {
                    BankCardAddActivity.startActivity(this);
                }
                break;
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
        }

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The ok view is relabelled and shown so it can serve as the add button that onClick
        // handles.
        ok.setText("添加");
        ok.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        // Also after the add screen, so that a card just bound shows.
        super.onResume();
        getCardList();
    }

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, BankCardListActivity.class));
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_list_bank_card;
    }

    @Override
    protected String getTitleText() {
        return "银行卡";
    }


    public void getCardList(){
        UserEntivity u = ToolsUtils.getUser();
        // Without a current user no request is made, and the list keeps whatever it last showed.
        if(u != null) {
            String userId = u.getId() + "";
            PGService.getInstance()
                    .getCardList(userId)
                    .subscribe(new AbsAPICallback<ValidateEntivity>() {
                        @Override
                        protected void onResultError(ApiException ex) {
                            // Every failure shows the same network-error string and leaves the
                            // list as it was.
                            showToast(getResources().getString(R.string.net_visit_exception));
                        }

                        @Override
                        public void onNext(ValidateEntivity result) {
                            // info holds the card numbers as a JSON array, one row each.
                            recycler_view.setLayoutManager(new LinearLayoutManager(BankCardListActivity.this));
                            // A new layout manager and adapter replace the old ones on each reply,
                            // so the list shows only the latest response.
                            recycler_view.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1,
                                    JSON.parseArray(result.getInfo(), String.class)) {
                                @Override
                                protected void convert(BaseViewHolder helper, String item) {
                                    // Each row uses the built-in single-line item and shows the
                                    // number string exactly as the server sent it.
                                    helper.setText(android.R.id.text1, item);
                                }
                            });
                        }
                    });
        }
    }
}
