package com.arcsoft.closeli.g;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list whose rows the user sorts by dragging and removes by flinging (the drag-sort list view
 * that the app carries renamed). Its controller (a_2) reads the gestures; the listeners change the data.
 */
public class d extends ListView {
    private a_2 controller;
    private l dropListener;
    private q removeListener;
    private g scrollProfile;
    private boolean dragEnabled = true;

    public d(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFloatViewManager(a_2 manager) {
        controller = manager;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setDropListener(l listener) {
        dropListener = listener;
    }

    public void setRemoveListener(q listener) {
        removeListener = listener;
    }

    public void setDragScrollProfile(g profile) {
        scrollProfile = profile;
    }

    /** Whether a row is held by a drag now. */
    public boolean isDragging() {
        return controller != null && controller.isDragging();
    }

    /** The held row was let go over the row at to. */
    void drop(int from, int to) {
        if (dropListener != null && from != to) {
            dropListener.drop(from, to);
        }
    }

    void remove(int which) {
        if (removeListener != null) {
            removeListener.remove(which);
        }
    }

    /** Scrolls the list while a held row is near its top or bottom edge. */
    void scrollNearEdge(int y, long heldFor) {
        int zone = getHeight() / 6;
        if (scrollProfile == null || zone <= 0) {
            return;
        }
        if (y < zone) {
            smoothScrollBy(-(int) (scrollProfile.getSpeed((zone - y) / (float) zone, heldFor) * 16), 16);
        } else if (y > getHeight() - zone) {
            smoothScrollBy((int) (scrollProfile.getSpeed((y - getHeight() + zone) / (float) zone, heldFor) * 16), 16);
        }
    }
}
