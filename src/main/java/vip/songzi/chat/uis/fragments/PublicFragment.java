/*
 * Shows the current user's public accounts in a vertical list that is loaded from the server once,
 * when the fragment initialises. init registers for EventBus string events, then initView builds
 * the parsers, the comparator and the adapter, and then getPublicUserList sends the request.
 * initView must run first, because both request callbacks notify publicCodeAdapter and onNext uses
 * the parsers and comparator it creates. On success each bean is converted, the list is sorted by
 * sortLetters and the string "1120" is posted. An error with code 1 is treated as if its display
 * message carries the list as JSON.
 */
package vip.songzi.chat.uis.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.songzi.chat.R;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.PublicCodeAdapter;
import vip.songzi.chat.uis.beans.PublicCodeBean;
import vip.songzi.chat.uis.presenters.MsgLinearLayoutManager;
import vip.songzi.chat.uis.widgets.sidebar.CharacterParserUtil;
import vip.songzi.chat.uis.widgets.sidebar.GetCountryNameSort;
import vip.songzi.chat.utils.ToolsUtils;

public class PublicFragment extends BaseFragment {
    RecyclerView list_friend;
    LinearLayout go_search;
    /**
     * Backing list handed to the adapter; both callbacks clear and refill it in place rather than
     * replacing it, then notify the adapter.
     */
    List<PublicCodeBean> datas = new ArrayList<>();
    PublicCodeAdapter publicCodeAdapter;

    private static final int REFRESH_FRIEND_LIST = 1000;

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            }
        }
    };

    @Override
    public int getContentViewId() {
        return R.layout.fragment_public;
    }

    private void initData() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // EventBus throws when a subscriber registers twice, so the check keeps a repeated init
        // from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        getPublicUserList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onEventMainThread(String temp) {
        if (temp.equals("1101")) {
        }
        if (temp.equals("1001")) {
        }
        if (temp.equals("1120")) {
        }
    }


    String userId = "";

    public void getPublicUserList() {
        // Both callbacks below hide this progress indicator once the request ends.
        showProgress("");
        PGService.getInstance().getPublicUserList(ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<List<PublicCodeBean>>() {
            @Override
            protected void onResultError(ApiException ex) {
                // Code 1 is handled as a result, not a failure: the display message is parsed as a
                // JSON array of PublicCodeBean, which replaces the list unsorted and without
                // changePublicS. Other codes leave the list unchanged.
                if (1 == ex.getCode()) {
                    List<PublicCodeBean> list = new Gson().fromJson(ex.getDisplayMessage(), new TypeToken<List<PublicCodeBean>>() {
                    }.getType());
                    if (null != list) {
                        datas.clear();
                        datas.addAll(list);
                        publicCodeAdapter.notifyDataSetChanged();
                    }
                }
                // Runs for every error code, so the progress indicator never stays up after a
                // failure.
                hideProgress();
            }

            @Override
            public void onNext(List<PublicCodeBean> publicCodeBeen) {
                datas.clear();
                for (int i = 0; i < publicCodeBeen.size(); i++) {
                    // Each bean goes through ToolsUtils.changePublicS with the two parsers from
                    // initView, and the returned bean is what gets stored.
                    PublicCodeBean publicCodeBean = ToolsUtils.changePublicS(publicCodeBeen.get(i), characterParserUtil, countryChangeUtil);
                    datas.add(publicCodeBean);
                }
                // The sort runs before the adapter is notified, so the list is only ever redrawn
                // in order.
                Collections.sort(datas, pinyinComparator);// 根据a-z进行排序
                // This fragment's own subscriber also receives "1120", on the main thread.
                EventBus.getDefault().post("1120");
                publicCodeAdapter.notifyDataSetChanged();
                hideProgress();
            }
        });
    }

    private GetCountryNameSort countryChangeUtil;
    private CharacterParserUtil characterParserUtil;

    private CountryComparator pinyinComparator;

    private void initView() {
        pinyinComparator = new CountryComparator();
        countryChangeUtil = new GetCountryNameSort();
        characterParserUtil = new CharacterParserUtil();
        MsgLinearLayoutManager msgLinearLayoutManager = new MsgLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        publicCodeAdapter = new PublicCodeAdapter(getActivity(), datas);
        list_friend.setLayoutManager(msgLinearLayoutManager);
        list_friend.setAdapter(publicCodeAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Puts "@" entries first and "#" entries last, and orders everything else by plain String
     * comparison; for example, sortLetters "#", "B", "@", "A" sort to "@", "A", "B", "#".
     */
    public class CountryComparator implements Comparator<PublicCodeBean> {

        public int compare(PublicCodeBean o1, PublicCodeBean o2) {

            if (o1.sortLetters.equals("@") || o2.sortLetters.equals("#")) {
                return -1;
            } else if (o1.sortLetters.equals("#") || o2.sortLetters.equals("@")) {
                return 1;
            } else {
                return o1.sortLetters.compareTo(o2.sortLetters);
            }
        }

    }

}
