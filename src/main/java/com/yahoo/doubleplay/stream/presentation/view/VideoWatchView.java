/*
 * Horizontal pager of watch videos that logs analytics as pages scroll and are selected. bind
 * replaces the item list from a VideoWatchItem and hands the same list to the adapter created at
 * inflation, and the page listener reads that field, so the pager and the logging both use the
 * latest bind's list. setStreamVideoManager only takes effect once inflation has created the
 * adapter.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.yahoo.doubleplay.stream.presentation.view.pager.NestableViewPager;
import com.yahoo.mobile.client.android.yahoo.R;

import internal.news.core.analytics.AnalyticsManager;
import internal.news.core.presentation.stream.items.VideoWatchItem;
import internal.news.core.presentation.stream.items.watch.WatchPagerAdapter;
import internal.news.core.presentation.stream.model.StreamItem;
import internal.news.core.presentation.stream.view.Bindable;
import internal.news.core.video.manager.StreamVideoManager;
import internal.tracking.sdk.config.TrackingAction;
import internal.tracking.sdk.config.TrackingType;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class VideoWatchView extends RelativeLayout implements Bindable {

    public NestableViewPager viewPager;
    public WatchPagerAdapter adapter;
    /**
     * Starts as an empty list so the page listener never reads null before the first bind.
     */
    public List<StreamItem> items = Collections.emptyList();

    public VideoWatchView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoWatchView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        viewPager = (NestableViewPager) findViewById(R.id.watch_video_view_pager);
        // The adapter starts with the list that exists at inflation, which is empty unless bind
        // ran earlier.
        adapter = new WatchPagerAdapter(getContext(), items);
        this.viewPager.setAdapter(adapter);
        this.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Builds fixed page, section and subsection entries, plus the page index under
                // hpos and, below, the item's uuid under g.
                HashMap<String, Object> params = new HashMap<>();
                params.put("pt", "home");
                params.put("p_sec", "newshome");
                params.put("p_subsec", "watchnow");
                params.put("hpos", position);
                // Skips callbacks for positions that have no item, such as with an empty list.
                if (position >= items.size()) {
                    return;
                }
                params.put("g", items.get(position).getUuid());

                // ViewPager calls onPageScrolled repeatedly during a drag, so one swipe can log
                // many scroll events.
                AnalyticsManager.getInstance().logEvent("stream_slot_view", TrackingType.STANDARD, TrackingAction.SCROLL, params);
            }

            @Override
            public void onPageSelected(int position) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("pt", "home");
                params.put("pct", "video");
                params.put("p_sec", "newshome");
                params.put("p_subsec", "watchnow");
                params.put("hpos", position);
                // Unlike onPageScrolled there is no size guard here, so the selected position must
                // index into items.
                params.put("pstaid", items.get(position).getUuid());

                AnalyticsManager.getInstance().logEvent("video_screen", TrackingType.SCREEN_VIEW, TrackingAction.SCREEN_VIEW, params);
            }
        });
    }

    @Override
    public void bind(Object item, StreamPosition position) {
        // The item must be a VideoWatchItem or the cast throws, and a null video list becomes an
        // empty list.
        VideoWatchItem watchItem = (VideoWatchItem) item;
        this.items = watchItem.getVideos() != null
                ? watchItem.getVideos()
                : Collections.emptyList();
        // The adapter receives the same list reference as the view's field, and
        // notifyDataSetChanged makes the pager redraw its pages.
        this.adapter.items = items;
        this.adapter.notifyDataSetChanged();
    }

    public void setStreamVideoManager(StreamVideoManager manager) {
        // Before inflation the adapter is null and the manager is not stored anywhere, so it has
        // to be set again afterward.
        if (this.adapter != null) {
            this.adapter.videoManager = manager;
        }
    }

}
