/*
 * Callbacks for a pull-down refresh and a load-more action at the list end.
 */
package vip.songzi.chat.view;

public interface PullToRefreshListener {
    void onRefresh();
    void onLoadMore();
}
