/*
 * Looks up groups on the server by the typed text and lists them, and tapping a row opens
 * GroupDetailsActivity for that group. Both the search button and the keyboard's search action go
 * through search(). search() shows a progress dialog, calls queryGroup with the current user id
 * and, on success, replaces mGroups and refreshes the adapter with it. Click handling reads
 * positions from the same mGroups field, so a tapped position always refers to the latest
 * response.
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
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.entities.SearchGroupEntity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.GroupAdpter;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 查找群（群号 / 群名）：结果点开群详情，可申请加入
 */
public class SeachGroupActivity extends BaseSwipeBackActivity implements GroupAdpter.GroupListClickListener {

    private EditText searchContent;
    private TextView searchEmpty;
    private RecyclerView searchList;
    private GroupAdpter mAdapter;
    /**
     * Replaced, not mutated, on every successful search. The new list reaches the adapter through
     * refresh(), and onGroupListClick indexes this field, so the two must be updated together.
     */
    private List<ImGroupEntivity> mGroups = new ArrayList<>();

    @Override
    protected String getTitleText() {
        return "查找群";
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
        searchContent.setHint(getString(R.string.p_input_group));
        searchList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new GroupAdpter(this, mGroups);
        mAdapter.setItemClickListener(this);
        searchList.setAdapter(mAdapter);
        // The activity is its own click listener. onClick sends search_go to search() and the back
        // view to scrollToFinishActivity().
        findViewById(R.id.search_go).setOnClickListener(this);
        searchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed. Returning false for any other action
                // leaves the EditText's default handling in place.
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
        // Blank or whitespace-only input shows the hint as a toast and sends no request, so the
        // previous results stay on screen.
        if (TextUtils.isEmpty(text)) {
            showToast(getString(R.string.p_input_group));
            return;
        }
        showProgress(getString(R.string.tips_loading));
        PGService.getInstance().queryGroup(ToolsUtils.getMyUserId(), text).subscribe(new AbsAPICallback<SearchGroupEntity>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(SearchGroupEntity entity) {
                hideProgress();
                // A null entity or a null info list becomes an empty list, so the adapter never
                // receives null and the empty label can show.
                mGroups = entity != null && entity.getInfo() != null ? entity.getInfo() : new ArrayList<ImGroupEntivity>();
                mAdapter.refresh(mGroups);
                searchEmpty.setText("没有找到该群");
                // The "not found" label is visible only when zero groups came back. Any result
                // hides it.
                searchEmpty.setVisibility(mGroups.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onGroupListClick(View view, int position) {
        // Drops positions outside the current list, for example a click that arrives after a newer
        // search shrank mGroups.
        if (position < 0 || position >= mGroups.size()) {
            return;
        }
        ImGroupEntivity group = mGroups.get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("groupSeri", group);
        // The group is passed both serialized and as a long id. A null id is sent as 0.
        bundle.putLong("groupid", group.getId() == null ? 0 : group.getId());
        bundle.putInt("type", 0);
        startActivity(GroupDetailsActivity.class, bundle);
    }
}
