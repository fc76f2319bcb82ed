/*
 * Hosts a ViewPager of category stream pages together with a sliding tab strip, a header image
 * area, a breaking-news banner, a cast control bar and a feedback prompt. onCreateView builds the
 * pager, header and navigation bar, and every page selection records the active category, resolves
 * the previous, current and next page fragments through the adapter, and shows the current page's
 * header image. During a drag, onPageScrolled swaps the header image toward the neighbouring page
 * each time the offset crosses the midpoint. Breaking-news callbacks are registered with the
 * launcher singleton in onResume and removed in onPause, and scroll, state and selection events
 * are forwarded to the tab strip's own listener.
 */
package com.yahoo.mobile.client.android.homerun.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.android.fonts.FontFamily;
import com.yahoo.doubleplay.AuthDialogLauncher;
import com.yahoo.doubleplay.callbacks.stream.StreamFragmentHost;
import com.yahoo.doubleplay.callbacks.stream.StreamItemListener;
import com.yahoo.doubleplay.callbacks.stream.StreamPageListener;
import com.yahoo.doubleplay.io.loader.BreakingNewsLoader;
import com.yahoo.doubleplay.model.CategoryStyle;
import com.yahoo.doubleplay.model.content.BreakingNews;
import com.yahoo.doubleplay.provider.ContentProvider2;
import com.yahoo.doubleplay.view.util.LayoutMetrics;
import com.yahoo.doubleplay.view.content.BreakingNewsStickyView;
import com.yahoo.mobile.client.android.homerun.adapter.CategoryPagerAdapter;
import com.yahoo.mobile.client.android.homerun.application.HomerunApplication;
import com.yahoo.mobile.client.android.homerun.scroll.PageScrollListener;
import com.yahoo.mobile.client.android.homerun.scroll.StreamScrollHandler;
import com.yahoo.mobile.client.android.homerun.scroll.StreamScrollHandlerBuilder;
import com.yahoo.mobile.client.android.homerun.manager.BreakingNewsListener;
import com.yahoo.mobile.client.android.homerun.manager.CastManager;
import com.yahoo.mobile.client.android.homerun.animation.TransitionAnimations;
import com.yahoo.mobile.client.android.video.castsdk.ui.YCastControlBar;
import com.yahoo.mobile.client.android.yahoo.R;
import com.yahoo.mobile.common.preferences.AppPreferences2;
import com.yahoo.mobile.common.analytics.AnalyticsTracker;
import com.yahoo.mobile.common.views.FeedbackNotificationView;
import com.yahoo.mobile.common.views.PagerSlidingTabStrip;
import com.yahoo.mobile.common.views.SidebarHamburger;
import com.yahoo.mobile.common.views.TopCropImageView;

import java.util.Date;
import java.util.List;

/**
 * Main container hosting the category view pager, the category navigation strip
 * and the {@link BreakingNewsStickyView}.
 */
public class CategoryPagerFragment extends Fragment implements
        ViewPager.OnPageChangeListener,
        StreamPageListener,
        BreakingNewsListener {

    private static final String TAG = CategoryPagerFragment.class.getSimpleName();

    /**
     * Static, so it is shared by every instance in the process: once any instance attaches a
     * scroll handler to a stream list, later page loads attach at once instead of after the 500 ms
     * delay.
     */
    private static boolean needsScrollListener = true;

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;

    /**
     * The pages on either side of the selected one; each is null when the selected page is at that
     * end of the adapter.
     */
    private StreamContentFragment nextFragment;
    private StreamContentFragment previousFragment;
    StreamContentFragment currentFragment;

    private LinearLayout navigationBar;
    private SidebarHamburger sidebarIcon;
    private ImageView searchIcon;
    private TextView editButton;

    private BreakingNewsStickyView breakingNewsView;
    FeedbackNotificationView feedbackView = null;
    PageScrollListener pageListener;
    TopCropImageView bigtopImage;
    TopCropImageView bigtopImage2;

    /**
     * Taken from the tab strip; the pager's only listener is this fragment, which passes scroll,
     * state and selection events on so the strip stays in step.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    private YCastControlBar castControlBar;

    // Content management
    private ContentProvider2 feedProvider;
    private BreakingNewsLoader breakingNewsLoader;
    private CategoryPagerAdapter pagerAdapter;

    int savedPosition;
    boolean isResumed;

    /**
     * Offset seen by the previous onPageScrolled call; 0 means no drag is in progress, and it is
     * reset to 0 when the pager goes idle.
     */
    private float lastScrollOffset;
    /**
     * These two flags record which midpoint crossing happened last, and scrollFlipCount counts
     * reversals within one drag; updateTabTransition uses its parity.
     */
    private boolean wasScrollingLeft = false;
    private boolean wasScrollingRight = false;
    private int scrollFlipCount = 0;

    StreamItemListener itemListener = null;

    /**
     * isDragging is true only while the pager reports DRAGGING; isScrollPending makes the first
     * scroll event after a drag start or page selection reset the navigation bar.
     */
    private boolean isDragging = false;
    private boolean isScrollPending = true;
    private boolean shouldShowFeedback = false;

    /**
     * Set when a breaking-news update returns items and cleared when news is reported absent.
     */
    boolean hasBreakingNews = false;

    public static CategoryPagerFragment newInstance() {
        return new CategoryPagerFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.fragment_category_navigation, container, false);

        // setupPagerView runs first because it creates the ViewPager and adapter that
        // setupNavigationBar hands to the tab strip; it also selects the active page, so that
        // first selection runs before pageChangeListener exists and is not forwarded.
        setupPagerView(view);
        setupBigtopHeader(view);
        setupNavigationBar(view);

        breakingNewsView = (BreakingNewsStickyView) view.findViewById(R.id.breakingNewsStickyView);
        // Inflated with no parent, so it is not placed in this fragment's layout here;
        // refreshCategories later sets its visibility and text.
        editButton = (TextView) getActivity().getLayoutInflater().inflate(R.layout.category_edit_view, null);

        castControlBar = (YCastControlBar) view.findViewById(R.id.cast_control_bar);
        // Attached here and again in onResume, and detached in onPause.
        AuthDialogLauncher.getInstance().getCastHelper().attachControlBar(castControlBar, getActivity());
        return view;
    }

    /**
     * Whatever index the adapter returns is clamped by setPage, so an unmatched id still lands on
     * a valid page.
     */
    public void selectCategory(String categoryId, boolean smoothScroll) {
        int index = pagerAdapter.indexOf(categoryId);
        setPage(index, smoothScroll);
    }

    /**
     * Clamps into [0, count - 1]: with 5 pages, -1 becomes 0 and 7 becomes 4. With no pages the
     * index ends at -1, and onPageSelected then does nothing because the count is 0.
     */
    private void setPage(int index, boolean smoothScroll) {
        if (index < 0) {
            index = 0;
        }

        if (index >= pagerAdapter.getCount()) {
            index = pagerAdapter.getCount() - 1;
        }

        viewPager.setCurrentItem(index, smoothScroll);
        // Called directly so the selection work runs even when ViewPager reports no change, such
        // as when the index is already current; when the page does change, the pager's own
        // callback also fires, so the work can run twice.
        onPageSelected(index);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Relies on currentFragment having been set by the page selection made in onCreateView.
        checkFeedbackEligibility();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // Registered only while the feature is enabled, matching the unregister in onPause.
        if (AuthDialogLauncher.getInstance().isBreakingNewsEnabled()) {
            AuthDialogLauncher.getInstance().registerListener(this);
        }

        AuthDialogLauncher.getInstance().getCastHelper().attachControlBar(castControlBar, getActivity());

        // Acts only if checkFeedbackEligibility flagged a prompt.
        scheduleFeedbackPrompt();
    }

    @Override
    public void onPause() {
        super.onPause();

        AuthDialogLauncher.getInstance().getCastHelper().detachControlBar(castControlBar);

        if (AuthDialogLauncher.getInstance().isBreakingNewsEnabled()) {
            AuthDialogLauncher.getInstance().unregisterListener(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        hideFeedback();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HomerunApplication.getPicasso(getActivity()).release(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The current page receives activity results before the base class handles them.
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

        // DRAGGING tells the current page it is being left; IDLE resets the offset so the next
        // gesture starts fresh and tells the page it has settled. SETTLING matches neither branch.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            if (currentFragment != null) {
                currentFragment.onPageLeaving();
            }

        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (currentFragment != null) {
                lastScrollOffset = 0.0f;
                currentFragment.onPageSettled();
            }
        }

        // Any state other than DRAGGING clears both flags, so a settling fling no longer updates
        // tab transitions.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            isScrollPending = true;
            isDragging = true;
        } else {
            isScrollPending = false;
            isDragging = false;
        }

        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int i, float offset, int offsetPixels) {
        // An offset of exactly 0 or 1, now or last time, means the pager rests on a page: the
        // offset is recorded, direction tracking is reset, and nothing is forwarded. Example: a
        // drag's first event at 0.03 after 0 is only stored; the next at 0.07 passes.
        if (offset == 0.0 || lastScrollOffset == 0.0
                || offset == 1.0 || lastScrollOffset == 1.0) {
            lastScrollOffset = offset;
            scrollFlipCount = 0;
            wasScrollingRight = false;
            wasScrollingLeft = false;
            return;
        }

        if (isDragging) {
            // only update tab transitions if user dragged viewpager
            updateTabTransition(offset);
        }

        lastScrollOffset = offset;

        // Runs once per drag start or selection, bringing the navigation bar fully back into view.
        if (isScrollPending) {
            navigationBar.setTranslationY(0);
            isScrollPending = false;
        }

        // restore header bar / tab strip on scroll
        currentFragment.restoreHeaderBar();

        // Forwarded only after the guard above, so events at exact page boundaries never reach the
        // tab strip.
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(i, offset, offsetPixels);
        }
    }

    /**
     * Looks for a 0.5 crossing between consecutive offsets. Example: a drag toward the next page
     * going 0.3 to 0.6 calls transitionToNext and sets wasScrollingLeft; back from 0.6 to 0.4
     * makes the flip count 1 (odd), so the current image returns; forward again gives 2 (even) and
     * shows the next image.
     */
    private void updateTabTransition(float scrollOffset) {

        if (lastScrollOffset > 0.5 && scrollOffset < 0.5) {
            // scrolls past midway point from right tab to current
            if (wasScrollingLeft) {
                scrollFlipCount++;
                if (scrollFlipCount % 2 != 0) {
                    transitionToCurrent();
                    wasScrollingLeft = false;
                } else {
                    transitionToPrevious();
                }
            } else {
                transitionToPrevious();
            }
            wasScrollingRight = true;

        } else if (lastScrollOffset < 0.5 && scrollOffset > 0.5) {
            // scrolls past midway point from left tab to current
            if (wasScrollingRight) {
                scrollFlipCount++;
                if (scrollFlipCount % 2 != 0) {
                    wasScrollingRight = false;
                    transitionToCurrent();
                } else {
                    transitionToNext();
                }
            } else {
                transitionToNext();
            }
            wasScrollingLeft = true;
        }
    }

    @Override
    public void onPageSelected(int i) {
        // Makes the next scroll event reset the navigation bar translation.
        isScrollPending = true;

        // With an empty adapter nothing happens, including no forwarding to the tab strip.
        if (pagerAdapter.getCount() > 0) {
            String categoryId = pagerAdapter.getCategoryId(i);

            AuthDialogLauncher.getInstance().getCategoryManager().setActiveCategory(categoryId, 0);
            AnalyticsTracker.trackCategorySelected(categoryId);

            // Must run before attachPageCallback because it is what sets currentFragment.
            loadPageFragments(i);
            attachPageCallback();

            CategoryStyle style = AuthDialogLauncher.getInstance().getStyleProvider().getStyle(categoryId);
            CastManager.getInstance().applyCategoryStyle(style, getResources());
            // The overlay alpha depends on whether the cast overlay is enabled.
            if (CastManager.getInstance().isOverlayEnabled()) {
                CastManager.getInstance().setOverlayAlpha(230);
            } else {
                CastManager.getInstance().setOverlayAlpha(0);
            }
            CastManager.getInstance().setHostFragment((Fragment) this);
            // Shows the current page's header again after the category style has been applied.
            transitionToCurrent();

            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(i);
            }

        }
    }

    /**
     * Example: with 3 pages, page 2 gets previous = page 1 and next = null; page 0 gets previous =
     * null.
     */
    private void loadPageFragments(int page) {

        if (pagerAdapter.getCount() <= (page + 1)) {
            nextFragment = null;
        } else {
            nextFragment = getFragmentAt(page + 1);
        }

        if ((page - 1) >= 0) {
            previousFragment = getFragmentAt(page - 1);
        } else {
            previousFragment = null;
        }

        currentFragment = getFragmentAt(page);

        // The listener is handed to the page only as it becomes current.
        currentFragment.setStreamItemListener(itemListener);
        currentFragment.onPageSettled();

        // While the shared flag is still set, the attach is posted to this thread's looper for 500
        // ms; after any successful attach it happens at once.
        if (needsScrollListener) {
            new Handler().postDelayed(new AttachScrollRunnable(this), 500);
        } else {
            attachScrollListener();
        }

        transitionToCurrent();
        // Only the current page is marked active; its neighbours are marked inactive.
        updateFragmentVisibility();
    }

    private void updateFragmentVisibility() {
        if (nextFragment != null) {
            nextFragment.setActive(false);
        }

        if (previousFragment != null) {
            previousFragment.setActive(false);
        }

        if (currentFragment != null) {
            currentFragment.setActive(true);
        }
    }

    /**
     * Does nothing unless this fragment is added and the current page has a list; in that case the
     * shared flag stays set, so later loads keep deferring. The negative bar height is passed as
     * the header offset, and getHeight is 0 until the bar has been laid out.
     */
    final void attachScrollListener() {
        if (isAdded() && currentFragment != null) {
            ListView list = currentFragment.getStreamListView();

            if (list != null) {
                StreamScrollHandler scrollListener = new StreamScrollHandlerBuilder()
                        .setHeaderView(navigationBar)
                        .setBigtopHeight(LayoutMetrics.getBigtopHeight(getActivity()))
                        .setHeaderOffset(-navigationBar.getHeight())
                        .build();

                // The handler is tied to the page that was current when it was built.
                scrollListener.setStreamFragment(currentFragment);

                list.setOnScrollListener(scrollListener);

                // no longer attach at this time
                needsScrollListener = false;
            }
        }
    }

    /**
     * PagerAdapter requires startUpdate and finishUpdate around instantiateItem; the result is
     * cast, so every page must be a StreamContentFragment.
     */
    private StreamContentFragment getFragmentAt(int index) {
        pagerAdapter.startUpdate(viewPager);
        StreamContentFragment fragment = (StreamContentFragment) pagerAdapter
                .instantiateItem(viewPager, index);
        pagerAdapter.finishUpdate(viewPager);

        return fragment;
    }

    @Override
    public void onDestroyView() {
        // Clears the listener that setupBigtopHeader registered with the CastManager singleton.
        itemListener = null;
        CastManager.getInstance().setListener((BreakingNewsListener) null);

        if (feedbackView != null) {
            feedbackView.release();
        }

        super.onDestroyView();
    }

    /**
     * Takes effect on the next page selection, not on the page already showing.
     */
    public void setStreamItemListener(StreamItemListener listener) {
        itemListener = listener;
    }

    public void setPageScrollListener(PageScrollListener listener) {
        pageListener = listener;
    }

    /**
     * Update categories list and ensure the active category is restored
     */
    public void refreshCategories() {
        // Update the pager with the new list
        pagerAdapter.setCategories(AuthDialogLauncher.getInstance().getCategoryManager().getCategories());

        // Restore the current active category
        String activeCategoryId = AuthDialogLauncher.getInstance().getCategoryManager().getActiveCategoryId();
        // The index is looked up in the new list; setPage clamps it if the active id is no longer
        // present.
        int index = pagerAdapter.indexOf(activeCategoryId);
        tabStrip.notifyDataSetChanged();
        pagerAdapter.notifyDataSetChanged();
        setPage(index, true);
        // Visibility follows the launcher's category-edit setting.
        updateEditButton();
        editButton.setText(getActivity().getString(R.string.edit));
    }

    public void setHamburgerState(boolean isRead) {
        if (isRead) {
            sidebarIcon.markRead();
        } else {
            sidebarIcon.markUnread();
        }
    }

    private void updateEditButton() {

        // editButton is null only before onCreateView has run.
        if (editButton != null) {
            if (!AuthDialogLauncher.getInstance().isCategoryEditEnabled()) {
                editButton.setVisibility(View.GONE);
            } else {
                editButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void notifyStreamChanged() {
        // The current page must implement StreamFragmentHost; Class.cast throws ClassCastException
        // otherwise.
        StreamFragmentHost host = StreamFragmentHost.class.cast(currentFragment);
        host.onNotificationDismissed();
    }

    /**
     * Fetched from the launcher on first use and cached afterwards.
     */
    private ContentProvider2 getFeedProvider() {
        if (feedProvider == null) {
            feedProvider = AuthDialogLauncher.getInstance().getContentProvider();
        }
        return feedProvider;
    }

    /**
     * Cached the same way as the feed provider.
     */
    private BreakingNewsLoader getBreakingNewsLoader() {
        if (breakingNewsLoader == null) {
            breakingNewsLoader = AuthDialogLauncher.getInstance().getBreakingNewsLoader();
        }
        return breakingNewsLoader;
    }

    @Override
    public void onBreakingNewsPresent(String region) {
        Log.d(TAG, "onBreakingNewsPresent");
        // Presence only asks the loader to refresh; the results arrive through
        // onBreakingNewsUpdate.
        BreakingNewsLoader loader = getBreakingNewsLoader();
        loader.requestUpdate();
    }

    /**
     * Called when a breaking news notification request completes.
     * Results are read from {@link ContentProvider2}.
     */
    @Override
    public void onBreakingNewsUpdate(String region) {
        Log.d(TAG, "onBreakingNewsUpdate");
        ContentProvider2 provider = getFeedProvider();
        List<BreakingNews> newsList = provider.getBreakingNews(getActivity(), region);

        // A null or empty result changes nothing, and hasBreakingNews keeps its earlier value.
        if (newsList == null || newsList.isEmpty()) {
            return;
        }

        hasBreakingNews = true;

        // A showing feedback banner is hidden and the page's flag cleared before any news is
        // shown.
        if (feedbackView != null) {
            feedbackView.hide();
            if (currentFragment != null) {
                currentFragment.setFeedbackShown(false);
            }
        }

        // Load last breaking news id
        String lastId = AppPreferences2.getInstance().getString("LastBreakingNewId", null);

        // if last shown notification has the same id --> don't show notification
        if (lastId != null && newsList.get(0) != null
                && lastId.equalsIgnoreCase(newsList.get(0).getUuid())) {
            // The first item matches the stored id, compared ignoring case, so the banner is
            // hidden rather than shown again.
            breakingNewsView.hide();
            return;
        }

        // A null first item leaves the banner as it was.
        BreakingNews news = newsList.get(0);
        if (news != null) {
            breakingNewsView.bind(currentFragment, news, region);
            breakingNewsView.show();
        }
    }

    @Override
    public void onNewsNotificationAbsent() {
        Log.d(TAG, "onNewsNotificationAbsent");
        // Clears the flag, hides the banner and tells the current page through
        // notifyStreamChanged.
        hasBreakingNews = false;
        breakingNewsView.hide();
        notifyStreamChanged();
    }

    /**
     * Only the neighbouring pages are paused; the current page keeps running.
     */
    public void pauseStreams() {
        if (previousFragment != null) {
            previousFragment.pauseContent();
        }
        if (nextFragment != null) {
            nextFragment.pauseContent();
        }
    }

    /**
     * Posts the background update for the given category to the main thread.
     */
    @Override
    public void onBackgroundReady(String categoryId,
                                  Drawable image, long token) {

        // Posted to the main looper, so this callback may come from any thread; the token travels
        // with the image to the runnable.
        new Handler(Looper.getMainLooper()).post(new BackgroundUpdateRunnable(this,
                categoryId, image, token));
    }

    @Override
    public void onPauseRequested() {
        pauseStreams();
    }

    @Override
    public void setBackgroundColor(int color) {
        // Colours the pager itself, which shows through the margin gap between pages.
        viewPager.setBackgroundColor(color);
    }

    private void setupPagerView(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.categories_pager);
        viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.category_view_pager_gap));
        // The child fragment manager makes the pages children of this fragment.
        pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(), getActivity(), AuthDialogLauncher.getInstance().getCategoryManager().getCategories());

        viewPager.setAdapter(pagerAdapter);
        // setOnPageChangeListener keeps a single listener, which is why tab-strip events are
        // forwarded by hand.
        viewPager.setOnPageChangeListener(this);

        String activeCategoryId = AuthDialogLauncher.getInstance().getCategoryManager().getActiveCategoryId();

        // Move to active category
        int index = pagerAdapter.indexOf(activeCategoryId);
        // Selects the stored active category, clamped by setPage.
        setPage(index, true);
    }

    private void setupBigtopHeader(View view) {
        FrameLayout bigtopWrapper = (FrameLayout) view.findViewById(R.id.bigtop_wrapper);
        bigtopImage = (TopCropImageView) bigtopWrapper.findViewById(R.id.bigtop_image);
        bigtopImage2 = (TopCropImageView) bigtopWrapper.findViewById(R.id.bigtop_image2);

        // Set big top height
        bigtopWrapper.getLayoutParams().height = LayoutMetrics.getBigtopHeight(getActivity());
        // Registration is undone in onDestroyView.
        CastManager.getInstance().setListener((BreakingNewsListener) this);
    }

    private void setupNavigationBar(View view) {
        navigationBar = (LinearLayout) view.findViewById(R.id.navigation_bar_strip);

        LayoutMetrics.applyNavigationBarHeight(navigationBar, getResources());
        LayoutMetrics.applyNavigationBarPadding(navigationBar, getResources());

        // The CastManager singleton keeps this bar.
        CastManager.getInstance().setNavigationBar(navigationBar);

        sidebarIcon = (SidebarHamburger) navigationBar.findViewById(R.id.sidebar_icon);
        searchIcon = (ImageView) navigationBar.findViewById(R.id.search_icon);
        sidebarIcon.setOnClickListener(new SidebarClickListener(this));
        searchIcon.setOnClickListener(new SearchClickListener(this));

        tabStrip = (PagerSlidingTabStrip) navigationBar.findViewById(R.id.categories_tabs);
        // Needs viewPager, so setupPagerView must already have run.
        tabStrip.setViewPager(viewPager);
        tabStrip.setShouldExpand(false);
        tabStrip.setActiveTextFont(FontFamily.ROBOTO_REGULAR);
        tabStrip.setInactiveTextFont(FontFamily.ROBOTO_LIGHT);
        tabStrip.setTabClickListener(new TabClickListener(this));
        // The strip's listener gets pager events only through this fragment's forwarding.
        pageChangeListener = tabStrip.getOnPageChangeListener();
    }

    /**
     * Shows the next page's header image, if there is a next page, and tells the current page it
     * is being left.
     */
    private void transitionToNext() {
        if (nextFragment != null) {
            showBigtopImage(nextFragment.getBigtopKey(), nextFragment.getBigtopImage(), TransitionAnimations.DEFAULT);
        }
        if (currentFragment != null) {
            currentFragment.onPageLeaving();
        }
    }

    /**
     * Mirrors transitionToNext for the page before the current one.
     */
    private void transitionToPrevious() {
        if (previousFragment != null) {
            showBigtopImage(previousFragment.getBigtopKey(), previousFragment.getBigtopImage(), TransitionAnimations.DEFAULT);
        }
        if (currentFragment != null) {
            currentFragment.onPageLeaving();
        }
    }

    /**
     * Unlike the other two transitions, this one does not call onPageLeaving.
     */
    private void transitionToCurrent() {
        if (currentFragment != null) {
            showBigtopImage(currentFragment.getBigtopKey(), currentFragment.getBigtopImage(), TransitionAnimations.DEFAULT);
        }
    }

    /**
     * The flag is cleared so each eligibility check yields at most one prompt; the launch count
     * and prompt time are written when the prompt is scheduled, one second before it appears.
     */
    private void scheduleFeedbackPrompt() {

        if (AuthDialogLauncher.getInstance().isFeedbackEnabled()) {
            // Show rate app prompt if fragment has been flagged for a prompt
            if (shouldShowFeedback) {
                shouldShowFeedback = false;
                new Handler()
                        .postDelayed(new FeedbackPromptRunnable(this), 1000);

                AppPreferences2.getInstance().putInt("FEEDBACK_APP_LAUNCH_COUNT", 0);
                AppPreferences2.getInstance().putLong("FEEDBACK_LAST_PROMPT_TIME", new Date().getTime());
            }
        }
    }


    /**
     * All must hold: feature enabled, current page not loading, app not rated, no do-not-remind
     * choice, and at least 5 launches. Example: a count of 4 gives no prompt; at 5 the view is set
     * up and the flag set.
     */
    private void checkFeedbackEligibility() {

        // Minimum number of app launches before prompting
        final int FEEDBACK_CRITERIA = 5;

        if (AuthDialogLauncher.getInstance().isFeedbackEnabled()) {
            if (!currentFragment.isLoading() &&
                    !AppPreferences2.getInstance().getBoolean("FEEDBACK_APP_WAS_RATED", false) &&
                    !AppPreferences2.getInstance().getBoolean("FEEDBACK_APP_DO_NOT_REMIND", false) &&
                    AppPreferences2.getInstance().getInt("FEEDBACK_APP_LAUNCH_COUNT", 0) >= FEEDBACK_CRITERIA) {
                initFeedbackView();
                shouldShowFeedback = true;
            }
        }
    }

    /**
     * The feature is checked again here; the view is looked up in this fragment's layout and is
     * left null if it is absent.
     */
    private void initFeedbackView() {
        if (!AuthDialogLauncher.getInstance().isFeedbackEnabled()) {
            return;
        }
        feedbackView = (FeedbackNotificationView) getView().findViewById(R.id.feedbackView);
        if (feedbackView != null) {
            feedbackView.setListener(new FeedbackListener(this));
        }
    }

    private void hideFeedback() {
        // Acts only when the banner is actually showing, and clears the page's flag with it.
        if (AuthDialogLauncher.getInstance().isFeedbackEnabled() && feedbackView != null && feedbackView.isShowing()) {
            feedbackView.hide();
            currentFragment.setFeedbackShown(false);
        }
    }

    private void attachPageCallback() {
        // A fresh callback is given to each page as it becomes current.
        currentFragment.setPageCallback(new PageCallback(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // The current page receives permission results before the base class.
        if (currentFragment != null) {
            currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
