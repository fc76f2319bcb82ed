/*
 * Shows a paged, pull-to-refresh list of photo items and opens a slideshow at the tapped item.
 * Every fetch goes through the stream client, 20 items at a time. Success, failure and end-of-data
 * are received as local broadcasts, and only between onResume and onPause, while the three
 * receivers are registered. Scrolling to within 20 rows of the end requests the next page with the
 * adapter's cursor. That request is blocked by the loading flag, by the canLoadMore flag and by an
 * exponential backoff after failures. beginStream is deferred from onCreate because it needs the
 * views wired in onActivityCreated.
 */
package com.yahoo.mobile.client.android.homerun.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.yahoo.analytics.event.Analytics;
import com.yahoo.analytics.event.AnalyticsParams;
import com.yahoo.mobile.client.android.homerun.activity.EventsSlideshowActivity;
import com.yahoo.mobile.client.android.homerun.adapter.events.PhotoAdapter;
import com.yahoo.mobile.client.android.homerun.io.Services;
import com.yahoo.mobile.client.android.homerun.io.stream.StreamClient;
import com.yahoo.mobile.client.android.homerun.model.content.ContentList;
import com.yahoo.mobile.client.android.homerun.model.content.GalleryItem;
import com.yahoo.mobile.client.android.homerun.view.overlay.OverlayManager;
import com.yahoo.mobile.client.android.homerun.view.content.FooterView;
import com.yahoo.mobile.client.android.yahoo.R;
import com.yahoo.mobile.client.share.logging.DebugLog;
import com.yahoo.mobile.common.views.pulltorefresh.PullToRefreshListView;

public class EventsImagesFragment extends Fragment implements android.view.View.OnClickListener, AbsListView.OnScrollListener {

    ListView listView;
    PullToRefreshListView refreshList = null;
    FooterView footerView = null;
    private ImageButton gotopButton = null;
    /**
     * Issues every fetch in this fragment, first pages and next pages alike.
     */
    private final StreamClient streamClient = Services.ContentWriterFactory.getInstance();

    private int lastScrollPosition = 0;

    boolean canLoadMore = true;
    /**
     * Volatile, like the two backoff fields, so that a write from any thread is seen by the checks
     * in onScroll.
     */
    private volatile boolean loading;
    /**
     * Time of the last failed load on the elapsedRealtime clock, where zero means no failure yet;
     * a success does not reset it but clears retryDelay, which ends the backoff.
     */
    private volatile long lastErrorTime = 0;
    private volatile long retryDelay = 0;

    /**
     * Cursor of the last page requested; empty means the first page.
     */
    String cursor = "";
    PhotoAdapter photoAdapter;
    private Loader<ContentList> loader = null;

    /**
     * The same receiver instances are registered and unregistered, which LocalBroadcastManager
     * needs in order to match them on unregister.
     */
    private final BroadcastReceiver imageSuccessReceiver = new ImageSuccessReceiver(this);
    private final BroadcastReceiver imageFailureReceiver = new ImageFailureReceiver(this);
    private final BroadcastReceiver noMoreImagesReceiver = new NoMoreImagesReceiver(this);

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The adapter is built before any view exists, so onActivityCreated can attach it to the
        // list.
        initAdapter();

        final Handler mHandler = new Handler();
        final Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                beginStream();
            }
        };

        // beginStream uses footerView and refreshList, which are assigned only in
        // onActivityCreated, so the call is posted 500 ms later on this thread's looper instead of
        // made here.
        mHandler.postDelayed(mRunnable, 500);
        // Loader id 0 with no arguments; initLoader reuses an existing loader with that id instead
        // of creating a new one.
        initLoader3();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        // Without a container there is nowhere to show the list, so no view is created.
        return container == null ? null : inflater.inflate(R.layout.fragment_events_images, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);

        // The button and the list are looked up in the activity's layout, not in this fragment's
        // view, so the activity must contain them.
        gotopButton = (ImageButton) getActivity().findViewById(R.id.gotop_button);
        gotopButton.setOnClickListener(new ImagesGotopClickListener(this));

        initRefreshList();

        listView = (ListView) refreshList.getRefreshableView();

        footerView = new FooterView(getActivity());
        footerView.hideAll();
        // Added before setAdapter, which ListView requires on older platform versions; false makes
        // the footer unselectable.
        listView.addFooterView(footerView, null, false);

        listView.setAdapter(photoAdapter);

        setScrollListener(listView);
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.debug("EventsImagesFragment", "onResume");
        registerReceivers();
        // Broadcasts sent while paused were not delivered because the receivers were unregistered,
        // so a pending load flag is cleared to let paging start again.
        loading = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceivers();
        // Paging is allowed again after a pause, whatever turned it off while the page was
        // showing.
        canLoadMore = true;
        // Make sure we hide footer.
        footerView.hideAll();

        // Hide pull to refresh header.
        if (refreshList.isRefreshing())
        {
            refreshList.onRefreshComplete();
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Logs a tab view each time this page becomes the visible one.
        if (menuVisible) {
            // User is looking at this page.
            AnalyticsParams params = new AnalyticsParams();
            params.put("content", "photo");
            Analytics.getInstance().logEventWithParams("click_tab", params);
        }
    }

    @Override
    public void onStop(){
        super.onStop();
    }

    @Override
    public void onDestroy()
    {

        super.onDestroy();
    }

    /**
     * An empty cursor requests the first page; the stored cursor and the paging flag are reset to
     * match.
     */
    public void refresh() {
        streamClient.fetchStream("", 20, "photo");
        cursor = "";
        canLoadMore = true;
    }

    private void initRefreshList() {
        refreshList = (PullToRefreshListView) getActivity().findViewById(R.id.eventsImageFeedContentList);
        refreshList.setScrollingWhileRefreshingEnabled(true);
        refreshList.setOnRefreshListener(new ImageRefreshListener(this));
    }

    private void initAdapter() {
        photoAdapter = new PhotoAdapter(getActivity(), R.id.eventsImageFeedContentList);
    }

    private void setScrollListener(ListView listView) {
        listView.setOnScrollListener(this);
    }

    private void initLoader3() {
        loader = getLoaderManager().initLoader(0, null, new ImagesLoaderCallbacks(this));
    }

    private void registerReceivers() {
        final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.yahoo.mobile.client.android.homerun.action.ACTION_FETCH_IMAGE_SUCCESS");

        localBroadcastManager.registerReceiver(imageSuccessReceiver, intentFilter);

        intentFilter = new IntentFilter();
        intentFilter.addAction("com.yahoo.mobile.client.android.homerun.action.ACTION_FETCH_IMAGE_FAILURE");
        intentFilter.addAction("com.yahoo.mobile.client.android.homerun.action.ACTION_EVENTS_REFRESH_STREAM_FAILURE");

        localBroadcastManager.registerReceiver(imageFailureReceiver, intentFilter);

        intentFilter = new IntentFilter();
        intentFilter.addAction("com.yahoo.mobile.client.android.homerun.action.ACTION_NOMORE_IMAGE");

        localBroadcastManager.registerReceiver(noMoreImagesReceiver, intentFilter);
    }

    private void unregisterReceivers() {
        final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());

        localBroadcastManager.unregisterReceiver(imageSuccessReceiver);
        localBroadcastManager.unregisterReceiver(imageFailureReceiver);
        localBroadcastManager.unregisterReceiver(noMoreImagesReceiver);
    }

    private void markLoading() {
        // When we request to load the next page, mark ourselves as loading.
        // This is to avoid triggering a second load if the user scrolls down even more.
        loading = true;
    }

    /**
     * Non-private so the receivers and listeners built with this fragment can report results; a
     * success ends the current load and clears the backoff.
     */
    final void onLoadSuccess() {
        loading = false;
        retryDelay = 0;
        footerView.showLoading();
    }

    final void onLoadFailure() {
        DebugLog.error("EventsImagesFragment", "Unable to inflate contents.");
        loading = false;
        lastErrorTime = SystemClock.elapsedRealtime();
        // The delay starts at 200 ms and doubles with each consecutive failure, capped at 20 s:
        // 200, 400, 800 … 12800, then 25600 is clipped to 20000.
        if (retryDelay == 0) {
            retryDelay = 200L;
        } else {
            retryDelay = Math.min(retryDelay << 1, 20000L);
        }
        DebugLog.debug("EventsImagesFragment", String.format("Waiting %s milliseconds.", retryDelay));
    }

    final void beginStream() {
        DebugLog.debug("EventsImagesFragment", "startGetStream");
        footerView.hideAll();
        // Any refresh still showing is ended before setRefreshing shows the header again.
        refreshList.onRefreshComplete();

        refreshList.setRefreshing();
    }

    final void reloadLoader() {
        loader.forceLoad();
    }

    /**
     * Ends both loading indicators; a true flag also shows the overlay on the activity.
     */
    private void finishLoading(boolean flag) {
        refreshList.onRefreshComplete();
        footerView.hideAll();

        if (flag) {
            OverlayManager.getInstance().showOverlay(getActivity());
        }
    }

    private boolean shouldLoadMore(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: with 50 items, first visible 25 and 6 visible, 31 >= 30, so a load starts
        // unless a load is in flight, a backoff is running or canLoadMore is false.
        return !loading && !isInBackoff() && canLoadMore && (firstVisibleItem + visibleItemCount >= totalItemCount - 20);
    }

    private boolean isInBackoff() {
        // True while less than retryDelay has passed since the last failure; after a success
        // retryDelay is 0, so this is false even though lastErrorTime stays set.
        return lastErrorTime != 0 && SystemClock.elapsedRealtime() - lastErrorTime < retryDelay;
    }

    final void scrollToTop(ListView listView) {
        // From far down the list it first jumps to row 20, so the smooth scroll animates over at
        // most 20 rows; from row 300 it jumps to 20 and then animates to 0.
        if (listView.getFirstVisiblePosition() > 20) {
            listView.setSelection(20);
        }

        listView.smoothScrollToPosition(0);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Paging starts only once the adapter holds items; an empty list never requests a next
        // page from here.
        if (!photoAdapter.isEmpty()) {
            if (shouldLoadMore(firstVisibleItem, visibleItemCount, totalItemCount)) {
                // Marked before the request because scroll callbacks fire many times per gesture,
                // and without it the same page would be requested again.
                markLoading();
                final String nextPageCursor = photoAdapter.getNextPageCursor();
                streamClient.fetchStream(nextPageCursor, 20, "photo");
                cursor = nextPageCursor;

                final AnalyticsParams analyticsParams = new AnalyticsParams();
                analyticsParams.put("content", "image");
                Analytics.getInstance().logEventWithParams("more_stream_items", analyticsParams);
            }

            lastScrollPosition = firstVisibleItem;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Starting a touch scroll always ends the refresh header, while a fling ends it only when
        // one is showing.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL || (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING && refreshList.isRefreshing())) {
            refreshList.onRefreshComplete();
        }
    }

    @Override
    public void onClick(View view) {
        // The tapped row is identified by the GalleryItem stored as the tag of its thumbnail; rows
        // without one are ignored.
        View thumbimage = view.findViewById(R.id.thumbimage);
        if (thumbimage != null) {
            final Object thumbimagetag = thumbimage.getTag();
            if (thumbimagetag != null && thumbimagetag instanceof GalleryItem) {
                AnalyticsParams params = new AnalyticsParams();
                params.put("content", "image");
                params.put("type", "gallery" );
                Analytics.getInstance().logEventWithParams("media_click", params);
                GalleryItem item = (GalleryItem) thumbimagetag;
                Intent intent = new Intent(getActivity(), EventsSlideshowActivity.class);
                Bundle bundle = new Bundle();
                // The slideshow opens at the item's position in the adapter.
                bundle.putInt("slideshow_start", photoAdapter.getItemPosition(item));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

}
