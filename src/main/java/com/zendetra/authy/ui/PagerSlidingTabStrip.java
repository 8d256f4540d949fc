/*
 * Builds one equal-width TextView tab per adapter page and registers itself as the pager's page
 * listener. Tapping a tab sets the pager's current item. The pager's onPageSelected then updates
 * the selected index, scrolls the strip to that tab and redraws the underline. The selected index
 * is the state shared between the listener callbacks and onDraw.
 */
package com.zendetra.authy.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs, one per page of a ViewPager (titled by the adapter's page titles), with a line
 * under the selected one. Tapping a tab shows its page; page changes are passed on to the
 * listener set with setOnPageChangeListener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegate;
    private int selected;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Filling the viewport stretches the container to the strip's width, so the weighted tabs
        // share that width when they fit.
        setFillViewport(true);
        // ViewGroups skip onDraw unless told they draw; without this line the indicator would
        // never appear.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Converts 3 dp to pixels for the screen density, for example 6 px at density 2.
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        indicatorPaint.setColor(Color.WHITE);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegate = listener;
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Each call adds this strip as a listener again; removeAllViews only clears the tabs.
        pager.addOnPageChangeListener(this);
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager without an adapter gets no tabs.
        int count = adapter == null ? 0 : adapter.getCount();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.WHITE);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override public void onClick(View v) {
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            // A width of 0 with weight 1 gives each tab an equal share. For example, three tabs in
            // a 900 px strip get 300 px each.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Starts from the pager's current page, so the underline matches it before any page
        // change.
        selected = pager.getCurrentItem();
        invalidate();
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(selected);
        // getChildAt returns null when selected is outside the tabs, as when there are no tabs, so
        // nothing is drawn.
        if (tab == null) return;
        // The underline spans the tab horizontally and fills the bottom indicatorHeight pixels of
        // the strip.
        canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The event is only passed on; the underline moves when a page is selected, not while the
        // user drags.
        if (delegate != null) delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override public void onPageSelected(int position) {
        selected = position;
        View tab = tabsContainer.getChildAt(position);
        // Scrolls so the selected tab's left edge sits at the start of the visible area, as far as
        // the scroll range allows.
        if (tab != null) smoothScrollTo(tab.getLeft(), 0);
        invalidate();
        if (delegate != null) delegate.onPageSelected(position);
    }

    @Override public void onPageScrollStateChanged(int state) {
        if (delegate != null) delegate.onPageScrollStateChanged(state);
    }
}
