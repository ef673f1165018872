/*
 * Lists the gifts returned by PGService.myGift for the current user in a RecyclerView and shows
 * their total count. initViews builds the adapter over the shared datas list and requests page 0.
 * The response replaces the list on page 0 or appends to it otherwise, refreshes the adapter and
 * writes the total into txt_gift.
 */
package vip.songzi.chat.uis.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.MyGiftItem;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.GiftSendAdapter;
import vip.songzi.chat.utils.ToolsUtils;

public class GiftListActivity  extends BaseSwipeBackActivity{
    ImageView preVBack;

TextView txt_gift;

    RecyclerView recycler_view;

/**
 * The adapter holds this same list, so changes here show after notifyDataSetChanged.
 */
private List<MyGiftItem.ListBean>datas=new ArrayList<>();
private PGService pgservice;
private GiftSendAdapter  giftSendAdapter;
    @Override
    public int getContentViewId() {
        return R.layout.activity_my_gift_list;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.my_gift);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        pgservice = PGService.getInstance();
    giftSendAdapter=new GiftSendAdapter(this,datas);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(giftSendAdapter);
        inidata(0);
    }



    /**
     * pageNo is sent as a decimal string, so 0 becomes "0". Only page 0 clears earlier rows; any
     * other page adds to them.
     */
    private void inidata(final int pageNo) {
        pgservice.myGift(""+pageNo, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<MyGiftItem>() {
            @Override
            protected void onResultError(ApiException ex) {
         // On failure the list keeps what it already holds and only a toast is shown.
         showToast(getResources().getString(R.string.get_data_fail));
            }
            @Override
            public void onNext(final MyGiftItem myCircleItem) {
                if(myCircleItem!=null){
                    if(pageNo==0){
                        datas.clear();
                    }
                    int length=datas.size();
                    datas.addAll(myCircleItem.getList());
                    giftSendAdapter.notifyDataSetChanged();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The count text joins three parts: a total of 5 gives the
                            // now_gift_num string, then 5, then the num string.
                            txt_gift.setText(getResources().getString(R.string.now_gift_num)+myCircleItem.getTotalCount()+getResources().getString(R.string.num));

                        }
                    });
                }}
        });

    }

}
