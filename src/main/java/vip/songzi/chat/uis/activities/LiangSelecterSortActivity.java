/*
 * Lists number categories from getNumberType and passes the selected one on to the IM list screen.
 * The same response supplies the session id, which is kept and forwarded with the category and the
 * mode flag read from the intent. The adapter tracks which row is selected, and ok reads that
 * index against the shared datas list. The screen closes on event 9013 once a purchase completes.
 */
package vip.songzi.chat.uis.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.LiangSortItem;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.LiangSortAdapter;

public class LiangSelecterSortActivity extends BaseSwipeBackActivity {

    private LiangSortAdapter mAdapter;
    /**
     * The adapter holds this same list, so inidata only clears and refills it.
     */
    private List<LiangSortItem.ListBean> datas = new ArrayList<>();
    RecyclerView recycler_view;
    private PGService pgservice;
    ImageView preVBack;
    TextView ok;
    /**
     * This is filled only from the category response, so pressing ok before that response arrives
     * forwards "".
     */
    private String sessionid = "";
    /**
     * This is read from the intent with default 0 and forwarded unchanged to the IM list screen.
     */
    private int type = 0;

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.select_type);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        pgservice = PGService.getInstance();
        type = getIntent().getIntExtra("type", 0);
        ok.setText(getResources().getString(R.string.next));
        ok.setVisibility(View.VISIBLE);
        mAdapter = new LiangSortAdapter(this, datas);
        recycler_view.setAdapter(mAdapter);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        inidata();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ok) {
            int selected = mAdapter.getSelecterNum();
            // An index outside datas is ignored rather than throwing; this covers a negative value
            // as well as one left over after a reload shrank the list.
            if (selected < 0 || selected >= datas.size()) {
                return;
            }
            LiangSortItem.ListBean listBean=datas.get(selected);
            LiangSelecterIMActivity.start(this,sessionid,listBean,type);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_liang_selecter_sort;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseEvent(Integer event) {
        switch (event) {
            case 9013://购买靓号完成
                finish();
                break;

        }
    }

    private void inidata() {
        showProgress("正在加载......");
        pgservice.getNumberType().subscribe(new AbsAPICallback<LiangSortItem>() {
            @Override
            protected void onResultError(ApiException e) {
                showToast("请求数据失败！");
                hideProgress();
            }

            @Override
            public void onNext(LiangSortItem bean) {
                if(bean!=null){
                    // The session id is taken even when the category list is empty.
                    sessionid=bean.getSessid();
                    // An empty category list keeps whatever rows were shown before.
                    if(bean.getTypes().size()>0){
                        datas.clear();
                        datas.addAll(bean.getTypes());
                        mAdapter.notifyDataSetChanged();
                    }
                }
                hideProgress();
            }
        });

    }
}
