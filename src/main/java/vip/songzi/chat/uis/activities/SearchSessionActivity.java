/*
 * A live search screen over friends, groups and chat history. Every text change in edt_search runs
 * search, which asks SugarDBHelper for a SearchSessionEntity on the calling thread. Its three
 * lists feed three BaseQuickAdapter recyclers, and a section is shown only when its list is
 * non-empty. Tapping a friend or group opens PersonChatActivity or GroupChatActivity with a
 * "chatId" extra, tapping a history entry opens SearchSessionResultActivity, and each of these
 * also closes this screen.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.yuyh.library.utils.StringUtils;

import java.util.ArrayList;

import vip.songzi.chat.R;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.sim.activitys.GroupChatActivity;
import vip.songzi.chat.sim.activitys.PersonChatActivity;
import vip.songzi.chat.tools.SugarDBHelper;
import vip.songzi.chat.tools.UITools;
import vip.songzi.chat.uis.adapters.SearchSessionAdapter;
import vip.songzi.chat.uis.adapters.SearchSessionContractAdapter;
import vip.songzi.chat.uis.adapters.SearchSessionGroupAdapter;
import vip.songzi.chat.uis.beans.SearchSessionEntity;

/**
* 搜索会话界面
*/
public class SearchSessionActivity extends AppCompatActivity {

    /**
     * View fields that initViews dereferences; onCreate calls ButterKnife.bind before initViews so
     * they are set first.
     */
    EditText edt_search;
    RecyclerView recyclerContractSession;
    RecyclerView recyclerGroupSession;
    RecyclerView recyclerHistoryChat;
    LinearLayout ll_contractSession;
    LinearLayout ll_groupSession;
    LinearLayout ll_historyChat;
    LinearLayout ll_search;

    /**
     * The adapters start empty; search replaces their data with setNewData.
     */
    SearchSessionContractAdapter searchSessionContractAdapter;
    SearchSessionGroupAdapter searchSessionGroupAdapter;
    SearchSessionAdapter searchSessionAdapter;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, SearchSessionActivity.class);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_session);
        // Binding must precede initViews, which uses the view fields immediately.
        ButterKnife.bind(this);
        initViews();
    }

    /**
    * 初始化试图
    */
    private void initViews() {
        initTitleBar();
        initRecycler();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_search.getLayoutParams();
        // The search bar's top margin is the value from UITools.getStatusBarHeight plus 15dp, and
        // its bottom margin is 15dp; for example, 60px plus 45px (15dp at density 3) gives 105px.
        // The params object is edited in place before the first layout pass.
        layoutParams.setMargins(0, UITools.getStatusBarHeight(this, false) + UITools.dp2px(this, 15), 0, UITools.dp2px(this, 15));
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs a full database search on the main thread after every character change,
                // reading the trimmed field text rather than s.
                search(edt_search.getText().toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
    * 设置导航栏
    */
    private void initTitleBar() {
        ImmersionBar.with(this).flymeOSStatusBarFontColor(R.color.black).statusBarDarkFont(true)
            .statusBarColor(R.color.transparent).navigationBarColor(R.color.black).init();
    }


    /**
    * 初始化recy
    */
    private void initRecycler() {
        recyclerContractSession.setLayoutManager(new LinearLayoutManager(this));
        searchSessionContractAdapter = new SearchSessionContractAdapter(new ArrayList<ImFriendEntivity>(), this);
        searchSessionContractAdapter.bindToRecyclerView(recyclerContractSession);
        searchSessionContractAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(SearchSessionActivity.this, PersonChatActivity.class);
                // The clicked friend's id is passed as a string, and finish() afterwards removes
                // this search screen from the back stack.
                intent.putExtra("chatId", searchSessionContractAdapter.getData().get(position).getId().toString());
                SearchSessionActivity.this.startActivity(intent);
                finish();
            }
        });

        recyclerGroupSession.setLayoutManager(new LinearLayoutManager(this));
        searchSessionGroupAdapter = new SearchSessionGroupAdapter(new ArrayList<ImGroupEntivity>(), this);
        searchSessionGroupAdapter.bindToRecyclerView(recyclerGroupSession);
        searchSessionGroupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(SearchSessionActivity.this, GroupChatActivity.class);
                // Same as the friend case, but for groups, opening GroupChatActivity.
                intent.putExtra("chatId", searchSessionGroupAdapter.getData().get(position).getId().toString());
                SearchSessionActivity.this.startActivity(intent);
                finish();
            }
        });

        recyclerHistoryChat.setLayoutManager(new LinearLayoutManager(this));
        searchSessionAdapter = new SearchSessionAdapter(new ArrayList<SearchSessionEntity.HistoryEntity>(), this);
        searchSessionAdapter.bindToRecyclerView(recyclerHistoryChat);
        searchSessionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The whole HistoryEntity is handed over instead of an id.
                SearchSessionEntity.HistoryEntity historyEntity = searchSessionAdapter.getData().get(position);
                SearchSessionResultActivity.startActivity(SearchSessionActivity.this, historyEntity);
                finish();
            }
        });
    }

    /**
    * 搜索
    */
    private void search(String key) {
        // An empty key hides every section and empties every adapter. All-space input reaches this
        // branch too, because the caller trims it to an empty string.
        if (StringUtils.isEmpty(key)) {
            ll_contractSession.setVisibility(View.GONE);
            ll_groupSession.setVisibility(View.GONE);
            ll_historyChat.setVisibility(View.GONE);
            searchSessionContractAdapter.setNewData(new ArrayList<ImFriendEntivity>());
            searchSessionGroupAdapter.setNewData(new ArrayList<ImGroupEntivity>());
            searchSessionAdapter.setNewData(new ArrayList<SearchSessionEntity.HistoryEntity>());
            return;
        }
        // Each non-empty list replaces its adapter's data and shows its section. An empty or null
        // list only hides the section, leaving the adapter's previous rows in place until a later
        // search fills it.
        SearchSessionEntity entity = SugarDBHelper.getInstance().getSearchSession(key);
        if (entity.getFriendEntivitys() == null || entity.getFriendEntivitys().isEmpty()) {
            ll_contractSession.setVisibility(View.GONE);
        } else {
            ll_contractSession.setVisibility(View.VISIBLE);
            searchSessionContractAdapter.setNewData(entity.getFriendEntivitys());
        }
        if (entity.getGroupEntivities() == null || entity.getGroupEntivities().isEmpty()) {
            ll_groupSession.setVisibility(View.GONE);
        } else {
            ll_groupSession.setVisibility(View.VISIBLE);
            searchSessionGroupAdapter.setNewData(entity.getGroupEntivities());
        }
        if (entity.getHistoryEntities() == null || entity.getHistoryEntities().isEmpty()) {
            ll_historyChat.setVisibility(View.GONE);
        } else {
            ll_historyChat.setVisibility(View.VISIBLE);
            searchSessionAdapter.setNewData(entity.getHistoryEntities());
        }
    }

    /**
     * Finishes the screen when tv_cancel is the clicked view; other ids are ignored.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

}
