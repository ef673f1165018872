/*
 * Searches official accounts by name through publicSearch, sending the screen's type (0 search, 1
 * add) along with the keyword. In type 1 an empty search runs at once on open to list every
 * account. Each entry of the returned page goes through ToolsUtils.changePublicS, using the shared
 * pinyin parser and sorter, and the result lands in datas, the list the adapter holds.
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
import com.yuyh.library.utils.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.R;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.uis.adapters.PublicCodeAdapter;
import vip.songzi.chat.uis.beans.PublicCodeBean;
import vip.songzi.chat.uis.beans.PublicPageBean;
import vip.songzi.chat.uis.widgets.sidebar.CharacterParserUtil;
import vip.songzi.chat.uis.widgets.sidebar.GetCountryNameSort;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 搜索公众号（extra "type" 0，公众号列表的搜索栏）或添加公众号（type 1，“添加公众号”，一打开就列出全部可关注的公众号）：
 * 按名称搜（publicSearch），点一个打开公众号详情（在那里关注）
 */
public class SelectePublicActivity extends BaseSwipeBackActivity {

    EditText et_search;
    TextView tv_search;
    TextView tv_null;
    RecyclerView list_public;

    /**
     * The adapter holds this list. It is cleared and refilled in place only on a successful
     * response, so an error keeps the previous results.
     */
    private final List<PublicCodeBean> datas = new ArrayList<>();
    private PublicCodeAdapter adapter;
    private int type;
    /**
     * Created once per screen and reused for every entry of every response.
     */
    private final CharacterParserUtil characterParserUtil = new CharacterParserUtil();
    private final GetCountryNameSort countryChangeUtil = new GetCountryNameSort();

    @Override
    public int getContentViewId() {
        return R.layout.activity_selecte_public;
    }

    @Override
    protected String getTitleText() {
        return getIntent().getIntExtra("type", 0) == 1 ? "添加公众号" : "搜索公众号";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", 0);
        et_search = (EditText) findViewById(R.id.et_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_null = (TextView) findViewById(R.id.tv_null);
        list_public = (RecyclerView) findViewById(R.id.list_public);
        // 无头部的列表：点一项打开公众号详情
        adapter = new PublicCodeAdapter(this, datas, 1);
        list_public.setLayoutManager(new LinearLayoutManager(this));
        list_public.setAdapter(adapter);
        tv_search.setOnClickListener(this);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(et_search.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        // Type 1 loads the full list immediately with an empty key.
        if (type == 1) {
            search("");
        }
    }

    /**
     * 按名称搜索公众号；type 1 时空关键字列出全部
     */
    private void search(String key) {
        // An empty key is rejected only in type 0. In type 1 it means list all.
        if (type == 0 && TextUtils.isEmpty(key)) {
            showToast(getString(R.string.search_content_null));
            return;
        }
        showProgress("");
        // The type goes to the server as the string "0" or "1".
        PGService.getInstance().publicSearch(ToolsUtils.getMyUserId(), key, "" + type)
                .subscribe(new AbsAPICallback<PublicPageBean>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        new ToastUtils().showSingleToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(PublicPageBean page) {
                        hideProgress();
                        datas.clear();
                        if (page != null && page.getList() != null) {
                            for (PublicCodeBean bean : page.getList()) {
                                // 名称拼音首字母（列表的分组头）
                                datas.add(ToolsUtils.changePublicS(bean, characterParserUtil, countryChangeUtil));
                            }
                        }
                        // The empty label shows when the page is null, has no list, or has an
                        // empty list.
                        tv_null.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_search) {
            search(et_search.getText().toString().trim());
            return;
        }
        // Clicks other than search, such as back, go to the base class.
        super.onClick(v);
    }
}
