/*
 * Shows one category's stories in a pull-to-refresh list and keeps that list in step with
 * background loading. onActivityCreated builds the views, adapter, list and loader in a fixed
 * order, then calls refreshContent to choose between fetching a fresh stream and checking the
 * cache. Results of a fetch come back as bus events handled on the main thread; these reload the
 * loader, slide in new stories, or show errors and retry state. Shared flags such as
 * needsFullReload, refreshOnShow and isLoading, together with the retry timing fields, steer what
 * onResume and later loads do.
 */
package com.yahoo.doubleplay.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.io.event.FetchSavesEvent;
import com.yahoo.doubleplay.io.event.NotifyDataSetChangedEvent;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.view.content.BreakingNewsStickyView;
import com.yahoo.doubleplay.view.content.FeedbackNotificationView;
import com.yahoo.doubleplay.view.content.FooterView;
import com.yahoo.doubleplay.view.content.NewStoriesNotificationView;
import com.yahoo.doubleplay.view.stream.StreamHeaderView;
import com.yahoo.mobile.common.views.pulltorefresh.PullToRefreshListView;

import java.util.Date;
import java.util.List;

/**
 * feedSource must be set through setFeedSource before onActivityCreated runs, because that method
 * and several helpers call it without a null check.
 */
public class NewsFeedFragment extends Fragment implements AbsListView.OnScrollListener, BreakingNewsListener {
	/**
	 * Static counter shared by every instance in the process, so each fragment's tag gets a
	 * distinct numeric suffix for its theme callback registration.
	 */
	private static int instanceCount = 0;

	/**
	 * onCreate fills this from the arguments; onActivityCreated or switchCategory may replace it
	 * later. Loader ids, cache keys and event filtering all derive from it.
	 */
	public CategoryFilters categoryFilters;

	private boolean userVisible = true;

	/**
	 * When visibility flips while refreshOnShow is set, the spinner is shown once and the flag is
	 * cleared. This runs whether the change is to visible or to hidden.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (userVisible != isVisibleToUser) {
			if (refreshOnShow) {
				showRefreshing();
				refreshOnShow = false;
			}
		}
		// Stored after the check, so the comparison above sees the previous value. startGetStream
		// reads this field to choose between a visible refresh and a silent request.
		userVisible = isVisibleToUser;
	}

	// services
	private com.yahoo.doubleplay.io.store.StreamDataStore dataStore;
	private com.yahoo.doubleplay.provider.StoryStore contentProvider;

	/**
	 * Created in initAdapter during onActivityCreated; most methods below dereference it and so
	 * assume that step has run.
	 */
	protected com.yahoo.doubleplay.adapter.stream.NewsFeedAdapter adapter;

	/**
	 * Inner list of pullToRefreshList. The header and footer views are added to it, not to the
	 * wrapper.
	 */
	public ListView listView;
	private PullToRefreshListView pullToRefreshList = null;
	FooterView footerView = null;
	NewStoriesNotificationView newStoriesView = null;
	StreamHeaderView headerView = null;
	ImageButton goTopButton = null;

	protected int restorePosition;
	/**
	 * onResume acts on only the first of these three flags that is set, in the order full reload,
	 * adapter refresh, cache refresh. resetFlags then clears them.
	 */
	protected boolean needsFullReload = false;
	protected boolean needsCacheRefresh = false;
	protected boolean needsAdapterRefresh = false;
	protected boolean hasNoContent = false;
	/**
	 * goTopHidden holds the showGoTop value of the last fade that ran, so a fade runs only when
	 * the wanted state differs from it. It starts true, so the first scroll down or scroll at the
	 * top runs a fade-out.
	 */
	private boolean showGoTop = false;
	private boolean goTopHidden = true;
	/**
	 * First visible position at the previous onScroll; comparing it with the new value tells the
	 * scroll direction.
	 */
	private int lastFirstVisible = 0;
	private int firstVisibleItem = 0;
	/**
	 * Handed to the adapter in initAdapter, so setHandler has to be called before
	 * onActivityCreated for the adapter to receive it.
	 */
	private Handler handler;

	protected StreamCallback streamCallback;
	protected FeedListener feedListener;

	private boolean resumed;
	StateHolder stateHolder;

	/**
	 * Volatile, so reads from other threads see the latest write. onResume, onLoadFailed and
	 * resetLoadingState clear it.
	 */
	volatile boolean isLoading = false;
	/**
	 * failureTime is the elapsed-realtime of the last failure and retryDelay is the current
	 * backoff; isRetryWaiting compares them. A failureTime of 0 means no failure has been
	 * recorded.
	 */
	private volatile long failureTime = 0;
	private volatile long retryDelay = 0;

	/**
	 * Set by startLoader; forceLoad dereferences it, so no load can be forced before startLoader
	 * runs.
	 */
	private Loader<Cursor> feedLoader = null;
	private BreakingNewsStickyView breakingNewsView;
	FeedbackNotificationView feedbackView = null;
	private boolean shouldShowFeedback = false;
	boolean hasBreakingNews = false;

	/**
	 * onCreate appends the instance number; for example, the third fragment created in the process
	 * gets suffix 2.
	 */
	private String tag = "doubleplay.NewsFeedFragment";

	public FeedSource feedSource = null;
	LoadCallback loadCallback = null;
	/**
	 * Starts at minus the three-minute staleness window; startGetStream overwrites it with the
	 * elapsed-realtime of each stream request.
	 */
	long lastStreamTime = -180000L;
	protected boolean pendingRefresh = false;
	/**
	 * Set when a stream is requested while the fragment is hidden, so the spinner appears on the
	 * next visibility change.
	 */
	public boolean refreshOnShow = false;

	int pendingCount;
	boolean pendingFlag;
	/**
	 * Created once per fragment, so onDetach removes the same object that onAttach added.
	 */
	private final com.yahoo.doubleplay.listener.AppStateListener feedEventCallback = new SidebarMenuItemCreator(this);

	/**
	 * Relies on categoryFilters being non-null, which onCreate enforces.
	 */
	protected final boolean isSavedCategory() {
		return "SAVED".equals(categoryFilters.toString());
	}

	/**
	 * Lazily created on first use; getActivity must be non-null at that moment.
	 */
	final com.yahoo.doubleplay.provider.StoryStore getContentProvider() {
		if (contentProvider == null) {
			contentProvider = com.yahoo.doubleplay.io.factory.StoryStoreFactory.getInstance(getActivity());
		}
		return contentProvider;
	}

	private com.yahoo.doubleplay.io.store.StreamDataStore getDataStore() {
		if (dataStore == null) {
			dataStore = com.yahoo.doubleplay.io.factory.DataStoreFactory.getInstance(getActivity());
		}
		return dataStore;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The modulo leaves every counter value below Integer.MAX_VALUE unchanged, so the first
		// instance gets 0, the next 1, and so on.
		tag += (instanceCount++ % Integer.MAX_VALUE);
		readCategoryArguments();
	}

	/**
	 * A filter stored under the argument key replaces the current value. If neither the arguments
	 * nor an earlier value supply one, creation fails with IllegalArgumentException;
	 * createArguments writes the matching key.
	 */
	private void readCategoryArguments() {
		Bundle args = getArguments();
		if (args != null) {
			CategoryFilters filters = args.getParcelable("com.yahoo.doubleplay.fragment.KEY_NEWS_FEED_CATEGORY_FILTERS");
			if (filters != null) {
				categoryFilters = filters;
			}
		}
		if (categoryFilters == null) {
			throw new IllegalArgumentException("Fragment has to be initialised with a category filter.");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The feed source's filters take precedence over the ones from the arguments.
		CategoryFilters curFilters = feedSource.getCategoryFilters();
		if (!categoryFilters.equals(curFilters)) {
			categoryFilters = curFilters;
		}

		headerView = new StreamHeaderView(getActivity());

		breakingNewsView = (BreakingNewsStickyView) getView().findViewById(R.id.breakingNewsStickyView);

		// Set up the go top button
		goTopButton = (ImageButton) getView().findViewById(R.id.gotop_button);
		goTopButton.setOnClickListener(new GoTopClickListener(this));

		// Order matters here: initListView reads the list set by initPullToRefresh, and the
		// adapter must exist before setAdapter below.
		initPullToRefresh();
		initAdapter();
		initListView();

		// Footer and header are added before setAdapter, since ListView before API 19 rejects
		// adding them after an adapter is set. The footer is added as non-selectable.
		footerView = new FooterView(getActivity());
		footerView.reset();
		listView.addFooterView(footerView, null, false);
		if (listView.getHeaderViewsCount() == 0) {
			listView.addHeaderView(headerView);
		}
		listView.setAdapter(adapter);
		setScrollListeners(listView);

		initStoriesNotification(listView);
		// startLoader runs before checkFeedbackPrompt and refreshContent, because forceLoad,
		// reached through refreshContent, needs feedLoader.
		startLoader();

		checkFeedbackPrompt();

		// The first argument becomes isCacheStale's flag. The list now has at least one header,
		// added above if it had none, so the last branch always passes false.
		if (!com.yahoo.doubleplay.AppConfig.getInstance().isStreamHeaderEnabled()) {
			refreshContent(com.yahoo.doubleplay.AppConfig.getInstance().isRefreshOnStart(), false);
		} else if (!com.yahoo.doubleplay.AppConfig.getInstance().isHeaderRefreshEnabled()) {
			refreshContent(com.yahoo.doubleplay.AppConfig.getInstance().isRefreshOnStart(), true);
		} else {
			refreshContent(com.yahoo.doubleplay.AppConfig.getInstance().isRefreshOnStart(), listView.getHeaderViewsCount() == 0);
		}

		applyThemeListener();
	}

	/**
	 * Takes the inner ListView from pullToRefreshList, so initPullToRefresh must have run first.
	 */
	protected void initListView() {
		listView = pullToRefreshList.getRefreshableView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_news_feed, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();

		// Reloads from the loader whenever the list has no rows when the fragment starts.
		if (adapter != null && adapter.getCount() == 0) {
			forceLoad();
		}
	}

	@Override
	public void onDestroyView() {
		// Unregisters the theme callback under the same tag used in applyThemeListener. Dropping
		// both callbacks stops later events from reaching a destroyed view's listeners.
		com.yahoo.mobile.client.android.theme.ThemeCallbackRegistry.unregister(tag);
		loadCallback = null;
		feedListener = null;
		super.onDestroyView();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.d("NewsFeedFragment","onAttach");
		// Paired with the removal in onDetach.
		com.yahoo.doubleplay.AppConfig.getInstance().getAppStateNotifier().addListener(feedEventCallback);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		com.yahoo.doubleplay.AppConfig.getInstance().getAppStateNotifier().removeListener(feedEventCallback);
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("NewsFeedFragment", "onResume");
		de.greenrobot.event.EventBus.getDefault().b(this);
		resumed = true;
		// isLoading is cleared on every resume.
		isLoading = false;

		showFeedbackPrompt();

		if (needsFullReload) {
			resetFlags();
			Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fadein);
			listView.startAnimation(animation);
			// The position is handed to the adapter as a callback before forceLoad starts the
			// reload. It is skipped when CategoryManager already holds a saved position for this
			// category.
			if (!com.yahoo.doubleplay.manager.CategoryManager.getInstance().hasSavedPosition(categoryFilters.toString())) {
				requestPosition(restorePosition);
			}
			forceLoad();
			// A refresh that was left pending ends once the reload has been started.
			if (pendingRefresh) {
				completeRefresh();
				pendingRefresh = false;
			}
		} else if (needsAdapterRefresh) {
			resetFlags();
			requestPosition(restorePosition);
			adapter.notifyDataSetChanged();
		} else if (needsCacheRefresh) {
			resetFlags();
			refreshFromCache();
		}

		// Feed-source updates and breaking-news listening run only when caching is off; onPause
		// removes the listener under the same two conditions. With updates enabled, feedSource
		// must be an UpdatableFeedSource or the cast in updateFeedSource throws
		// ClassCastException.
		if(!com.yahoo.doubleplay.AppConfig.getInstance().isCacheEnabled()){
			if(com.yahoo.doubleplay.AppConfig.getInstance().isFeedSourceUpdateEnabled()){
				updateFeedSource();
			}
			if(com.yahoo.doubleplay.AppConfig.getInstance().isBreakingNewsEnabled()){
				com.yahoo.doubleplay.manager.BreakingNewsManager.getInstance().addListener(this);
			}	

		}

	}

	@Override
	public void onPause() {
		super.onPause();
		de.greenrobot.event.EventBus.getDefault().unregister(this);
		resumed = false;
		if(!com.yahoo.doubleplay.AppConfig.getInstance().isCacheEnabled()){
			if(com.yahoo.doubleplay.AppConfig.getInstance().isBreakingNewsEnabled()){
				com.yahoo.doubleplay.manager.BreakingNewsManager.getInstance().removeListener(this);
			}	
		}

		// Ends any refresh spinner still running when the fragment pauses.
		if (isRefreshing()) {
			completeRefresh();
		}
	}

	@Override
	public void onStop() {
		// Feedback is hidden before the superclass stops the fragment.
		hideFeedback();
		super.onStop();
	}

	public void setLoadCallback(LoadCallback callback) {
		loadCallback = callback;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	// --------------------------------------------------------------------------------------------
	// Loading and refresh methods
	// --------------------------------------------------------------------------------------------

	public void loadFeed(boolean refreshStream, boolean fromRefresh) {
		if (refreshStream) {
			showLoadingIfEmpty(true);
			startGetStream(fromRefresh);
		} else {
			new LoadFeedTask(this, fromRefresh).execute();
		}
	}

	public void switchCategory(CategoryFilters filters, boolean fromRefresh) {
		// The new category's saved position is reset to 0, so the switch starts at the top.
		com.yahoo.doubleplay.manager.CategoryManager.getInstance().savePosition(filters.toString(), 0);
		Log.d("NewsFeedFragment", String.format("switchCategory from %s to %s", categoryFilters, filters));
		newStoriesView.reset();
		// This check uses the old category, so it must come before the assignment below. Leaving
		// SAVED re-adds the footer and entering SAVED removes it; both happen only when the list
		// has headers.
		if ("SAVED".equals(categoryFilters.toString()) && listView.getHeaderViewsCount() > 0) {
			headerView.reset();
			listView.addFooterView(footerView, null, false);
		}
		if ("SAVED".equals(filters.toString()) && listView.getHeaderViewsCount() > 0) {
			headerView.reset();
			listView.removeFooterView(footerView);
		}
		categoryFilters = filters;
		// The old category's cursor is dropped and the new filters are given to the adapter before
		// it is set again. loadFeed then receives fromRefresh as refreshStream and true as
		// fromRefresh.
		adapter.changeCursor(null);
		adapter.setCategoryFilters(categoryFilters);
		listView.setAdapter(adapter);
		loadFeed(fromRefresh, true);
	}

	public void requestPosition(int position) {
		// Only registers a callback with the adapter; no scrolling happens here.
		adapter.setOnCursorLoadedCallback(new RestorePositionCallback(this, position));
	}

	private void scrollToIndex(ListView listView, int position) {
		if (position < 1) {
			listView.setSelectionAfterHeaderView();
		} else {
			// The position already counts header rows, as it comes from ListView positions;
			// positions below 1 go to the first row after the headers.
			listView.setSelection(position);
		}
	}

	public void dismissFeedback() {
		// hideFeedback itself also checks the enabled flag and whether the view exists.
		if (feedSource.isFeedbackEnabled()) {
			hideFeedback();
		}
	}

	private void resetFlags() {
		// For saved-only feed sources needsFullReload is never cleared, so every resume of such a
		// fragment reloads again.
		if (!feedSource.isSavedOnly()) {
			needsFullReload = false;
		}
		needsCacheRefresh = false;
		needsAdapterRefresh = false;
	}

	private void refreshFromCache() {
		// Filtered categories reload through the loader, while others only redraw the adapter's
		// current rows.
		if (com.yahoo.doubleplay.manager.CategoryManager.getInstance().isFilteredCategory(categoryFilters)) {
			showLoadingIfEmpty(true);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds the Bundle that readCategoryArguments expects, under the same key.
	 */
	public static Bundle createArguments(String category) {
		Bundle args = new Bundle();
		args.putParcelable("com.yahoo.doubleplay.fragment.KEY_NEWS_FEED_CATEGORY_FILTERS",
				com.yahoo.doubleplay.model.CategoryFiltersFactory.create(category));
		return args;
	}

	// --------------------------------------------------------------------------------------------
	// UI Initialization
	// --------------------------------------------------------------------------------------------

	protected void initPullToRefresh() {
		pullToRefreshList = (PullToRefreshListView) getView().findViewById(R.id.lvNewsFeedContent);
		pullToRefreshList.setRefreshingNowLabel(getString(R.string.loading));
		pullToRefreshList.setScrollingWhileRefreshingEnabled(true);
		// Pulling the list hands control to PullRefreshListener, and scrolling stays enabled while
		// the spinner shows.
		pullToRefreshList.setOnRefreshListener(new PullRefreshListener(this));
	}

	protected void showRefreshing() {
		// Null-guarded because setUserVisibleHint, which calls this, can run before
		// initPullToRefresh has set the list.
		if (pullToRefreshList != null) {
			pullToRefreshList.setRefreshing(true);
		}
	}

	private void initAdapter() {
		StoryClickListener listener = null;
		// The saved category gets a null click listener; every other category gets a
		// StoryClickListener.
		if (!isSavedCategory()) {
			listener = new StoryClickListener(this);
		}

		adapter = new com.yahoo.doubleplay.adapter.stream.NewsFeedAdapter(getActivity(), R.id.lvNewsFeedContent, listener, categoryFilters);
		adapter.setStateListener(new AdapterStateListener(this));
		adapter.setHandler(handler);
	}

	private void setScrollListeners(ListView streamView) {
		streamView.setOnScrollListener(this);
		streamView.setOnTouchListener(new ListTouchListener(this));
	}

	// --------------------------------------------------------------------------------------------
	// Data Loading
	// --------------------------------------------------------------------------------------------

	private void startLoader() {
		// The loader id is the hash of the category name, so each category has its own loader.
		// restartLoader discards any existing loader with that id and starts a new one using the
		// fragment's arguments.
		feedLoader = getActivity().getSupportLoaderManager().restartLoader(categoryFilters.toString().hashCode(),
				getArguments(), new FeedLoaderCallbacks(this));
	}

	private void refreshIfNeeded() {
		// Marks the refresh as scheduled before enqueueing, so repeated calls made before the task
		// runs do not enqueue it twice.
		if (!com.yahoo.mobile.common.util.RefreshState.isScheduled()) {
			com.yahoo.mobile.common.util.RefreshState.markScheduled();
			com.yahoo.doubleplay.task.TaskQueue.getInstance().enqueue(new BackgroundRefreshTask(this));
		}
	}

	// --------------------------------------------------------------------------------------------
	// Event callbacks
	// --------------------------------------------------------------------------------------------

	public void onEventMainThread(com.yahoo.doubleplay.io.event.StreamRefreshedEvent result) {
		CategoryFilters filters = result.getCategoryFilters();
		// Events for other categories are ignored. For this category a finished stream clears
		// refreshOnShow, reloads the loader, resets the footer and ends the spinner, then runs
		// CategoryUpdateTask with the filter key.
		if (categoryFilters.equals(filters)) {
			de.greenrobot.event.EventBus.getDefault().f(result);
			refreshOnShow = false;
			showLoadingIfEmpty(true);
			footerView.reset();
			completeRefresh();
			new CategoryUpdateTask(this, getActivity()).execute(filters.getKey());
			hasNoContent = false;
		}
	}

	public void onEventMainThread(com.yahoo.doubleplay.io.event.StoryCountEvent event){
		// A count above 0, or exactly -1, starts a StreamRequestTask. For example, a count of 0
		// instead marks hasNoContent and resets the footer.
		if ((event.getCount() > 0) || (-1 == event.getCount())) {
			new StreamRequestTask(this, getActivity()).execute(new com.yahoo.doubleplay.io.request.StreamRequest(categoryFilters));
		} else {
			hasNoContent = true;
			footerView.reset();
		}
	}


	public void onEventMainThread(NotifyDataSetChangedEvent event) {
		// Forwarded only while a listener is set; onDestroyView nulls it, so events arriving after
		// the view is gone are dropped.
		if(feedListener != null) {
			de.greenrobot.event.EventBus.getDefault().b(NotifyDataSetChangedEvent.class);
			feedListener.onDataSetChanged(event);
		}
	}

	public void onEventMainThread(com.yahoo.doubleplay.io.event.NewStoriesEvent event) {
		CategoryFilters filters = event.getCategoryFilters();
		boolean fromInit = event.isInitialLoad();
		// New stories are inserted only for this category, but the spinner ends and
		// CategoryUpdateTask runs for an event of any category.
		if (categoryFilters.equals(filters)) {
			loadNewStories(fromInit);
		}
		completeRefresh();
		new CategoryUpdateTask(this, getActivity()).execute(filters.getKey());
	}

	public void onEventMainThread(com.yahoo.doubleplay.io.event.NetworkErrorEvent event) {
		// A network error ends the load and shows the error notifier. A content error instead
		// skips the notifier and starts the retry backoff.
		finishStreamLoad(true);
	}

	public void onEventMainThread(com.yahoo.doubleplay.io.event.ContentErrorEvent event) {
		finishStreamLoad(false);
		onLoadFailed();
	}

	public void onEventMainThread(FetchSavesEvent event) {
		// Only the saved category reacts, by reloading its loader.
		if (isSavedCategory()) {
			de.greenrobot.event.EventBus.getDefault().b(FetchSavesEvent.class);
			forceLoad();
		}
	}

	private void resetLoadingState() {
		isLoading = false;
		footerView.showRetry();
	}

	/**
	 * Error handler for load failures; doubles the retry delay up to 20 seconds.
	 */
	private void onLoadFailed() {
		Log.e("NewsFeedFragment","Unable to inflate contents.");
		isLoading = false;
		failureTime = SystemClock.elapsedRealtime();
		// Example backoff for repeated failures: 200, 400, 800, 1600, 3200, 6400, 12800, then
		// 25600 is capped to 20000, which holds from then on.
		if (retryDelay == 0) {
			retryDelay = 200;
		} else {
			retryDelay = Math.min(retryDelay << 1, 20 * 1000);
		}
		footerView.showRetry();
		Log.d("NewsFeedFragment", String.format("Waiting %s milliseconds.", retryDelay));
	}

	public void requestStories(boolean errored, boolean fromRefresh) {
		// Saved-only sources fetch saved stories. Other sources request this category's stream
		// and, for a filtered category, also prefetch the ALL category.
		if (feedSource.isSavedOnly()) {
			getDataStore().requestSavedStories(categoryFilters);
		} else {
			getDataStore().requestStories(categoryFilters, errored, fromRefresh, false);
			if (com.yahoo.doubleplay.manager.CategoryManager.getInstance().isFilteredCategory(categoryFilters)) {
				getDataStore().prefetchStories(com.yahoo.doubleplay.model.CategoryFiltersFactory.create("ALL"));
			}
		}
	}

	final void scheduleStream(final boolean refresh, boolean delay) {
		// new Handler() binds to the calling thread's looper, so the stream request starts 500 ms
		// later on that thread. shouldDelayLoad returns true here, so refreshContent always takes
		// this delayed path.
		if (delay) {
			new Handler().postDelayed(new DelayedStreamRunnable(this, refresh), 500);
		} else {
			startGetStream(refresh);
		}
	}

	public void startGetStream(boolean fromRefresh) {
		Log.d("NewsFeedFragment","startGetStream:" + fromRefresh);
		// The request time is recorded both in memory and, through saveLastLoadTime, in
		// preferences; isCacheStale reads the stored value.
		lastStreamTime = SystemClock.elapsedRealtime();
		saveLastLoadTime(lastStreamTime);
		newStoriesView.reset();
		footerView.reset();
		completeRefresh();
		// A visible fragment shows a pull-to-refresh. For example, if fromRefresh is true but the
		// fragment is hidden, refreshOnShow is set and requestStories(false, false) runs without a
		// spinner.
		if (fromRefresh && userVisible) {
			startRefreshing();
		} else {
			refreshOnShow = true;
			requestStories(false, false);
		}
	}

	private void showLoadingIfEmpty(boolean refresh) {
		// Every caller in this class passes true, so the emptiness test never decides here and the
		// loader is always reloaded.
		if (refresh || adapter.isEmpty()) {
			if (newStoriesView != null) {
				newStoriesView.reset();
			}
			forceLoad();
		}
	}

	private void loadNewStories(boolean isInitialLoad) {
		// Runs only for cached lists (saved-only, or an unfiltered category) that have rows and no
		// active filter.
		boolean cached = feedSource.isSavedOnly() || !com.yahoo.doubleplay.manager.CategoryManager.getInstance().isFilteredCategory(categoryFilters);
		if (cached && (!adapter.isEmpty()) && (!adapter.isFiltered())) {
			if (adapter.getStories() != null) {
				int oldItemCount = adapter.getStoryCount();
				int localItems = getContentProvider().getStoryCount(categoryFilters.getKey());
				// Worked example: the store holds 25 stories for the key and the adapter shows 20,
				// so newItemCount is 5. A zero or negative difference changes nothing.
				int newItemCount = localItems - oldItemCount;
				if (newItemCount > 0) {
					int index = listView.getFirstVisiblePosition();
					adapter.addNewStories(getContentProvider().queryStories(categoryFilters.getKey()), newItemCount);
					// The banner shows only when the viewer is further down than the number of new
					// rows, no feedback prompt is showing, and this is not the initial load. For
					// example, first visible 8 is greater than 5, so the banner reads 5.
					if (index > newItemCount && (feedbackView == null || (!feedbackView.isShowing()))
							&& !isInitialLoad) {
						newStoriesView.show(newItemCount);
					}
					if (isInitialLoad) {
						listView.smoothScrollToPosition(0);
					} else {
						// Shifts the selection by the number of rows added, for example 8 + 5 =
						// 13, keeping the viewer on the same story when the new rows go in above
						// it.
						scrollToIndex(listView, index + newItemCount);
					}
				}
			}
		}
	}

	private void initStoriesNotification(ListView listView) {
		newStoriesView = (NewStoriesNotificationView) getView().findViewById(R.id.newStoriesNotificationView);
		newStoriesView.setListener(new NewStoriesClickListener(this, listView));
	}

	private void initFeedbackView(ListView listView) {
		// Without feedback enabled, feedbackView stays null; the callers that use it check for
		// that.
		if (feedSource.isFeedbackEnabled()) {
			feedbackView = (FeedbackNotificationView) getView().findViewById(R.id.feedbackView);
			feedbackView.setListener(new FeedbackListener(this));
		}
	}

	private void showFeedbackPrompt() {
		if (feedSource.isFeedbackEnabled() && shouldShowFeedback) {
			// One-shot per prompt: the flag is cleared, the launch count is reset and the prompt
			// time is stored. The view appears one second later.
			shouldShowFeedback = false;

			(new Handler()).postDelayed(new ShowFeedbackRunnable(this), 1000L);
			com.yahoo.mobile.common.prefs.PreferenceStore.getInstance().putInt("FEEDBACK_APP_LAUNCH_COUNT", 0);
			com.yahoo.mobile.common.prefs.PreferenceStore.getInstance().putLong("FEEDBACK_LAST_PROMPT_TIME", (new Date()).getTime());
		}
	}

	private void hideFeedback() {
		if (feedSource.isFeedbackEnabled() && feedbackView != null) {
			if (feedbackView.isShowing()) {
				feedbackView.hide();
			}
		}
	}

	private void updateFeedSource() {
		UpdatableFeedSource updatableSource = (UpdatableFeedSource) UpdatableFeedSource.class.cast(feedSource);
		updatableSource.update();
	}

	private void checkFeedbackPrompt() {
		// All five conditions must hold: feedback enabled, no new-stories banner, not yet rated,
		// no do-not-remind, and at least 5 launches. A launch count of 4, for example, sets
		// nothing. The flag is consumed by showFeedbackPrompt on resume.
		if (feedSource.isFeedbackEnabled() && !newStoriesView.isShowing()) {
			if (!com.yahoo.mobile.common.prefs.PreferenceStore.getInstance().getBoolean("FEEDBACK_APP_WAS_RATED", false)) {
				if (!com.yahoo.mobile.common.prefs.PreferenceStore.getInstance().getBoolean("FEEDBACK_APP_DO_NOT_REMIND", false)) {
					if (com.yahoo.mobile.common.prefs.PreferenceStore.getInstance().getInt("FEEDBACK_APP_LAUNCH_COUNT", 0) >=  5) {
						initFeedbackView(listView);
						shouldShowFeedback = true;
					}
				}
			}
		}
	}

	private void finishStreamLoad(boolean error) {
		completeRefresh();
		footerView.reset();
		if (error) {
			Activity activity = getActivity();
			// The error notifier is shown only while the activity exists and is not finishing.
			if (activity != null && !activity.isFinishing()) {
				com.yahoo.doubleplay.view.message.ErrorNotifier.getInstance().showError(getActivity());
			}
		}
	}

	final boolean isRetryWaiting() {
		// Example: a failure at 10000 ms with a 400 ms delay keeps this true until 10400 ms. It is
		// always false until a failure has been recorded.
		return failureTime != 0 && SystemClock.elapsedRealtime() - failureTime < retryDelay;
	}

	// --------------------------------------------------------------------------------------------
	// ListView Scrolling
	// --------------------------------------------------------------------------------------------

	private boolean isAtTop(int firstVisible) {
		// True only when position 0 is first and its view's top sits exactly at the list's top
		// edge.
		return firstVisible == 0 && listView != null && listView.getChildAt(0) != null
				&& (listView.getChildAt(0).getTop() == 0);
	}

	private void scrollToTop(ListView listView) {
		// On API 14 and 15 the list jumps to position 2 before the smooth scroll. Elsewhere a list
		// more than 20 rows down first jumps to row 20; for example, from row 150 it jumps to 20
		// and then smooth-scrolls to 0.
		if (Build.VERSION.SDK_INT == 14 || Build.VERSION.SDK_INT == 15) {
			listView.setSelection(2);
			listView.smoothScrollToPosition(0);
		} else {
			if (listView.getFirstVisiblePosition() > 20) {
				listView.setSelection(20);
			}
			listView.smoothScrollToPosition(0);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisible, int visibleItemCount, int totalItemCount) {
		// Skipped entirely while the adapter is empty or filtered.
		if (!adapter.isEmpty() && !adapter.isFiltered()) {
			firstVisibleItem = firstVisible;
			// Moving down, or resting at the top, hides the go-top button, and moving up shows it.
			// Equal positions keep the previous choice.
			if (lastFirstVisible < firstVisible || isAtTop(firstVisible)) {
				showGoTop = false;
			} else if (lastFirstVisible > firstVisible) {
				showGoTop = true;
			}
			if (showGoTop && !goTopHidden) {
				goTopButton.setVisibility(View.VISIBLE);
				goTopButton.clearAnimation();
				Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fadein);
				goTopButton.startAnimation(animation);
				goTopHidden = showGoTop;
			} else if (!showGoTop && goTopHidden) {
				goTopButton.clearAnimation();
				Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fadeout);
				goTopButton.startAnimation(animation);
				animation.setAnimationListener(new GoTopFadeOutListener(this));
				goTopHidden = showGoTop;
			}
			lastFirstVisible = firstVisible;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		com.b.a.b.g imageLoader = com.b.a.b.g.a();
		switch (scrollState) {
		// Image loading in the adapter turns off during a fling and back on at idle; a touch
		// scroll leaves it unchanged.
		case SCROLL_STATE_IDLE:
			adapter.setImageLoadingEnabled(true);
			imageLoader.c();
			break;
		case SCROLL_STATE_FLING:
			adapter.setImageLoadingEnabled(false);
			imageLoader.b();
			break;
		default:
		}

		// Touching the list, or flinging while a refresh is showing, ends the refresh spinner.
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL
				|| (scrollState == SCROLL_STATE_FLING && isRefreshing())) {
			completeRefresh();
		}

		// The new-stories banner is hidden once scrolling stops with the first row at position 0.
		if (firstVisibleItem == 0 && scrollState == SCROLL_STATE_IDLE && newStoriesView.isShowing()) {
			newStoriesView.hide();
		}
	}

	// --------------------------------------------------------------------------------------------
	// UI callbacks
	// --------------------------------------------------------------------------------------------

	@Override
	public void onBreakingNewsPresent(final String appearDate) {
		Log.d("NewsFeedFragment","onBreakingNewsPresent");
		// Drops the data store's cached state before requesting a fresh stream.
		getDataStore().invalidate();
		requestStories(false, false);
	}
	
	
	@Override
	public void onBreakingNewsUpdate(final String breakingNewsUuid) {
		Log.d("NewsFeedFragment","onBreakingNewsUpdate");

		// Only the first card is bound. A stored last id that matches the uuid, ignoring case,
		// hides the sticky view instead. A null or empty card list leaves the sticky view
		// unchanged.
		if(com.yahoo.doubleplay.AppConfig.getInstance().isBreakingNewsEnabled()){
			if (newStoriesView != null) {
				newStoriesView.onBreakingNewsShown();
			}
			List<com.yahoo.doubleplay.model.content.BreakingNewsStory> breakingNewsStoryCards = getContentProvider().getBreakingNews(breakingNewsUuid);
			if (breakingNewsStoryCards != null && !breakingNewsStoryCards.isEmpty()) {
				hasBreakingNews = true;
				if (feedbackView != null) {
					feedbackView.hide();
				}
				String lastId = com.yahoo.mobile.common.prefs.PreferenceStore.getInstance().getString("LastBreakingNewId", null);
				if (lastId != null && lastId.compareToIgnoreCase(breakingNewsUuid) == 0) {
					breakingNewsView.hide();
				} else {
					String title = breakingNewsStoryCards.get(0).getTitle();
					Integer lineNum = breakingNewsStoryCards.get(0).getLineNum();
					Integer lineLen = breakingNewsStoryCards.get(0).getLineLen();
					String imageUri = breakingNewsStoryCards.get(0).getImageUri();
					breakingNewsView.bind(getView(), feedSource, breakingNewsUuid, title, lineNum, lineLen, imageUri);
					breakingNewsView.show();
				}
			}
		}


	}

	@Override
	public void onBreakingNewsDismissed() {
		if(newStoriesView != null){
			newStoriesView.onBreakingNewsDismissed();
		}

		// Clearing the flag and redrawing the adapter happen before the sticky view is hidden.
		hasBreakingNews = false;
		adapter.notifyDataSetChanged();
		breakingNewsView.hide();
	}

	// --------------------------------------------------------------------------------------------
	// Public utility methods
	// --------------------------------------------------------------------------------------------

	public void setFeedSource(FeedSource feedSource) {
		this.feedSource = feedSource;
	}

	public FeedSource getFeedSource() {
		return feedSource;
	}

	protected void applyThemeListener() {
		com.yahoo.mobile.client.android.theme.ThemeCallback themeCallback = new ThemeChangeCallback(this);
		// When a custom theme is active, the callback runs at once so the current theme applies
		// now. The registration is removed under the same tag in onDestroyView.
		if (com.yahoo.doubleplay.theme.ThemeManager.getInstance().isCustomThemeActive(getActivity())) {
			themeCallback.onThemeChanged();
		}
		com.yahoo.mobile.client.android.theme.ThemeCallbackRegistry.register(tag, themeCallback);
	}

	public int getAdapterPosition(int filteredPosition) {
		// Without an adapter, or while filtered, the input position is returned unchanged.
		return adapter != null && !adapter.isFiltered() ? adapter.getAdapterPosition(filteredPosition) : filteredPosition;
	}

	final void forceLoad() {
		// The load timer starts just before the loader is forced.
		com.yahoo.doubleplay.manager.LoadTimer.start();
		feedLoader.forceLoad();
	}

	protected void completeRefresh() {
		// These three delegates require initPullToRefresh to have run.
		pullToRefreshList.onRefreshComplete();
	}

	protected void startRefreshing() {
		pullToRefreshList.beginRefresh();
	}

	protected boolean isRefreshing() {
		return pullToRefreshList.isRefreshing();
	}

	public void refreshContent(boolean fromRefresh, boolean fromInit) {
		// fromRefresh becomes isCacheStale's flag. When it is false the cache never counts as
		// stale, so CacheCheckTask always runs; when it is true and the cache is stale, the stream
		// is fetched.
		if (isCacheStale(fromRefresh)) {
			scheduleStream(fromInit, shouldDelayLoad());
		} else {
			new CacheCheckTask(this, fromInit).execute();
		}
	}

	public CategoryFilters getCategoryFilters() {
		return categoryFilters;
	}

	protected boolean shouldDelayLoad() {
		// Always true here, so scheduleStream always waits 500 ms.
		return true;
	}

	public void setFeedListener(FeedListener feedListener) {
		this.feedListener = feedListener;
	}

	// --------------------------------------------------------------------------------------------
	// Cache management
	// --------------------------------------------------------------------------------------------

	public boolean isCacheStale(boolean fromInit) {
		boolean cacheOK = true;
		long now = SystemClock.elapsedRealtime();
		String cacheKey = com.yahoo.doubleplay.manager.CategoryManager.getInstance().getLastLoadKey(categoryFilters);
		long lastLoad = com.yahoo.mobile.common.prefs.PreferenceStore.getInstance().getLong(cacheKey, 0L);
		// Stale means caching is off, the stored load time is later than now (as after a reboot),
		// or at least 180000 ms (three minutes) have passed since the
		// stored load time; a missing key reads as 0, so a first run counts as stale once uptime
		// exceeds three minutes. Only a stale cache with the flag set returns true; a fresh cache
		// also records a cache hit.
		if (!com.yahoo.doubleplay.AppConfig.getInstance().isCacheEnabled() || now < lastLoad || (now - lastLoad) >= 180000L) {
			cacheOK = false;
		} else {
			com.yahoo.mobile.common.util.RefreshState.recordCacheHit();
		}
		// Worked example: last load at 100000 ms and now 250000 ms gives 150000, which is under
		// 180000, so the cache is fresh and this returns false. At 290000 ms the cache is stale
		// and the flag decides. A cache hit is recorded whatever the flag.
		if (cacheOK) {
			return false;
		} else if (!fromInit) {
			return false;
		}
		return true;
	}

	private void saveLastLoadTime(long now) {
		// Writes only when caching is on and the category is in CategoryRegistry; otherwise the
		// key keeps its old value, or reads as 0 if never written.
		if (com.yahoo.doubleplay.AppConfig.getInstance().isCacheEnabled() && com.yahoo.doubleplay.model.CategoryRegistry.getInstance(getActivity()).getCategory(categoryFilters.toString()) != null) {
			String cacheKey = com.yahoo.doubleplay.manager.CategoryManager.getInstance().getLastLoadKey(categoryFilters);
			com.yahoo.mobile.common.prefs.PreferenceStore.getInstance().putLong(cacheKey, now);
		}
	}

}
