/*
 * Builds a wallet screen whose status bar and title bar share one gray, and whose list is a
 * three-column grid under a full-width header. initViews colors the title, shows the "明细" button
 * and calls initAdapter. initAdapter fills the nine grid items, creates the adapter and then calls
 * initHeadView. initHeadView inflates the header, sets up the grid and only then calls getBalance.
 * The balance request writes into the header's txt_money view, so that view must exist before the
 * request is made.
 */
package vip.songzi.chat.uis.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.WalletWXAdapter;
import vip.songzi.chat.uis.beans.WalletWXItemBean;
import vip.songzi.chat.uis.widgets.GridDivider;
import vip.songzi.chat.utils.ToolsUtils;

public class MyWalletWXActivity extends BaseSwipeBackActivity {
    RecyclerView recycler_view;
    RelativeLayout relative_title;
    TextView ok;

    private LinearLayout linear_getpay;
    private LinearLayout linear_money;
    private LinearLayout linear_YHCard;
    private TextView txt_money;

    private WalletWXAdapter mWalletWXAdapter;
    /**
     * Filled by initAdapterDatas and handed to the adapter, so items must be added before the
     * adapter is built.
     */
    List<WalletWXItemBean> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setStatusBarColor exists only from API 21 (Lollipop), so older devices keep the default
        // status bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Let the layout draw behind the status bar and color the bar itself
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.gray_wallet));
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // relative_title and ok are assigned by MyWalletWXActivity_ViewBinding and must be bound
        // before this runs, or these calls throw NullPointerException.
        relative_title.setBackgroundColor(getResources().getColor(R.color.gray_wallet));
        ok.setText("明细");
        ok.setVisibility(View.VISIBLE);
        initAdapter();
    }

    @Override
    public void onClick(View v) {
        // Both ids get their listeners in MyWalletWXActivity_ViewBinding; any other view id falls
        // through and does nothing.
        switch (v.getId()) {
            case R.id.ok:
                startActivity(MyWalletDetailsActivity.class);
                break;
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_my_wallet_wx;
    }

    @Override
    protected String getTitleText() {
        return "我的钱包";
    }

    private void initAdapter() {
        datas = new ArrayList<>();
        initAdapterDatas();
        mWalletWXAdapter = new WalletWXAdapter(this, datas);
        // Only positions 0 and 1 open real screens; every other position shows the same
        // coming-soon toast.
        mWalletWXAdapter.setViewOnclickListener(new WalletWXAdapter.ViewOnclickListener() {
            @Override
            public void OnClick(int position, int type) {
                switch (position) {
                    case 0:
                        ShowApiXiaoHuaActivity.start(MyWalletWXActivity.this);
                        break;
                    case 1:
                        ShowApiLishiActivity.start(MyWalletWXActivity.this);
                        break;
                    default:
                        showToast("敬请期待！");
                        break;
                }
            }
        });
        // Must run after the adapter exists, because initHeadView attaches the header to
        // mWalletWXAdapter and the span lookup queries it.
        initHeadView();
    }

    private void initAdapterDatas() {
        // The nine items use ids 0 to 8 and icons 1 to 9 in the same order; in a three-column grid
        // they fill exactly three rows.
        datas.add(new WalletWXItemBean(0, "笑话大全", R.mipmap.wallet_wx_s_1));
        datas.add(new WalletWXItemBean(1, "历史上的今天", R.mipmap.wallet_wx_s_2));
        datas.add(new WalletWXItemBean(2, "随机猜谜语", R.mipmap.wallet_wx_s_3));
        datas.add(new WalletWXItemBean(3, "今日油价", R.mipmap.wallet_wx_s_4));
        datas.add(new WalletWXItemBean(4, "健康资讯", R.mipmap.wallet_wx_s_5));
        datas.add(new WalletWXItemBean(5, "疾病查询", R.mipmap.wallet_wx_s_6));
        datas.add(new WalletWXItemBean(6, "空气质量查询", R.mipmap.wallet_wx_s_7));
        datas.add(new WalletWXItemBean(7, "彩票开奖查询", R.mipmap.wallet_wx_s_8));
        datas.add(new WalletWXItemBean(8, "健康图书", R.mipmap.wallet_wx_s_9));
    }

    private void initHeadView() {
        // Inflated with no parent, so the adapter is what places it as the list header.
        View view = LinearLayout.inflate(this, R.layout.activity_my_wallet_wx_head, null);
        linear_getpay = view.findViewById(R.id.linear_getpay);
        linear_money = view.findViewById(R.id.linear_money);
        linear_YHCard = view.findViewById(R.id.linear_YHCard);
        txt_money = view.findViewById(R.id.txt_money);
        linear_getpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyWalletWXActivity.this, QRcodeGetPayMoney.class);
                // The "type" extra is passed as -11; QRcodeGetPayMoney reads it under that key.
                intent.putExtra("type", -11);
                startActivity(intent);
            }
        });
        linear_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MyWalletActivity.class);
            }
        });
        linear_YHCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("敬请期待！");
            }
        });
        mWalletWXAdapter.setHeadView(view);
        // With three columns, the header takes span 3 and the nine items take span 1 each, giving
        // one header row plus three item rows.
        final GridLayoutManager manager = new GridLayoutManager(this, 3);
        // The header spans the full row, every other item takes one cell
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mWalletWXAdapter.isHeader(position)
                        ? manager.getSpanCount()
                        : 1;
            }
        });
        recycler_view.setLayoutManager(manager);
        recycler_view.addItemDecoration(new GridDivider(this, true));
        recycler_view.setAdapter(mWalletWXAdapter);
        // Called last because its callbacks write to txt_money, which is only assigned earlier in
        // this method.
        getBalance();
    }

    /**
     * Does nothing when no user is stored, so txt_money keeps its layout text. The request is
     * keyed by the user id turned into a string.
     */
    public void getBalance() {
        UserEntivity userEntivity = ToolsUtils.getUser();
        String user = "";
        if (userEntivity != null) {
            user = userEntivity.getId() + "";
            PGService.getInstance().getBalance(user)
                    .subscribe(new AbsAPICallback<String>() {
                        @Override
                        public void onNext(String data) {
                            txt_money.setText(data);
                        }

                        @Override
                        protected void onResultError(ApiException ex) {
                            // A code of 1 is handled as a success whose display message carries
                            // the balance, for example "\"12.50\"" becomes "12.50". Any other code
                            // shows the generic network error toast.
                            if (1 == ex.getCode()) {
                                // Strip surrounding quotes from the returned balance
                                String t = ex.getDisplayMessage();
                                if (t.startsWith("\"")) {
                                    t = t.substring(1);
                                }
                                if (t.endsWith("\"")) {
                                    t = t.substring(0, t.length() - 1);
                                }
                                txt_money.setText(t);
                            } else {
                                showToast(getResources().getString(R.string.net_visit_exception));
                            }
                        }
                    });
        }
    }

}
