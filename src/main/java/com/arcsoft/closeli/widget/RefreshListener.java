package com.arcsoft.closeli.widget;

/** What a PullToRefreshListView asks for: a refresh when pulled down, more when pulled up. */
public interface RefreshListener {
    void onRefresh();

    void onLoadMore();
}
