/*
 * Calls onScrollEnd when a list reaches its end, in two ways. onScroll records the latest visible
 * window and fires when the last visible item is within itemDelta of the end. It then disarms
 * until the list next goes idle, so one scroll gesture yields one call. onScrollStateChanged
 * covers lists whose items all fit on screen: a touch scroll that ends at idle with every item
 * visible from the top also fires it.
 */
package com.zendetra.onetouch.ui;

import android.widget.AbsListView;

import java.util.HashMap;
import java.util.Map;

public abstract class ScrollEndListener implements AbsListView.OnScrollListener {

    /**
     * The default item delta, currently at <code>0</code>.
     */
    public static final int         DEFAULT_ITEM_DELTA          = 0;

    private static final String     TAG = "ScrollEndListener";

    /**
     * Armed flag, cleared after onScroll fires and set again whenever the scroll state becomes
     * idle.
     */
    private boolean isActive;

    private int scrollState;
    private int currentVisibleItemCount;
    private int currentTotalItemCount;
    private int itemDelta;
    private int currentFirstVisibleItem;

    /**
     * Create an {@link ScrollEndListener} with the default delta
     */
    public ScrollEndListener() {
        this(DEFAULT_ITEM_DELTA);
    }

    /**
     * Starts armed, with no recorded scroll state or positions.
     */
    protected ScrollEndListener(int itemDelta) {
        this.itemDelta = itemDelta;
        this.isActive = true;

        this.scrollState = 0;
        this.currentVisibleItemCount = 0;
        this.currentTotalItemCount = 0;
        this.currentTotalItemCount = 0;


    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // only perform action if state changed from TOUCH_SCROLL to IDLE
        if (scrollState == SCROLL_STATE_IDLE
                && this.scrollState == SCROLL_STATE_TOUCH_SCROLL
                && this.currentFirstVisibleItem == 0
                && this.currentVisibleItemCount > 0
                && this.currentTotalItemCount > 0
                && this.currentVisibleItemCount == this.currentTotalItemCount) {
            onScrollEnd(view);
        }
        // Stored only after the check above, because that check compares against the previous
        // state.
        this.scrollState = scrollState;
        if (scrollState == SCROLL_STATE_IDLE) {
            isActive = true;
        }
    }

    private String getPrintableScrollState(int scrollState) {
        Map<Integer, String> states = new HashMap<Integer, String>(3);

        states.put(SCROLL_STATE_IDLE, "idle");
        states.put(SCROLL_STATE_FLING, "fling");
        states.put(SCROLL_STATE_TOUCH_SCROLL, "touch scroll");

        return states.get(scrollState);
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        this.currentFirstVisibleItem = firstVisibleItem;
        this.currentVisibleItemCount = visibleItemCount;
        this.currentTotalItemCount = totalItemCount;

        if (isActive && isNearTheEnd(firstVisibleItem, totalItemCount,
                        visibleItemCount)) {
            // deactivate until the list is idle again to avoid repeated events
            onScrollEnd(view);
            isActive = false;
        }
    }

    /**
     * Example with total 20 and visible 5: with delta 0 it fires once first reaches 15, since 15 +
     * 5 is not below 20; with delta 3 it fires from first 12, since 17 is not below 17.
     */
    boolean isNearTheEnd(int first, int total, int visible) {
        // always IS near the end if ALL items are visible
        if (total <= visible) {
            return true;
        }
        // start loading item count is fixed
        if ((first + visible) < (total - itemDelta)) {
            return false;
        } else {
            return true;
        }
    }

    public abstract void onScrollEnd(AbsListView lisView);
}
