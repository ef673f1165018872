/*
 * Looks up users by the trimmed search text through PGService.queryUser and shows the matches in a
 * list, with an empty-state label when there are none. A search starts from the search view or the
 * keyboard's search action. mUsers is shared by the adapter and the item click handler and is
 * replaced by each reply, so click positions always index into the latest results. Tapping a row
 * opens FriendDetailActivity.
 */
package vip.songzi.chat.uis.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.SearchUserEntity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.SearchFriendAdpter;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 搜索用户（手机号 / IM 号）添加好友：结果点开用户资料（已是好友则为好友资料，否则可加好友）
 */
public class SeachFriendsActivity extends BaseSwipeBackActivity implements SearchFriendAdpter.SearchFriendListClickListener {

    private EditText searchContent;
    private TextView searchEmpty;
    private RecyclerView searchList;
    private SearchFriendAdpter mAdapter;
    /**
     * Starts empty and is handed to the adapter; each reply replaces it and refreshes the adapter
     * with the same list so the two stay aligned.
     */
    private List<ImFriendEntivity> mUsers = new ArrayList<>();

    @Override
    protected String getTitleText() {
        return getString(R.string.add_friend);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_seach;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        searchContent = (EditText) findViewById(R.id.search_content);
        searchEmpty = (TextView) findViewById(R.id.search_empty);
        searchList = (RecyclerView) findViewById(R.id.search_list);
        searchContent.setHint("手机号/IM号");
        searchList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SearchFriendAdpter(this, mUsers);
        mAdapter.setItemClickListener(this);
        searchList.setAdapter(mAdapter);
        findViewById(R.id.search_go).setOnClickListener(this);
        searchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; returning false for other actions
                // leaves them to the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.search_go:
                search();
                break;
        }
    }

    private void search() {
        String text = searchContent.getText().toString().trim();
        // Blank or all-space input shows a toast and sends no request.
        if (TextUtils.isEmpty(text)) {
            showToast(getString(R.string.not_null));
            return;
        }
        showProgress(getString(R.string.tips_loading));
        // Each call sends a new request with the current user id and the text; the callbacks hide
        // the progress indicator themselves on both error and success.
        PGService.getInstance().queryUser(ToolsUtils.getMyUserId(), text).subscribe(new AbsAPICallback<SearchUserEntity>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(SearchUserEntity entity) {
                hideProgress();
                // A null entity or null info becomes an empty list, so the empty label is shown
                // instead of the list failing.
                mUsers = entity != null && entity.getInfo() != null ? entity.getInfo() : new ArrayList<ImFriendEntivity>();
                mAdapter.refresh(mUsers);
                searchEmpty.setText("没有找到该用户");
                // The label text is reset on every reply and is visible only when there are no
                // results.
                searchEmpty.setVisibility(mUsers.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onSearchItemClick(View view, int postion) {
        // The bounds check ignores a click whose position no longer fits the current list, for
        // example after a shorter result set has replaced it.
        if (postion < 0 || postion >= mUsers.size()) {
            return;
        }
        ImFriendEntivity user = mUsers.get(postion);
        // userId is preferred and id is the fallback; if both are null, 0 is sent. For example,
        // userId null and id 42 gives 42.
        Long id = user.getUserId() != null ? user.getUserId() : user.getId();
        Bundle bundle = new Bundle();
        bundle.putLong("id", id == null ? 0 : id);
        // FriendDetailActivity receives the resolved id and a fixed type of 0.
        bundle.putInt("type", 0);
        startActivity(FriendDetailActivity.class, bundle);
    }
}
