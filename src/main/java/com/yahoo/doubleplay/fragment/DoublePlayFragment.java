/*
 * A news stream screen: it injects its collaborators on attach, reads feed settings and category
 * filters from its arguments, wraps a news adapter and any leading adapters in one composite
 * adapter on a ListView, and fills it from a cursor loader whose id comes from the category. At
 * startup it loads either from the local store or, when online and the stored fetch time for the
 * stream key is at least three minutes old, from the network, optionally 500 ms late. After that,
 * scroll callbacks drive the go-to-top button, new-story insertion and ad view state. Activity
 * results, breaking news, follow changes and bus events update or reload the list.
 * onActivityCreated must build the list view and adapter before any load starts, and the event
 * subscriber is registered only between onResume and onPause.
 */
package com.yahoo.doubleplay.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.account.AccountManager;
import com.yahoo.doubleplay.account.DataListener;
import com.yahoo.doubleplay.activity.BreakingNewsActivity;
import com.yahoo.doubleplay.activity.LiveCoverageActivity;
import com.yahoo.doubleplay.activity.NotificationLauncher;
import com.yahoo.doubleplay.activity.SlideshowActivity;
import com.yahoo.doubleplay.adapter.CompositeAdapter;
import com.yahoo.doubleplay.adapter.news.NewsAdapter;
import com.yahoo.doubleplay.config.UserSettings;
import com.yahoo.doubleplay.events.EventPoster;
import com.yahoo.doubleplay.inject.DoublePlayComponent;
import com.yahoo.doubleplay.io.event.FeedUpdate;
import com.yahoo.doubleplay.io.loader.BreakingNewsLoader;
import com.yahoo.doubleplay.io.uri.ContentUriType;
import com.yahoo.doubleplay.listener.stream.ItemActionListener;
import com.yahoo.doubleplay.listener.stream.StreamFragmentHost;
import com.yahoo.doubleplay.listener.stream.StreamHostCallbacks;
import com.yahoo.doubleplay.listener.stream.StreamItemListener;
import com.yahoo.doubleplay.listener.stream.StreamPageListener;
import com.yahoo.doubleplay.manager.AdConfig;
import com.yahoo.doubleplay.manager.CategoryStyler;
import com.yahoo.doubleplay.manager.FeedParams;
import com.yahoo.doubleplay.manager.RefreshTracker;
import com.yahoo.doubleplay.manager.StreamNotifier;
import com.yahoo.doubleplay.model.CategoryFilterBuilder;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.CategoryStyleUtil;
import com.yahoo.doubleplay.model.content.BreakingNews;
import com.yahoo.doubleplay.provider.ContentProvider2;
import com.yahoo.doubleplay.tasks.ActivityTracker;
import com.yahoo.doubleplay.tasks.ActivityUtils;
import com.yahoo.doubleplay.tasks.LiveCoverageTask;
import com.yahoo.doubleplay.theme.ThemeConfig;
import com.yahoo.doubleplay.utils.NetworkUtil;
import com.yahoo.doubleplay.view.content.BreakingNewsStickyView;
import com.yahoo.doubleplay.view.content.FooterView;
import com.yahoo.doubleplay.view.content.NewStoriesNotificationView;
import com.yahoo.doubleplay.view.stream.StreamHeaderView;
import com.yahoo.doubleplay.view.stream.StreamItemView;
import com.yahoo.doubleplay.view.stream.StreamView;
import com.yahoo.mobile.client.android.tracking.FetchCallback;
import com.yahoo.mobile.client.android.tracking.FetchLogger;
import com.yahoo.mobile.client.share.android.ads.core.AdViewConfig;
import com.yahoo.mobile.client.share.android.ads.core.AdViewConfigBuilder;
import com.yahoo.mobile.client.share.android.ads.views.AdUnitView;
import com.yahoo.mobile.client.share.util.ArrayUtils;
import com.yahoo.mobile.common.TaskExecutor;
import com.yahoo.mobile.common.logging.DPLoggerBase;
import com.yahoo.mobile.common.prefs.AppPreferences;
import com.yahoo.mobile.common.util.AppLaunchTracker;
import com.yahoo.mobile.common.util.CommonHelper;
import com.yahoo.mobile.common.util.PermissionUtil;
import com.yahoo.mobile.common.util.StringUtil;
import com.yahoo.mobile.common.views.pulltorefresh.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as its own list scroll listener and as the host, page listener and callback target for
 * stream items, so list, adapter and item views all call back into this one instance; the listener
 * objects created below also take this fragment in their constructors.
 */
public class DoublePlayFragment extends Fragment implements
        AbsListView.OnScrollListener, StreamFragmentHost, StreamPageListener,
        StreamHostCallbacks {

    // extras
    private static final String tag = DoublePlayFragment.class.getSimpleName();
    /**
     * Keys for extras that onActivityResult reads from the result of request code 1000; each is
     * prefixed with the class simple name so it cannot clash with another component's extras.
     */
    public static final String extraUserHasSwiped = tag + ".EXTRA_KEY_USER_HAS_SWIPED";
    public static final String extraCurrentPosition = tag + ".EXTRA_KEY_CURRENT_POSITION";
    public static final String extraShouldReload = tag + ".EXTRA_KEY_SHOULD_RELOAD";
    public static final String extraHaveNewsStoriesBeenSaved = tag + ".EXTRA_KEY_HAVE_NEWS_STORIES_BEEN_SAVED";
    public static final String extraHasUserLoggedIn = tag + ".EXTRA_KEY_HAS_USER_LOGGED_IN";
    public static final String extraHasFollowStatusChanged = tag + ".EXTRA_KEY_HAS_FOLLOW_STATUS_CHANGED";
    /**
     * Read from the arguments in onCreate and written by buildArguments; when true, shouldAutoLoad
     * returns true even if auto-load is not forced.
     */
    public static final String keyHideAutoLoadingAnimOnHeader = tag + ".KEY_HIDE_AUTO_LOADING_ANIM_ON_HEADER";
    public static final String keyRelatedArticleAdded = tag + ".KEY_RELATED_ARTICLE_ADDED";

    // tracking
    private static int instanceCounter = 0;
    /**
     * FetchLogger start, setCallback, stop and release all look up this id, so it must not change
     * after onCreate has made it unique.
     */
    private String trackingId = "doubleplay_" + tag;

    // Dependency injected
    Context context;
    /**
     * Assigned only when the host activity implements HostCallback, and cleared in onDetach, so it
     * can be null.
     */
    HostCallback hostCallback;

    UserSettings preferences;

    ThemeConfig themeManager;

    AccountManager registry;

    RefreshTracker refreshTracker;

    ContentProvider2 contentProvider;

    BreakingNewsLoader repository;

    CategoryStyler filterStore;

    CommonHelper scrollTracker;

    CategoryStyleUtil cacheManager;

    AppPreferences keyValueStore;

    EventBus eventBus;

    EventPoster eventPoster;

    // Configurable feed params
    public FeedParams feedParams;

    // ui variables
    public ListView listView;
    FooterView footerView;
    NewStoriesNotificationView newStoriesView;
    StreamHeaderView headerView;
    private BreakingNewsStickyView breakingNewsStickyView;
    PullToRefreshListView pullToRefreshList = null;
    ImageButton gotoTopButton = null;
    /**
     * Copied from the arguments in onCreate and read only through shouldAutoLoad.
     */
    private boolean hideAutoLoadingAnim = false;
    /**
     * A value of -1 means no load is being timed. reportLoadTime posts an event only while this is
     * positive and then resets it to -1, so each start is reported at most once. It is compared
     * with System.currentTimeMillis, so it must be set from wall-clock time.
     */
    long loadStartTime = -1;

    // Listeners and dependencies
    private StreamItemListener pageListener = null;
    ItemActionListener streamListener;
    /**
     * Created in onCreate and also installed as the handler through setUiHandler, so one object
     * receives both refresh calls and adapter handler messages.
     */
    private FeedController feedController;
    private Handler uiHandler;
    private Handler mainHandler;
    private EventSubscriber eventSubscriber;
    private View.OnTouchListener touchListener;

    // content additional variables
    NewsAdapter newsAdapter;
    private CompositeAdapter compositeAdapter;
    private ContentHolder contentHolder;

    // scroll variables
    private int lastFirstVisible = 0;
    /**
     * Updated only by onScroll when the adapter has content and is not loading, so
     * onScrollStateChanged works from the last real position.
     */
    private int firstVisibleItem = 0;

    volatile long lastUpdateTime = 0;
    volatile long lastSyncTime = 0;
    volatile boolean stale = false;
    /**
     * Starts three minutes in the past; requestFeed overwrites it with
     * SystemClock.elapsedRealtime() on every feed request.
     */
    long lastLoadTime = -(3 * 60 * 1000);
    private int visibleItemCount = 0;
    boolean pendingReload;
    boolean pendingRefresh = false;
    /**
     * Set by requestFeed when the feed request goes straight to feedParams; setUserVisibleHint
     * clears it on any change in visibility.
     */
    boolean needsReload = false;
    private boolean headerSuppressed = false;
    /**
     * While true, scroll callbacks are forwarded to visible ad units and stream items;
     * setAdsVisible resumes or pauses them only when the value actually changes.
     */
    private boolean adsVisible = false;
    private boolean userVisible = true;
    /**
     * True from onCreateView until onStop; onActivityResult re-scrolls to the returned position
     * only while it is true.
     */
    private boolean viewCreated = false;
    private boolean showGotoTop = false;
    /**
     * Starts true so the first onScroll that decides to hide the button runs the fade-out; with
     * showGotoTop it makes each animation run only on a change.
     */
    private boolean gotoTopVisible = true;

    boolean loadingInProgress = false;

    // data
    private Loader<Cursor> cursorLoader = null;
    /**
     * Static guard for the whole process: together with the persisted preference it keeps the
     * storage permission request to at most one per process, even when several instances are
     * created.
     */
    private static boolean permissionPromptShown = false;
    /**
     * Created once per instance. The default createContentHolder and createStreamListener return
     * these unless a subclass overrides them.
     */
    private final DataListener dataListener = new AccountListenerImpl(this);
    private final ContentHolder defaultContentHolder = new DefaultContentHolder(this);
    private final ItemActionListener defaultStreamListener = new DefaultItemActionListener(this);

    /*-----------------------
     * Fragment Lifecycle methods
     -----------------------*/

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Injection has to run first, because registry on the next lines and every preference read
        // in later callbacks come from it.
        DoublePlayComponent.get(activity).inject(this);

        // Use the host activity as callback if it is a HostCallback.
        if (activity instanceof HostCallback) {
            hostCallback = (HostCallback) activity;
        }

        // Paired with removeListener in onDetach, so the account manager holds no listener for a
        // detached fragment.
        registry.addListener(dataListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init feed params from arguments.
        Bundle arguments = getArguments();
        // A new FeedParams is built on every onCreate, so a category chosen earlier lasts only as
        // far as it is kept in the arguments bundle; the arguments may be null here and only the
        // boolean read below is guarded.
        feedParams = new FeedParams();
        feedParams.readArguments(arguments);

        if (arguments != null) {
            hideAutoLoadingAnim = arguments.getBoolean(keyHideAutoLoadingAnimOnHeader, false);
        }

        DPLoggerBase.setCategory(feedParams.getCategoryFilters().getCategoryName());

        // Update tracking id to be unique for instance.
        int instance = instanceCounter++ % Integer.MAX_VALUE;
        trackingId = trackingId + instance;

        // Must come after the id is made unique, because all later FetchLogger calls find the
        // entry by this id.
        FetchLogger.start(trackingId, themeManager);

        mainHandler = new Handler(Looper.getMainLooper());

        // create feed dependencies
        streamListener = createStreamListener();
        feedController = createFeedController();
        setUiHandler(feedController);
        eventSubscriber = createEventSubscriber();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cleared again in onStop.
        viewCreated = true;
        return inflater.inflate(R.layout.fragment_news_feed, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Ask for the permission once per process unless it was already requested.
        if (!AppPreferences.getInstance().getBoolean("has_requested_permission_at_startup", false)
                && preferences.isPermissionPromptEnabled() && !permissionPromptShown) {
            permissionPromptShown = true;
            PermissionUtil.requestStoragePermission(this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initContentHolder must run first: it finds the list view that setupAdapter and loadData
        // use. If getView() returns null, the list view is not set up at all.
        initContentHolder();
        setupAdapter();
        bindViews();
        initLoader2();
        registerFetchListener();

        // Picks the reload flag. Auto-load forced, or headers hidden by the arguments: reload only
        // when the list has no header views. Auto-load enabled otherwise: reload. Auto-load
        // disabled: no reload. The flag is passed on to requestFeed as displayLoadingText.
        if (preferences.isAutoLoadEnabled()) {
            if (shouldAutoLoad()) {
                loadData(listView.getHeaderViewsCount() == 0);
            } else {
                loadData(true);
            }
        } else {
            loadData(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // An empty adapter on start means nothing is loaded, so the loader is forced to fill it;
        // cursorLoader was already created in onActivityCreated.
        if (newsAdapter != null && newsAdapter.getCount() == 0) {
            restartLoader();
        }

        DPLoggerBase.startSession();
        DPLoggerBase.logScreen(getActivity(), feedParams.getCategoryFilters().getCategoryName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The subscriber receives bus events only while the fragment is resumed; onPause
        // unregisters it.
        registerEvents();
        stale = false;

        // The login check and breaking-news registration happen only when caching is disabled;
        // onPause unregisters from the refresh tracker under the same settings, so the calls stay
        // paired.
        if (!preferences.isCachingEnabled()) {
            if (preferences.isLoginCheckEnabled()) {
                onLoginRequested();
            }

            if (preferences.isBreakingNewsEnabled()) {
                refreshTracker.register(this);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterEvents();

        if (!preferences.isCachingEnabled() && preferences.isBreakingNewsEnabled()) {
            refreshTracker.unregister(this);
        }

        // Stops the content holder's refresh indicator so it is not left running while the
        // fragment is paused.
        if (isAutoRefreshing()) {
            stopAutoRefresh();
        }

        if (listView != null) {
            // getChildAt takes an index relative to the first visible row. With rows 10 to 14 on
            // screen, row 12 is child 2.
            for (int i = listView.getFirstVisiblePosition(); i <= listView
                    .getLastVisiblePosition(); i++) {
                View childView = listView.getChildAt(i - listView.getFirstVisiblePosition());

                if (childView != null && childView instanceof StreamItemView) {
                    ((StreamItemView) childView).onHide();
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stream statistics are logged once per started session, then the counters are reset so
        // the next session counts from zero.
        if (newsAdapter != null) {
            DPLoggerBase.logStreamStats(newsAdapter.getViewedItemCount(), newsAdapter.getMaxPosition(),
                    newsAdapter.getAdViewCount());
            newsAdapter.resetCounters();
        }

        viewCreated = false;
    }

    @Override
    public void onDestroyView() {
        FetchLogger.stop(trackingId);
        touchListener = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // This destroys the loader created in initLoader2 by its own id, which stays valid after
        // the category changes.
        if (cursorLoader != null) {
            getActivity().getSupportLoaderManager().destroyLoader(cursorLoader.getId());
        }
        FetchLogger.release(trackingId);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        registry.removeListener(dataListener);
        hostCallback = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 800:
                // Refresh the stream if the saved status of a story changed.
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }

                // Only a true extra triggers notifyStreamChanged, which reloads saved-story
                // streams and only redraws other streams.
                boolean saveStatusChanged = data
                        .getBooleanExtra("intent_key_has_save_status_changed", false);
                if (saveStatusChanged) {
                    notifyStreamChanged();
                }
                break;

            case 1000:
                // Update the stream with the state returned from the article screen.
                if (resultCode == Activity.RESULT_OK) {
                    // The position defaults to 0 when the extra is missing; scrollToItem skips
                    // only -1.
                    int position = data.getIntExtra(extraCurrentPosition, 0);
                    boolean shouldReload = data.getBooleanExtra(extraShouldReload, false);
                    boolean loggedIn = data.getBooleanExtra(extraHasUserLoggedIn, false);
                    boolean newsStoriesSaved = data.getBooleanExtra(extraHaveNewsStoriesBeenSaved,
                            false);
                    boolean userSwiped = data.getBooleanExtra(extraUserHasSwiped, false);
                    boolean followStatusChangedFromSwipe = data.getBooleanExtra(
                            extraHasFollowStatusChanged, false);
                    boolean relatedArticleAdded = data.getBooleanExtra(keyRelatedArticleAdded,
                            false);

                    // Only one of these branches runs: a reload comes before a swipe, and a swipe
                    // comes before saved stories. After a reload, auto-refresh is also stopped if
                    // the user logged in.
                    if (shouldReload) {
                        scrollToItem(position);
                        restartLoader();

                        if (loggedIn) {
                            stopAutoRefresh();
                        }
                    } else if (userSwiped) {
                        scrollToItem(position);
                    } else if (newsStoriesSaved) {
                        notifyStreamChanged();
                    }

                    // Consume a pending sticky feed update.
                    FeedUpdate feedUpdate = eventBus.getStickyEvent(FeedUpdate.class);
                    if (feedUpdate != null) {
                        if (!relatedArticleAdded) {
                            onDataLoaded(feedUpdate);
                        }

                        eventBus.removeStickyEvent(feedUpdate);
                    }

                    if (followStatusChangedFromSwipe) {
                        newsAdapter.notifyDataSetChanged();
                    }

                    // After a swipe the list has already been scrolled above, so that case is
                    // skipped. For a reload, the scroll is posted a second time here.
                    if (viewCreated && !userSwiped) {
                        scrollToItem(position);
                    }
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only request code 2 with at least one result is handled. An empty grant array leaves the
        // preference unset, so a later process can ask again.
        if (ArrayUtils.isEmpty(grantResults) || requestCode != 2) {
            return;
        }

        // User has now responded to permission prompt, update pref
        AppPreferences.getInstance().putBoolean("has_requested_permission_at_startup", true);
        // Only the first result is checked. A denial leads to showStoragePermissionRationale,
        // which shows its dialog only when the platform reports that no rationale should be shown.
        if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            showStoragePermissionRationale();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Any change in visibility clears a pending needsReload.
        if (userVisible != isVisibleToUser && needsReload) {
            needsReload = false;
        }

        userVisible = isVisibleToUser;
    }

    /**
     * Gets the arguments bundle required to create this fragment for the
     * category built from the given id.
     */
    public static Bundle createArguments(String uuid) {
        return buildArguments(CategoryFilterBuilder.create(uuid), false);
    }

    /*-----------------------
     * Public methods
     *-----------------------*/

    public void openUrl(String url) {
        // Does nothing for an empty URL; otherwise hands the parsed URI to an activity that
        // handles ACTION_VIEW.
        if (!StringUtil.isEmpty((CharSequence) url)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    public void trackAction(int location, String section, String action, String target) {
        feedParams.trackAction(this, location, section, action, target);
    }

    public void launchSlideshow(SlideshowPagerFragment.SlideshowLaunchInfo launchInfo) {
        SlideshowActivity.start(getActivity(), launchInfo);
    }

    public void clearNotifications() {
        StreamNotifier.clearAll();
    }

    /**
     * Does nothing before onCreate has created the controller.
     */
    public void refreshFeed() {
        if (feedController != null) {
            feedController.refresh();
        }
    }

    public void setAdsVisible(boolean visible) {
        // Child views are switched only when the list exists and the value changes. The flag is
        // stored either way, so later scroll callbacks honour it.
        if (listView != null && adsVisible != visible) {
            setChildViewsActive(visible);
        }

        adsVisible = visible;
    }

    /**
     * Uses the same relative child index as onPause. Ad units are resumed or paused, and stream
     * items are shown or hidden.
     */
    private void setChildViewsActive(boolean active) {
        for (int i = listView.getFirstVisiblePosition(); i <= listView.getLastVisiblePosition(); i++) {
            View childView = listView.getChildAt(i - listView.getFirstVisiblePosition());

            if (childView instanceof AdUnitView) {
                if (active) {
                    ((AdUnitView) childView).onResume();
                } else {
                    ((AdUnitView) childView).onPause();
                }
            }

            if (childView instanceof StreamItemView) {
                if (active) {
                    ((StreamItemView) childView).onShow();
                } else {
                    ((StreamItemView) childView).onHide();
                }
            }
        }
    }

    public void applyFilters(CategoryFilters categoryStyle, boolean reloadAds) {
        // Selects the new filter in the styler at position 0 and dismisses any pending new-stories
        // banner before the data is replaced.
        filterStore.select(categoryStyle.toString(), 0);

        // Reset newStoriesView when changing categories
        if (newStoriesView != null) {
            newStoriesView.dismiss();
        }

        if (headerView != null && footerView != null && listView != null) {
            // A saved-stories stream with a header gets the empty-state header and the footer
            // added again; the default category gets the empty-state header with the footer
            // removed. Both checks can apply on the same call.
            if (feedParams.isSavedStories() && listView.getHeaderViewsCount() > 0) {
                headerView.showEmptyState();
                listView.addFooterView(footerView, null, false);
            }

            if (filterStore.isDefault(categoryStyle) && listView.getHeaderViewsCount() > 0) {
                headerView.showEmptyState();
                listView.removeFooterView(footerView);
            }
        }

        if (feedParams != null) {
            feedParams.setCategoryFilters(categoryStyle);
        }

        // Drop the old data and rebind the adapter.
        if (newsAdapter != null) {
            // Clearing the cursor first empties the adapter, so rows from the old category are not
            // shown while the new feed loads; setting the adapter again puts the list back at its
            // start.
            newsAdapter.changeCursor(null);
        }

        if (listView != null) {
            listView.setAdapter(compositeAdapter);
        }

        // The delay flag is always true when filters are applied.
        loadNewsFeed(reloadAds, true);
    }

    public void loadNewsFeed(final boolean reloadAds, final boolean shouldUseDelayFeedLoad) {
        // With reloadAds, the loader is forced and the feed is requested on this thread. Otherwise
        // a RefreshTask runs on TaskExecutor with the delay flag.
        if (reloadAds) {
            reloadIfNeeded(true);
            requestFeed(shouldUseDelayFeedLoad);
        } else {
            TaskExecutor.execute(new RefreshTask(this, shouldUseDelayFeedLoad), new Void[0]);
        }
    }

    public int getAdjustedPosition(int listViewPosition) {
        // While the adapter is missing or loading, the list position is returned unchanged;
        // otherwise the adapter maps the list position to an item position.
        if (newsAdapter != null && !newsAdapter.isLoading()) {
            return newsAdapter.getItemPosition(listViewPosition);
        }

        return listViewPosition;
    }

    /*-----------------------
     * Set/pass dependencies
     *-----------------------*/

    public void setUiHandler(Handler handler) {
        // Must be called before createNewsAdapter, which passes this handler to the adapter; a
        // later call does not reach an adapter that already exists.
        uiHandler = handler;
    }

    public void setPageListener(StreamItemListener listener) {
        pageListener = listener;
    }

    public void setTouchListener(View.OnTouchListener listener) {
        // Applied only in setupFooter, so it has to be set before onActivityCreated; onDestroyView
        // clears it.
        touchListener = listener;
    }

    public boolean hasNewStories() {
        // False while the banner view is not bound, which also makes showNewStories do nothing.
        return newStoriesView != null && newStoriesView.hasStories();
    }

    public void showNewStories() {
        if (hasNewStories()) {
            newStoriesView.show();
        }
    }

    public void setHeaderSuppressed(boolean suppressed) {
        headerSuppressed = suppressed;
    }

    /*-----------------------
     * Template methods
     *-----------------------*/

    protected AdConfig createAdConfig() {
        // Called once per createNewsAdapter; subclasses may return their own ad styling.
        Resources resources = getActivity().getResources();

        AdViewConfig adConfig = new AdViewConfigBuilder().setShadowDrawable(resources
                .getDrawable(R.drawable.card_shadow_bg)).setBackgroundDrawable(resources.getDrawable(R.drawable.transparent_4x4))
                .setPadding(new int[] {2, 2, 2, 2}).setMargins(new int[] {10, 4, 10, 4}).build();

        AdConfig config = new AdConfig();
        config.setAdViewConfig(adConfig);

        return config;
    }

    protected void onFeedInit() {
    }

    /**
     * setupAdapter adds these before the news adapter, so their rows appear above the stories.
     */
    protected List<BaseAdapter> getLeadingAdapters() {
        return Collections.emptyList();
    }

    protected List<StreamView> getViewTypes() {
        return FeedParams.defaultViewTypes();
    }

    /**
     * Called from onCreate, before the view exists.
     */
    protected ItemActionListener createStreamListener() {
        return defaultStreamListener;
    }

    protected FeedController createFeedController() {
        return new FeedController(this);
    }

    protected ContentHolder createContentHolder() {
        return defaultContentHolder;
    }

    protected EventSubscriber createEventSubscriber() {
        return new EventSubscriber(this);
    }

    /**
     * The value becomes fetchNewFeed in loadDataDelayed: true posts the feed request 500 ms later,
     * false requests at once.
     */
    protected boolean shouldUseDelay() {
        return true;
    }

    /**
     * Passed to feedParams.requestFeed on every direct feed request.
     */
    protected Map<String, String> getRequestParams() {
        return Collections.emptyMap();
    }

    protected boolean isUserVisible() {
        return userVisible;
    }

    protected void onFeedResumed() {
    }

    protected void onFeedPaused() {
    }

    /**
     * Called at the end of every requestFeed, whichever branch ran.
     */
    protected void onFeedLoaded() {
    }

    protected void onFeedRefreshed() {
    }

    /*-----------------------
     * Public methods
     *-----------------------*/

    public void requestFeed(boolean displayLoadingText) {
        // Records the request time both here and, when caching applies, under the stream key,
        // where shouldRefreshFromNetwork and isRecentlyFetched read it back.
        lastLoadTime = SystemClock.elapsedRealtime();

        saveLastLoadTime(lastLoadTime);

        // No loading text when there is already content.
        if (newsAdapter != null && !newsAdapter.isEmpty()) {
            displayLoadingText = false;
        }

        if (newStoriesView != null) {
            newStoriesView.dismiss();
        }

        if (footerView != null) {
            footerView.showEndOfStream();
        }

        // Stops any running indicator first; the visible-loading branch below starts it again.
        stopAutoRefresh();

        // When no loading text is wanted or the fragment is not visible to the user, the request
        // goes straight to feedParams and needsReload is set. Otherwise this method only sets
        // loadingInProgress and starts the content holder's refresh. For example, an adapter that
        // already has stories forces displayLoadingText to false and takes the direct path.
        if (!displayLoadingText || !userVisible) {
            needsReload = true;
            feedParams.requestFeed(getRequestParams());
        } else {
            loadingInProgress = true;
            startAutoRefresh();
        }

        onFeedLoaded();
    }

    public void reloadIfNeeded(boolean loadNewsFeed) {
        // Reloads when asked, or when the adapter exists but is empty; with false and no adapter,
        // nothing happens.
        if (loadNewsFeed || (newsAdapter != null && newsAdapter.isEmpty())) {
            if (newStoriesView != null) {
                newStoriesView.dismiss();
            }

            restartLoader();
        }
    }

    protected void addHeaderView() {
        // Adds a header only when none exists, so repeated calls do not stack headers; if another
        // header is already there, headerView stays unset.
        if (listView.getHeaderViewsCount() == 0) {
            headerView = new StreamHeaderView(getActivity());
            listView.addHeaderView(headerView);
        }
    }

    protected void showStoragePermissionRationale() {
        // The dialog appears only when the platform reports that no rationale should be shown, and
        // both of its buttons get listeners bound to this fragment.
        if (!shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE")) {
            PermissionUtil.createRationaleDialog(getActivity(),
                    R.string.dpsdk_storage_permission_permanent_denial_rationale,
                    R.string.dpsdk_permission_permanent_denial_rationale_positive_button,
                    R.string.cancel, new PermissionPositiveListener(this),
                    new PermissionNegativeListener(this), null).show();
        }
    }

    /*-----------------------
     * Listener methods
     *-----------------------*/

    @Override
    public void openBreakingNews(Context context, String uuid) {
        // A null context is ignored. The uuid is not checked, and the activity is started from
        // this fragment rather than from the passed context.
        if (context != null) {
            Intent intent = new Intent(context, BreakingNewsActivity.class);
            intent.putExtra("GET_BREAKING_NEWS", true);
            intent.putExtra("key_uuid", uuid);
            startActivity(intent);
        }
    }

    @Override
    public void openNotification(Context context, String uuid) {
        if (context != null && StringUtil.isNotEmpty((CharSequence) uuid)) {
            // A null context or an empty uuid is ignored; the launcher is pointed at the
            // notification-fetch content URI.
            new NotificationLauncher(uuid).setContentUri(ContentUriType.FETCH_NOTIFICATION_CONTENT_URI.getUri())
                    .launch(context);
        }
    }

    @Override
    public void openLiveCoverage(Context context, String uuid) {
        if (context != null && StringUtil.isNotEmpty((CharSequence) uuid)) {
            // The task runs with this fragment's activity, while the live coverage screen is
            // started from the passed context.
            LiveCoverageTask.run(getActivity());
            LiveCoverageActivity.start(context, uuid);
        }
    }

    @Override
    public void onLoginRequested() {
        ActivityTracker.track(getActivity());
        ActivityUtils.refresh(getActivity());
    }

    @Override
    public void onFollowChanged(String uuid, boolean following) {
        // The notifier gets the inverse of the new follow state. The adapter cache is cleared only
        // on a follow, and the list is redrawn in both cases.
        StreamNotifier.update(uuid, !following);
        feedParams.updateFollowStatus(getActivity(), uuid, following);

        if (following) {
            newsAdapter.clearCache();
        }

        newsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStreamRefresh(String uuid) {
        // The uuid is not used; the feed for the current category is always requested.
        feedParams.requestFeed(getRequestParams());
    }

    @Override
    public void onBreakingNewsUpdated(String streamUUID) {
        if (preferences.isBreakingNewsEnabled()) {
            if (newStoriesView != null) {
                newStoriesView.onBreakingNews();
            }

            // Display Breaking News Content
            if (breakingNewsStickyView != null) {
                // The list is read from the content provider on the calling thread; when it is
                // null or empty, the sticky view stays as it was.
                List<BreakingNews> breakingNews = getContentProvider().getBreakingNews(
                        getActivity(), streamUUID);

                if (breakingNews == null || breakingNews.isEmpty()) {
                    return;
                }

                String lastBreakingNewID = keyValueStore.getString(
                        "LastBreakingNewId", null);

                // If the stored id equals the first breaking item's uuid, compared ignoring case,
                // the sticky view is hidden instead of showing again. Otherwise only the first
                // breaking item is shown.
                BreakingNews breakingNew = breakingNews.get(0);
                if (lastBreakingNewID != null && breakingNew != null
                        && lastBreakingNewID.equalsIgnoreCase(breakingNew.getUuid())) {
                    breakingNewsStickyView.hide();
                } else {
                    if (breakingNew != null) {
                        breakingNewsStickyView.bind(this, breakingNew, streamUUID);
                        breakingNewsStickyView.show();
                    }
                }

            }
        }
    }

    @Override
    public void onFeedChanged() {
        // Resets the banner, redraws the list and hides the breaking-news sticky view; each step
        // is skipped if its view is missing.
        if (newStoriesView != null) {
            newStoriesView.reset();
        }

        if (newsAdapter != null) {
            newsAdapter.notifyDataSetChanged();
        }

        if (breakingNewsStickyView != null) {
            breakingNewsStickyView.hide();
        }
    }

    /*-----------------------
     * AbsListView methods
     *-----------------------*/
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // No scroll state is recorded while the list has no real content, so the stored positions
        // always refer to loaded stories.
        if (newsAdapter == null || newsAdapter.isEmpty() || newsAdapter.isLoading()) {
            return;
        }

        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;

        // Show the go-to-top button while scrolling up; hide it at the top
        // or when scrolling down.
        if (lastFirstVisible >= firstVisibleItem && !isAtTop(firstVisibleItem)) {
            if (lastFirstVisible > firstVisibleItem) {
                showGotoTop = true;
            }
        } else {
            showGotoTop = false;
        }

        // The animation runs only when the wanted state differs from gotoTopVisible. The
        // fade-out's listener gets this fragment, and the button's visibility is left to that
        // listener.
        if (showGotoTop && !gotoTopVisible && gotoTopButton != null) {
            gotoTopButton.setVisibility(View.VISIBLE);
            gotoTopButton.clearAnimation();
            Animation fadeIn = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.dpsdk_fadein);
            gotoTopButton.startAnimation(fadeIn);
            gotoTopVisible = showGotoTop;
        } else if (!showGotoTop && gotoTopVisible && gotoTopButton != null) {
            gotoTopButton.clearAnimation();
            Animation fadeOut = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.fadeout);
            fadeOut.setAnimationListener(new FadeOutListener(this));
            gotoTopButton.startAnimation(fadeOut);
            gotoTopVisible = showGotoTop;
        }

        // Ad units are attached to the list, and stream items are told about the scroll, only
        // while ads are marked visible.
        if (adsVisible) {
            ListView listView = (ListView) view;

            for (int i = firstVisibleItem; i <= firstVisibleItem
                    + visibleItemCount; i++) {
                View childView = listView.getChildAt(i - firstVisibleItem);

                if (childView instanceof AdUnitView) {
                    ((AdUnitView) childView).attachToGroup(listView);
                }

                if (childView instanceof StreamItemView) {
                    ((StreamItemView) childView).onScrolled(listView);
                }
            }
        }

        // Updated after the comparison above, so the next call compares with this one.
        lastFirstVisible = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A touch scroll leaves the adapter's idle flag unchanged; only idle and fling change it.
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                newsAdapter.setScrollIdle(true);
                scrollTracker.onScrollIdle();
                break;

            case SCROLL_STATE_FLING:
                newsAdapter.setScrollIdle(false);
                scrollTracker.onScrollFling();
                break;
        }

        // Don't auto-refresh during scroll.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                || (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING && isAutoRefreshing())) {
            stopAutoRefresh();
        }

        // Insert new stories if list view scrolled to top.
        if (firstVisibleItem == 0
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            showNewStories();
        }

        if (adsVisible) {
            // Scroll state goes only to ad units here; stream items are informed in onScroll.
            for (int i = firstVisibleItem; i <= firstVisibleItem
                    + visibleItemCount; i++) {
                View childView = view.getChildAt(i - firstVisibleItem);

                if (childView instanceof AdUnitView) {
                    ((AdUnitView) childView).onScrollStateChanged(scrollState);
                }
            }
        }
    }

    /*-----------------------
     * Private methods
     *-----------------------*/

    private boolean shouldAutoLoad() {
        // A forced auto-load wins; otherwise the argument that hides the header animation decides.
        if (preferences.isAutoLoadForced()) {
            return true;
        }

        return hideAutoLoadingAnim;
    }

    /**
     * Smoothly scrolls the list to the top. If the list is past the 20th
     * item, jumps there first so the scroll stays short.
     */
    private void scrollToTop(ListView listview) {
        // On API levels 14 and 15 the list always jumps to row 2 before scrolling. Elsewhere a
        // list at row 50 jumps to row 20 and then scrolls smoothly 20 rows.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            listview.setSelection(2);
            listview.smoothScrollToPosition(0);
        } else {
            if (listview.getFirstVisiblePosition() > 20)
                listview.setSelection(20);
            listview.smoothScrollToPosition(0);
        }
    }

    private boolean isAtTop(int firstVisibleItem) {
        // True only when row 0 is the first visible row and its top edge sits at the top of the
        // list; a partly scrolled first row gives false.
        return firstVisibleItem == 0 && listView != null && listView.getChildAt(0) != null
                && listView.getChildAt(0).getTop() == 0;
    }

    final void insertNewStories(boolean scrolledToTop) {
        // Saved-story streams and empty, loading or unbound adapters never take inserted stories.
        if (feedParams.isSavedStories() || newsAdapter == null || newsAdapter.isEmpty()
                || newsAdapter.isLoading() || newsAdapter.getData() == null) {
            return;
        }

        // get new stories
        int oldStories = newsAdapter.getStoryCount();
        // The count of new stories is the provider's count for the category URI minus the
        // adapter's; zero or negative values do nothing.
        int newStories = contentProvider.getStoryCount(context, feedParams.getCategoryFilters().getContentUri())
                - oldStories;

        if (newStories > 0) {
            // Keep track of our current position
            int currentPos = listView.getFirstVisiblePosition();

            newsAdapter.insertStories(contentProvider.getStories(context, feedParams.getCategoryFilters().getContentUri()),
                    newStories);

            // The banner appears only when the user is further down than the number of inserted
            // stories, when the header is not suppressed and when the list is not going to the
            // top. At row 8 with 3 new stories it shows; at row 2 it does not.
            if (currentPos > newStories && !headerSuppressed && !scrolledToTop
                    && newStoriesView != null) {
                newStoriesView.addNewStories(newStories);
            }

            if (scrolledToTop) {
                listView.smoothScrollToPosition(0);
            } else {
                // Shifting the selection by the inserted count keeps the same stories on screen.
                // With the first visible row at 8 and 3 new stories, the selection moves to 11.
                setSelectionAt(currentPos + newStories);
            }

        }
    }

    private void restartLoader() {
        // Forces a new load on the loader created in initLoader2, keeping its id and arguments, so
        // initLoader2 must have run first.
        cursorLoader.forceLoad();
    }

    private void loadData(boolean loadDataRefresh) {
        final boolean reloadData = loadDataRefresh;

        // The network path is taken only when network refresh is enabled and
        // shouldRefreshFromNetwork agrees; otherwise a FeedLoadTask loads on TaskExecutor.
        if (!preferences.isNetworkRefreshEnabled() || !shouldRefreshFromNetwork()) {
            loadDataAsync(reloadData);
        } else {
            loadDataDelayed(reloadData, shouldUseDelay());
        }
    }

    private void loadDataAsync(final boolean reloadData) {
        TaskExecutor.execute(new FeedLoadTask(this, reloadData), new Void[0]);
    }

    private void loadDataDelayed(final boolean reloadData, boolean fetchNewFeed) {
        // Check if we should fetch the news feed with delay or not
        if (fetchNewFeed) {
            // The Handler is bound to the calling thread's looper, which is the main thread when
            // called from onActivityCreated; the load runs 500 ms later.
            new Handler().postDelayed(new DelayedLoadTask(this, reloadData), 500L);
        } else {
            requestFeed(reloadData);
        }
    }

    private void saveLastLoadTime(long curTime) {
        // The time is stored only when caching is enabled, the filters exist, the cache manager
        // knows the filter string and the stream key is not empty.
        if (this.preferences.isCachingEnabled() && feedParams != null && feedParams.getCategoryFilters() != null) {
            String categoryKey;

            if (cacheManager.find(feedParams.getCategoryFilters().toString()) != null) {
                categoryKey = filterStore.getStreamKey(feedParams.getCategoryFilters());
            } else {
                return;
            }

            if (StringUtil.isNotEmpty((CharSequence) categoryKey)) {
                keyValueStore.putLong(categoryKey, curTime);
            }
        }
    }

    private void notifyStreamChanged() {
        // Saved-story streams reload from the loader, because an item's saved state changes which
        // rows exist; other streams only redraw.
        if (feedParams.isSavedStories()) {
            reloadIfNeeded(true);
        } else {
            newsAdapter.notifyDataSetChanged();
        }
    }

    private void scrollToItem(int position) {
        // A position of -1 means there is nothing to restore. The scroll is posted, so it runs
        // after the list has handled its pending layout.
        if (listView != null && position != -1) {
            listView.clearFocus();
            listView.post(new ScrollToPositionTask(this, position));
        }
    }

    private void setSelectionAt(int position) {
        // Positions below 1 land just after the header views. Otherwise the position is already a
        // list row that counts header views: position 5 selects list row 5.
        if (position < 1) {
            listView.setSelectionAfterHeaderView();
        } else {
            int scrollOffset = position;
            listView.setSelection(scrollOffset);
        }
    }

    private ContentProvider2 getContentProvider() {
        return contentProvider;
    }

    private boolean shouldRefreshFromNetwork() {
        // Tracing with caching enabled: a fetch stored 100 s ago gives 100000 < 180000, so no
        // refresh, and the launch is marked as cached. An empty stream key leaves intervalExceeded
        // true. Offline returns false without marking anything.
        boolean shouldRefreshFromNetwork = false;

        // Refresh only if the device is connected to a network.
        if (NetworkUtil.isConnected(getActivity())) {
            long now = SystemClock.elapsedRealtime();
            boolean intervalExceeded = true;
            String uuid = filterStore.getStreamKey(feedParams.getCategoryFilters());

            if (StringUtil.isNotEmpty((CharSequence) uuid)) {
                long latest = keyValueStore.getLong(uuid, 0l);

                // Skip the refresh if the last fetch was less than 3 minutes ago.
                intervalExceeded = !preferences.isCachingEnabled()
                        || (now - latest >= 180000L) || now < latest;
            }

            if (intervalExceeded) {
                shouldRefreshFromNetwork = true;
            } else {
                AppLaunchTracker.markCachedLaunch();
            }
        }

        return shouldRefreshFromNetwork;
    }

    private boolean isAutoRefreshing() {
        // A null content holder counts as not refreshing.
        return contentHolder != null && contentHolder.isRefreshing();
    }

    private void stopAutoRefresh() {
        if (contentHolder != null) {
            contentHolder.stopRefresh();
        }
    }

    private void startAutoRefresh() {
        if (contentHolder != null) {
            contentHolder.startRefresh();
        }
    }

    private void initContentHolder() {
        View view = getView();

        if (view != null) {
            contentHolder = createContentHolder();

            if (contentHolder == null) {
                // A subclass factory returning null fails fast here instead of failing later on
                // the list view.
                throw new IllegalStateException(String.format(Locale.ROOT,
                        "%s cannot be null.", ContentHolder.class
                                .getSimpleName()));
            }

            listView = contentHolder.getListView(view);
            setupFooter();
        }
    }

    private void setupFooter() {
        // Footer and header are added here, before setupAdapter sets the adapter, which older
        // Android versions require.
        footerView = new FooterView(getActivity());
        footerView.showEndOfStream();
        listView.addFooterView(footerView, null, false);
        addHeaderView();
        listView.setOnScrollListener(this);

        if (touchListener != null) {
            listView.setOnTouchListener(touchListener);
        }
    }

    private void setupAdapter() {
        // Create news fragment adapter.
        createNewsAdapter();
        // Leading adapters go in first; the news adapter is always the last section of the
        // composite.
        compositeAdapter = new CompositeAdapter();

        // Add any leading adapters.
        for (BaseAdapter adapter : getLeadingAdapters()) {
            compositeAdapter.addAdapter(adapter);
        }

        // Add news adapter to composite list.
        compositeAdapter.addAdapter(newsAdapter);
        listView.setAdapter(compositeAdapter);
    }

    private void createNewsAdapter() {
        // Adapter listener is only set when this is not a saved stories view.
        AdapterListener adListenerCallback = !feedParams.isSavedStories() ? new AdapterListener(this) : null;

        // Create news fragment adapter.
        newsAdapter = new NewsAdapter(getActivity(), R.id.lvNewsFeedContent,
                adListenerCallback, feedParams, getViewTypes(),
                createAdConfig());
        newsAdapter.setCallback(new NewsAdapterCallback(this));
        // Uses the handler set in onCreate, which is the feed controller unless setUiHandler was
        // called again.
        newsAdapter.setHandler(uiHandler);
    }

    private void bindViews() {
        View view = getView();

        if (view != null) {
            // Each of these views is optional in the layout; a missing one stays null, and the
            // code that uses them checks for null.
            breakingNewsStickyView = (BreakingNewsStickyView) view
                    .findViewById(R.id.breakingNewsStickyView);

            gotoTopButton = (ImageButton) view.findViewById(R.id.gotop_button);

            if (gotoTopButton != null) {
                gotoTopButton.setOnClickListener(new GotoTopClickListener(this));
            }

            // Set up the new stories notification view
            newStoriesView = (NewStoriesNotificationView) view
                    .findViewById(R.id.newStoriesNotificationView);

            if (newStoriesView != null) {
                newStoriesView.setListener(new NewStoriesListener(this));
            }
        }
    }

    private void registerFetchListener() {
        FetchCallback callback = new ScreenCallback(this);

        // The callback is disabled when the theme config reports tracking disabled for this
        // activity, but it is still registered under this fragment's id.
        if (themeManager.isDisabled(getActivity())) {
            callback.disable();
        }

        FetchLogger.setCallback(trackingId, callback);
    }

    /**
     * Initializes the cursor loader for the current category.
     */
    private void initLoader2() {
        CursorLoaderCallbacks callbacks = new CursorLoaderCallbacks(this);

        // The loader id is the hash of the category filter string. onDestroy reads the id back
        // from this loader to destroy it.
        int id = feedParams.getCategoryFilters().toString().hashCode();
        // The activity's loader manager reuses a loader already registered under the same id, so
        // this fragment's arguments are only used when a new loader is created.
        cursorLoader = getActivity().getSupportLoaderManager().initLoader(id,
                getArguments(), callbacks);
    }

    /*-----------------------
     * Event handling methods
     *-----------------------*/

    private void registerEvents() {
        eventBus.register(eventSubscriber);
    }

    private void unregisterEvents() {
        eventBus.unregister(eventSubscriber);
    }

    final void sendFeedRefreshEvent() {
        // Runs only until the launch is tracked. A launch counts as cached when content is already
        // shown and was fetched within a day; the start event is posted between startLaunch and
        // endLaunch.
        if (!AppLaunchTracker.isLaunchTracked()) {
            if (newsAdapter != null && newsAdapter.getCount() > 0 && isRecentlyFetched()) {
                AppLaunchTracker.markCachedLaunch();
            }

            AppLaunchTracker.startLaunch();
            eventPoster.post(new AppStartEvent());
            AppLaunchTracker.endLaunch();
        }
    }

    private boolean isRecentlyFetched() {
        String streamUUID = filterStore.getStreamKey(feedParams.getCategoryFilters());

        // An empty stream key counts as recently fetched.
        if (StringUtil.isEmpty((CharSequence) streamUUID)) {
            return true;
        }

        long lastFetchTime = keyValueStore.getLong(streamUUID, 0L);
        // 86400000 ms is 24 hours of elapsed realtime. A key never stored reads 0, so after 25
        // hours of uptime it counts as not recent.
        return (SystemClock.elapsedRealtime() - lastFetchTime) <= 86400000L;
    }

    /**
     * Posts the time elapsed since the load started.
     */
    final void reportLoadTime() {
        if (loadStartTime > 0) {
            long loadTime = System.currentTimeMillis() - loadStartTime;
            eventPoster.post(new LoadTimeEvent(loadTime));
            loadStartTime = -1;
        }
    }

    private void onDataLoaded(FeedUpdate feedUpdate) {
        // Redraws the list from the current cursor and logs the related content named in the
        // update.
        newsAdapter.notifyDataSetChanged();
        DPLoggerBase.logRelatedContent(feedUpdate.name, feedUpdate.id);
    }

    /*-----------------------
     * Static methods
     *-----------------------*/

    private static Bundle buildArguments(CategoryFilters categoryStyle, boolean hideAutoLoadingAnim) {
        Bundle args = new Bundle();
        // This key is a fixed literal, while the boolean key is built from the class tag like the
        // other extras.
        args.putParcelable(
                "com.yahoo.doubleplay.fragment.KEY_NEWS_FEED_CATEGORY_FILTERS", categoryStyle);
        args.putBoolean(keyHideAutoLoadingAnimOnHeader, hideAutoLoadingAnim);
        return args;
    }
}
