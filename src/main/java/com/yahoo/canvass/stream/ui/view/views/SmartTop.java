/*
 * Inflates a horizontal RecyclerView carousel backed by a SmartTopAdapter. Each time scrolling
 * stops, it picks a page from the layout manager and the scroll offset, moves the page indicator
 * to that page, smooth-scrolls there and sends a swipe analytics event. Callers assign the
 * indicator group through its public field, and setCanvassParams passes params through to the
 * adapter.
 */
package com.yahoo.canvass.stream.ui.view.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quatador.mobile.analytics.AnalyticsConfig;
import com.yahoo.canvass.R;
import com.yahoo.canvass.stream.analytics.AnalyticsTracker;
import com.yahoo.canvass.stream.external.api.CanvassParams;
import com.yahoo.canvass.stream.ui.view.adapter.SmartTopAdapter;
import com.yahoo.canvass.stream.ui.view.enums.SortType;
import com.yahoo.canvass.stream.ui.view.layout.LinearLayoutManagerWithSmoothScroller;
import com.yahoo.canvass.stream.ui.view.widgets.ViewPagerIndicatorGroup;

import java.util.Map;

/**
 * Horizontal carousel of smart top items that snaps to whole pages.
 */
public class SmartTop extends LinearLayout {

    public RecyclerView carousel;
    public SmartTopAdapter adapter;
    /**
     * This class never sets it, so it must be assigned before the carousel first comes to rest,
     * because the scroll listener reads it without a null check.
     */
    public ViewPagerIndicatorGroup indicatorGroup;

    public SmartTop(Context context) {
        this(context, null);
    }

    public SmartTop(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.smart_top_carousel, this, true);
        carousel = (RecyclerView) v.findViewById(R.id.smart_top_carousel_stream);
        adapter = new SmartTopAdapter(getContext());
        carousel.setAdapter(adapter);

        final LinearLayoutManagerWithSmoothScroller lm = new LinearLayoutManagerWithSmoothScroller(getContext(), LinearLayoutManager.HORIZONTAL, false);
        carousel.setLayoutManager(lm);
        carousel.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // With no items there is no page to snap to, so the listener does nothing.
                if (adapter.getItemCount() <= 0) {
                    return;
                }

                // Handle snapping behavior when dragging ends
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Check if half-way through a page inbetween based on current offset
                    int pageIndex = lm.k();
                    int offset = recyclerView.computeHorizontalScrollOffset();
                    int width = recyclerView.getWidth();
                    // halfWay is true when less than half of the current page has been scrolled
                    // past. With width 1000 and offset 2300, 300 / 1000 = 0.3 gives true and
                    // pageIndex stays at lm.k(); offset 2700 gives 0.7, which is false, so
                    // pageIndex goes up by one.
                    boolean halfWay = (offset % width) * 1.0 / width < 0.5;

                    // Scroll to next page
                    if (!halfWay) {
                        pageIndex++;
                    }
                    // Update indicator
                    ViewPagerIndicatorGroup group = indicatorGroup;
                    // selectedIndex changes only when an indicator exists at pageIndex; if none
                    // does, the old indicator is still deselected and selectedIndex keeps its
                    // value.
                    if (pageIndex != group.selectedIndex) {
                        if (group.getChildAt(group.selectedIndex) != null) {
                            group.getChildAt(group.selectedIndex).setSelected(false);
                        }
                        if (group.getChildAt(pageIndex) != null) {
                            group.getChildAt(pageIndex).setSelected(true);
                            group.selectedIndex = pageIndex;
                        }
                    }
                    // Scroll to selected page
                    carousel.smoothScrollToPosition(pageIndex);
                    // An event is sent on every settle with a non-empty adapter, not only when the
                    // page changed.
                    Map<String, Object> map = AnalyticsTracker.createParams(-1, SortType.POPULAR.toString(),
                            "cmmt_smart_top", "create smart top");
                    map.put("msg_reqs", 4);
                    AnalyticsTracker.trackEvent("canvass_smart_top_swipe", true,
                            AnalyticsConfig.EventTrigger.SWIPE, map);
                }
            }
        });
    }
    public void setCanvassParams(CanvassParams canvassParams) {
        // The constructor always sets adapter, so this check only matters if the field is later
        // cleared.
        if (adapter != null) {
            adapter.canvassParams = canvassParams;
        }
    }
}
