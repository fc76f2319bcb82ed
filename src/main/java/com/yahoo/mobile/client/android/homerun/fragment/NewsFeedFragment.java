/*
 * Shows one category's stories in a pull-to-refresh list and keeps the list, its header banners
 * and its footer in step with background work. The host activity is cast in onAttach, the category
 * is read in onCreate, and onActivityCreated builds the list, adapter and loader 0, then starts
 * the stream client. Fetches run through the stream client and report back as local broadcasts;
 * the receivers force the cursor loader to reload, and the loader swaps the resulting cursor into
 * the adapter. Scrolling near the end asks for more stories, with an exponential backoff after
 * failures. Receivers for stream, saved and events broadcasts are registered in onResume and
 * unregistered in onPause, while the breaking news receivers live from onActivityCreated to
 * onDestroy or the settings toggle.
 */
package com.yahoo.mobile.client.android.homerun.fragment;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.crittercism.app.Crittercism;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.yahoo.analytics.event.Analytics;
import com.yahoo.analytics.event.AnalyticsParams;
import com.yahoo.mobile.client.android.homerun.activity.BreakingNewsActivity;
import com.yahoo.mobile.client.android.homerun.activity.ContentFragmentActivity;
import com.yahoo.mobile.client.android.homerun.activity.SavedStateListener;
import com.yahoo.mobile.client.android.homerun.adapter.stream.Adapter;
import com.yahoo.mobile.client.android.homerun.io.client.StreamClient;
import com.yahoo.mobile.client.android.homerun.io.request.RegistrationRequest;
import com.yahoo.mobile.client.android.homerun.io.services.ContentReaderFactory;
import com.yahoo.mobile.client.android.homerun.io.services.ContentWriterFactory;
import com.yahoo.mobile.client.android.homerun.io.task.StreamUpdateTask;
import com.yahoo.mobile.client.android.homerun.model.CategoryRegistry;
import com.yahoo.mobile.client.android.homerun.model.content.BreakingNewsPriority;
import com.yahoo.mobile.client.android.homerun.model.content.Content;
import com.yahoo.mobile.client.android.homerun.model.content.ContentCursor;
import com.yahoo.mobile.client.android.homerun.provider.ContentCursorLoader;
import com.yahoo.mobile.client.android.homerun.provider.ContentReader;
import com.yahoo.mobile.client.android.homerun.view.content.FeedbackNotificationView;
import com.yahoo.mobile.client.android.homerun.view.content.FooterView;
import com.yahoo.mobile.client.android.homerun.view.content.NewStoriesNotificationView;
import com.yahoo.mobile.client.android.homerun.view.overlay.OverlayManager;
import com.yahoo.mobile.client.android.yahoo.R;
import com.yahoo.mobile.client.share.logging.DebugLog;
import com.yahoo.mobile.common.font.FontFace;
import com.yahoo.mobile.common.font.FontUtils;
import com.yahoo.mobile.common.prefs.Preferences;
import com.yahoo.mobile.common.views.pulltorefresh.PullToRefreshBase;
import com.yahoo.mobile.common.views.pulltorefresh.PullToRefreshListView;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment that shows the news feed
 */
public class NewsFeedFragment extends Fragment implements AbsListView.OnScrollListener,
        SavedStateListener, BreakingNewsToggleListener {
    /**
     * Bundle key under which newInstance stores the category and onCreate reads it back.
     */
    public static final String EXTRA_CATEGORY_NAME = "com.yahoo.mobile.client.android.homerun."
            + "fragment.KEY_NEWS_FEED_CATEGORY";
    /**
     * First wait, in milliseconds, after a failed content inflate before onScroll may ask for more
     * stories again.
     */
    private final static long RETRY_DELAY_BASE = 200L;
    /**
     * Upper bound, in milliseconds, for the doubling retry delay computed in onInflateFailure.
     */
    private final static long RETRY_DELAY_MAX = 20 * 1000L;
    /**
     * Row index threshold used by scrollToTop and the new-stories click handler to decide between
     * a short smooth scroll and a jump first.
     */
    private final static int SCROLL_BELOW_TOP = 20;
    private final static String TAG = "NewsFeedFragment";
    private static boolean resumed = false;
    /**
     * Breaking news
     */
    String gcmSenderId = "YOUR_GCM_SENDER_ID";
    /**
     * Messaging client, created in initPlayServices or lazily on the background thread in
     * registerInBackground before registering.
     */
    GoogleCloudMessaging gcmClient;
    /**
     * Push registration id; first read from preferences, then overwritten by the value that
     * registerInBackground gets from the messaging client.
     */
    String registrationId;
    /**
     * Breaking news id taken from the launch intent by handleLaunchIntent, and passed to the
     * detail activity when that intent asks for it.
     */
    private String breakingNewsId;
    /**
     * Set once a breaking news broadcast has been bound; updateBreakingNewsVisibility does nothing
     * until it is true.
     */
    boolean breakingNewsVisible = false;
    /**
     * Set with breakingNewsVisible; while true, onScroll switches between the inline and sticky
     * banners as the list top comes and goes.
     */
    boolean stickyHeaderShown;
    /**
     * Application context, assigned in initPlayServices and used for fonts, window metrics,
     * package info and the detail intent.
     */
    Context appContext;
    /**
     * Default view instance variables
     */
    RelativeLayout breakingNewsContainer;
    TextView breakingNewsView;
    TextView stickyBreakingNewsView;
    /**
     * Pull-to-refresh wrapper found in the activity layout by setupRefresh; listView is its inner
     * list and is only valid after that lookup.
     */
    PullToRefreshListView pullToRefreshList = null;
    boolean initialized;
    Adapter adapter;
    RelativeLayout noSavedStoriesContainer;
    /**
     * Starts as the registry default, is replaced by the bundle argument in onCreate and then by
     * the host's category in onActivityCreated.
     */
    String currentCategory = CategoryRegistry.getInstance().getDefaultCategory();
    RelativeLayout eventsContainer;
    ImageButton goTopButton = null;
    /**
     * Position of the last removed saved item, kept as a field so the posted runnable can reselect
     * it after the list is laid out.
     */
    int savedPosition;
    FooterView footerView = null;
    NewStoriesNotificationView newStoriesView = null;
    private View headerView = null;
    ImageView eventsIcon;
    NewsFeedListener listener = null;
    NewsFeedStreamDetails host = null;
    ListView listView;
    /**
     * Local store that answers story counts and newer-story queries for a category.
     */
    final ContentReader newsProvider = ContentReaderFactory.getInstance();
    /**
     * Network side of the stream; its results come back as the local broadcasts handled by the
     * receivers below.
     */
    private final StreamClient streamFetcher = ContentWriterFactory.getInstance();
    /**
     * Volley queue created once in initVolley and stopped in onDestroy; sendRegistrationId adds
     * its request here.
     */
    private RequestQueue requestQueue = null;
    /**
     * Scrolling params
     */
    private boolean atListTop;
    private boolean scrolledUp = false;
    private boolean goTopHidden = true;
    private int lastScrollPosition = 0;
    private int firstVisiblePosition = 0;
    /**
     * Guards against repeated load-more requests while one is pending; set by markLoading and
     * cleared on inflate success or failure, on loader finish and on resume.
     */
    private volatile boolean loadingMore = false;
    /**
     * Elapsed-realtime stamp of the last inflate failure; zero means no failure has been seen yet.
     */
    private volatile long lastInflateFailureTime = 0;
    /**
     * Current backoff length; zero after a success, which also makes isInflateBackoffActive false
     * because no elapsed time is below zero.
     */
    private volatile long retryDelay = 0;
    /**
     * Content loader
     */
    private Loader<ContentCursor> streamLoader = null;
    /**
     * Rating prompt view, looked up only when feedback is enabled and the launch count reaches the
     * threshold in maybeShowRatingPrompt.
     */
    FeedbackNotificationView feedbackView = null;
    /**
     * BroadcastReceiver to handle the results from the network request to refresh the stream.
     */
    private final BroadcastReceiver refreshSuccessReceiver = new BroadcastReceiver() {
        // After a successful refresh, merges any newer stories into the list, stops the refresh
        // indicator (dismissing the overlay only when a context came with the broadcast) and
        // clears the breaking news notification.
        @Override
        public void onReceive(final Context context, final Intent intent) {
            showNewStories();
            finishRefresh(context != null);
            cancelBreakingNotification();
        }
    };
    private final BroadcastReceiver refreshFailureReceiver = new BroadcastReceiver() {
        // A failed refresh only stops the indicator and hides the footer; the overlay stays up
        // because finishRefresh gets false.
        @Override
        public void onReceive(final Context context, final Intent intent) {
            finishRefresh(false);
        }
    };
    private final BroadcastReceiver inflateSuccessReceiver = new BroadcastReceiver() {
        // Inflate results feed the load-more backoff: success resets it, failure grows it.
        @Override
        public void onReceive(final Context context, final Intent intent) {
            onInflateSuccess();
        }
    };
    private final BroadcastReceiver inflateFailureReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            onInflateFailure();
        }
    };
    private final BroadcastReceiver fetchIdsSuccessReceiver = new BroadcastReceiver() {
        // Once the ids of the stream have been fetched, the loader re-queries the local store so
        // the new rows reach the adapter.
        @Override
        public void onReceive(final Context context, final Intent intent) {
            streamLoader.forceLoad();
        }
    };
    private final BroadcastReceiver fetchNewStoriesReceiver = new BroadcastReceiver() {
        // Newer stories arrived without a full refresh; showNewStories merges them and keeps the
        // reading position.
        @Override
        public void onReceive(final Context context, final Intent intent) {
            showNewStories();
        }
    };
    /**
     * Set by maybeShowRatingPrompt and consumed by showFeedbackPrompt on the next resume, so the
     * prompt shows at most once per setting.
     */
    private boolean feedbackPending = false;
    private BroadcastReceiver breakingNewsReceiver = new BroadcastReceiver() {
        // New breaking news: both the inline header banner and the sticky banner get the same
        // text, colours and click target, and the flags make later scrolling switch between them.
        @Override
        public void onReceive(final Context context, final Intent intent) {
            DebugLog.debug(TAG, "Got breaking news event");
            String id = intent.getStringExtra("key_uuid");
            String content = intent.getStringExtra("content");
            // A missing priority falls back to 0 and a missing version to 1, so an extra-less
            // broadcast shows the "Breaking:" prefix with the non-red style.
            Integer priority = intent.getIntExtra("priority", 0);
            Integer version = intent.getIntExtra("version", 1);
            bindBreakingNews(breakingNewsView, id, content, priority, version);
            bindBreakingNews(stickyBreakingNewsView, id, content, priority, version);
            breakingNewsVisible = true;
            stickyHeaderShown = true;
            // Shows the inline banner when the list sits at its top and the sticky one otherwise.
            updateBreakingNewsVisibility(atListTop);
        }
    };
    private BroadcastReceiver breakingNewsUpdateReceiver = new BroadcastReceiver() {
        // An update rebinds the text and style of both banners but leaves the visibility flags as
        // they are.
        @Override
        public void onReceive(final Context context, final Intent intent) {
            DebugLog.debug(TAG, "Got breaking news update event");
            String id = intent.getStringExtra("key_uuid");
            String content = intent.getStringExtra("content");
            Integer priority = intent.getIntExtra("priority", 0);
            Integer version = intent.getIntExtra("version", 1);
            bindBreakingNews(breakingNewsView, id, content, priority, version);
            bindBreakingNews(stickyBreakingNewsView, id, content, priority, version);
        }
    };
    private BroadcastReceiver breakingNewsAbsentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            DebugLog.debug(TAG, "Got breaking news absent event");
            // Acts only when the inline banner is on screen: the container gets the non-default
            // background and updateBreakingNewsVisibility is asked to show the inline banner.
            if (null != breakingNewsContainer && breakingNewsContainer.isShown()) {
                updateBreakingNewsBackground(false);
                updateBreakingNewsVisibility(true);
            }
        }
    };
    private BroadcastReceiver eventsAbsentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            DebugLog.debug(TAG, "Got events absent event");
            // Hides and detaches the events header; isShown keeps this from running against a
            // container that is not displayed.
            if (null != eventsContainer && eventsContainer.isShown()) {
                eventsContainer.setVisibility(View.GONE);
                listView.removeHeaderView(eventsContainer);
            }
        }
    };
    private BroadcastReceiver eventsPresentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            DebugLog.debug(TAG, "Got events present event");
            // Only in events mode; the events container is added as a header when the list has no
            // headers yet, then made visible.
            if (null != intent && CategoryRegistry.getInstance().isEventsMode()) {
                if (listView.getHeaderViewsCount() == 0 && null != eventsContainer) {
                    listView.addHeaderView(eventsContainer);
                }
                if (null != eventsContainer) {
                    eventsContainer.setVisibility(View.VISIBLE);
                }
            }
        }
    };
    private final BroadcastReceiver saveUpdatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Any change to saved state can change how rows draw, so the adapter is redrawn; in
            // the saved tab the list is also rebuilt from the loader.
            if (intent == null) {
                return;
            }
            adapter.notifyDataSetChanged();
            if ("SAVED".equals(currentCategory)) {
                adapter.clear();
                streamLoader.forceLoad();
            }
        }
    };
    /**
     * Same handling as an update: redraw everywhere, and rebuild from the loader when the saved
     * tab is showing.
     */
    private final BroadcastReceiver saveAddedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent == null) {
                return;
            }
            adapter.notifyDataSetChanged();
            if ("SAVED".equals(currentCategory)) {
                adapter.clear();
                streamLoader.forceLoad();
            }
        }
    };
    private final BroadcastReceiver saveRemovedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent == null) {
                return;
            }
            // In the saved tab the removed row is taken out directly, using the "position" extra
            // (0 when absent), instead of reloading; an emptied list shows the no-saved-stories
            // message.
            if ("SAVED".equals(currentCategory) && adapter.getCount() > 0) {
                savedPosition = intent.getIntExtra("position", 0);
                removeItemAt(savedPosition);
                if (adapter.getCount() == 0) {
                    noSavedStoriesContainer.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                // setSelection has to run after the list has been laid out again
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        selectPosition(listView, savedPosition);
                    }
                });
            }
        }
    };

    /**
     * Reads the category from the arguments set by newInstance; the fragment needs those arguments
     * to be present.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readCategoryArgument(this.getArguments());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host's category wins over the argument, so the host must be attached (onAttach)
        // before this runs.
        String hostCategory = host.getCategory();
        if (!currentCategory.equals(hostCategory)) {
            currentCategory = hostCategory;
        }
        // The request queue must exist before initPlayServices, whose background registration ends
        // in sendRegistrationId adding to this queue.
        initVolley();
        // The header layout holds the no-saved-stories message, the inline breaking news banner
        // and the events container, all looked up from it here.
        headerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.pull_to_refresh_header_view, null, false);
        noSavedStoriesContainer = (RelativeLayout) headerView.
                findViewById(R.id.no_saved_stories_container);
        breakingNewsContainer = (RelativeLayout) headerView.
                findViewById(R.id.rlBreakingNewsContainer);
        breakingNewsView = (TextView) headerView.findViewById(R.id.tvBreakingNews);
        // The sticky banner and the go-top button live in the activity layout, outside the list,
        // so they stay in place while the list scrolls.
        stickyBreakingNewsView = (TextView) getActivity().findViewById(R.id.tvStickyBreakingNews);
        eventsContainer = (RelativeLayout) headerView.findViewById(R.id.rlEventsContainer);
        eventsIcon = (ImageView) headerView.findViewById(R.id.ivEvents);
        goTopButton = (ImageButton) getActivity().findViewById(R.id.gotop_button);
        goTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                scrollToTop(listView);
            }
        });
        // setupRefresh must run first because listView is taken from the pull-to-refresh widget it
        // finds.
        setupRefresh();
        setupAdapter();
        listView = pullToRefreshList.getRefreshableView();
        footerView = new FooterView(getActivity());
        footerView.hideAll();
        // The footer is added with isSelectable false, and it starts with everything hidden until
        // loading state is shown.
        listView.addFooterView(footerView, null, false);
        // The header is added only if none is present, so the header view is not added a second
        // time.
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(headerView);
        }
        listView.setAdapter(adapter);
        setupScrollListeners(listView);
        setupNewStoriesView(listView);
        // Loader 0 queries the local store for currentCategory; streamLoader is then forced to
        // load in onResume and by several receivers.
        initLoader4();
        streamFetcher.start();
        // Breaking news receivers are tied to the stored setting, defaulting to enabled; the
        // settings toggle later registers or unregisters them.
        breakingNewsEnabled = Preferences.getInstance().getBoolean("BreakingNewsEnabled", true);
        if (breakingNewsEnabled) {
            registerBreakingNewsReceivers();
        }
        // Also assigns appContext, which handleLaunchIntent on the next line needs for its intent.
        initPlayServices();
        handleLaunchIntent();
        ContentFragmentActivity.setSavedStateListener(this);
        // Only decides whether a prompt is pending; the prompt itself is shown in onResume by
        // showFeedbackPrompt.
        maybeShowRatingPrompt();
        SidebarSettingsFragment.setListener(this);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 500L);
    }

    private void initVolley() {
        // Created once; later calls keep the same queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container there is nothing to attach to, so no view is created.
        return container == null ? null : inflater.inflate(R.layout.fragment_news_feed, container,
                false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        DebugLog.debug(TAG, "onAttach");
        // The host supplies the category, custom stream details and feedback flag; an activity
        // without NewsFeedStreamDetails fails here with a clearer message.
        try {
            host = (NewsFeedStreamDetails) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement NewsFeedStreamDetails");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.debug(TAG, "onResume");
        // handleLaunchIntent runs here as well as in onActivityCreated; it clears its own flag, so
        // one intent opens the detail screen once.
        resumed = true;
        checkPlayServices();
        handleLaunchIntent();
        cancelBreakingNotification();
        // A load-more still marked pending from before the pause would otherwise block
        // shouldLoadMore for good, since its broadcast may have been missed while unregistered.
        loadingMore = false;
        reloadIfEmpty(false);
        showNewStories();
        registerStreamReceivers();
        registerEventReceivers();
        showFeedbackPrompt();
        // Every resume re-queries the local store so rows saved or fetched while paused appear.
        streamLoader.forceLoad();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Receivers registered in onResume are removed here, including the saved and events ones,
        // and a running refresh indicator is stopped.
        resumed = false;
        unregisterStreamReceivers();
        if (pullToRefreshList.isRefreshing()) {
            pullToRefreshList.onRefreshComplete();
        }
    }

    @Override
    public void onStop() {
        // Fades out the feedback prompt before the fragment stops being visible.
        hideFeedbackNotification();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Breaking news receivers outlive pauses, so they are removed only here or by
        // onBreakingNewsDisabled.
        unregisterBreakingNewsReceivers();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * @param category The category for the stream.
     * @return A new instance of fragment NewsFeedFragment.
     */
    public static NewsFeedFragment newInstance(String category) {
        // Packs the category into the arguments that onCreate reads.
        final Bundle args = createArguments(category);
        final NewsFeedFragment fragment = new NewsFeedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(final NewsFeedListener listener) {
        this.listener = listener;
    }

    public void refreshStream(final boolean userInitiated) {
        // A user refresh, or a category with no stored stories, clears the list, reloads and
        // restarts the refresh indicator; otherwise the stored stories are just reloaded without a
        // network fetch.
        if (userInitiated) {
            reloadIfEmpty(true);
            startFetchStream();
        } else if (newsProvider.getStoryCount(currentCategory) > 0) {
            streamLoader.forceLoad();
        } else {
            reloadIfEmpty(true);
            startFetchStream();
        }
    }

    public void switchCategory(String category, boolean reloadStream) {
        DebugLog.debug(TAG, String.format("switchCategory from %s to %s", currentCategory, category));
        // Resets the new-stories banner so its count does not carry over to the next category.
        newStoriesView.reset();
        if (currentCategory.equals("SAVED") &&
                listView.getHeaderViewsCount() > 0) {
            // Leaving the saved tab puts back the loading footer that the saved tab removes.
            noSavedStoriesContainer.setVisibility(View.GONE);
            listView.addFooterView(footerView, null, false);
        }
        if (category.equals("SAVED") &&
                listView.getHeaderViewsCount() > 0) {
            // The saved tab has no load-more, so its footer is taken off.
            noSavedStoriesContainer.setVisibility(View.GONE);
            listView.removeFooterView(footerView);
        }
        if (breakingNewsContainer.isShown()) {
            updateBreakingNewsBackground(true);
        }
        // Any non-empty category hides the events header.
        if (!category.equals("")) {
            eventsContainer.setVisibility(View.GONE);
        }
        // currentCategory must change before the loader is recreated, because onCreateLoader reads
        // it to build the new cursor loader.
        currentCategory = category;
        // Destroying loader 0 first makes initLoader call onCreateLoader again instead of reusing
        // the loader for the old category.
        getActivity().getSupportLoaderManager().destroyLoader(0);
        initLoader4();

        // The adapter is emptied so refreshStream sees a zero count when deciding whether to
        // fetch.
        adapter.clear();
        refreshStream(reloadStream);
    }

    public void removeItemAt(final int position) {
        adapter.removeItem(position);
    }

    public void scrollToItem(final int position) {
        // Converts the item position to the adapter's row offset, then selects it after the list
        // has laid out.
        final int offset = adapter.getItemOffset(position);
        listView.clearFocus();
        listView.post(new Runnable() {
            @Override
            public void run() {
                selectPosition(listView, offset);
            }
        });
    }

    public void checkFeedback() {
        // Hides the prompt only when feedback is on and the view exists and is showing.
        if (host.isFeedbackEnabled()) {
            hideFeedbackNotification();
        }
    }

    private static Bundle createArguments(final String category) {
        final Bundle args = new Bundle();
        args.putString(EXTRA_CATEGORY_NAME, category);
        return args;
    }

    private void selectPosition(final ListView listView, final int position) {
        // Positions below 1 go to the first row after the headers; others add the header count, so
        // 3 with one header selects row 4.
        if (position < 1) {
            listView.setSelectionAfterHeaderView();
        } else {
            listView.setSelection(listView.getHeaderViewsCount() + position);
        }
    }

    private void readCategoryArgument(final Bundle args) {
        // The arguments bundle must be non-null, as it is when the fragment comes from
        // newInstance.
        currentCategory = args.getString(EXTRA_CATEGORY_NAME);
    }

    private void setupRefresh() {
        pullToRefreshList =
                (PullToRefreshListView) getActivity().findViewById(R.id.newsFeedContentList);
        // Scrolling stays possible during a refresh, which is why onScrollStateChanged ends the
        // indicator when the user touches the list.
        pullToRefreshList.setScrollingWhileRefreshingEnabled(true);
        pullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
                // A pull always clears and reloads the list, then asks the network for fresh story
                // ids.
                reloadIfEmpty(true);
                fetchContentIds();
            }
        });
    }

    private void setupAdapter() {
        // The listener is set with an empty callback, so loaded contents need no extra handling
        // here.
        adapter = new Adapter(getActivity(), R.id.newsFeedContentList);
        adapter.setListener(new Adapter.Listener() {
            @Override
            public void onContentsLoaded(final List<Content> contents) {
            }
        });
    }

    private void setupScrollListeners(final ListView listView) {
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view,
                                    final int position, final long id) {
                // Ignore click on footer.
                if (view == footerView) {
                    return;
                }
                // Header and footer rows return null from getItemAtPosition, which the check below
                // filters out.
                final Content content = (Content) parent.getItemAtPosition(position);
                // If we dont have content at this position ignore the click.
                if (content == null) {
                    return;
                }
                if (listener != null) {
                    listener.onItemClicked(parent, view, position, id, content, currentCategory);
                }
            }
        });
        // Returning false leaves every touch to the list's own handling.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    private void initLoader4() {
        // initLoader reuses an existing loader 0 if there is one, so callers that need a new
        // category destroy it first.
        streamLoader = getActivity().getSupportLoaderManager().initLoader(0, null,
                new LoaderManager.LoaderCallbacks<ContentCursor>() {
                    @Override
                    public Loader<ContentCursor> onCreateLoader(final int i, final Bundle bundle) {
                        // Each new loader is bound to the category current at creation time.
                        return new ContentCursorLoader(getActivity(), currentCategory);
                    }

                    @Override
                    public void onLoadFinished(final Loader<ContentCursor> cursorLoader,
                                               final ContentCursor cursor) {
                        // A null cursor leaves the adapter as it is, but the loading flag and
                        // footer are still reset below.
                        if (cursor != null) {
                            adapter.reSwapCursor(cursor);
                        }

                        // A finished load ends any pending load-more, allowing the next one from
                        // onScroll.
                        loadingMore = false;
                        footerView.hideAll();
                    }

                    @Override
                    public void onLoaderReset(final Loader<ContentCursor> cursorLoader) {
                        // Drops the adapter's cursor so no rows refer to a closed cursor.
                        adapter.reSwapCursor(null);
                    }
                });
    }

    private void registerStreamReceivers() {
        // Stream broadcasts cover refresh, inflate, id fetch and new stories; each action gets its
        // own filter and receiver.
        LocalBroadcastManager streamReceiverManager =
                LocalBroadcastManager.getInstance(getActivity());
        IntentFilter refreshSuccessFilter = new IntentFilter();
        refreshSuccessFilter.addAction("com.yahoo.mobile.client.android.homerun.action.ACTION_REFRESH_STREAM_SUCCESS");
        streamReceiverManager.
                registerReceiver(refreshSuccessReceiver, refreshSuccessFilter);
        IntentFilter refreshFailureFilter = new IntentFilter();
        refreshFailureFilter.addAction("com.yahoo.mobile.client.android.homerun.action.ACTION_REFRESH_STREAM_FAILURE");
        streamReceiverManager.
                registerReceiver(refreshFailureReceiver, refreshFailureFilter);
        IntentFilter inflateSuccessFilter = new IntentFilter();
        inflateSuccessFilter.addAction("com.yahoo.mobile.client.android.homerun.action.ACTION_INFLATE_CONTENTS_SUCCESS");
        streamReceiverManager.
                registerReceiver(inflateSuccessReceiver, inflateSuccessFilter);
        IntentFilter inflateFailureFilter = new IntentFilter();
        inflateFailureFilter.addAction("com.yahoo.mobile.client.android.homerun.action.ACTION_INFLATE_CONTENTS_FAILURE");
        streamReceiverManager.
                registerReceiver(inflateFailureReceiver, inflateFailureFilter);
        IntentFilter fetchIdsSuccessFilter = new IntentFilter();
        fetchIdsSuccessFilter.addAction("com.yahoo.mobile.client.android.homerun.action.ACTION_FETCH_CONTENT_IDS_SUCCESS");
        streamReceiverManager.
                registerReceiver(fetchIdsSuccessReceiver, fetchIdsSuccessFilter);
        IntentFilter fetchNewStoriesReceiverFilter = new IntentFilter();
        fetchNewStoriesReceiverFilter.addAction("com.yahoo.mobile.client.android.homerun.action.ACTION_FETCH_NEW_STORIES_SUCCESS");
        streamReceiverManager.
                registerReceiver(fetchNewStoriesReceiver, fetchNewStoriesReceiverFilter);

        // Save for later receivers
        final LocalBroadcastManager saveForLaterLocalReceiverManager =
                LocalBroadcastManager.getInstance(getActivity());
        IntentFilter saveUpdatedFilter = new IntentFilter();
        saveUpdatedFilter.addAction("com.yahoo.mobile.client.android.homerun.action.ACTION_SAVE_FOR_LATER_UPDATED");
        saveForLaterLocalReceiverManager.
                registerReceiver(saveUpdatedReceiver, saveUpdatedFilter);
        IntentFilter saveAddedFilter = new IntentFilter();
        saveAddedFilter.addAction("com.yahoo.mobile.client.android.homerun.action.ACTION_SAVE_FOR_LATER_ITEMS_ADDED");
        saveForLaterLocalReceiverManager.
                registerReceiver(saveAddedReceiver, saveAddedFilter);
        IntentFilter saveRemovedFilter = new IntentFilter();
        saveRemovedFilter.addAction("com.yahoo.mobile.client.android.homerun.action.ACTION_SAVE_FOR_LATER_ITEMS_REMOVED");
        saveForLaterLocalReceiverManager.
                registerReceiver(saveRemovedReceiver, saveRemovedFilter);
    }

    private void registerBreakingNewsReceivers() {
        DebugLog.debug(TAG, "registering breaking news receivers");
        // Uses the same local broadcast manager as the stream receivers, but these stay registered
        // across pauses.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.yahoo.mobile.client.android.homerun.action.ACTION_BREAKING_NEWS");
        broadcastManager.registerReceiver(breakingNewsReceiver, filter);
        IntentFilter breakingNewsUpdateFilter = new IntentFilter();
        breakingNewsUpdateFilter.addAction("com.yahoo.mobile.client.android.homerun.action.ACTION_BREAKING_NEWS_UPDATE");
        broadcastManager.registerReceiver(breakingNewsUpdateReceiver, breakingNewsUpdateFilter);
        IntentFilter breakingNewsAbsentfilter = new IntentFilter();
        breakingNewsAbsentfilter.addAction("com.yahoo.mobile.client.android.homerun.action.ACTION_BREAKING_NEWS_ABSENT");
        broadcastManager.registerReceiver(breakingNewsAbsentReceiver, breakingNewsAbsentfilter);
    }

    private void registerEventReceivers() {
        DebugLog.debug(TAG, "registering breaking news receivers");
        // Registered on each resume and removed in onPause together with the stream receivers.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter eventsPresentFilter = new IntentFilter();
        eventsPresentFilter.addAction("com.yahoo.mobile.client.android.homerun.action.ACTION_EVENTS_PRESENT");
        broadcastManager.registerReceiver(eventsPresentReceiver, eventsPresentFilter);
        IntentFilter eventsAbsentFilter = new IntentFilter();
        eventsAbsentFilter.addAction("com.yahoo.mobile.client.android.homerun.action.ACTION_EVENTS_ABSENT");
        broadcastManager.registerReceiver(eventsAbsentReceiver, eventsAbsentFilter);
    }

    private void unregisterStreamReceivers() {
        LocalBroadcastManager streamReceiverManager =
                LocalBroadcastManager.getInstance(getActivity());
        // Mirrors registerStreamReceivers, including the saved receivers, so the fragment receives
        // none of these while paused.
        streamReceiverManager.unregisterReceiver(refreshSuccessReceiver);
        streamReceiverManager.unregisterReceiver(refreshFailureReceiver);
        streamReceiverManager.unregisterReceiver(inflateSuccessReceiver);
        streamReceiverManager.unregisterReceiver(inflateFailureReceiver);
        streamReceiverManager.unregisterReceiver(fetchIdsSuccessReceiver);
        streamReceiverManager.unregisterReceiver(fetchNewStoriesReceiver);

        // Stop listen for 'save for later' toggle broadcasts
        LocalBroadcastManager saveForLaterLocalReceiverManager =
                LocalBroadcastManager.getInstance(getActivity());
        saveForLaterLocalReceiverManager.unregisterReceiver(saveUpdatedReceiver);
        saveForLaterLocalReceiverManager.unregisterReceiver(saveAddedReceiver);
        saveForLaterLocalReceiverManager.unregisterReceiver(saveRemovedReceiver);

        // The events receivers from registerEventReceivers are removed here too.
        streamReceiverManager.unregisterReceiver(eventsPresentReceiver);
        streamReceiverManager.unregisterReceiver(eventsAbsentReceiver);
    }

    private void unregisterBreakingNewsReceivers() {
        DebugLog.debug(TAG, "unregistering breaking news receivers");
        // Called from onDestroy and onBreakingNewsDisabled.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        broadcastManager.unregisterReceiver(breakingNewsReceiver);
        broadcastManager.unregisterReceiver(breakingNewsUpdateReceiver);
        broadcastManager.unregisterReceiver(breakingNewsAbsentReceiver);
    }

    private void markLoading() {
        // Blocks further load-more requests until a result or a loader finish clears the flag.
        loadingMore = true;
    }

    final void onInflateSuccess() {
        // Resetting retryDelay to 0 switches off the backoff check and makes the next failure
        // start again at the base delay.
        loadingMore = false;
        retryDelay = 0;
        footerView.showLoading();
    }

    final void onInflateFailure() {
        // The failure time plus retryDelay sets when isInflateBackoffActive lets onScroll try
        // again.
        DebugLog.error(TAG, "Unable to inflate contents.");
        loadingMore = false;
        lastInflateFailureTime = SystemClock.elapsedRealtime();

        // Exponential backoff before the next load-more attempt
        if (retryDelay == 0) {
            retryDelay = RETRY_DELAY_BASE;
        } else {
            // Doubles on each consecutive failure and caps at RETRY_DELAY_MAX: 200, 400, 800, 1600
            // ... ms, reaching 20000 ms on the eighth failure and staying there. retryDelay is
            // reset on success, so each separate failure run starts again from the base delay.
            retryDelay = Math.min(retryDelay << 1, RETRY_DELAY_MAX);
        }
        // The footer keeps showing loading while the wait runs.
        footerView.showLoading();
        DebugLog.debug(TAG, String.format("Waiting %s milliseconds.", retryDelay));
    }

    public void fetchContentIds() {
        // A host with a custom stream refreshes that stream only; otherwise the current category
        // is refreshed, plus the empty-name category in events mode.
        if (host.hasCustomStream()) {
            streamFetcher.refreshCustomStream(host.getCustomStreamId());
        } else {
            streamFetcher.refreshStream(currentCategory);

            if (CategoryRegistry.getInstance().isEventsMode()) {
                streamFetcher.refreshStream("");
            }
        }
    }

    final void startFetchStream() {
        DebugLog.debug(TAG, "startGetStream");
        // Completing and then setting the refresh state restarts the pull-to-refresh indicator
        // even if one was already running.
        footerView.hideAll();

        pullToRefreshList.onRefreshComplete();
        pullToRefreshList.setRefreshing();
    }

    private void reloadIfEmpty(boolean userInitiated) {
        // True for a user request or an empty adapter: with userInitiated false and 4 rows nothing
        // happens; with 0 rows, or any user request, the adapter is cleared and reloaded.
        boolean adapterEmpty = !(!userInitiated && adapter.getCount() > 0);
        if (adapterEmpty) {
            adapter.clear();
            streamLoader.forceLoad();
        }
    }

    final void showNewStories() {
        // New stories are merged only for a custom stream or the default category, never in the
        // saved tab, and only when the list already has a top story to compare against.
        boolean shouldFetch = false;
        if (host.hasCustomStream()) {
            shouldFetch = true;
        } else {
            // If in 'SAVED' tab, we should not fetch for new stories.
            if (!"SAVED".equals(currentCategory) &&
                    CategoryRegistry.getInstance().getDefaultCategory().equals(currentCategory)) {
                shouldFetch = true;
            }
        }
        if (shouldFetch && adapter.getCount() > 0) {
            Content topStory = adapter.getTopStory();
            if (topStory != null) {
                String referenceId = topStory.getId();
                // Asks the local store for stories newer than the current top story's id.
                List<Content> newStories = newsProvider.getStoriesNewerThan(
                        currentCategory, referenceId);
                if (newStories != null && newStories.size() > 0) {
                    int firstItem = listView.getFirstVisiblePosition();
                    int oldCount = adapter.getCount();
                    adapter.addNewStories(newStories);
                    int numNewStories = adapter.getCount() - oldCount;
                    // The new-stories count is logged and shown only while the feedback prompt is
                    // not on screen.
                    if (feedbackView == null || !feedbackView.isShowing()) {
                        AnalyticsParams params = new AnalyticsParams();
                        params.put("content", "story");
                        params.put("count", Integer.toString(numNewStories));
                        Analytics.getInstance().logEvent("show_notification", params);
                        newStoriesView.addNewStories(numNewStories);
                    }
                    // Keeps the same story in view after rows are added above it: first visible 3,
                    // one header and 5 new stories gives 7, selected as row 8.
                    int selectPos = firstItem - listView.getHeaderViewsCount() + numNewStories;
                    selectPosition(listView, selectPos);
                    // Starts the background stream update task for the current category.
                    new StreamUpdateTask().execute(currentCategory);
                }
            }
        }
    }

    private void setupNewStoriesView(final ListView listView) {
        // The notification lives in the activity layout; tapping it scrolls to the first row after
        // the headers.
        newStoriesView = (NewStoriesNotificationView) getActivity()
                .findViewById(R.id.newStoriesNotificationView);
        newStoriesView.setListener(new NewStoriesNotificationView.Listener() {
            @Override
            public void onNotificationClicked(final int numNewStories) {
                // Scroll to zero position.
                int headerCount = listView.getHeaderViewsCount();
                int selection = 0;

                // With headers the target is the first story row; without, row 0.
                if (headerCount > 0) {
                    selection = headerCount;
                }

                int firstPosition = listView.getFirstVisiblePosition();
                // Smooth scrolling is used from Honeycomb on; older versions jump with
                // setSelection. Close to the top, the call with a bound position of 0 is used.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    if (firstPosition < SCROLL_BELOW_TOP) {
                        listView.smoothScrollToPosition(selection, 0);
                    } else {
                        listView.smoothScrollToPosition(selection);
                    }
                } else {
                    listView.setSelection(selection);
                }
            }
        });
    }

    private void setupFeedbackView(final ListView listView) {
        // The view and its listener exist only when feedback is enabled; tapping hides the prompt
        // and asks the listener for the feedback screen.
        if (host.isFeedbackEnabled()) {
            feedbackView = (FeedbackNotificationView) getActivity()
                    .findViewById(R.id.feedbackView);
            feedbackView.setListener(new FeedbackNotificationView.Listener() {
                @Override
                public void onFeedbackNotificationClicked() {
                    hideFeedbackNotification();
                    listener.onFeedbackRequested();
                }
            });
        }
    }

    private void showFeedbackPrompt() {
        // Runs once per pending prompt: the flag is cleared, the view appears after a second, and
        // the launch count and last prompt time are reset in preferences.
        if (host.isFeedbackEnabled() && feedbackPending) {
            feedbackPending = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    feedbackView.show();
                }
            }, 1000L);
            Preferences.getInstance().putInt("FEEDBACK_APP_LAUNCH_COUNT", 0);
            Preferences.getInstance().putLong("FEEDBACK_LAST_PROMPT_TIME", new Date().getTime());
        }
    }

    final void hideFeedbackNotification() {
        // feedbackView is null unless maybeShowRatingPrompt set it up, hence the null check.
        if (host.isFeedbackEnabled() && feedbackView != null && feedbackView.isShowing()) {
            feedbackView.fadeOut();
        }
    }

    final void bindBreakingNews(TextView breakingNewsContentView, final String breakingNewsId,
                                String breakingNewsContent, Integer breakingNewsPriority,
                                Integer breakingNewsVersion) {
        // Version 1 gets a bold "Breaking:" prefix, any higher version "Update:", and 0 or below
        // plain text; text is capped at two lines.
        FontUtils.applyFont(appContext, breakingNewsContentView,
                FontFace.ROBOTO_REGULAR);
        breakingNewsContentView.setMaxLines(2);
        if (breakingNewsVersion.intValue() == 1) {
            breakingNewsContentView.setText(Html.fromHtml("<b>Breaking: </b>" +
                    breakingNewsContent));
        } else if (breakingNewsVersion.intValue() > 1) {
            breakingNewsContentView.setText(Html.fromHtml("<b>Update: </b>" +
                    breakingNewsContent));
        } else {
            breakingNewsContentView.setText(breakingNewsContent);
        }
        // The Integer priority is unboxed for the comparison; red gets white text, every other
        // value the yellow background with black text.
        if (breakingNewsPriority == BreakingNewsPriority.RED.getValue()) {
            breakingNewsContentView
                    .setBackgroundResource(R.drawable.breaking_news_toast_red_background);
            breakingNewsContentView.setTextColor(Color.WHITE);
        } else {
            breakingNewsContentView
                    .setBackgroundResource(R.drawable.breaking_news_toast_yellow_background);
            breakingNewsContentView.setTextColor(Color.BLACK);
        }
        breakingNewsContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                DebugLog.debug(TAG, "clicked on breaking news notification");
                // A click without an id does nothing; otherwise the detail activity opens for that
                // id.
                if (breakingNewsId == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), BreakingNewsActivity.class);
                intent.putExtra("key_uuid", breakingNewsId);
                startActivity(intent);
            }
        });
    }

    private void updateBreakingNewsVisibility(boolean shouldBind) {
        // Does nothing unless breaking news is enabled and a bulletin has arrived. True shows the
        // inline banner and hides the sticky one, with the default background while the list is
        // empty; false does the reverse.
        if (breakingNewsEnabled && breakingNewsVisible && breakingNewsView != null) {
            if (shouldBind) {
                breakingNewsContainer.setVisibility(View.VISIBLE);
                breakingNewsView.setVisibility(View.VISIBLE);
                stickyBreakingNewsView.setVisibility(View.GONE);

                /*
                 * Update the background to the default layout if have no
                 * items in the list view.
                 */
                updateBreakingNewsBackground(adapter.getCount() <= 0);
            } else {
                breakingNewsContainer.setVisibility(View.GONE);
                breakingNewsView.setVisibility(View.GONE);
                stickyBreakingNewsView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void handleLaunchIntent() {
        // The extra is reset to false on the intent after use, so later calls from onResume do not
        // open the detail screen again for the same intent.
        Intent launchedIntent = getActivity().getIntent();
        if (launchedIntent != null) {
            boolean goToTumblr = launchedIntent.getBooleanExtra("GO_TO_TUMBLR_VIEW", false);
            breakingNewsId = launchedIntent.getStringExtra("BreakingNewsId");
            if (goToTumblr) {
                launchedIntent.putExtra("GO_TO_TUMBLR_VIEW", false);
                streamFetcher.refreshStream(currentCategory);
                Intent intent = new Intent(appContext, BreakingNewsActivity.class);
                intent.putExtra("GET_BREAKING_NEWS", true);
                intent.putExtra("key_uuid", breakingNewsId);
                startActivity(intent);
            }
        }
    }

    private void cancelBreakingNotification() {
        try {
            // Failures, such as a missing activity, are logged and ignored.
            NotificationManager manager = (NotificationManager)
                    getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(1);
        } catch (Exception e) {
            DebugLog.debug(TAG, "Exception while clearing breaking news notification: " +
                    e.getMessage());
        }
    }

    private void updateBreakingNewsBackground(boolean defaultLayout) {
        try {
            // The default colour is used when asked for or when the no-saved-stories message is
            // showing; errors are logged and reported instead of thrown.
            if (defaultLayout || noSavedStoriesContainer.isShown()) {
                breakingNewsContainer.setBackgroundColor(getActivity().getResources().
                        getColor(R.color.breaking_news_default_background));
            } else {
                breakingNewsContainer.setBackgroundColor(getActivity().getResources().
                        getColor(R.color.breaking_news_items_visible_background));
            }
        } catch (Exception exception) {
            DebugLog.error(TAG, "Error trying to update the breaking news container background: " +
                    exception.getMessage());
            Crittercism.logHandledException(exception);
        }
    }

    private void initPlayServices() {
        // appContext is set here whether or not Play services are available.
        appContext = getActivity().getApplicationContext();
        if (checkPlayServices()) {
            gcmClient = GoogleCloudMessaging.getInstance(getActivity());
            registrationId = getStoredRegistrationId(appContext);
            registerInBackground();
        } else {
            DebugLog.debug(TAG, "No valid Google Play Services APK found.");
        }
    }

    final int getBreakingNewsWidth() {
        // Scales the screen width by 352/720: a 1080-pixel-wide display gives 380160 / 720 = 528
        // pixels.
        WindowManager windowManager =
                (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return (352 * displayMetrics.widthPixels) / 720;
    }

    private void registerInBackground() {
        // Registration is blocking network work, so it runs on an AsyncTask thread; an IOException
        // is logged and the previously read id is kept.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(final Void... nothingData) {
                if (gcmClient == null) {
                    gcmClient = GoogleCloudMessaging.getInstance(getActivity());
                }
                try {
                    registrationId = gcmClient.register(gcmSenderId);
                    storeRegistrationId(appContext, registrationId);
                    sendRegistrationId();
                } catch (IOException exception) {
                    DebugLog.debug(TAG, "Registration failed: " + exception.getMessage());
                }
                return null;
            }
        }.execute(null, null, null);
    }

    final void sendRegistrationId() {
        // Sends the id with the OS release and the app version code; the response status is only
        // logged.
        RegistrationRequest registerRequest = new RegistrationRequest(registrationId,
                Build.VERSION.RELEASE, getAppVersionName(), new Response.Listener<Integer>() {
            @Override
            public void onResponse(final Integer status) {
                DebugLog.debug(TAG, "Time status = " + status);
            }
        });
        requestQueue.add(registerRequest);
    }

    private void storeRegistrationId(Context context, String registerationId) {
        // The SDK level is stored with the id so getStoredRegistrationId can discard it after an
        // OS upgrade; commit writes synchronously on the calling thread.
        final SharedPreferences prefs = getPreferences(context);
        int appVersion = getSdkVersion();
        DebugLog.info(TAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("registration_id", registerationId);
        editor.putInt("key_app_version", appVersion);
        editor.commit();
    }

    private String getStoredRegistrationId(Context context) {
        // Returns "" when no id is stored or when the stored SDK level differs from the current
        // one, for example 19 stored and 21 now.
        final SharedPreferences prefs = getPreferences(context);
        String registrationId = prefs.getString("registration_id", "");
        if (registrationId.isEmpty()) {
            DebugLog.debug(TAG, "Registration not found.");
            registrationId = "";
        } else if (prefs.getInt("key_app_version", Integer.MIN_VALUE) !=
                getSdkVersion()) {
            DebugLog.debug(TAG, "App version changed.");
            registrationId = "";
        }
        return registrationId;
    }

    private String getAppVersionName() {
        // Returns the package's versionCode as a decimal string, or null if the package info
        // cannot be read.
        String versionName = null;
        try {
            PackageManager manager = appContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    appContext.getPackageName(), 0);
            versionName = Integer.toString(info.versionCode);
        } catch (Exception exception) {
            DebugLog.error(TAG, "Unable to read app version: " + exception.getMessage());
        }
        return versionName;
    }

    private int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    private SharedPreferences getPreferences(Context context) {
        // All registration values live in one private preferences file.
        return context.getSharedPreferences("BreakingNewsRegistrationFile",
                Context.MODE_PRIVATE);
    }

    private boolean checkPlayServices() {
        // Any result other than success returns false; recoverable errors also show the Play
        // services error dialog.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(), 9000).show();
            } else {
                DebugLog.debug(TAG, "This device is not supported for Google Play services.");
            }
            return false;
        }
        return true;
    }

    private void maybeShowRatingPrompt() {
        // No prompt while feedback is off, while the new-stories banner is showing, or once the
        // user has rated or opted out.
        if (!host.isFeedbackEnabled()) {
            return;
        }
        if (newStoriesView.isShowing() ||
                Preferences.getInstance().getBoolean("FEEDBACK_APP_WAS_RATED", false) ||
                Preferences.getInstance().getBoolean("FEEDBACK_APP_DO_NOT_REMIND", false)) {
            return;
        }
        // From five recorded launches on, the view is prepared and the prompt marked pending for
        // onResume.
        int launchCount = Preferences.getInstance().getInt("FEEDBACK_APP_LAUNCH_COUNT", 0);
        if (launchCount >= 5) {
            setupFeedbackView(listView);
            feedbackPending = true;
        }
    }

    /**
     * Loaded from preferences in onActivityCreated and kept in step with the settings toggle.
     */
    private boolean breakingNewsEnabled;

    /**
     * Finish refresh animation.
     */
    final void finishRefresh(final boolean streamFetchSuccess) {
        // Always stops the indicator and hides the footer; the overlay is dismissed only after a
        // successful fetch.
        pullToRefreshList.onRefreshComplete();
        footerView.hideAll();
        if (streamFetchSuccess) {
            OverlayManager.getInstance().dismiss(this.getActivity());
        }
    }

    private boolean shouldLoadMore(final int firstVisibleItem, final int visibleItemCount,
                                   final int totalItemCount) {
        // Never in the saved tab, while a request is pending, or during backoff; otherwise fires
        // within 10 rows of the end, e.g. first 25 plus 6 visible is 31, which reaches 40 minus
        // 10.
        return !"SAVED".equals(currentCategory) && !loadingMore &&
                !isInflateBackoffActive() && firstVisibleItem + visibleItemCount >=
                totalItemCount - 10;
    }

    private boolean isInflateBackoffActive() {
        // With a failure at 1000 ms and a 400 ms delay, the check is true at 1300 ms and false
        // from 1400 ms on.
        return lastInflateFailureTime != 0 && SystemClock.elapsedRealtime()
                - lastInflateFailureTime < retryDelay;
    }

    private boolean isAtTop(int state) {
        // True only when the first visible index is 0 and that row's top edge is at 0.
        return state == 0 && listView != null && listView.getChildAt(0) != null &&
                listView.getChildAt(0).getTop() == 0;
    }

    private void scrollToTop(final ListView listView) {
        // From far down, the list first jumps to row 20 so the smooth scroll covers at most 20
        // rows.
        if (listView.getFirstVisiblePosition() > SCROLL_BELOW_TOP) {
            listView.setSelection(SCROLL_BELOW_TOP);
        }
        listView.smoothScrollToPosition(0);
    }

    @Override
    public void onScroll(final AbsListView absListView, final int firstVisibleItem,
                         final int visibleItemCount,
                         final int totalItemCount) {
        // Events mode and an empty list skip all scroll handling, including load-more.
        if (CategoryRegistry.getInstance().isEventsMode() || adapter.isEmpty()) {
            return;
        }
        // atListTop is used both for the banner switch below and by the breaking news receiver.
        if (isAtTop(firstVisibleItem)) {
            atListTop = true;
        } else {
            atListTop = false;
        }
        // Banner switching starts only after a breaking news broadcast has set the sticky flag.
        if (stickyHeaderShown) {
            updateBreakingNewsVisibility(atListTop);
        }
        firstVisiblePosition = firstVisibleItem;
        // Track the scroll direction
        if (lastScrollPosition < firstVisibleItem || isAtTop(firstVisibleItem)) {
            scrolledUp = false;
        } else if (lastScrollPosition > firstVisibleItem) {
            scrolledUp = true;
        }
        // The flag is set to the new direction after each fade, so a fade runs once per change of
        // scroll direction rather than on every scroll event.
        if (scrolledUp && !goTopHidden) {
            goTopButton.setVisibility(View.VISIBLE);
            goTopButton.clearAnimation();
            Animation fadeInAnimation =
                    AnimationUtils.loadAnimation(getActivity(), R.anim.fadein);
            goTopButton.startAnimation(fadeInAnimation);
            goTopHidden = scrolledUp;
        }
        else if (!scrolledUp && goTopHidden) {
            // The button is set to GONE only when the fade-out animation ends.
            goTopButton.clearAnimation();
            Animation fadeOutAnimation =
                    AnimationUtils.loadAnimation(getActivity(), R.anim.fadeout);
            goTopButton.startAnimation(fadeOutAnimation);
            fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    goTopButton.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            goTopHidden = scrolledUp;
        }
        // The request pages from the last story's bookmark, 10 at a time, passing the ids already
        // shown.
        if (shouldLoadMore(firstVisibleItem, visibleItemCount, totalItemCount)) {
            markLoading();
            String bookmark = adapter.getLastStory().getBookmark();
            int result = streamFetcher.fetchMore(currentCategory, bookmark, 10,
                    adapter.getStoryIds(false));
            // A result of 0 shows the loading footer; any other value shows the footer button.
            // Both are posted so the footer changes outside the scroll callback.
            if (result == 0) {
                footerView.post(new Runnable() {
                    @Override
                    public void run() {
                        footerView.showLoading();
                    }
                });
            } else {
                footerView.post(new Runnable() {
                    @Override
                    public void run() {
                        footerView.showFooterButton();
                    }
                });
            }
        }
        // Stored for the direction check on the next scroll event.
        lastScrollPosition = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(final AbsListView absListView, final int i) {
        // A touch scroll ends the refresh indicator in any case; a fling ends it only while
        // refreshing.
        if (i == SCROLL_STATE_TOUCH_SCROLL || i == SCROLL_STATE_FLING
                && pullToRefreshList.isRefreshing()) {
            pullToRefreshList.onRefreshComplete();
        }
        // Reaching the top and coming to rest hides the new-stories banner.
        if (firstVisiblePosition == 0 && i == SCROLL_STATE_IDLE &&
                newStoriesView.isShowing()) {
            newStoriesView.hideNewStories();
        }
    }

    @Override
    public void updateSavedStates(HashMap<String, Boolean> saveStates) {
        // Null or empty maps change nothing; otherwise the adapter applies the states and redraws.
        if (saveStates == null) {
            return;
        }
        if (saveStates.size() > 0) {
            adapter.updateSavedStates(saveStates);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBreakingNewsDisabled() {
        // Stops receiving bulletins, hides both banners and stores the setting so
        // onActivityCreated skips registration next time.
        unregisterBreakingNewsReceivers();
        breakingNewsContainer.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        stickyBreakingNewsView.setVisibility(View.GONE);
        Preferences.getInstance().putBoolean("BreakingNewsEnabled", false);
        breakingNewsEnabled = false;
    }

    @Override
    public void onBreakingNewsEnabled() {
        // Registers the receivers again and stores the setting; banners show once a new bulletin
        // arrives.
        registerBreakingNewsReceivers();
        Preferences.getInstance().putBoolean("BreakingNewsEnabled", true);
        breakingNewsEnabled = true;
    }
}
