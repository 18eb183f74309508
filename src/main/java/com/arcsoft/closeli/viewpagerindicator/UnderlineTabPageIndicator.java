/*
 * Builds one equal-width tab per adapter page when bound to a ViewPager, and registers itself as
 * the pager's page-change listener. It marks the current page's tab as selected so that the tab
 * background can draw the underline. Every page event is passed on to an optional listener set
 * here, since the pager holds only this indicator. Tab taps move the pager through a per-tab click
 * listener that remembers its index.
 */
package com.arcsoft.closeli.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs over a pager, one a page titled by its adapter; the tab of the current page is
 * underlined (selected). A tap on a tab shows its page while the indicator is enabled.
 */
public class UnderlineTabPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    private ViewPager pager;
    private ViewPager.OnPageChangeListener listener;
    private boolean drawLine = true;

    public UnderlineTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        // Replaces any listener already on the pager; other code hears page events through this
        // class's setOnPageChangeListener instead.
        pager.setOnPageChangeListener(this);
        // Clears the tabs of an earlier binding so that binding again doesn't duplicate them.
        removeAllViews();
        // The tab count is fixed here, so a change in the adapter's page count needs setViewPager
        // again.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            tab.setBackgroundResource(com.closeli.ipc.stb.gzgd.R.drawable.tab_underline);
            tab.setOnClickListener(new TabClickListener(i));
            // A width of 0 with weight 1 splits the row equally between the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Marks the starting page's tab, and also reports that page to the listener if one is
        // already set.
        onPageSelected(pager.getCurrentItem());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** false draws no underline under the current tab. */
    public void setDrawLine(boolean drawLine) {
        // Takes effect at the next onPageSelected; the tabs keep their current selection until
        // then.
        this.drawLine = drawLine;
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // With drawLine false no tab is selected, so no underline is drawn.
            getChildAt(i).setSelected(drawLine && i == position);
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, offset, offsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    class TabClickListener implements View.OnClickListener {
        private final int index;

        TabClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // isEnabled here is the indicator's own state, not the tab's.
            if (isEnabled()) {
                pager.setCurrentItem(index);
            }
        }
    }
}
