/*
 * A fragment that shows one category's feed as a stream page. A transparent list header holds a
 * large card image that moves and fades as the list scrolls. addHeaderView builds the header views
 * and their pixel sizes. onScroll and onScrollStateChanged then move the image, set the gradient
 * and header alpha, report the collapsed state to CastManager, and finish a partial swipe by
 * snapping onto the first card or back to the full header. Only the first feed request in the
 * process runs at once; later ones are posted 500 ms later, and onPause cancels a pending one. At
 * first start it asks for missing location and storage permissions, records in preferences that it
 * has asked, and shows dialogs leading to the app settings page. scrollRange, firstLoad and
 * permissionRequestInFlight are static, so every instance shares them.
 */
package com.yahoo.mobile.client.android.homerun.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yahoo.android.cards.model.Card;
import com.yahoo.doubleplay.AuthDialogLauncher;
import com.yahoo.doubleplay.exception.CategoryException;
import com.yahoo.doubleplay.fragment.ContentCallbacks;
import com.yahoo.doubleplay.fragment.DoublePlayFragment;
import com.yahoo.doubleplay.io.adapter.StreamSectionAdapter;
import com.yahoo.doubleplay.model.CategoryStyle;
import com.yahoo.doubleplay.model.CategoryStyleUtil;
import com.yahoo.doubleplay.view.util.LayoutMetrics;
import com.yahoo.mobile.client.android.homerun.animation.TransitionAnimations;
import com.yahoo.mobile.client.android.homerun.application.HomerunApplication;
import com.yahoo.mobile.client.android.homerun.data.StreamData;
import com.yahoo.mobile.client.android.homerun.header.CastManager;
import com.yahoo.mobile.client.android.homerun.header.StreamHeaderAdapter;
import com.yahoo.mobile.client.android.yahoo.R;
import com.yahoo.mobile.client.share.crashmanager.CrashReporter;
import com.yahoo.mobile.client.share.util.ArrayUtil;
import com.yahoo.mobile.common.preferences.AppPreferences2;
import com.yahoo.mobile.common.util.PermissionUtil;
import com.yahoo.mobile.common.util.StreamTimer;
import com.yahoo.mobile.common.util.StringUtils;
import com.yahoo.mobile.common.views.BigTopCard;
import com.yahoo.mobile.common.views.BigTopWeatherCard;
import com.yahoo.mobile.common.views.pulltorefresh.PullToRefreshListView;

import java.util.Collections;
import java.util.List;

public class StreamContentFragment
extends DoublePlayFragment 
{
    /**
     * Preference key set to true once a startup permission result has been handled, so
     * onViewCreated does not ask again on later launches.
     */
    private static final String PROMPTED_PERMISSION_AT_STARTUP = "startup_permission_request";

	/**
	 * Loader for this category's StreamData, set by initContentLoader; reloadContent forces it to
	 * load again.
	 */
	private Loader<StreamData> contentLoader = null;

    /**
     * Created in onCreate only when the category style has a section key; getLeadingAdapters puts
     * its adapter ahead of the feed rows.
     */
    private StreamSectionAdapter sectionAdapter;

    /**
     * Header card created once per instance in addHeaderView; it stays hidden until it is bound
     * and is hidden again on refresh.
     */
    private BigTopCard bigTopCard;
    private FrameLayout bigTopContainer;
    private View transparentHeader;
    private View gradientView;
    private View locationPromptView; // location prompt view for local news
    
    /**
     * Created at the end of addHeaderView and updated in onFeedLoaded, so a feed load must not
     * finish before the header is built.
     */
    StreamHeaderAdapter headerAdapter;

    /**
     * Set when a card is bound while the page is not visible; setUserVisibleHint then applies the
     * image once the page becomes visible.
     */
    private boolean pendingCardUpdate;
    /**
     * Header height and list top offset are pixel values from LayoutMetrics, set in addHeaderView
     * and used by every scroll snap.
     */
    int headerHeight;
    int listTopOffset;
    /**
     * Static, so the last value computed by addHeaderView in any instance is the one
     * updateHeaderAlpha and onScroll use.
     */
    private static int scrollRange;
    /**
     * Static guard so only one startup permission request is made at a time across all stream
     * pages; onRequestPermissionsResult clears it.
     */
    private static boolean permissionRequestInFlight = false;
    /**
     * Static: only the first requestFeed in the process loads at once; after that every instance
     * delays its loads.
     */
    private static boolean firstLoad = true;

    private Handler handler;

    private Runnable pendingRunnable;
    /**
     * Cached by onScroll, because onScrollStateChanged, alignListTop and autoScrollAfterIdle get
     * no position of their own.
     */
    private int visibleItemCount;
    private int topItemIndex;
    private int scrollState;
    
    /**
     * Set after a programmatic scroll so the next scroll-state change or snap check is ignored
     * instead of starting another snap.
     */
    boolean skipNextScroll = false;
    private boolean scrollRestored = false;

    boolean delayedLoadPending = false;

    /**
     * The given handler goes to the base class through setUiHandler; the private handler field is
     * separate and is created lazily on the main looper.
     */
    public static StreamContentFragment newInstance(String category, Handler handler) {
        StreamContentFragment fragment = new StreamContentFragment();
        Bundle args = DoublePlayFragment.createArguments(category);
        fragment.setArguments(args);
        fragment.setUiHandler(handler);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Decides once, at creation, whether the section adapter exists; the category's style is
        // looked up each time through hasSectionContent.
        if(hasSectionContent()){
            sectionAdapter = new StreamSectionAdapter(feedParams.getCategory(), getActivity().getSupportFragmentManager());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs only if no startup result has been recorded and no request is in flight. The flag
        // is set before the branches, so it is also set when both permissions are already held and
        // no request is sent.
        if (!AppPreferences2.getInstance()
                .getBoolean(PROMPTED_PERMISSION_AT_STARTUP, false) && !permissionRequestInFlight) {
            permissionRequestInFlight = true;
            // Asks only for what is missing: storage alone, location alone, or both in one request
            // when neither is held.
            if (!PermissionUtil.hasStoragePermission(getContext()) && PermissionUtil.hasLocationPermission(getContext())) {
                PermissionUtil.requestStoragePermission(this);
            } else if (PermissionUtil.hasStoragePermission(getContext()) && !PermissionUtil.hasLocationPermission(getContext())) {
                PermissionUtil.requestLocationPermission(this);
            } else if (!PermissionUtil.hasStoragePermission(getContext()) && !PermissionUtil.hasLocationPermission(getContext())) {
                PermissionUtil.requestPermissions(this, new String[] {
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                });
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initContentLoader();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lazily created on the main looper; requestFeed shares this handler, so onPause can
        // remove the delayed load from it.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // Both runnables are posted, not run, so they execute in this order on a later pass of the
        // main loop, after onResume returns.
        handler.post(new StreamResumeRunnable(this));
        handler.post(new CardResumeRunnable(this));
        Fragment parent = getParentFragment();
        // The location prompt is wired only for the local category when the page sits inside a
        // CategoryPagerFragment, which is passed on so permission requests go through it.
        if (parent != null && parent instanceof CategoryPagerFragment
                && "LOCAL".equals(
                feedParams.getCategory().toString())) {
            setupLocationPrompt(parent);
        }

        if (bigTopCard != null && bigTopCard instanceof BigTopWeatherCard) {
            if (!AuthDialogLauncher.getInstance().isLocationPromptEnabled()) {
                ((BigTopWeatherCard) bigTopCard)
                        .hideLocationPrompt();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // An empty result array, as delivered when a request is interrupted, returns here before
        // the in-flight flag is cleared.
        if (ArrayUtil.isEmpty(grantResults) || ArrayUtil.isEmpty(permissions)) {
            return;
        }
        //always re-set permission request flag to false
        permissionRequestInFlight = false;
        switch (requestCode) {
            // This case checks fine-location in the result. If granted and location is enabled, a
            // fetch starts only when no value is stored under the cookie key, and the fetch time
            // is saved. A permanent denial (no rationale allowed) opens the settings dialog.
            case 1:
                if (!AppPreferences2.getInstance()
                        .getBoolean(PROMPTED_PERMISSION_AT_STARTUP, false)) {
                    AppPreferences2.getInstance()
                            .putBoolean(PROMPTED_PERMISSION_AT_STARTUP, true);
                }
                boolean isLocationPermGranted = PermissionUtil.isPermissionGranted(permissions, grantResults, Manifest.permission.ACCESS_FINE_LOCATION);
                if (isLocationPermGranted &&
                        AuthDialogLauncher.getInstance().isLocationEnabled()) {
                    long currentTime = System.currentTimeMillis();
                    String v0bCookie = AppPreferences2.getInstance()
                            .getString("v0b_cookie", null);
                    if (StringUtils.isEmpty((CharSequence) v0bCookie)) {
                        AuthDialogLauncher.getInstance().fetchLocation();
                        AppPreferences2.getInstance().putLong("dpsdk_last_location_fetch", currentTime);
                    }
                } else if (!isLocationPermGranted
                        && !shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    showPermissionRationale(R.string.location_permission_permanently_denied_rationale);
                }
                break;
            // Unlike the other cases, this one shows the storage rationale without checking the
            // grant result.
            case 2:
                // Prompt storage permission
                showStoragePermissionRationale();
                AppPreferences2.getInstance().putBoolean(PROMPTED_PERMISSION_AT_STARTUP, true);
            break;
            case 3:
                // Both permissions are checked in one result: one dialog names whichever was
                // denied, or a combined message when both were; when both are granted nothing is
                // shown.
                boolean isStoragePermGranted = PermissionUtil.isPermissionGranted(permissions, grantResults, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                boolean isLocationPermGranted2 = PermissionUtil.isPermissionGranted(permissions, grantResults, Manifest.permission.ACCESS_FINE_LOCATION);
                if(!isStoragePermGranted && isLocationPermGranted2){
                    // Location granted, Storage Denied
                    showStoragePermissionRationale();
                }else if(!isLocationPermGranted2 && isStoragePermGranted){
                    // Storage Granted, Location Denied
                    showPermissionRationale(R.string.location_permission_permanently_denied_rationale);
                }else if(!isLocationPermGranted2 && !isStoragePermGranted){
                    // Location and Storage Denied
                    showPermissionRationale(R.string.multiple_permissions_denied_rationale);
                }
                AppPreferences2.getInstance().putBoolean(PROMPTED_PERMISSION_AT_STARTUP, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterCard();

        // A delayed feed load still waiting is removed from the handler, so it cannot run while
        // the fragment is paused; the next requestFeed posts a new one.
        if (delayedLoadPending && pendingRunnable != null &&
                handler != null) {
            // cancel a pending delayed load
            handler.removeCallbacks(pendingRunnable);
            pendingRunnable = null;
            delayedLoadPending = false;
        }

        if (bigTopCard != null) {
            bigTopCard.trackClick();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HomerunApplication.getPicasso(getActivity()).a(this);
    }

    @Override
    public void setUserVisibleHint(boolean isUserVisibleHint) {
        super.setUserVisibleHint(isUserVisibleHint);

        // Reads isUserVisible() after the base class has stored the hint, rather than using the
        // argument directly; a hidden page gives up its card registration with CastManager.
        boolean userVisibleHint = isUserVisible();
        if (!userVisibleHint) {
            unregisterCard();
        }

        // Applies a card image that bindCard deferred while the page was off screen, then clears
        // the flag so it is applied only once.
        if (userVisibleHint && pendingCardUpdate) {
            updateCardImage();
            pendingCardUpdate = false;
        }
    }

    /*
     * OnScrollListener methods
     */

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

        // Position is cached before the visibility check, so off-screen pages still keep current
        // values for later snap logic.
        this.visibleItemCount = visibleItemCount;
        topItemIndex = firstVisibleItem;

        // Stream header view is shared between all stream pages,
        // need to check if the page is the one currently visible on screen
        // If page isn't visible, don't process this event, even though
        // the listview is already scrolled
        if (!isUserVisible()) {
            return;
        }

        // Child 0 is the transparent header while item 0 is on screen. Its top is zero or
        // negative, so the image and gradient move down as the list moves up. For example, top
        // -100 gives round(50) = 50, and 2 * 50 - 1 = 99 pixels.
        if (view.getChildCount() > 0 && view.getChildAt(0) != null) {
            // moves card image up and down as list scrolls
            double parallaxRatio = 0.5;
            bigTopContainer.setTranslationY(2 * Math
                    .round(-view.getChildAt(0).getTop() * parallaxRatio) - 1);
            gradientView.setTranslationY(2 * Math
                    .round(-view.getChildAt(0).getTop() * parallaxRatio) - 1);
            // get current height of the card into view
            int scrolledPixels = Math.abs(view.getChildAt(0).getTop());

            // Within the first scrollRange pixels the alpha follows the scroll; once the header
            // row has left the top, alpha is pinned at full scrollRange; past scrollRange with
            // item 0 still first it keeps its last value.
            if ((scrolledPixels <= scrollRange) && (firstVisibleItem == 0)) {
                updateHeaderAlpha(scrolledPixels);
            } else if(firstVisibleItem > 0){
                updateHeaderAlpha(scrollRange);
            }

            // Child 1 is the first row below the header; while its top is below listTopOffset the
            // header card is treated as visible, so the collapsed state is cleared during the
            // scroll itself.
            if (firstVisibleItem == 0 && view.getChildAt(1) != null
                    && view.getChildAt(1).getTop() > listTopOffset) {
                // header card is showing again
                CastManager.getInstance().setHeaderCollapsed(false);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);

        // Snapping is considered only while the header row is first on screen; a set
        // skipNextScroll is consumed here instead, which swallows exactly one state change after a
        // programmatic scroll.
        if (topItemIndex == 0 && !skipNextScroll) {
            this.scrollState = scrollState;
            autoScrollAfterIdle();
        } else {
            skipNextScroll = false;
        }

        if (!isUserVisible()) {
            return;
        }
        // The collapsed state is decided only when scrolling stops: collapsed once the first row
        // reaches listTopOffset or the header row is gone, expanded otherwise.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view != null
                && view.getChildAt(1) != null) {
            if (topItemIndex > 0
                    || topItemIndex == 0 && view.getChildAt(1).getTop() <= listTopOffset) {
                // scrolled past the header card
                CastManager.getInstance().setHeaderCollapsed(true);
            } else if (topItemIndex == 0 && view.getChildAt(1).getTop() > listTopOffset) {
                // header card is showing
                CastManager.getInstance().setHeaderCollapsed(false);
            }
        }
    }

    public void unregisterCard() {
        if (bigTopCard != null) {
            CastManager.getInstance().unregisterCard(bigTopCard);
        }
    }

    public void registerCard() {
        if (bigTopCard != null) {
            CastManager.getInstance().registerCard(bigTopCard);
        }
    }

    /**
     * Restores the list to match the shared collapsed state, so a page swiped into view lines up
     * with the header shown on the other pages.
     */
    public void resetScrollPosition() {
        if (listView != null) {
            if (listView.getCount() <= 0) {
                // bail if there are no items
                return;
            }

            if (CastManager.getInstance().isHeaderCollapsed()) {
                // Collapsed: row 1 is placed at listTopOffset and the image is moved down by the
                // full header height. skipNextScroll stops the scroll this causes from triggering
                // an auto-snap.
                listView.setSelectionFromTop(1, listTopOffset);
                if (bigTopContainer != null) {
                    bigTopContainer.setTranslationY(headerHeight);
                }
                if (gradientView != null) {
                    gradientView.setBackgroundColor(Color.TRANSPARENT);
                    gradientView.setTranslationY(headerHeight);
                }
                skipNextScroll = true;
            } else {
                listView.setSelection(0);
                if (gradientView != null) {
                    gradientView.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        }
    }

    /**
     * Snaps row 1 exactly to listTopOffset when it rests between listTopOffset and headerHeight.
     * For example, with offset 100 and top 250 it scrolls by 150 over 350 ms. The final top is
     * captured before the short post delay.
     */
    public void alignListTop() {
        if (topItemIndex == 0 && visibleItemCount > 0 && listView != null
                && listView.getCount() > 0 && listView.getChildCount() > 1) {
            View firstItem = listView.getChildAt(1);
            if (firstItem != null) {
                int firstItemTop = firstItem.getTop();
                // check to make sure the stream is scrolling one of the cards
                if (!skipNextScroll && firstItemTop > listTopOffset
                        && firstItemTop < headerHeight) {
                    listView.postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    // align to card after snap to it
                                    listView.smoothScrollBy(firstItemTop - listTopOffset, 350);
                                }
                            }, 5);
                    // Marked right away so the scroll-state change caused by the smooth scroll
                    // does not start another snap.
                    skipNextScroll = true;
                }
            }
        }
    }

    public ListView getListView() {
        return this.listView;
    }

    public String getImageUri() {
        return bigTopCard != null ? bigTopCard.getImageUri() : null;
    }

    public Drawable getImageDrawable() {
        // Returns a drawable only when the category is also known; getImageUri needs only the
        // card.
        if (bigTopCard != null && feedParams != null && feedParams.getCategory() != null) {
            return bigTopCard.getImageDrawable();
        } else {
            return null;
        }
    }

    /**
     * Actions are reported against the parent fragment when this page is nested, so tracking sees
     * the pager rather than the individual page.
     */
    @Override
    public void trackAction(int action, String type, String impression, String target) {
        Fragment f = this;
        if(getParentFragment() != null) {
            f = getParentFragment();
        }
        feedParams.trackAction(f, action, type, impression, target);
    }

    @Override
    protected void addHeaderView() {
        // load header view
        inflateViews();

        // header configuration
        Context context = getActivity();
        // Sizes must be read before the container is laid out. scrollRange is the distance the
        // header can collapse: with headerHeight 500 and listTopOffset 100 it is 400 pixels.
        headerHeight = LayoutMetrics.getHeaderHeight(context);
        listTopOffset = LayoutMetrics.getListTopOffset(context.getResources());
        scrollRange = headerHeight - listTopOffset;
        FrameLayout.LayoutParams headerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, headerHeight);
        bigTopContainer.setLayoutParams(headerParams);
        // The card fills the container and is anchored to its bottom edge, while the container
        // itself is exactly headerHeight tall.
        FrameLayout.LayoutParams headerParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        headerParams2.gravity = Gravity.BOTTOM;

        // The card survives view recreation within the same fragment, so it is created and added
        // only on the first call.
        if (bigTopCard == null) {
            bigTopCard = CastManager.createBigTopCard(feedParams.getCategory(),
                    context);
            bigTopCard.hide();
            bigTopContainer.addView(bigTopCard, headerParams2);
        }

        // Added as a non-selectable header, so it is always list position 0 and child 0 at the
        // top, which the scroll math relies on.
        listView.addHeaderView(transparentHeader, null, false);

        // Displays the location prompt of local stream if
        // 1- location is not enabled for the device
        // 2- The location feed is being shown
        if ("LOCAL".equals(feedParams.getCategory().toString()) &&
                !PermissionUtil.hasLocationPermission(getContext())) {
            styleLocationPrompt();
            listView.addHeaderView(locationPromptView, null, false);
        }

        // updateSectionStyle runs each time the header is built, so CastManager gets this
        // category's style.
        updateSectionStyle();

        if (listView instanceof PullToRefreshListView.InternalListView) {
            // notify pull-to-refresh wrapper about transparent header dimensions
            ((PullToRefreshListView.InternalListView) listView)
                    .setBackgroundScrollValues(headerHeight);
        }

        // header adapter to display top header
        headerAdapter = new StreamHeaderAdapter(context, feedParams.getCategory(),
                bigTopCard);
    }

    /**
     * Styles the local stream's location view prompt.
     *
     */
    private void styleLocationPrompt() {
        // The location icon is sized to 11dp converted to pixels and truncated to an int, so at a
        // density of 2.0 it is 22 pixels square; it is tinted with SRC_IN so only its shape keeps
        // the color.
        final Resources res = getResources();
        Drawable icon = res.getDrawable(R.drawable.weather_location_icon);
        int mIconSizePx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 11, res.getDisplayMetrics());
        icon.setBounds(0, 0, mIconSizePx, mIconSizePx);
        icon.setColorFilter(res.getColor(
                R.color.set_current_location_icon_local_news_icon),
                PorterDuff.Mode.SRC_IN);

        ((TextView) locationPromptView
                .findViewById(R.id.set_current_location_local_news))
                .setCompoundDrawables(icon, null, null, null);
    }

    @Override
    protected void requestFeed(boolean newsRefresh) {
        if (firstLoad) {
            super.requestFeed(newsRefresh);
            firstLoad = false;
        } else {
            // later loads are delayed; onPause cancels a pending one
            pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    delayedLoadPending = false;
                    // A qualified super call is needed here, because inside the anonymous runnable
                    // a plain call would not reach the base class method.
                    StreamContentFragment.super.requestFeed(newsRefresh);
                }
            };
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            // Posted on the main-looper handler, with the pending flag set only after posting;
            // onPause checks both the flag and the runnable before removing it.
            handler.postDelayed(pendingRunnable, 500L);
            delayedLoadPending = true;
        }
    }

    @Override
    protected ContentCallbacks createEventSubscriber() {
        return new StreamContentDelegate(this);
    }

    @Override
    protected boolean shouldUseDelay() {
        // Returns false for every category; the delay for later loads is handled by requestFeed in
        // this class.
        return false;
    }

    @Override
    protected void onFeedLoaded() {
        headerAdapter.update();
    }

    @Override
    protected void onFeedRefreshed() {
        // A refresh clears the header card until the next bind, so it shows no image from the old
        // content.
        if (bigTopCard != null) {
            bigTopCard.hide();
            bigTopCard.unbind();
        }
    }

    @Override
    protected void onFeedInit() {
        // The timer is started and stopped only when it is enabled, and each init registers a new
        // StreamInitListener.
        if(!StreamTimer.isDisabled()) {
            StreamTimer.start();
            AuthDialogLauncher.getInstance().addListener(new StreamInitListener());
        }
    }

    @Override
    protected void onFeedPaused() {
        if(!StreamTimer.isDisabled()) {
            StreamTimer.stop();
        }
    }

    @Override
    protected void onFeedResumed() {
        // onFeedResumed can run many times, but the scroll position is reset only on the first
        // resume of each fragment instance.
        if (!scrollRestored) {
            resetScrollPosition();
            // do this once because resumed gets called many times
            scrollRestored = true;
        }
    }

    @Override
    protected List<BaseAdapter> getLeadingAdapters() {
        // Supplies the section adapter only when onCreate created it; otherwise the feed has no
        // leading rows.
        return sectionAdapter != null
            ? Collections.singletonList(sectionAdapter.getAdapter())
            : Collections.<BaseAdapter>emptyList();
    }

    private void initContentLoader() {
        final StreamContentCallbacks loaderCallbacks = new StreamContentCallbacks(this);

        // The loader id is the hash of the category key, so a recreated fragment finds its loader
        // again. A loader found in the reset state is restarted with fresh arguments; otherwise
        // initLoader reuses the existing loader or creates one.
        Loader<StreamData> loader = getActivity().getSupportLoaderManager().getLoader(feedParams.getCategory().getKey().hashCode());
        if (loader != null && loader.isReset()) {
            contentLoader = getActivity().getSupportLoaderManager().restartLoader(feedParams.getCategory().getKey().hashCode(),
                    getArguments(), loaderCallbacks);
        } else {
            contentLoader = getActivity().getSupportLoaderManager().initLoader(feedParams.getCategory().getKey().hashCode(),
                    getArguments(), loaderCallbacks);
        }
    }

    final void reloadContent() {
        // Does nothing until initContentLoader has run in onActivityCreated.
        if (contentLoader != null) {
            contentLoader.forceLoad();
        }
    }

    private void updateSectionStyle() {
        final String category = feedParams.getCategory().toString();
        CategoryStyle categoryStyle = AuthDialogLauncher.getInstance().getCategoryStyleUtil().getStyle(category);
        // A missing style is logged as a handled exception instead of failing the header build,
        // and CastManager keeps its current style.
        if (categoryStyle != null) {
            CastManager.getInstance().applyCategoryStyle(categoryStyle, getResources());
        } else {
            CrashReporter.logHandledException(new CategoryException("NPE happened when getting section for category: "
                    + category));
        }
    }

    /**
     * Runs only while the list is idle with row 1 partly inside the header band. It picks a snap
     * direction from the midpoint of that band and posts the scroll 10 ms later, so it starts
     * after the current layout pass.
     */
    private void autoScrollAfterIdle() {
        // completes card scroll after swipe
        if (visibleItemCount > 0 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && listView != null &&
                listView.getCount() > 0 &&  listView.getChildCount() > 1) {
            View firstItem = listView.getChildAt(1);
            if (firstItem != null) {
                int firstItemTop = firstItem.getTop();
                // check we're scrolling
                if (!skipNextScroll && firstItemTop > listTopOffset
                        && firstItemTop < headerHeight) {
                    // check if we're closer to top or bottom of card
                    if (firstItemTop < listTopOffset + ((headerHeight - listTopOffset) / 2)) {
                        // smooth scroll to top of the card
                        listView.postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        listView.smoothScrollToPositionFromTop(1, listTopOffset, 350);
                                    }
                         }, 10);
                    } else {
                        listView.postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        listView.smoothScrollBy(firstItemTop - headerHeight, 350);
                                    }
                                }, 10);
                    }
                }
            }
        }
    }

    private void updateHeaderAlpha(int scrolledPixels) {
        if (gradientView != null) {
            // Float division maps 0..scrollRange onto 0..230. With scrollRange 400 and 200 pixels
            // scrolled, textAlpha = round(0.5 * 230) = 115 and the gradient alpha is 125.
            int textAlpha = Math.round((float) scrolledPixels / scrollRange * 230.0f);

            // to be applied to the gradientView.setBackgroundColor 1st value
            int gradAlpha = 0;
            // The gradient stays fully transparent at zero scroll and otherwise runs 10 above the
            // text alpha; the 255 caps apply when the input is larger than scrollRange.
            if (textAlpha != 0) {
                gradAlpha = textAlpha + 10;
            }

            if (textAlpha > 255) {
                textAlpha = 255;
            }

            if (gradAlpha > 255) {
                gradAlpha = 255;
            }

            // Multiplying by 2^24 puts the alpha in the top byte with zero RGB, giving translucent
            // black; an alpha of 125 gives 0x7D000000.
            gradientView.setBackgroundColor(gradAlpha * (256 * 256 * 256));
            CastManager.getInstance().setHeaderAlpha(textAlpha);
        }
    }

    private void inflateViews() {
        // Both layouts are inflated without a parent, since the list adds them itself as header
        // views.
        transparentHeader = LayoutInflater.from(getActivity())
                .inflate(R.layout.transparent_header_view, null, false);
        bigTopContainer = (FrameLayout) transparentHeader
                .findViewById(R.id.bigTopContainer);
        gradientView = transparentHeader.findViewById(R.id.vGradient);
        locationPromptView = LayoutInflater.from(getActivity())
                .inflate(R.layout.local_news_set_location_prompt,
                        null, false);
    }

    private void bindCard(Card card) {
        BigTopCard bigTopCard = this.bigTopCard;
        if (bigTopCard != null) {
            bigTopCard.trackImpression();
            bigTopCard.bindCard(card);
            bigTopCard.show();

            // register card if visible
            if (isUserVisible()) {
                updateCardImage();
                registerCard();
            } else {
                pendingCardUpdate = true;
            }

            if (this.bigTopCard instanceof BigTopWeatherCard &&
                    !PermissionUtil.hasLocationPermission(getContext())) {
                View.OnClickListener locationClickListener;
                if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    locationClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPermissionRationale(R.string.location_permission_permanently_denied_rationale);
                        }
                    };
                } else {
                    locationClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PermissionUtil.requestLocationPermission(StreamContentFragment.this);
                        }
                    };
                }
                ((BigTopWeatherCard) this.bigTopCard)
                        .setLocationClickListener(locationClickListener);
            }
        }
    }

    /**
     * Sends the card's image to CastManager, which shows it in the header on screen, using the
     * default transition.
     */
    private void updateCardImage() {
        if (bigTopCard != null) {
            CastManager.getInstance().setHeaderImage(
                    bigTopCard.getImageUri(), bigTopCard.getImageDrawable(),
                    TransitionAnimations.DEFAULT_TRANSITION);
        }
    }

    /**
     * Points the section adapter at the current category; it does nothing when the category has no
     * section adapter.
     */
    final void refreshStreamAdapter() {
        if (sectionAdapter != null) {
            sectionAdapter.setCategory(feedParams.getCategory());
        }
    }

    /**
     * Uses the category's own style, or the "ALL" style when it has none; the category has section
     * content only if that style's section key is non-empty.
     */
    final boolean hasSectionContent() {
        CategoryStyleUtil utils = AuthDialogLauncher.getInstance().getCategoryStyleUtil();
        CategoryStyle categoryStyle = utils
                .getStyle(feedParams.getCategory()
                        .toString());
        if (categoryStyle == null) {
            categoryStyle = utils.getStyle("ALL");
        }
        return !TextUtils.isEmpty(categoryStyle.getSectionKey());
    }

    /**
     * Sets up the click listeners depending on permission level.
     * @param parent The parent fragment that will handle the result, usually a CategoryPagerFragment.
     */
    private void setupLocationPrompt(Fragment parent) {
        // Without location permission, the prompt is made clickable when a rationale may be shown
        // or this is the first request. The two conditions reduce to either one being true.
        if (!PermissionUtil.hasLocationPermission(getContext())) {
            // The preference is read once here and captured by the listener, so a later change
            // takes effect only the next time this method runs in onResume.
            final boolean isFirstLocationPermRequest = AppPreferences2.getInstance()
                    .getBoolean("first_time_location_permission_request", true);
            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION) ||
                    !shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION) &&
                            isFirstLocationPermRequest) {
                View.OnClickListener locationPromptOnClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getActivity() != null) {
                            if (isFirstLocationPermRequest) {
                                // A first request goes through the parent fragment, so the parent
                                // gets the result. Later taps open this app's system settings
                                // page, built from its package name.
                                PermissionUtil.requestLocationPermission(parent);
                            } else {
                                Intent intent2Settings = new Intent(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                String pkg = "package";
                                Uri uri = Uri.fromParts(pkg, getActivity().getPackageName(), null);
                                intent2Settings.setData(uri);
                                startActivity(intent2Settings);
                            }
                        }
                    }
                };

                if (locationPromptView != null) {
                    locationPromptView.setOnClickListener(locationPromptOnClickListener);
                }
            }
        } else if(locationPromptView != null) {
            // Once permission is granted, the prompt header added in addHeaderView is taken off
            // the list.
            listView.removeHeaderView(locationPromptView);
        }
    }

    /**
     * Displays permission rationale to the user, with an action
     * to take them directly to the app's settings page to toggle on the permission.
     * @param messageId Message to send to user to explain functionality that is missing.
     */
    private void showPermissionRationale(int messageId) {
        // The positive button opens this app's system details page, where the user can turn the
        // permission on; both buttons dismiss the dialog.
        PermissionUtil.createRationaleDialog(getActivity(),
                messageId,
                R.string.dpsdk_permission_permanent_denial_rationale_positive_button,
                R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent2Settings = new Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        String pkg = "package";
                        Uri uri = Uri.fromParts(pkg, getActivity().getPackageName(), null);
                        intent2Settings.setData(uri);
                        startActivity(intent2Settings);
                        dialog.dismiss();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                null
        ).show();
    }
}
