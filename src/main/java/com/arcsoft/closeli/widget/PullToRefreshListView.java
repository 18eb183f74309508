/*
 * Watches each gesture on the list. A press that starts while row 0 is the first visible row and
 * is released at least 60 dp lower calls onRefresh once. refreshing then blocks further calls
 * until stopRefresh. Events always go on to ListView's own handling, so scrolling is unaffected.
 */
package com.arcsoft.closeli.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list that asks its listener for a refresh when it is pulled down from its top, and keeps the
 * time of the last refresh.
 */
public class PullToRefreshListView extends ListView {
    private RefreshListener listener;
    private String refreshTime;
    private boolean refreshing;
    /**
     * -1 marks a gesture that did not start at the top of the list.
     */
    private float downY = -1;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setXListViewListener(RefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshTime(String time) {
        refreshTime = time;
    }

    public String getRefreshTime() {
        return refreshTime;
    }

    public void stopRefresh() {
        refreshing = false;
    }

    public void stopLoadMore() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // For example, if the first visible row is 3, downY becomes -1, so that gesture never
            // triggers a refresh.
            downY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
        } else if (event.getAction() == MotionEvent.ACTION_UP && downY >= 0) {
            // The threshold is in pixels: at density 2.0 it is 120 px. An upward drag gives a
            // negative difference, which never counts as a pull.
            boolean pulled = event.getY() - downY > 60 * getResources().getDisplayMetrics().density;
            downY = -1;
            if (pulled && !refreshing && listener != null) {
                refreshing = true;
                listener.onRefresh();
            }
        }
        return super.onTouchEvent(event);
    }
}
