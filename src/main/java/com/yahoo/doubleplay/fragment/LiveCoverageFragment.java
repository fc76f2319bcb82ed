/*
 * Shows the live coverage posts of one event in a list that pages in both directions, and can open
 * scrolled to one given post. newInstance packs the event id, post id and notification action into
 * the arguments; onActivityCreated reads them back and calls initViews, which builds the loader,
 * adapter and layout manager, so it must run before onResume uses layoutManager. The adapter asks
 * shouldLoadNewerPosts and shouldLoadOlderPosts, then calls loadNewerPosts or loadOlderPosts. The
 * loader answers through onCoverageLoaded, which posts the result to the UI thread, where the
 * insert methods add the posts and clear the loading flags. offsetHeader lets the swipe-refresh
 * layout shift the list.
 */
package com.yahoo.doubleplay.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView.OnScrollListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.q;
import com.nispok.snackbar.r;
import com.nispok.snackbar.a.a_2;
import com.yahoo.doubleplay.DrawableRes;
import com.yahoo.doubleplay.IdRes;
import com.yahoo.doubleplay.LayoutIds;
import com.yahoo.doubleplay.StringRes;
import com.yahoo.doubleplay.adapter.LiveCoverageAdapter;
import com.yahoo.doubleplay.adapter.PaginationListener;
import com.yahoo.doubleplay.adapter.PostLoadMode;
import com.yahoo.doubleplay.di.ServiceLocator;
import com.yahoo.doubleplay.helper.ActivityHelper;
import com.yahoo.doubleplay.io.livecoverage.CoverageCallback;
import com.yahoo.doubleplay.io.livecoverage.CoverageResult;
import com.yahoo.doubleplay.io.livecoverage.LiveCoverageLoader;
import com.yahoo.doubleplay.model.content.LiveCoverage;
import com.yahoo.doubleplay.model.content.LiveCoveragePost;
import com.yahoo.doubleplay.ui.listener.ItemActionListener;
import com.yahoo.doubleplay.utils.FollowManager;
import com.yahoo.doubleplay.view.content.LiveCoverageRecyclerView;
import com.yahoo.doubleplay.view.util.LayoutMetrics;
import com.yahoo.mobile.common.analytics.AnalyticsTracker;
import com.yahoo.mobile.common.util.CommonHelper;
import com.yahoo.mobile.common.util.FragmentNavigator;
import com.yahoo.mobile.common.util.StringUtils;
import com.yahoo.mobile.common.views.DoublePlaySwipeRefreshLayout;
import com.yahoo.mobile.common.views.OffsetViewListener;
import com.yahoo.mobile.common.views.RefreshListener;

import de.greenrobot.event.c_2;

import java.util.ArrayList;
import java.util.List;

public class LiveCoverageFragment extends Fragment
        implements PaginationListener, CoverageCallback, OffsetViewListener {
    public static final String CLASS_NAME = LiveCoverageFragment.class.getName();
    /**
     * Keys carry the class name as prefix so they cannot clash with other argument keys in the
     * same Bundle.
     */
    private static final String EVENT_ID_ARG = CLASS_NAME + ".arg_key_event_id";
    private static final String POST_ID_ARG = CLASS_NAME + ".arg_key_post_id";
    private static final String NOTIFICATION_ACTION_ARG = CLASS_NAME + ".arg_key_notification_action";

    c_2 eventBus;

    CommonHelper commonHelper;

    LiveCoverageRecyclerView recyclerView;

    LinearLayoutManager layoutManager;

    DoublePlaySwipeRefreshLayout swipeRefreshLayout;

    FrameLayout headerContainer;

    TextView noPostsView;

    View gradientView;

    /**
     * Height from LayoutMetrics, applied to headerContainer in initViews.
     */
    int headerHeight;

    /**
     * Top of the list when initViews ran; offsetHeader never moves the list above it.
     */
    private int recyclerTop;

    LiveCoverageAdapter adapter;

    LiveCoverageLoader loader;

    String postId;

    String eventId;

    private String notificationAction;

    /**
     * Each direction has its own pair of flags: the isLoading flag blocks a second request while
     * one is in flight, and the hasNo flag stops requests for good once a batch comes back empty.
     */
    volatile boolean isLoadingNewer = false;
    private volatile boolean hasNoNewer = false;

    volatile boolean isLoadingOlder = false;
    private volatile boolean hasNoOlder = false;

    private final CoverageSubscriber coverageSubscriber = new CoverageSubscriber(this);

    /**
     * True from initViews until setPostsAndScroll has scrolled to the requested post.
     */
    boolean isScrollPending = false;

    private RefreshListener refreshListener = new RefreshListenerImpl(this);

    private OnScrollListener scrollListener = new ScrollListenerImpl(this);

    final ItemActionListener itemActionListener = new ItemActionListenerImpl(this);

    public static LiveCoverageFragment newInstance(String eventId, final @Nullable String postId,
            final @Nullable String notificationAction) {
        LiveCoverageFragment fragment = new LiveCoverageFragment();
        fragment.setArguments(buildArguments(eventId, postId, notificationAction));
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ServiceLocator.getInstance().inject(this);
    }

    @Override
    public android.view.View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, android.os.Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutIds.fragment_live_coverage, container, false);
        headerContainer = (FrameLayout) v.findViewById(IdRes.header_container);
        noPostsView = (TextView) v.findViewById(IdRes.no_posts_available);
        swipeRefreshLayout = (DoublePlaySwipeRefreshLayout) v.findViewById(IdRes.swipe_refresh_layout);
        recyclerView = (LiveCoverageRecyclerView) v.findViewById(IdRes.live_stream_recycler_view);
        gradientView = headerContainer.findViewById(IdRes.gradient_view);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            eventId = args.getString(EVENT_ID_ARG);
            postId = args.getString(POST_ID_ARG);
            notificationAction = args.getString(NOTIFICATION_ACTION_ARG);
        }
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        eventBus.b(coverageSubscriber);
        // Clears the loading flags so paging can start again after a pause; a flag left true would
        // make shouldLoadNewerPosts or shouldLoadOlderPosts return false from then on.
        isLoadingNewer = false;
        isLoadingOlder = false;
        // Shows the refresh spinner only when the first item is fully visible, that is, the list
        // sits at its top.
        if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        eventBus.d(coverageSubscriber);
    }

    @Override
    public void onStop() {
        super.onStop();
        if(adapter != null) {
            // Logs what was viewed since the last stop, then resets, so the next stop logs only
            // later views.
            AnalyticsTracker.logViews(adapter.getViewedItemCount(), adapter.getViewedItems());
            adapter.resetViewedItems();
        }
    }

    @Override
    public void onDestroyView() {
        if (recyclerView != null) {
            // Detaches the listener added in initViews so the discarded view stops calling into
            // the fragment.
            recyclerView.removeOnScrollListener(scrollListener);
        }
        super.onDestroyView();
    }


    @Override
    public void loadNewerPosts(String postId) {
        // The flag is set even when loader is null; it is cleared again only by
        // insertPostsWithMode or onResume.
        isLoadingNewer = true;
        if (loader != null) {
            loader.loadNewerPosts(postId);
        }
    }

    @Override
    public void loadOlderPosts(String postId) {
        isLoadingOlder = true;
        if (loader != null) {
            loader.loadOlderPosts(postId, 5);
        }
    }

    @Override
    public boolean shouldLoadNewerPosts(int lastVisibleItemPosition, int totalItemCount) {
        // Fires within 5 items of the end: with 20 items and the last visible at 16, 20 - 16 = 4 <
        // 5, so it returns true unless a load is running or no newer posts remain.
        return totalItemCount - lastVisibleItemPosition < 5 && !isLoadingNewer && !hasNoNewer;
    }

    @Override
    public boolean shouldLoadOlderPosts(int firstVisibleItemPosition) {
        // Fires when the first visible position is 0 to 4, unless a load is running or no older
        // posts remain.
        return firstVisibleItemPosition < 5 && !hasNoOlder && !isLoadingOlder;
    }

    @Override
    public void onCoverageLoaded(final LiveCoverage coverage, final CoverageResult result) {
        // The loader may answer off the main thread, so the UI work is posted to the activity; if
        // the fragment is detached, getActivity is null and the result is dropped.
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new CoverageUiRunnable(this, coverage, result));
        }
    }

    @Override
    public void offsetHeader(int delta) {
        // Applies the whole delta or nothing: with recyclerTop 0 and the top at 10, delta -15
        // would give -5 < 0, so it is ignored, while delta -10 reaches 0 and is applied.
        if (recyclerView.getTop() + delta >= recyclerTop) {
            recyclerView.offsetTopAndBottom(delta);
        }
    }

    @NonNull
    private static Bundle buildArguments(String eventId, final String postId, final String notificationAction) {
        Bundle args = new Bundle();
        if (StringUtils.isNotEmpty((CharSequence) eventId)) {
            args.putString(EVENT_ID_ARG, eventId);
        }
        if (StringUtils.isNotEmpty((CharSequence) postId)) {
            args.putString(POST_ID_ARG, postId);
        }
        if (StringUtils.isNotEmpty((CharSequence) notificationAction)) {
            args.putString(NOTIFICATION_ACTION_ARG, notificationAction);
        }
        return args;
    }

    private void initViews() {
        headerHeight = LayoutMetrics.getHeaderHeight(getActivity());
        headerContainer.getLayoutParams().height = headerHeight;
        recyclerTop = recyclerView.getTop();
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        swipeRefreshLayout.setOffsetViewListener(this);
        // eventId is null here when the arguments lacked it.
        loader = new LiveCoverageLoader(eventId, this);
        layoutManager = new LinearLayoutManager(getActivity());
        // The adapter starts empty and is filled only through insertPostsWithMode, insertPosts and
        // setPostsAndScroll.
        adapter =
                new LiveCoverageAdapter(new ArrayList<LiveCoveragePost>(), this,
                        new FragmentNavigator(getActivity(), getActivity().getSupportFragmentManager())
                );
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setBackgroundImage(getResources().getDrawable(DrawableRes.livecoverage_recycler_view_background));
        recyclerView.setOnScrollListener(new ScrollToTopListener(this));
        // Opened for a specific post: keep pull-to-refresh off until it has been scrolled to
        if(postId != null) {
            isScrollPending = true;
            disableRefresh();
        }
        // Shows the spinner for the first load in either case.
        swipeRefreshLayout.setRefreshing(true);
    }

    private void insertPostsWithMode(@NonNull List<LiveCoveragePost> posts, PostLoadMode mode) {
        if (adapter != null) {
            if (posts.isEmpty()) {
                // An empty batch marks the end, so shouldLoadNewerPosts stays false until a new
                // fragment is made.
                hasNoNewer = true;
            } else {
                adapter.addPosts(posts, mode);
            }
            // Cleared whether or not posts arrived, so the next request may start.
            isLoadingNewer = false;
        }
    }

    private void insertPosts(@NonNull List<LiveCoveragePost> posts) {
        if (adapter != null) {
            if (posts.isEmpty()) {
                // An empty batch stops further older loads, since shouldLoadOlderPosts now returns
                // false.
                hasNoOlder = true;
            } else {
                adapter.addOlderPosts(posts);
            }
            isLoadingOlder = false;
        }
    }

    /**
     * The RANGE response is expected to be centred on the requested post, so the middle entry is
     * checked first and a full search is the fallback. The +1 skips one leading adapter item. For
     * example, 7 posts give half = 3 and a scroll to position 4. An empty list skips the middle
     * check.
     */
    private void setPostsAndScroll(@NonNull List<LiveCoveragePost> posts) {
        if (adapter != null && layoutManager != null) {
            insertPostsWithMode(posts, PostLoadMode.RANGE);
            int half = Math.round(posts.size() / 2);
            LiveCoveragePost post = posts.isEmpty() ? null : posts.get(half);
            int offset = LayoutMetrics.getScrollOffset(getResources());
            if(post != null && post.getPostId().equals(postId)) {
                layoutManager.scrollToPositionWithOffset(half + 1, offset);
            }
            else {
                layoutManager.scrollToPositionWithOffset(findPostIndex(posts) + 1, offset);
            }
            // Clearing the pending flag here marks the jump to the requested post as done.
            isScrollPending = false;
        }
    }

    /**
     * Returns 0 when postId is absent or null, so the caller scrolls to position 1, the first
     * post.
     */
    private int findPostIndex(@NonNull List<LiveCoveragePost> posts) {
        for (int i = 0; i < posts.size(); i++) {
            if (posts.get(i).getPostId().equals(postId)) {
                return i;
            }
        }
        return 0;
    }

    final void disableRefresh() {
        swipeRefreshLayout.setEnabled(false);
    }

    final void enableRefresh() {
        swipeRefreshLayout.setEnabled(true);
    }

    /**
     * Valid only after initViews, since adapter is null before that.
     */
    final boolean hasPosts() {
        return adapter.hasPosts();
    }

    /**
     * notificationAction decides the action: "Follow" follows and "Following" unfollows, compared
     * without case. Any other value leaves message empty, so neither the Snackbar nor
     * ActivityHelper is reached.
     */
    private void handleFollowAction(final String uuid, final String title) {
        Resources resources = getResources();
        String message = "";
        FollowManager followManager = ServiceLocator.getInstance().getFollowManager();
        if ("Follow".equalsIgnoreCase(notificationAction)) {
            followManager.follow(getActivity(), uuid, title);
            message = resources.getString(StringRes.storyline_following);
        } else if ("Following".equalsIgnoreCase(notificationAction)) {
            followManager.unfollow(getActivity(), uuid, title);
            message = resources.getString(StringRes.unfollowed_notification);
        }

        android.support.v4.app.FragmentActivity activity = getActivity();
        if (StringUtils.isNotEmpty((CharSequence) message) && activity != null) {
            // The Snackbar text is the localized message, a space, then the story title, for
            // example the following-string followed by " " and the title.
            r.a(Snackbar.a(activity)
                    .a(a_2.SINGLE_LINE)
                    .a(message + " " + title)
                    .a(q.LENGTH_LONG)
                    .a(true), activity);
            ActivityHelper.onFollowActionHandled(activity);
        }
    }
}
