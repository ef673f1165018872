/*
 * Lists the packages that EmojiPackageManager reports as not downloaded, each row showing a cover,
 * a name and a ProgressButton. A tap fetches the package detail, parses it into a full package and
 * passes it to DownloadManager. While resumed, the fragment listens to download events and redraws
 * the list, and each row reads its button state from isDownloading whenever it is bound.
 */
package com.ixdetec.bqmmsdk.emojipage;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdetec.baseframe.ui.BaseFragment;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.download.DownloadManager;
import com.ixdetec.bqmmsdk.download.event.DownloadEvent;
import com.ixdetec.bqmmsdk.download.event.DownloadListener;
import com.ixdetec.bqmmsdk.image.ImageLoader;
import com.ixdetec.bqmmsdk.layout.ViewFactory;
import com.ixdetec.bqmmsdk.packages.EmojiPackageManager;
import com.ixdetec.bqmmsdk.resourceutil.StringResources;
import com.ixdetec.bqmmsdk.util.PackageParser;
import com.ixdetec.bqmmsdk.util.SdkUtils;
import com.ixdetec.bqmmsdk.widget.ProgressButton;
import com.valnezo.store.net.RequestCallback;
import com.valnezo.store.net.api.PackageDetailApi;
import com.valnezo.store.net.model.PackageDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The store's tab: the recommended packages not on the keyboard yet, each with its download
 * button.
 */
public class EmojiTabFragment extends BaseFragment {

    /**
     * Owned here and read by RecommendAdapter; refresh replaces its contents.
     */
    private final List<EmojiPackage> packages = new ArrayList<>();
    private RecommendAdapter adapter;
    private TextView emptyView;

    private final DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onEvent(DownloadEvent event) {
            // Every event redraws all rows, since each row learns its state from DownloadManager
            // when bound.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.widget.FrameLayout root = new android.widget.FrameLayout(getActivity());
        ListView list = new ListView(getActivity());
        adapter = new RecommendAdapter();
        list.setAdapter(adapter);
        root.addView(list);
        emptyView = new TextView(getActivity());
        emptyView.setText("没有更多表情包了");
        emptyView.setTextColor(0xFF999999);
        emptyView.setGravity(android.view.Gravity.CENTER);
        root.addView(emptyView);
        return root;
    }

    @Override
    protected void initData() {
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment listens only while resumed: events during a pause redraw nothing, but rows
        // still read the current state when next bound.
        DownloadManager.getInstance().addListener(downloadListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        DownloadManager.getInstance().removeListener(downloadListener);
    }

    /**
     * Lists again the packages not downloaded.
     */
    public void refresh() {
        // Cleared first, so a null answer from the manager leaves an empty list.
        packages.clear();
        List<EmojiPackage> notDownloaded = EmojiPackageManager.getInstance().getNotDownloadedPackages();
        if (notDownloaded != null) {
            packages.addAll(notDownloaded);
        }
        // adapter and emptyView are both made in createView, so before it runs only the list is
        // filled.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(packages.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Fetches the package's emojis, then downloads it.
     */
    void download(final EmojiPackage p, final ProgressButton button) {
        final Activity activity = getActivity();
        // When restricted, only a toast is shown and the button stays as it was.
        if (SdkUtils.isRestricted()) {
            SdkUtils.showToast(activity, StringResources.Tips.restrictedTip);
            return;
        }
        // The button is disabled before the request, so a second tap cannot start another request
        // while the detail loads.
        button.setEnabled(false);
        button.setState(ProgressButton.STATE_DOWNLOADING);
        button.showProgress(StringResources.Tips.downloadingText, -1);
        // The detail is fetched first because DownloadManager downloads only the emojis already
        // set on the package it receives.
        new PackageDetailApi().getPackageDetail(p.getGuid(), new RequestCallback() {
            @Override
            public void onSuccess(Object result, long tag) {
                EmojiPackage full = PackageParser.parseDetail((PackageDetail) result);
                // startDownload ignores a guid that is already downloading.
                DownloadManager.getInstance().startDownload(full);
            }

            @Override
            public void onFailure(int code, String message) {
                // Failure puts the button back to idle with its download label; activity was read
                // before the request and may be null.
                button.setEnabled(true);
                button.setState(ProgressButton.STATE_IDLE);
                button.setLabel(StringResources.Tips.downloadText);
                SdkUtils.showToast(activity, StringResources.Tips.networkErrorTip);
            }
        });
    }

    class RecommendAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return packages.size();
        }

        @Override
        public EmojiPackage getItem(int position) {
            return packages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row's tag holds a map from view names to ids, used below to find the row's parts.
            View row = convertView != null ? convertView : ViewFactory.createRecommendView(parent.getContext());
            row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    (int) (140 * parent.getResources().getDisplayMetrics().density)));
            @SuppressWarnings("unchecked")
            Map<String, Integer> ids = (Map<String, Integer>) row.getTag();
            final EmojiPackage p = packages.get(position);
            ImageView image = (ImageView) row.findViewById(ids.get("recommendImageView"));
            TextView name = (TextView) row.findViewById(ids.get("recommendTextViewName"));
            final ProgressButton button = (ProgressButton) row.findViewById(ids.get("recommendButtonDownLoad"));
            ImageLoader.with(image).load(p.getCover());
            name.setText(p.getName());
            // Button state comes from isDownloading on every bind, so a recycled row never keeps
            // another package's state.
            boolean running = DownloadManager.getInstance().isDownloading(p.getGuid());
            button.setEnabled(!running);
            button.setState(running ? ProgressButton.STATE_DOWNLOADING : ProgressButton.STATE_IDLE);
            button.setLabel(running ? StringResources.Tips.downloadingText : StringResources.Tips.downloadText);
            // The click listener is replaced on each bind, so it always downloads this row's
            // package.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    download(p, button);
                }
            });
            return row;
        }
    }
}
