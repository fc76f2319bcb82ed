/*
 * Builds a horizontally scrollable row of tab labels from a list of result views, with an
 * indicator one tab wide that slides beneath them. loadTabs, reached through setTabs, inflates one
 * label per tab, sizes labels and indicator, and caches the scroller and indicator views that
 * later calls use, so it must run before pages scroll. Label clicks forward the label's index to
 * the tab controller, while onPageScrolled restyles labels and moves the indicator as the pager
 * position changes.
 */
package com.yahoo.mobile.client.share.search.ui.container;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.R;
import com.yahoo.mobile.client.share.search.interfaces.TabController;
import com.yahoo.mobile.client.share.search.interfaces.TabView;
import com.yahoo.mobile.client.share.search.interfaces.ResultView;
import com.yahoo.mobile.client.share.search.util.Logger;
import com.yahoo.mobile.client.share.search.ui.view.ViewUtils;

import java.util.List;

/**
 * Custom View that allows Tabs to scroll
 *
 */
public class SearchScrollableTabView extends LinearLayout implements View.OnClickListener, TabView {

    private TabController tabController;
    private HorizontalScrollView tabScroller;
    /**
     * Pixel width of one tab label; the indicator width and all position-to-pixel conversions use
     * it.
     */
    private int tabWidth;
    private int selectedIndex;
    private List<ResultView> tabs;
    private View indicator;

    public SearchScrollableTabView(final Context context) {
        super(context);
    }

    public SearchScrollableTabView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchScrollableTabView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setTabController(TabController controller) {
        tabController = controller;
    }

    @Override
    public void setTabs(List<ResultView> tabs) {
        loadTabs(tabs);
    }

    private void loadTabs(List<ResultView> tabs) {
        this.tabs = tabs;

        final LayoutInflater layoutInflator = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final LinearLayout tabContainer = (LinearLayout) findViewById(R.id.search_pager_tab_label_container);
        tabContainer.removeAllViews();
        tabScroller = (HorizontalScrollView) findViewById(R.id.scrollable_tab_container);
        // Widths are taken from the full screen width, not the measured width of this view.
        int containerWidth = ViewUtils.getScreenWidth(getContext());

        // At most three tabs share the visible width; the rest are reached by scrolling
        if (this.tabs.size() <= 3) {
            // For example, a 1080-pixel screen gives 540 pixels each for two tabs, and 360 each
            // for five tabs.
            tabWidth = containerWidth / tabs.size();
        } else {
            tabWidth = containerWidth / 3;
        }

        int index = 0;

        for (final ResultView tab : tabs) {
            TextView label = (TextView) layoutInflator.inflate(R.layout.yssdk_search_tab, null);
            label.setText(tab.getTitle(getContext()));
            LayoutParams layoutparams = new LinearLayout.LayoutParams(tabWidth, LayoutParams.MATCH_PARENT);
            label.setOnClickListener(this);
            // The tag holds the tab's position so onClick can report which tab was pressed.
            label.setTag(index);
            tabContainer.addView(label, layoutparams);
            index++;
        }

        // Only labels added in the loop remain in the container, so the child count matches index
        // here.
        tabWidth = (tabWidth * index) / tabContainer.getChildCount();
        Logger.debug("TAG", "width" + tabWidth);
        indicator = findViewById(R.id.search_pager_tab_indicator);
        android.view.ViewGroup.LayoutParams layoutParams = indicator.getLayoutParams();
        layoutParams.width = tabWidth;
        indicator.setLayoutParams(layoutParams);

        // With a single tab there is nothing to switch between, so the whole strip is collapsed to
        // zero height.
        if (this.tabs.size() == 1) {
            setTabContainerHeight(0);
        }
    }

    /**
     * Does nothing if no label exists at index.
     */
    private void styleTabLabel(final int index, final int color, final boolean isBold) {
        final LinearLayout tabContainer = (LinearLayout) findViewById(R.id.search_pager_tab_label_container);
        TextView child = (TextView) tabContainer.getChildAt(index);
        if (child != null) {
            child.setTextColor(color);
            if (isBold) {
                child.setTypeface(null, Typeface.BOLD);
            } else {
                child.setTypeface(null, Typeface.NORMAL);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void moveIndicator(float position) {
        // Position is measured in tabs, so with 360-pixel tabs, position 2.5 places the indicator
        // 900 pixels from the left.
        indicator.setTranslationX(tabWidth * position);
        // Scrolls to one tab before the indicator so the previous label stays visible; in the
        // example above the strip scrolls to 540.
        tabScroller.smoothScrollTo((int) (tabWidth * position) - tabWidth, 0);
    }

    private void setSelectedIndex(final int index) {
        if (tabs != null) {

            for (int i = 0; i < tabs.size(); i++) {
                if (i == index) {
                    styleTabLabel(i, getResources().getColor(R.color.search_tab_selected), true);
                } else {
                    styleTabLabel(i, getResources().getColor(R.color.search_tab_standard), false);
                }
            }
            // Selecting a tab also snaps the indicator to that tab's exact position.
            moveIndicator(index);
            selectedIndex = index;
        }
    }

    @Override
    public void onClick(View view) {
        if (view instanceof TextView) {
            // Tags are set to the label's index in loadTabs, so the cast to Integer holds for
            // these labels.
            int viewTag = (Integer) view.getTag();
            if (viewTag > -1) {
                tabController.selectTab(viewTag);
            }
        }
    }

    @Override
    public void onPageScrolled(float position) {
        // A fractional pager position such as 1.4 means the view is between tabs 1 and 2.
        final int pos = (int) position;
        // A position that has settled on a whole tab selects it; otherwise only the indicator moves
        if (Math.abs(position - pos) < 0.0001f) {
            // setSelectedIndex guards against tabs being null itself, so this branch needs no
            // extra check.
            setSelectedIndex(pos);
        } else if (tabs != null) {
            moveIndicator(position);
        }
    }

    private void setTabContainerHeight(final int height) {
        android.view.ViewGroup.LayoutParams params = getLayoutParams();
        // Changes the height this view has been given by its parent layout.
        params.height = height;

        setLayoutParams(params);
    }

    public List<ResultView> getTabList() {
        return tabs;
    }
}
