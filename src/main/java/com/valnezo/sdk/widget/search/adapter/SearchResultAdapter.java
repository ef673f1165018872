/*
 * Feeds a list with one SearchResultView per row, each inside a padded LinearLayout. setResults
 * fills the adapter's own item list, either from the cached SearchRequest.latest answer for a
 * keyword or from the hot keywords turned into items. getView sizes each picture by its aspect
 * ratio, loads it and wires the row's click to the ResultListener. The keyword and request
 * captured per row are passed back on click, so the listener knows which search the item came
 * from.
 */
package com.valnezo.sdk.widget.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.valnezo.base.action.ActionContext;
import com.valnezo.core.data.entity.action.ActionData;
import com.valnezo.core.data.entity.action.model.ActionModel;
import com.valnezo.core.data.entity.search.SearchItemData;
import com.valnezo.sdk.keyword.KeywordModel;
import com.valnezo.sdk.model.search.SearchRequest;
import com.valnezo.sdk.util.DensityUtils;
import com.valnezo.sdk.visible.image.state.LoadState;
import com.valnezo.sdk.widget.SearchResultView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the GIF search results: one picture a row. With a keyword it lists that keyword's
 * last search (SearchRequest.latest); without, the GIFs of the hot keywords. A tap on a row is
 * reported to the ResultListener (a link row as an action).
 */
public class SearchResultAdapter extends BaseAdapter {

    public interface ResultListener {
        void onResult(SearchResultView resultView, String keyword, SearchRequest request, SearchItemData item);

        void onAction(ActionModel actionModel, ActionData actionData, ActionContext context);
    }

    private final Context context;
    /**
     * Never null: a null list passed to the constructor is replaced by an empty one.
     */
    private final ArrayList<KeywordModel.Keyword> hotList;
    /**
     * A copy, so sending the same SearchRequest again does not change the rows until setResults
     * runs again.
     */
    private final List<SearchItemData> items = new ArrayList<>();
    private String keyword;
    private SearchRequest request;
    private ResultListener resultListener;

    public SearchResultAdapter(Context context, ArrayList<KeywordModel.Keyword> hotList) {
        this.context = context;
        this.hotList = hotList == null ? new ArrayList<KeywordModel.Keyword>() : hotList;
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * @param hasKeyword false lists the hot keywords' GIFs
     */
    public void setResults(boolean hasKeyword, String keyword) {
        // Does not notify the list itself; rows change only once notifyDataSetChanged is called,
        // as clear does.
        items.clear();
        if (hasKeyword) {
            this.keyword = keyword;
            request = SearchRequest.latest(keyword);
            // If the keyword has no answered search yet, the list stays empty.
            if (request != null) {
                items.addAll(request.getItems());
            }
        } else {
            this.keyword = null;
            request = null;
            for (KeywordModel.Keyword k : hotList) {
                SearchItemData item = new SearchItemData();
                // Hot keywords become type 0 items whose id and text are the keyword and whose
                // primaryText holds the keyword's image.
                item.type = 0;
                item.id = k.keyword;
                item.text = k.keyword;
                item.primaryText = k.image;
                item.width = k.width;
                item.height = k.height;
                items.add(item);
            }
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SearchItemData getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        SearchResultView resultView;
        // Any recycled LinearLayout counts as a row, and its first child is taken to be the
        // SearchResultView built below.
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
            resultView = (SearchResultView) row.getChildAt(0);
        } else {
            row = new LinearLayout(context);
            row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            int pad = DensityUtils.dpToPx(context, 6);
            row.setPadding(pad, pad, pad, pad);
            resultView = new SearchResultView(context);
            row.addView(resultView, new LinearLayout.LayoutParams(DensityUtils.dpToPx(context, 160), DensityUtils.dpToPx(context, 120)));
        }
        final SearchItemData item = items.get(position);
        int width = DensityUtils.dpToPx(context, 160);
        // Keeps the item's aspect ratio at a fixed 160dp width. At density 2 that width is 320px,
        // so a 400 by 300 item gets round(320 * 300 / 400) = 240px. Without both sizes, the height
        // falls back to 120dp.
        int height = item.width > 0 && item.height > 0 ? Math.round(width * (float) item.height / item.width) : DensityUtils.dpToPx(context, 120);
        final SearchResultView view = resultView;
        // On the hot list, keyword is null, so the item's own text, the hot keyword, is reported
        // instead.
        final String rowKeyword = keyword != null ? keyword : item.text;
        final SearchRequest rowRequest = request;
        // Type 2 rows open a link: a click reports an OPEN_URL action with the item's detail url
        // and no context.
        if (item.type == 2) {
            view.load(item.imageUrl(), width, height, DensityUtils.dpToPx(context, 4), false, null);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (resultListener != null) {
                        resultListener.onAction(ActionModel.OPEN_URL, ActionData.url(item.detail.url), null);
                    }
                }
            });
        } else {
            // Skips the load when the recycled view already shows this url in READY state, so it
            // is not cleared and fetched again.
            if (!(item.imageUrl() != null && item.imageUrl().equals(view.getUrl()) && view.getState() == LoadState.READY)) {
                view.load(item.imageUrl(), width, height, DensityUtils.dpToPx(context, 4), item.isAnimated(), null);
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (resultListener != null) {
                        resultListener.onResult(view, rowKeyword, rowRequest, item);
                    }
                }
            });
        }
        return row;
    }
}
