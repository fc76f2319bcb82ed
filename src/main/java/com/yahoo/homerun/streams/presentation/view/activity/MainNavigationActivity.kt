/*
 * Hosts the main tabbed stream screen: a ViewPager of navigation pages, an optional tab strip, a
 * header avatar, a notification dot and an optional elections banner. onCreate registers listeners
 * with the account manager and the SDK, and onDestroy removes those same instances. The
 * page-change listener keeps currentPage current, and search analytics read it from there.
 * onResume logs a screen view and, when the survey is off, decides whether to show a rating dialog
 * from install age, stored prompt timing and recorded sessions. On a fresh start it also begins
 * deep-link handling and tracks the launching intent, and debug builds get a toolbar double-tap
 * that switches the backend environment.
 */
package com.yahoo.homerun.streams.presentation.view.activity

import android.app.Activity
import android.app.ActivityOptions
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.customtabs.CustomTabsIntent
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.GestureDetector
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import c.a.b.d_2
import c.a.b.f_2
import com.quatador.mobile.analytics.b_2
import com.quatador.mobile.analytics.nps.OASurveyConfig
import com.yahoo.doubleplay.DoublePlaySdk
import com.yahoo.doubleplay.Environment
import com.yahoo.doubleplay.action.SearchAction
import com.yahoo.doubleplay.common.action.SearchActionContext
import com.yahoo.doubleplay.common.ui.UserAvatarOrbView
import com.yahoo.doubleplay.common.util.DeepLinkUtils
import com.yahoo.doubleplay.common.util.PackageUtils
import com.yahoo.doubleplay.common.util.ViewUtils
import com.yahoo.doubleplay.elections.presentation.ElectionsHomePageActivity
import com.yahoo.doubleplay.injection.DoublePlayInjector
import com.yahoo.doubleplay.stream.presentation.view.adapter.NavigationPagerAdapter
import com.yahoo.doubleplay.tracking.PushNotificationTracker
import com.yahoo.doubleplay.tracking.Tracker
import com.yahoo.homerun.AppConfig
import com.yahoo.homerun.DebugUtils
import com.yahoo.homerun.account.AccountManager
import com.yahoo.homerun.account.AccountManager.AccountLoginListener
import com.yahoo.homerun.common.activity.BaseActivity
import com.yahoo.homerun.common.rating.AppSessionTracker
import com.yahoo.homerun.common.rating.RatingPrompt
import com.yahoo.homerun.common.rating.RatingPrompt.RatingPromptClickListener
import com.yahoo.homerun.common.rating.dialog.RatingDialogFragment
import com.yahoo.homerun.common.survey.SurveyDialog
import com.yahoo.homerun.deeplink.view.activity.DeepLinkChooserActivity
import com.yahoo.homerun.di.HomerunAppComponent
import com.yahoo.homerun.di.module.ActivityModule
import com.yahoo.homerun.profile.view.UserProfileActivity
import com.yahoo.homerun.streams.presentation.view.MainNavigationView
import com.yahoo.homerun.streams.presentation.view.NavigationTabLayout
import com.yahoo.mobile.client.android.yahoo.R
import org.json.JSONObject
import javax.inject.Inject

/**
 * The nested listener classes hold a reference back to this activity and forward events to its
 * private methods, so any listener handed to a longer-lived object must be removed in onDestroy.
 */
class MainNavigationActivity : BaseActivity(), MainNavigationView {

    /**
     * Drives the survey, deep-link and rating decisions made in onCreate, onResume and
     * onActivityResult.
     */
    @Inject
    lateinit var mYConfig: AppConfig

    @Inject
    lateinit var mErrorTracker: Tracker

    /**
     * onCreate registers mAccountLoginListener on this instance, and onDestroy unregisters it from
     * the same instance.
     */
    @Inject
    lateinit var mAccountManagerAdapter: AccountManager

    /**
     * Assigned in onCreate and passed to the SDK; onDestroy removes this exact instance.
     */
    lateinit var mNotificationReadStatusUpdateListener: DoublePlaySdk.NotificationReadStatusUpdateListener

    /**
     * Assigned only inside the adapter-null branch of onCreate; page titles for all analytics
     * params are read from it.
     */
    lateinit var mNavigationPagerAdapter: NavigationPagerAdapter

    lateinit var mTabLayout: NavigationTabLayout

    lateinit var userAvatarView: UserAvatarOrbView

    lateinit var mAccountLoginListener: AccountLoginListener

    private lateinit var notificationIndicator: View

    /**
     * Index of the page last scrolled to or selected; it stays -1 until the pager reports its
     * first scroll or selection.
     */
    private var currentPage = -1

    /**
     * Resolved when the activity is constructed; it remembers which survey URL the user declined.
     */
    private val sharedStoreForPrefs = DoublePlayInjector.getDoublePlayComponent().sharedStore()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_navigation)
        // Injection has to run before any @Inject field below is read, such as mYConfig or
        // mAccountManagerAdapter.
        injector().inject(this)
        window.setBackgroundDrawableResource(com.flurry.android.ymadlite.R.color.black)

        // homerun dagger injection
        HomerunAppComponent.get()
                .plus(ActivityModule(this))
                .inject(this)


        // Banner visibility comes from the SDK config; when shown, a view event is logged once per
        // onCreate and a tap opens the elections page.
        val doublePlaySdk = DoublePlaySdk.with(applicationContext)
        val yConfig = doublePlaySdk.getYConfig()
        val electionsBanner = findViewById<View>(R.id.elections_banner)
        if (yConfig.isElectionsBannerEnabled()) {
            ViewUtils.setVisible(electionsBanner, true)
            tracker().logEvent("midterms_banner_view", b_2.d_2.SCREEN_VIEW, b_2.c_2.SCREEN_VIEW)
            electionsBanner?.setOnClickListener(MidtermsBannerClickListener(this))
        } else {
            ViewUtils.setVisible(electionsBanner, false)
        }

        // The pager is set up only when it has no adapter, so the page-change listener is attached
        // once; offscreenPageLimit 1 keeps one neighbouring page alive on each side.
        if (findViewById<ViewPager>(R.id.view_pager).adapter == null) {
            mNavigationPagerAdapter = NavigationPagerAdapter(supportFragmentManager)
            findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 1
            findViewById<ViewPager>(R.id.view_pager).a(NavigationPageChangeListener(this))
            findViewById<ViewPager>(R.id.view_pager).adapter = mNavigationPagerAdapter
        }

        mTabLayout = findViewById(R.id.tab_layout) as NavigationTabLayout
        val ddp = DoublePlayInjector.getDoublePlayComponent().yConfigParameters()

        // The vertical stream type hides the tab strip; any other type binds it to the pager and
        // gives it the adapter's nav items for its indicators.
        if ("vertical_stream" == ddp.getStreamType()) {
            mTabLayout.visibility = View.GONE
        } else {
            mTabLayout.setupWithViewPager(findViewById(R.id.view_pager) as ViewPager?)
            mTabLayout.setupTabIndicator(mNavigationPagerAdapter.navItemsList)
        }

        val avatarClickListener = AvatarClickListener(this)
        userAvatarView = findViewById(R.id.mainStreamHeaderAvatar)
        userAvatarView.setOnClickListener(avatarClickListener)

        notificationIndicator = findViewById(R.id.notification_indicator)

        // The listener is kept in a field so onDestroy can remove the same instance; refreshAvatar
        // runs right after so the avatar matches the current account before any login event
        // arrives.
        mAccountLoginListener = AccountLoginListenerImpl(this)
        mAccountManagerAdapter.addAccountLoginListener(mAccountLoginListener)

        refreshAvatar()

        // listen for unread notification changes in order to update the notification indicator
        mNotificationReadStatusUpdateListener = NotificationReadStatusListener(this)
        DoublePlaySdk.with(this).addNotificationReadStatusUpdateListener(mNotificationReadStatusUpdateListener)

        // The survey is registered only when it is enabled and its URL is non-empty; configured
        // categories are passed first, then the built survey config.
        if (mYConfig.isSurveyEnabled() && mYConfig.getSurveyUrl().length != 0) {
            val surveyConfig = OASurveyConfig.Builder()
                    .a(mYConfig.getSurveyId())
                    .a(Uri.parse(mYConfig.getSurveyUrl()))
                    .b(mYConfig.getSurveyTitle())
                    .build()

            val categories = mYConfig.getSurveyCategories()
            categories?.let {
                com.quatador.mobile.analytics.nps.d_2.a()
                com.quatador.mobile.analytics.nps.d_2.a(context, it)
            }
            com.quatador.mobile.analytics.nps.d_2.a().a(context, surveyConfig)
        }

        if (DebugUtils.isDebugBuild()) {
            toolbar?.setOnTouchListener(DebugTouchListener(this))
        }

        // Runs only on a fresh start, not on recreation from a saved state, so deep links and push
        // tracking are not handled a second time for the same launch intent.
        if (savedInstanceState == null) {
            // Deep-link init runs unless the shared store disables it, and only when the config
            // enables it; the callback is registered only if the launching intent carries a data
            // URI.
            if (!mSharedStore.isDeepLinkInitDisabled() && mYConfig.isBranchEnabled()) {
                // Branch init
                val branch = d_2.b()
                branch.c()

                if (intent?.data != null) {
                    branch.a(BranchDeepLinkCallback(this@MainNavigationActivity), this@MainNavigationActivity.intent.data, this@MainNavigationActivity)
                }
            }
            PushNotificationTracker(DoublePlayInjector.getDoublePlayComponent().trackingManager()).trackIntent(intent)

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The survey prompt appears only if the survey is enabled, the current survey URL differs
        // from the dismissed one and the analytics check passes; the tag lookup keeps a second
        // dialog from stacking, and because it is not cancelable the user must press a button.
        if (requestCode == SURVEY_REQUEST_CODE) {
            if (mYConfig.isSurveyEnabled() && !sharedStoreForPrefs.getDismissedSurveyUrl().equals(mYConfig.getSurveyUrl()) && com.quatador.mobile.analytics.nps.d_2.a().a(context)) {
                val fm = fragmentManager
                val dialogFragmentTag = SurveyDialog::class.java.simpleName
                if (fm.findFragmentByTag(dialogFragmentTag) as SurveyDialog? == null) {
                    val dialogFragment = SurveyDialog()
                    dialogFragment.clickListener = SurveyDialogClickListener(this)
                    dialogFragment.isCancelable = false
                    dialogFragment.show(fm, dialogFragmentTag)
                }
            }
        }
    }

    /**
     * With no avatar URL, the default profile drawable is shown and the view is hidden from
     * accessibility; otherwise the URL loads over the account placeholder. The tag stores the URL,
     * or null.
     */
    private fun refreshAvatar() {
        val imageUrl = mAccountManagerAdapter.getAvatarUrl()
        if (imageUrl == null) {
            userAvatarView.setUserAvatar(null, ContextCompat.getDrawable(this, R.drawable.default_profile), "")
            userAvatarView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
        } else {
            userAvatarView.setUserAvatar(imageUrl, mAccountManagerAdapter.getAvatarPlaceholder(), "")
            userAvatarView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO)
        }
        userAvatarView.tag = imageUrl
    }

    /**
     * Example: position 2 whose title is "Sports" yields pt=minihome, p_sec=Sports, sec=navbar;
     * position 0 gives pt=home.
     */
    private fun buildPageParams(position: Int): Map<String, Any> {
        val params = HashMap<String, Any>()
        val secVal = mNavigationPagerAdapter.getPageTitle(position).toString()
        val ptVal = if (position == 0) "home" else "minihome" // magic value for "home" pos
        params["pt"] = ptVal
        params["p_sec"] = secVal
        params["sec"] = "navbar"
        return params
    }

    /**
     * Replaces the stored intent so later reads of intent see the newest one; the deep-link step
     * in onCreate does not rerun here.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // The screen view is tagged with whichever page the pager shows at resume time.
        tracker().logEvent("home_screen", b_2.d_2.SCREEN_VIEW, b_2.c_2.SCREEN_VIEW, buildPageParams(findViewById<ViewPager>(R.id.view_pager).currentItem))
        if (!mYConfig.isSurveyEnabled()) {
            val appRatingPromptPresenter = RatingPrompt.getInstance()
            val activity: Activity = this
            val fragmentManager = activity.fragmentManager
            val ratingDialogTag = RatingDialogFragment::class.java.simpleName
            if (fragmentManager.findFragmentByTag(ratingDialogTag) as RatingDialogFragment? == null) {
                // Example: installed 10 days ago against a 7-day minimum passes the first check;
                // the stored next-prompt time must also have passed and rating must be enabled.
                val firstInstallTime = PackageUtils.getFirstInstallTime(activity.applicationContext, "com.yahoo.mobile.client.android.yahoo")
                val timeSinceInstall = System.currentTimeMillis() - firstInstallTime
                // Stays 0 when fewer sessions than the threshold are recorded, so the window check
                // compares against time zero and passes only if the window exceeds the current
                // epoch time.
                var oldestSessionTimestamp = 0L
                var showPrompt = timeSinceInstall > appRatingPromptPresenter.ratingConfig.getMinTimeSinceInstall()
                        && System.currentTimeMillis() - appRatingPromptPresenter.ratingStore.getNextPromptTime() > 0L
                        && appRatingPromptPresenter.ratingStore.isRatingEnabled()
                if (showPrompt) {
                    val lastSessionTimestamp = AppSessionTracker.getInstance().lastSessionTimestamp
                    // The last session must be older than the configured gap; after that,
                    // showPrompt is true only if the session at the head of the queue falls inside
                    // the window. Example: a 30-day window with that session 20 days ago gives
                    // true.
                    if (System.currentTimeMillis() - lastSessionTimestamp > appRatingPromptPresenter.ratingConfig.getMinTimeSinceLastSession()) {
                        val sessionTracker = AppSessionTracker.getInstance()
                        val sessionTimestamps = sessionTracker.appSessionsTimeStampQueue
                        // only the oldest of the tracked sessions counts once enough sessions were recorded
                        if (sessionTimestamps.size >= sessionTracker.sessionCountThreshold) {
                            oldestSessionTimestamp = sessionTimestamps.peek()
                        }
                        showPrompt = System.currentTimeMillis() - oldestSessionTimestamp < appRatingPromptPresenter.ratingConfig.getSessionWindow()
                    } else {
                        showPrompt = false
                    }
                }
                if (showPrompt) {
                    // The dialog is not cancelable, so only its buttons, handled by the rating
                    // click listener, close it.
                    val dialogFragment = RatingDialogFragment()
                    dialogFragment.clickListener = RatingPromptClickListener(appRatingPromptPresenter, activity)
                    dialogFragment.isCancelable = false
                    dialogFragment.show(fragmentManager, ratingDialogTag)
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_default, menu)
        return true
    }

    /**
     * Search logs a tap using currentPage's params, then a search screen view, then starts the
     * search. Home returns true without calling super, and every other item, search included,
     * falls through to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_search -> {
                val searchParams = HashMap<String, Any>()
                val secVal = mNavigationPagerAdapter.getPageTitle(currentPage).toString()
                val ptVal = if (currentPage == 0) "home" else "minihome"
                searchParams.put("pt", ptVal)
                searchParams.put("p_sec", secVal)
                searchParams.put("sec", "search")
                tracker().logEvent("search_button_tap", b_2.d_2.STANDARD, b_2.c_2.TAP, searchParams)

                val params = HashMap<String, Any>()
                params["pt"] = "utility" // magic value for "utility"
                params["p_sec"] = "search"
                tracker().logEvent("search_screen", b_2.d_2.SCREEN_VIEW, b_2.c_2.SCREEN_VIEW, params)
                SearchAction().perform(SearchActionContext(context))
            }
            android.R.id.home -> return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both removals pair with the registrations in onCreate, so neither the account manager
        // nor the SDK keeps calling into a destroyed activity.
        mAccountManagerAdapter.removeAccountLoginListener(mAccountLoginListener)
        DoublePlaySdk.with(this)?.removeNotificationReadStatusUpdateListener(mNotificationReadStatusUpdateListener)
    }

    private inner class NavigationPageChangeListener(private val activity: MainNavigationActivity) : ViewPager.OnPageChangeListener {

        /**
         * ViewPager passes the first visible page here, so during a drag currentPage can briefly
         * point at the left-hand page.
         */
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            activity.currentPage = position
        }

        /**
         * Both events carry the same params built for the newly selected page.
         */
        override fun onPageSelected(position: Int) {
            activity.currentPage = position
            activity.tracker().logEvent("minihome_screen", b_2.d_2.SCREEN_VIEW, b_2.c_2.SCREEN_VIEW, pageParamsFor(position))
            activity.tracker().logEvent("stream_navigation_tap", b_2.d_2.STANDARD, b_2.c_2.TAP, pageParamsFor(position))
        }

        /**
         * Set by a drag and cleared on the following idle, so settling after a tap-driven page
         * change is not logged as a swipe.
         */
        private var userDragging = false

        /**
         * ViewPager reports every state change, such as dragging, settling and idle. A swipe is
         * logged once, when a user drag comes back to idle.
         */
        override fun onPageScrollStateChanged(state: Int) {
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                userDragging = true
            } else if (state == ViewPager.SCROLL_STATE_IDLE && userDragging) {
                userDragging = false
                // By idle the pager has settled, so currentPage holds the page the swipe ended on.
                activity.tracker().logEvent("stream_navigation_swipe", b_2.d_2.STANDARD, b_2.c_2.SWIPE, pageParamsFor(activity.currentPage))
            }
        }
    }

    /**
     * Listener for the main nav header avatar
     */
    private class AvatarClickListener(private val activity: MainNavigationActivity) : View.OnClickListener {

        /**
         * The header avatar always opens the profile screen, whether or not a user is signed in.
         */
        override fun onClick(view: View) {
            activity.openUserProfile()
        }
    }

    /**
     * Listener for the main nav header user account changes
     */
    private class AccountLoginListenerImpl(private val activity: MainNavigationActivity) : AccountLoginListener {

        /**
         * Login and logout take the same path, because the avatar only has to be recomputed from
         * the account manager.
         */
        override fun onLogin() {
            activity.onAccountChanged()
        }

        override fun onLogout() {
            activity.onAccountChanged()
        }
    }

    private fun onAccountChanged() {
        refreshAvatar()
    }

    /**
     * The start goes through context and is skipped when it is null; the profile slides in from
     * the left as the current screen slides out to the right.
     */
    private fun openUserProfile() {
        val startContext = context
        if (startContext != null) {
            val startActivityIntent = Intent(startContext, UserProfileActivity::class.java)
            val startActivityOptions = ActivityOptions.makeCustomAnimation(startContext, android.R.anim.slide_in_left, android.R.anim.slide_out_right)
            startContext.startActivity(startActivityIntent, startActivityOptions.toBundle())
        }
    }

    /**
     * Delegates to buildPageParams, so navigation and screen-view events share one params format.
     */
    private fun pageParamsFor(position: Int): Map<String, Any> {
        return buildPageParams(position)
    }

    /**
     * Listen for updates to unread message status
     */
    private class NotificationReadStatusListener(private val activity: MainNavigationActivity) : DoublePlaySdk.NotificationReadStatusUpdateListener {
        /**
         * Forwards the SDK's unread count unchanged to the indicator update.
         */
        override fun onReadStatusUpdated(count: Int) {
            activity.updateNotificationIndicator(count)
        }
    }

    /**
     * Any positive unread count shows the dot; zero or a negative count hides it.
     */
    private fun updateNotificationIndicator(count: Int) {
        if (count > 0) {
            notificationIndicator.visibility = View.VISIBLE
        } else {
            notificationIndicator.visibility = View.GONE
        }
    }

    /**
     * Builds a Custom Tabs intent with the title shown, passing white to the builder, and hands it
     * to the survey object to open the survey page.
     */
    private fun openSurvey() {
        val survey = com.quatador.mobile.analytics.nps.d_2.a()
        survey.b()
        val color = ContextCompat.getColor(context, android.R.color.white)
        val color_scheme = CustomTabsIntent.Builder().a(color).a().setShowTitle(true)
        survey.a(this, color_scheme)
    }

    /**
     * Logs the tap before opening the elections page, with no extra arguments passed to it.
     */
    private fun onElectionsBannerClick() {
        tracker().logEvent("midterms_banner_tap", b_2.d_2.STANDARD, b_2.c_2.TAP)
        ElectionsHomePageActivity.start(context, null)
    }

    /**
     * Callback for when the Branch session init finishes
     */
    private inner class BranchDeepLinkCallback(private val activity: MainNavigationActivity) : d_2.e_2 {
        /**
         * Captured when the callback is created, just before init is requested, so the elapsed
         * time passed to getDeepLinkUri covers how long init took, for comparison against the
         * configured deep-link timeout.
         */
        private val startTimeMillis: Long = System.currentTimeMillis()

        /**
         * On success, a resolved URI opens the chooser activity with that URI as data, and a null
         * URI does nothing; on failure the error text goes to the error tracker.
         */
        override fun a(referringParams: JSONObject, error: f_2?) {
            if (error == null) {
                val currentTimeMillis = System.currentTimeMillis()
                val deepLinkUri = DeepLinkUtils.getDeepLinkUri(referringParams, currentTimeMillis - startTimeMillis, activity.mYConfig.getDeepLinkTimeout())
                if (deepLinkUri != null) {
                    val intent = Intent(activity.applicationContext, DeepLinkChooserActivity::class.java)
                    intent.data = deepLinkUri
                    activity.startActivity(intent)
                }
            } else {
                val tracker = activity.mErrorTracker
                tracker.logError(Throwable("Branch.io sdk failed:" + error.a()))
            }
        }
    }

    /**
     * Listener for when midterms banner is clicked
     */
    private inner class MidtermsBannerClickListener(private val mainNavigationActivity: MainNavigationActivity) : View.OnClickListener {
        /**
         * Ignores the clicked view and the stored activity and simply calls the outer activity's
         * banner handler.
         */
        override fun onClick(v: View) {
            onElectionsBannerClick()
        }
    }

    private inner class DebugTouchListener(private val mainNavigationActivity: MainNavigationActivity) : View.OnTouchListener {

        private val gestureDetector: GestureDetector

        init {
            // The detector reports double taps from the toolbar's touch stream to
            // DebugDoubleTapListener.
            gestureDetector = GestureDetector(mainNavigationActivity, DebugDoubleTapListener(this))
        }


        override fun onTouch(view: View, event: MotionEvent): Boolean {
            // The event is only observed, so returning false leaves the toolbar's normal touch
            // handling in place.
            gestureDetector.onTouchEvent(event)
            // Tells View.OnTouchListener to keep on triggering
            return false
        }

        private inner class DebugDoubleTapListener(private val touchListener: DebugTouchListener) : GestureDetector.SimpleOnGestureListener() {
            /**
             * Each double tap flips the environment and shows a toast naming the new one; anything
             * other than staging is labelled Production, and returning true consumes the gesture.
             */
            override fun onDoubleTap(e: MotionEvent): Boolean {
                val interactor = DoublePlayInjector.getDoublePlayComponent().environmentInteractor()
                interactor.switchEnvironment()
                val env = interactor.getEnvironment()
                val textLabel = if (env === Environment.STAGING) "Staging" else "Production"
                val debugToast = Toast.makeText(touchListener.mainNavigationActivity, "Debug Toast: Currently pointed to " + textLabel, Toast.LENGTH_SHORT)
                debugToast.show()
                return true
            }
        }
    }

    /**
     * Listener for the survey dialog
     */
    private inner class SurveyDialogClickListener(private val activity: MainNavigationActivity) : DialogInterface.OnClickListener {
        /**
         * The dialog is dismissed first; positive opens the survey, negative records the current
         * URL so onActivityResult will not prompt again for it, and any other button only
         * dismisses.
         */
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()

            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    activity.openSurvey()
                }
                DialogInterface.BUTTON_NEGATIVE -> {
                    sharedStoreForPrefs.setDismissedSurveyUrl(activity.mYConfig.getSurveyUrl())
                }
            }
        }
    }

    companion object {
        /**
         * onActivityResult compares against this request code before deciding whether to offer the
         * survey.
         */
        private val SURVEY_REQUEST_CODE = 999
    }
}
