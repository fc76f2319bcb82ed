/*
 * Shows a paged, pull-to-refresh list of news rows read through a database cursor, with a
 * go-to-top button that fades in while the user scrolls up. A background task loads the cursor
 * once onActivityCreated has wired the views. Further pages are requested from the stream client
 * ten at a time, keyed by the id in the last row. Success, failure and end-of-data arrive as local
 * broadcasts, received only between onResume and onPause. The loading flag, canLoadMore and a
 * failure backoff decide whether a scroll may fetch more, and beginStream is deferred from
 * onCreate until the views exist.
 */
package com.yahoo.mobile.client.android.homerun.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.yahoo.analytics.event.Analytics;
import com.yahoo.analytics.event.AnalyticsParams;
import com.yahoo.mobile.client.android.homerun.adapter.events.NewsAdapter;
import com.yahoo.mobile.client.android.homerun.application.HomerunApplication;
import com.yahoo.mobile.client.android.homerun.io.Services;
import com.yahoo.mobile.client.android.homerun.io.stream.StreamClient;
import com.yahoo.mobile.client.android.homerun.model.CategoryRegistry;
import com.yahoo.mobile.client.android.homerun.view.overlay.OverlayManager;
import com.yahoo.mobile.client.android.homerun.view.content.FooterView;
import com.yahoo.mobile.client.android.yahoo.R;
import com.yahoo.mobile.client.share.logging.DebugLog;
import com.yahoo.mobile.common.views.pulltorefresh.PullToRefreshListView;

public class EventsNewsFragment extends Fragment implements AbsListView.OnScrollListener {

    /**
     * Direction of the last scroll movement; if the first visible row is unchanged, the previous
     * value is kept.
     */
    private boolean scrolledUp = false;

    /**
     * Tracks whether the go-to-top button is in its shown state; it starts true, so the first
     * downward scroll fades the button out.
     */
    private boolean headerVisible = true;
    boolean canLoadMore = true;
    private volatile boolean loading;
    private int lastScrollPosition = 0;
    private volatile long lastErrorTime = 0;
    private volatile long retryDelay = 0;

    NewsAdapter adapter;


    ListView listView;
    /**
     * Column 0 is uuid aliased as _id, the id column name Android cursor adapters look for;
     * onScroll reads column 0 of the last row as its paging key.
     */
    static final String[] projection = new String[] { "uuid as _id", "title", "link", "thumbnail", "publisher", "duration" };
    Cursor cursor;

    PullToRefreshListView refreshList = null;
    FooterView footerView = null;
    private View headerView = null;
    ImageButton gotopButton = null;

    /**
     * Static, so one flag is shared by every instance and holds whatever the last resume or pause
     * set.
     */
    private static boolean visible;

    private final StreamClient streamClient = Services.ContentWriterFactory.getInstance();

    final ContentResolver resolver = HomerunApplication.getInstance().getContentResolver();

    /**
     * The same receiver instances are registered and unregistered, so LocalBroadcastManager can
     * match them on unregister.
     */
    private final BroadcastReceiver newsSuccessReceiver = new NewsSuccessReceiver(this);
    private final BroadcastReceiver newsFailureReceiver = new NewsFailureReceiver(this);
    private final BroadcastReceiver noMoreNewsReceiver = new NoMoreNewsReceiver(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        DebugLog.debug("EventsNewsFragment", "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                beginStream();
            }
        };

        // beginStream uses footerView and refreshList, which are assigned only in
        // onActivityCreated, so the call is posted 500 ms later instead of made here.
        handler.postDelayed(runnable, 500);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        // Without a container there is nowhere to show the list, so no view is created.
        return container == null ? null : inflater.inflate(R.layout.fragment_events_news, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);

        // Inflated without a parent; it is added to the list below only if the list has no header
        // yet.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.pull_to_refresh_header_view, null, false);

        // The button and the list come from the activity's layout, not this fragment's view, so
        // the activity must contain them.
        gotopButton = (ImageButton) getActivity().findViewById(R.id.gotop_button);
        gotopButton.setOnClickListener(new NewsGotopClickListener(this));

        initRefreshList();
        initAdapter();

        listView = (ListView) refreshList.getRefreshableView();

        footerView = new FooterView(getActivity());
        footerView.hideAll();
        listView.setSelector(R.drawable.events_list_item_selection);
        // Footer and header are added before setAdapter, which ListView requires on older platform
        // versions.
        listView.addFooterView(footerView, null, false);

        // The list belongs to the activity layout and may already carry a header from an earlier
        // run; this check avoids adding a second one.
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(headerView);
        }

        listView.setAdapter(adapter);

        // The adapter starts with whatever the cursor field holds; the rows come from this
        // background load.
        loadCursor(true);

        setupListView(listView);
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.debug("EventsNewsFragment", "onResume");
        visible = true;
        // Broadcasts sent while paused were not delivered because the receivers were unregistered,
        // so a pending load flag is cleared to let paging start again.
        loading = false;
        registerReceivers();
    }

    @Override
    public void onPause() {
        super.onPause();
        visible = false;
        unregisterReceivers();
        // Paging is allowed again after a pause, whatever turned it off while the page was
        // showing.
        canLoadMore = true;
        // Hide pull to refresh header.
        if (refreshList.isRefreshing())
        {
            refreshList.onRefreshComplete();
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

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            // User is looking at this page.
            AnalyticsParams params = new AnalyticsParams();
            params.put("content", "news");
            Analytics.getInstance().logEventWithParams("click_tab", params);


        }

    }

    private void registerReceivers() {
        final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.yahoo.mobile.client.android.homerun.action.ACTION_FETCH_NEWS_SUCCESS");

        localBroadcastManager.registerReceiver(newsSuccessReceiver, intentFilter);

        intentFilter = new IntentFilter();
        intentFilter.addAction("com.yahoo.mobile.client.android.homerun.action.ACTION_FETCH_NEWS_FAILURE");

        localBroadcastManager.registerReceiver(newsFailureReceiver, intentFilter);

        intentFilter = new IntentFilter();
        intentFilter.addAction("com.yahoo.mobile.client.android.homerun.action.ACTION_NOMORE_NEWS");

        localBroadcastManager.registerReceiver(noMoreNewsReceiver, intentFilter);
    }

    private void unregisterReceivers() {
        final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());

        localBroadcastManager.unregisterReceiver(newsFailureReceiver);
        localBroadcastManager.unregisterReceiver(newsSuccessReceiver);
        localBroadcastManager.unregisterReceiver(noMoreNewsReceiver);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // All scroll handling, including paging and the go-to-top button, is skipped while the
        // category registry reports busy.
        if (!CategoryRegistry.getInstance().isBusy()) {
            if (!adapter.isEmpty()) {

                // Scrolling up means the first visible row moved to an earlier index while the
                // list is not resting at the top: 12 then 9 sets it, 9 then 9 keeps the old value,
                // and 9 then 12 or reaching the top clears it.
                if ((lastScrollPosition >= firstVisibleItem) && (!isAtTop(firstVisibleItem))) {
                    if (lastScrollPosition > firstVisibleItem)
                        scrolledUp = true;
                } else {
                    scrolledUp = false;
                }

                // Fades the button in on a change to scrolling up while it is hidden, and out on
                // the opposite change; updating headerVisible makes each fade run once per change
                // instead of on every callback.
                if (scrolledUp && !headerVisible) {
                    gotopButton.setVisibility(View.VISIBLE);
                    gotopButton.clearAnimation();
                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fadein);
                    gotopButton.startAnimation(animation);
                    headerVisible = scrolledUp;
                } else if (!scrolledUp && headerVisible) {
                    gotopButton.clearAnimation();
                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fadeout);
                    gotopButton.startAnimation(animation);
                    // The listener is set after startAnimation, so it attaches to the fade-out
                    // that is already running.
                    animation.setAnimationListener(new NewsFadeOutListener(this));
                    headerVisible = scrolledUp;
                }

                // Example for the ten-row margin: with 40 rows, first visible 25 and 5 visible, 30
                // >= 30 starts a load.
                if (shouldLoadMore(firstVisibleItem, visibleItemCount, totalItemCount)) {
                    markLoading();
                    final AnalyticsParams analyticsParams = new AnalyticsParams();
                    analyticsParams.put("content", "news");
                    Analytics.getInstance().logEventWithParams("more_stream_items", analyticsParams);

                    // The last adapter item is a cursor positioned on the final row; its column 0
                    // is the id after which the next ten items are requested.
                    final Cursor lastCursor = (Cursor) adapter.getItem(adapter.getCount() - 1);
                    final String lastId = lastCursor.getString(0);
                    streamClient.fetchStream(lastId, 10, "news");
                    // Posted to the footer's message queue, so it runs after this scroll callback
                    // returns.
                    footerView.post(new NewsFooterPostRunnable(this));
                }

                // Stored after the direction check, so the next callback compares against this
                // position.
                lastScrollPosition = firstVisibleItem;
            }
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

    private void initAdapter() {
        // Uses the cursor field's current value, which is null until something assigns it.
        adapter = new NewsAdapter(getActivity(), cursor);
    }

    private void scrollToTop(ListView listView) {
        // From far down the list it first jumps to row 20, so the smooth scroll animates over at
        // most 20 rows.
        if (listView.getFirstVisiblePosition() > 20) {
            listView.setSelection(20);
        }

        listView.smoothScrollToPosition(0);
    }

    private boolean isAtTop(int firstVisible) {
        // At the top means row 0 is first and its top edge is flush with the list, not just partly
        // visible; false before the list or its first child exists.
        return firstVisible == 0 && listView != null && listView.getChildAt(0) != null &&  listView.getChildAt(0).getTop() == 0;
    }

    private void loadCursor(boolean flag) {
        final LoadCursorTask loadCursorTask = new LoadCursorTask(this, flag);
        // Runs the background task that queries the rows, passing the flag through unchanged.
        loadCursorTask.execute(new Void[]{null, null, null});
    }

    private void finishLoading(boolean flag) {
        refreshList.onRefreshComplete();
        footerView.hideAll();

        if (flag) {
            OverlayManager.getInstance().showOverlay(getActivity());
        }
    }

    private boolean shouldLoadMore(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        return !loading && !isInBackoff() && canLoadMore && (firstVisibleItem + visibleItemCount >= totalItemCount - 10);
    }

    private boolean isInBackoff() {
        // True while less than retryDelay has passed since the last failure; a success sets
        // retryDelay to 0, which ends the backoff.
        return lastErrorTime != 0 && SystemClock.elapsedRealtime() - lastErrorTime < retryDelay;
    }

    private void markLoading() {
        // When we request to load the next page, mark ourselves as loading.
        // This is to avoid triggering a second load if the user scrolls down even more.
        loading = true;
    }

    /**
     * Non-private so the receivers and listeners built with this fragment can report results; a
     * success ends the load and clears the backoff.
     */
    final void onLoadSuccess() {
        loading = false;
        retryDelay = 0;
        footerView.showLoading();
    }

    final void onLoadFailure() {
        DebugLog.error("EventsNewsFragment", "Unable to inflate contents.");
        loading = false;
        lastErrorTime = SystemClock.elapsedRealtime();
        if (retryDelay == 0) {
            // The delay starts at 200 ms and doubles with each consecutive failure up to 20 s:
            // 200, 400, 800 … 12800, then 20000.
            retryDelay = 200L;
        } else {
            retryDelay = Math.min(retryDelay << 1, 20000L);
        }
        // Both the success and the failure path leave the footer in its loading state.
        footerView.showLoading();
        DebugLog.debug("EventsNewsFragment", String.format("Waiting %s milliseconds.", retryDelay));
    }

    private void initRefreshList() {
        refreshList = (PullToRefreshListView) getActivity().findViewById(R.id.eventsNewsFeedContentList);
        refreshList.setScrollingWhileRefreshingEnabled(true);
        refreshList.setOnRefreshListener(new NewsRefreshListener(this));
    }

    private void setupListView(ListView listView) {
        listView.setOnScrollListener(this);
        listView.setBackgroundResource(R.drawable.bg_events);
        // Item clicks go to a listener that receives both this fragment and the list.
        listView.setOnItemClickListener(new NewsItemClickListener(this, listView));
    }

    public void refresh() {
        // Requests the first ten items with an empty key and allows paging again; no other state
        // is reset here.
        streamClient.fetchStream("", 10, "news");
        canLoadMore = true;
    }

    final void beginStream() {
        DebugLog.debug("EventsNewsFragment", "startGetStream");
        footerView.hideAll();
        // Any refresh still showing is ended before setRefreshing shows the header again.
        refreshList.onRefreshComplete();
        refreshList.setRefreshing();
    }
}
