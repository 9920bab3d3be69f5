/*
 * Builds one tab per adapter page inside a horizontally scrolling strip, keeps the tab of the
 * current page marked selected, and passes the pager's page events on to an optional outside
 * listener. setCustomTabView must be called before setViewPager, because tabs are inflated from
 * the layout and TextView ids it stores. setViewPager rebuilds the strip from the adapter's count
 * and titles, then selects the pager's current item. A tapped tab only moves the pager, and the
 * pager's onPageSelected callback then updates the selection, so the pager alone decides which tab
 * is selected.
 */
package com.milalor.tigostore.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The strip of tabs over a ViewPager: a tab per page, titled from the pager's adapter, that
 * selects its page when tapped and shows as selected while its page is.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private final LinearLayout tabStrip;
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill-viewport stretches the strip to the scroll view's width when the tabs are narrower,
        // so the equal-weight tabs can share that width.
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Tabs are drawn from this layout, with their title in the given TextView.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    /**
     * Also told of the pager's page changes.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        // Clears tabs left from an earlier call so tabs do not pile up when the pager is set
        // again.
        tabStrip.removeAllViews();
        viewPager = pager;
        // The forwarding listener reads the pageChangeListener field at each event, so a listener
        // set after this call still receives events.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        // The pager must already have its adapter, since its count and titles are read straight
        // away.
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing the strip as parent with attach false resolves the layout's params against a
            // LinearLayout without adding the view yet.
            View tab = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
            ((TextView) tab.findViewById(tabViewTextViewId)).setText(adapter.getPageTitle(i));
            // Zero width with weight 1 gives each tab an equal share; for example, four tabs in a
            // 400-pixel strip get 100 pixels each.
            tab.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            // A final copy of the loop index lets each click listener keep its own page number.
            final int page = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page);
                }
            });
            tabStrip.addView(tab);
        }
        // The first selection is set here because the pager reports no page change for the page
        // already showing.
        selectTab(viewPager.getCurrentItem());
    }

    /**
     * Selects the tab at position and clears every other one; a position outside the strip's range
     * leaves no tab selected.
     */
    private void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
    }
}
