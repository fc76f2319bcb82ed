/*
 * Hosts a full-screen AR experience fragment and ties the app state store to the window. onCreate
 * reads the experience extras, adds the fragment on a fresh start or finds the restored one, and
 * hooks the fragment's initialized and finished callbacks. When the fragment reports it is
 * initialized, initialize subscribes, in a fixed order, to finish and relaunch sagas and to
 * display state, orientation, UI flags and window focus selectors, chaining each subscription onto
 * the one before. The resulting chain is kept in activeSubscription and released in onDestroy.
 * Back presses, low memory and permission results are sent to the store as actions instead of
 * being handled here.
 */
package com.mellabex.arsdk.ui

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import ar.sdk.api.ARExperienceFragment
import ar.sdk.core.Action
import ar.sdk.core.AppContainer
import ar.sdk.core.AppState
import ar.sdk.core.AppState.Experience.DisplayMode
import ar.sdk.core.BackPressed
import ar.sdk.core.BaseArActivity
import ar.sdk.core.DiContainer
import ar.sdk.core.DisplayStateHandler
import ar.sdk.core.ExperienceFinishSaga
import ar.sdk.core.ExperienceMode
import ar.sdk.core.ExperienceRelaunchSaga
import ar.sdk.core.FinishHandler
import ar.sdk.core.Logger
import ar.sdk.core.OrientationHandler
import ar.sdk.core.PermissionsResult
import ar.sdk.core.RelaunchHandler
import ar.sdk.core.SagaFactory
import ar.sdk.core.SagaSubscription
import ar.sdk.core.SelectDisplayState
import ar.sdk.core.SelectOrientation
import ar.sdk.core.SelectUiFlags
import ar.sdk.core.SelectWindowFocus
import ar.sdk.core.Store
import ar.sdk.core.UiFlagsHandler
import ar.sdk.core.WindowFocusHandler
import ar.sdk.core.WindowFocusListener
import com.yahoo.mobile.client.android.yahoo.R

/**
 * Requires the store, its finish and relaunch sagas and the container view to exist before the
 * fragment finishes initializing.
 */
@TargetApi(Build.VERSION_CODES.N)
class ExperienceActivity : BaseArActivity() {

    /**
     * Taken from AppContainer in onCreate; stays uninitialized if the container is null and the
     * activity finishes at once.
     */
    lateinit var serviceLocator: DiContainer
    lateinit var appStateStore: Store<AppState>

    /**
     * Holds the newest link of the subscription chain built in initialize; null until then.
     */
    var activeSubscription: SagaSubscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // With a null container, the !! throws and the activity still runs super.onCreate before
        // finishing, then skips every later step.
        try {
            serviceLocator = AppContainer.diContainer!!
        } catch (e: NullPointerException) {
            // Invalid state, eject from SDK
            println("[ARSDK] Invalid state, returning to host app")
            super.onCreate(savedInstanceState)
            finish()
            return
        }
        super.onCreate(savedInstanceState)

        appStateStore = serviceLocator.services[Store::class.java] as Store<AppState>

        // Every extra is required: a missing key or a missing or mistyped serializable value
        // throws here.
        val experienceUid = intent.getStringExtra(INTENT_EXTRA_EXPERIENCE_KEY)!!
        val experienceUri = intent.getStringExtra(
            INTENT_EXTRA_EXPERIENCE_ID
        )!!

        val displayMode = intent.getSerializableExtra(INTENT_EXTRA_EXPERIENCE_MODE) as ExperienceMode
        val displayState = intent.getSerializableExtra(INTENT_EXTRA_DISPLAY_STATE) as DisplayMode

        // On recreation the fragment manager restores the fragment as a new instance, so only its
        // callbacks are set again and no second fragment is added.
        if (savedInstanceState == null) {
            val fragment = ARExperienceFragment()
            val fragmentArguments = Bundle()
            // The fragment reads its experience identity, mode and display state from these
            // argument keys; the data override is always passed as null.
            fragmentArguments.putString("AR_EXPERIENCE_KEY", experienceUid)
            fragmentArguments.putString("AR_EXPERIENCE_UID_KEY", experienceUri)
            fragmentArguments.putSerializable("AR_EXPERIENCE_MODE_KEY", displayMode)
            fragmentArguments.putSerializable("AR_EXPERIENCE_DISPLAYSTATE_KEY", displayState)
            fragmentArguments.putSerializable("AR_EXPERIENCE_DATAOVERRIDE_KEY", null)
            fragment.arguments = fragmentArguments

            fragment.onInitialized = ::initialize

            // The fade animations are applied right after the finish is requested.
            fragment.onFinished = {
                finishAfterTransition()
                overridePendingTransition(R.anim.fadein, R.anim.fadeout)
            }

            // The tag is what lets the else branch and initialize find this fragment again.
            supportFragmentManager.beginTransaction()
                .add(
                    android.R.id.content,
                    fragment, EXPERIENCE_FRAGMENT
                )
                .commit()
        } else {
            val fragment = (supportFragmentManager.findFragmentByTag(EXPERIENCE_FRAGMENT) as
                    ARExperienceFragment)

            fragment.onInitialized = ::initialize

            fragment.onFinished = {
                finishAfterTransition()
                overridePendingTransition(R.anim.fadein, R.anim.fadeout)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The store is told a permission result came in; the request code and grant results are
        // not passed on.
        appStateStore.dispatch(PermissionsResult())
    }

    /**
     * Hides the system bars in sticky immersive mode, unless the experience defines its own
     * UI flags
     */
    fun updateSystemUi() {
        // With no experience loaded, the safe call also yields null, so the immersive flags are
        // applied.
        if (appStateStore.state.experience?.uiFlags == null) {
            applySystemUiFlags(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LOW_PROFILE or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            )
        } else {
            applySystemUiFlags(NO_FLAGS)
        }
    }

    /**
     * Replaces the whole system UI visibility mask and keeps the screen on; adding the keep-on
     * flag more than once changes nothing.
     */
    fun applySystemUiFlags(flags: Int) {
        val decorView = window.decorView
        decorView.systemUiVisibility = flags
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onResume() {
        super.onResume()
        // The system UI flags are applied again on every resume, not only when the fragment
        // initializes.
        updateSystemUi()
    }

    /**
     * With no experience loaded this does nothing. Example: Capture with a lock and portrait
     * override gives portrait, any other locked orientation gives sensor landscape; Preview at
     * 411dp gives portrait, at 800dp full sensor.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    fun updateScreenOrientation() {
        if (appStateStore.state.experience != null) {
            if (appStateStore.state.experience!!.displayMode == DisplayMode.Capture ||
                    appStateStore.state.experience!!.displayMode == DisplayMode.Share) {
                // Capture and share modes follow the orientation override, if any
                if (appStateStore.state.experience!!.orientationOverride?.lock != null) {
                    when (appStateStore.state.experience!!.orientationOverride!!.orientation) {
                        Configuration.ORIENTATION_PORTRAIT ->
                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        else -> requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    }
                } else {
                    // Without a lock only an explicit landscape or portrait override applies; a
                    // null or other orientation leaves the current request unchanged.
                    when (appStateStore.state.experience!!.orientationOverride?.orientation) {
                        Configuration.ORIENTATION_LANDSCAPE ->
                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                        Configuration.ORIENTATION_PORTRAIT ->
                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    }
                }
            } else if (appStateStore.state.experience!!.displayMode == DisplayMode.Preview &&
                    resources.configuration.smallestScreenWidthDp < 600) {
                // Force the preview to portrait on screens narrower than 600dp
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                // Allow any orientation for all other modes
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
            }
        }
    }

    override fun onBackPressed() {
        // super is not called, so back does not finish the activity here; the store's handling of
        // BackPressed decides what happens.
        appStateStore.dispatch(BackPressed())
    }

    override fun onLowMemory() {
        super.onLowMemory()
        appStateStore.dispatch(Action.LowMemory)
    }

    override fun onDestroy() {
        // Only the newest link is unsubscribed directly; it is the end of the chain built in
        // initialize.
        activeSubscription?.unsubscribe()
        super.onDestroy()
    }

    /**
     * Called once the fragment is ready; tracking is enabled before any store subscription is
     * made.
     */
    private fun initialize() {
        val remoteController =
            supportFragmentManager.findFragmentByTag(
                EXPERIENCE_FRAGMENT) as ARExperienceFragment
        remoteController.setTrackingEnabled(true)

        val logger = serviceLocator.services[Logger::class.java] as Logger

        // Delegate completion signal from fragment to activity
        val finishSagaRegistry = appStateStore.sagaRegistry
        val missingFinishSaga = "Can't find saga ${ExperienceFinishSaga::class.java}"
        // Only with assertions enabled does a missing saga raise this message; otherwise the cast
        // below throws.
        if (!finishSagaRegistry.sagas.containsKey(ExperienceFinishSaga::class.java) &&
                AppContainer.assertionsEnabled) {
            error(missingFinishSaga)
        }
        val completionSagaManager =
            finishSagaRegistry.sagas[ExperienceFinishSaga::class.java] as ExperienceFinishSaga
        // From here on, each new subscription is chained onto the one before and stored at once,
        // so onDestroy always holds the latest link.
        val completionSubscription = SagaFactory.subscribe(completionSagaManager,
            FinishHandler(this))
        activeSubscription = completionSubscription

        // Delegate experience relaunch
        val relaunchSagaRegistry = appStateStore.sagaRegistry
        val missingRelaunchSaga = "Can't find saga ${ExperienceRelaunchSaga::class.java}"
        // Same check as for the finish saga, for the relaunch saga.
        if (!relaunchSagaRegistry.sagas.containsKey(ExperienceRelaunchSaga::class.java) &&
                AppContainer.assertionsEnabled) {
            error(missingRelaunchSaga)
        }
        val reloadSagaManager =
            relaunchSagaRegistry.sagas[ExperienceRelaunchSaga::class.java] as ExperienceRelaunchSaga
        val reloadSubscription =
            completionSubscription.chain(SagaFactory.subscribe(reloadSagaManager,
                                            RelaunchHandler(this)))

        activeSubscription = reloadSubscription

        // Apply window configuration
        val displayStateSubscription =
            reloadSubscription.chain(appStateStore.observe(SelectDisplayState,
                DisplayStateHandler(this)))

        activeSubscription = displayStateSubscription

        val orientationStateSubscription =
                displayStateSubscription.chain(appStateStore.select(SelectOrientation,
                        OrientationHandler(this)))

        activeSubscription = orientationStateSubscription

        // Dynamically toggle system ui
        val uiFlagsSubscription = orientationStateSubscription
            .chain(appStateStore.watch(SelectUiFlags,
                UiFlagsHandler(this)))

        activeSubscription = uiFlagsSubscription

        activeSubscription = uiFlagsSubscription.chain(
                appStateStore
                        .select(SelectWindowFocus,
                            WindowFocusHandler(this)))

        val viewGroup =
                findViewById<RelativeLayout>(R.id.ar_activity_container)

        // Focus changes on the container's window are reported to this activity through
        // WindowFocusListener.
        viewGroup
            .viewTreeObserver
                .addOnWindowFocusChangeListener(WindowFocusListener(this))
        // Runs after every subscription is in place, so the orientation reflects the loaded
        // experience; the !! below throws if none is loaded.
        updateScreenOrientation()
        // The experience is expected to be loaded at this point
        appStateStore.state.experience!!
        updateScreenOrientation()
    }

    companion object {
        /**
         * A value of 0 clears every system UI visibility flag, so the system bars are shown.
         */
        const val NO_FLAGS = 0
        const val INTENT_EXTRA_EXPERIENCE_KEY = "com.mellabex.arsdk.ui.ExperienceActivity.EXPERIENCE_KEY"
        const val INTENT_EXTRA_EXPERIENCE_ID = "com.mellabex.arsdk.ui.ExperienceActivity.EXPERIENCE_ID"
        const val INTENT_EXTRA_EXPERIENCE_MODE = "com.mellabex.arsdk.ui.ExperienceActivity.EXPERIENCE_MODE"
        const val INTENT_EXTRA_DISPLAY_STATE = "com.mellabex.arsdk.ui.ExperienceActivity.DISPLAY_STATE"
        /**
         * Used both to add the fragment and to find it again after recreation and in initialize.
         */
        const val EXPERIENCE_FRAGMENT = "com.mellabex.arsdk.ui.ExperienceActivity.EXPERIENCE_FRAGMENT"
    }
}
