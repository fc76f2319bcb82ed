/*
 * Shows the events video feed in a pull-to-refresh list backed by a cursor over stream provider
 * rows whose event_type is "video". The list and go-to-top button are looked up in the activity's
 * layout, so setup runs in onActivityCreated: refresh list, adapter, footer, FetchStreamTask, then
 * the scroll and click listeners. Scrolling near the end asks the stream client for the next page,
 * starting after the last row's uuid. Receivers registered only between onResume and onPause
 * listen for success, failure and no-more broadcasts. isLoading and the backoff fields are
 * volatile because more than one thread reads them.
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
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.yahoo.analytics.tracker.Analytics;
import com.yahoo.analytics.tracker.AnalyticsParams;
import com.yahoo.mobile.client.android.homerun.adapter.events.VideosAdapter;
import com.yahoo.mobile.client.android.homerun.app.AppEnvironment;
import com.yahoo.mobile.client.android.homerun.application.HomerunApplication;
import com.yahoo.mobile.client.android.homerun.io.services.ContentWriterFactory;
import com.yahoo.mobile.client.android.homerun.io.stream.StreamClient;
import com.yahoo.mobile.client.android.homerun.provider.StreamProvider;
import com.yahoo.mobile.client.android.homerun.view.content.FooterView;
import com.yahoo.mobile.client.android.homerun.view.overlay.OverlayManager;
import com.yahoo.mobile.client.android.yahoo.R;
import com.yahoo.mobile.client.share.logging.DebugLog;
import com.yahoo.mobile.common.views.pulltorefresh.PullToRefreshListView;

public class EventsVideosFragment extends Fragment implements
		AbsListView.OnScrollListener {

	private static final AppEnvironment appEnvironment = AppEnvironment.getInstance();
	
	/** Desired columns from the stream */
	static final String[] streamColumns = new String[] {
		"uuid as _id", "title",
		"link", "thumbnail",
		"source", "duration" };

	/** A cursor for the video stream */
	Cursor cursor;
	
	/** List adapter */
	VideosAdapter adapter;
	/** The pull-to-refresh list view */
	PullToRefreshListView pullToRefreshList = null;
	
	/** Footer view with mProgress bar and error views */
	FooterView footerView = null;
	
	private View headerView = null;
	
	private ImageButton gotopButton = null;
	
	/** List view */
	ListView listView;
	
	/** Streaming service handler */
	private final StreamClient streamService = ContentWriterFactory
			.getInstance();
	
	private boolean pendingRefresh = false;
	private boolean autoLoad = true;

	/**
	 * Updated on every scroll callback with the top visible position.
	 */
	private int lastFirstVisible = 0;
	/**
	 * shouldLoadMore stops paging while this is false; loadVideos sets it back to true.
	 */
	boolean hasMorePages = true;
	
	//Boolean shared by the two threads to avoid multiple requests
	private volatile boolean isLoading = false;
	
	//Time of the last fetch error and the current backoff
	private volatile long lastErrorTime = 0;
	/**
	 * 0 until the first failure. After that, onFetchFailure doubles it from 200 ms up to
	 * MAX_BACKOFF.
	 */
	private volatile long backoffMillis = 0;

	/**
	 * Taken from the application rather than the activity, so it is available in the constructor
	 * before the fragment is attached.
	 */
	final ContentResolver contentResolver;

	private final BroadcastReceiver failureReceiver = new VideosFailureReceiver(this);
    private final BroadcastReceiver successReceiver = new VideosSuccessReceiver(this);
    private final BroadcastReceiver noMoreReceiver = new VideosNoMoreReceiver(this);
    
	public EventsVideosFragment() {
		contentResolver = HomerunApplication.getInstance()
												   .getContentResolver();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Start the stream after a short delay
		new Handler().postDelayed(new DelayedStartRunnable(this), RUNNABLE_START_DELAY);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		headerView = LayoutInflater.from(getActivity()).inflate(R.layout.pull_to_refresh_header_view, null, false);
		
		// Both this button and the refresh list belong to the activity's view, which exists only
		// once the activity has been created.
		gotopButton = (ImageButton) getActivity().findViewById(R.id.gotop_button_video);
		gotopButton.setOnClickListener(new GotopClickListener(this));

		initRefreshList();
		// Must follow initRefreshList. createAdapter opens the cursor through queryVideos.
		createAdapter();

		listView = (ListView) pullToRefreshList.getRefreshableView();
		footerView = new FooterView(getActivity());
		footerView.hideAll();
		// The footer is added before setAdapter, as older platform versions require, and is not
		// selectable.
		listView.addFooterView(footerView, null, false);

		listView.setAdapter(adapter);

		fetchStream(true);

		// Scroll and click listeners are attached only after the adapter is set, because onScroll
		// reads the adapter.
		bindListListeners(listView);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Returns no view when there is no container to hold it.
		return container == null ? null : inflater.inflate(
				R.layout.fragment_events_videos, container, false);
	}

	@Override
	public void setMenuVisibility(final boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (menuVisible) {
			AnalyticsParams analyticsParams = new AnalyticsParams();
	        analyticsParams.put("content", "video");
	        Analytics.getInstance().logEvent("click_tab",
	                analyticsParams);
	        
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		DebugLog.d(TAG, "onAttach");
	}


	@Override
	public void onResume() {
		super.onResume();

		// Broadcasts sent while paused are not received, so a fetch started before pausing would
		// otherwise leave isLoading stuck at true and block paging.
		isLoading = false;
		// Register receiver for UI updates
		registerReceivers();
	}

	@Override
	public void onPause() {
		super.onPause();
		unregisterReceivers();

		// Stops a refresh indicator still running when the fragment pauses.
		if (pullToRefreshList.isRefreshing()) {
			pullToRefreshList.onRefreshComplete();
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The cursor is created by queryVideos and owned by this fragment, so it is closed here.
		if (cursor != null) {
			cursor.close();
		}

	}

	/** Initialize pull-to-refresh list */
	private void initRefreshList() {
		pullToRefreshList = (PullToRefreshListView) getActivity()
				.findViewById(R.id.eventsFeedContentList);
		pullToRefreshList.setScrollingWhileRefreshingEnabled(true);
		pullToRefreshList
				.setOnRefreshListener(new VideosRefreshListener(this));
	}

	private void createAdapter() {
		adapter = new VideosAdapter(getActivity(), queryVideos());
	}

	/**
	 * Attaches listeners to the listview AFTER the adapter has been set
	 */
	private void bindListListeners(ListView listView) {
		listView.setOnScrollListener(EventsVideosFragment.this);
		listView.setOnItemClickListener(new VideoItemClickListener(EventsVideosFragment.this,listView));
	}

    private void registerReceivers() {

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
                .getInstance(getActivity());

        IntentFilter fetchContentSuccessFilter = new IntentFilter();
        fetchContentSuccessFilter.addAction("com.yahoo.mobile.client.android.homerun.action.ACTION_FETCH_VIDEO_SUCCESS");
        localBroadcastManager.registerReceiver(successReceiver, fetchContentSuccessFilter);

        IntentFilter fetchContentFailureFilter = new IntentFilter();
        fetchContentFailureFilter.addAction("com.yahoo.mobile.client.android.homerun.action.ACTION_FETCH_VIDEO_FAILURE");
        // Both the video fetch failure and the stream refresh failure actions go to the same
        // receiver.
        fetchContentFailureFilter.addAction("com.yahoo.mobile.client.android.homerun.action.ACTION_EVENTS_REFRESH_STREAM_FAILURE");
        localBroadcastManager.registerReceiver(failureReceiver, fetchContentFailureFilter);

        IntentFilter fetchNomoreFilter = new IntentFilter();
        fetchNomoreFilter.addAction("com.yahoo.mobile.client.android.homerun.action.ACTION_NOMORE_VIDEO");
        localBroadcastManager.registerReceiver(noMoreReceiver, fetchNomoreFilter);
    }
	
	
    private void unregisterReceivers() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
                .getInstance(getActivity());
        localBroadcastManager.unregisterReceiver(failureReceiver);
        localBroadcastManager.unregisterReceiver(successReceiver);
        localBroadcastManager.unregisterReceiver(noMoreReceiver);
    }
	private static final String TAG = "EventsVideosFragment";

	private static final int RUNNABLE_START_DELAY = 500;

    private void markLoading() {
        isLoading = true;
    }

    /**
     * Clears the loading flag so the next near-end scroll can request another page.
     */
    final void onFetchComplete() {
        isLoading = false;
        footerView.showLoading();
    }

    /**
     * Each failure restarts the backoff window from now. The window grows 200, 400, 800 and so on;
     * the eighth failure would give 25600 and is capped at 20000.
     */
    final void onFetchFailure() {
        DebugLog.error(TAG, "Unable to inflate contents.");
        isLoading = false;
        // elapsedRealtime is monotonic, so changes to the wall clock do not shorten or stretch the
        // backoff.
        lastErrorTime = SystemClock.elapsedRealtime();
        if (backoffMillis == 0) {
            backoffMillis = 200; // Start with a 0.2 seconds backoff
        } else {
			// Increment exponentially
            backoffMillis = Math.min(backoffMillis << 1, MAX_BACKOFF); 
        }
        footerView.showLoading();
        DebugLog.d(TAG, String.format("Waiting %s milliseconds.", backoffMillis));
    }


	public void loadVideos() {
		// An empty start index requests the first page of 20 videos.
		streamService.fetch("", VIDEO_FETCH_SIZE, "video");
		hasMorePages = true;
	}

	final void startStream() {
		DebugLog.d(TAG, "startGetStream");
		footerView.hideAll();
		// Resets any running refresh before putting the list back into the refreshing state.
		pullToRefreshList.onRefreshComplete();
		pullToRefreshList.setRefreshing();
	}

	private void onRefreshDone(boolean refresh) {
		pullToRefreshList.onRefreshComplete();
		footerView.hideAll();

		if (refresh) {
			final OverlayManager oman = OverlayManager.getInstance();
			oman.dismiss(getActivity());
		}

	}

	private static final int MAX_BACKOFF = 20000;

    private boolean shouldLoadMore(int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Example with 40 rows: 10 visible from position 25 gives 35, which is at least 40 − 5, so
        // a load starts. From position 24 it does not.
        return !isLoading &&
                !isBackingOff() &&
                hasMorePages &&
                (firstVisibleItem + visibleItemCount) >= (totalItemCount - 5);
    }

    /**
     * @return True if it's been less than backoffMillis milliseconds since the
     *         last error.
     */
    private boolean isBackingOff() {
        // A lastErrorTime of 0 means no failure yet. With a 400 ms backoff and the last error 300
        // ms ago, this still returns true.
        return lastErrorTime != 0 && SystemClock.elapsedRealtime() - lastErrorTime < backoffMillis;
    }

    private void scrollToTop(ListView lv) {
		/*
		 * Jump close to the top first, then scroll smoothly the rest of the way.
		 */
    	
        if (lv.getFirstVisiblePosition() > 20) {
            lv.setSelection(20);
        }
        lv.smoothScrollToPosition(0);
    }
    
    private static final int VIDEO_FETCH_SIZE = 20;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// With no rows there is nothing to page from, and getItem(getCount() - 1) would ask for
		// index −1.
		if (adapter.isEmpty()){
			return;
		}

		if (shouldLoadMore(firstVisibleItem, visibleItemCount, totalItemCount)) {
			// The flag is set before the request so the scroll callbacks that follow do not send
			// duplicate fetches.
			markLoading();
			AnalyticsParams analyticsParams = new AnalyticsParams();
			analyticsParams.put("content", "video");
			Analytics.getInstance().logEvent("more_stream_items",
					analyticsParams);
			Cursor c;
			// Column 0 is "uuid as _id", so the next page starts after the uuid of the last loaded
			// video.
			c = (Cursor) adapter.getItem(adapter.getCount() -1);
			String mIndex= c.getString(0);
			streamService.fetch(
					mIndex,
					VIDEO_FETCH_SIZE, "video");
		}
		lastFirstVisible = firstVisibleItem;

	}

	@Override
	public void onScrollStateChanged(AbsListView lv, int scrollState) {

		// A touch scroll, or a fling during a refresh, closes the refresh header so the list
		// scrolls freely.
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL
				|| (scrollState == SCROLL_STATE_FLING && pullToRefreshList
						.isRefreshing())) {
			pullToRefreshList.onRefreshComplete();
		}
	}
	
	private Cursor queryVideos() {
		//Query DB using args
		if (cursor != null) {
			// The previous cursor is closed before it is replaced, so repeated queries do not leak
			// cursors.
			cursor.close();
		}
		cursor = contentResolver.query(StreamProvider.eventsFeedUri,
				streamColumns, "event_type = ?",
				new String[] { "video" }, null);
		
		return cursor;
	}
	
	/* ************************************************
	 * Asynchronous tasks												
	 * ************************************************/
	
	/**
	 * Fetches the event stream
	 */
	private void fetchStream(boolean showOverlay) {
		// The task takes its options from the constructor, so execute receives only nulls.
		new FetchStreamTask(EventsVideosFragment.this, showOverlay).execute(null,null,null);
	}
}
