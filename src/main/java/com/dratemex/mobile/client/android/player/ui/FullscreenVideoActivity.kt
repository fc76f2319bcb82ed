/*
 * Shows an existing player full screen, identified by the PLAYER_ID extra. onCreate inflates the
 * layout, rebuilds the player view behavior from its class name, registers the view with
 * PlayerRepository under that id and locks a landscape orientation. onResume applies the saved
 * engine state once. Configuration changes switch between immersive and normal system UI and can
 * finish the activity on return to portrait. Touches in landscape keep postponing
 * hideControlsTask. onDestroy posts windowed-mode telemetry on a real finish and drops the
 * experience listener.
 */
package com.dratemex.mobile.client.android.player.ui

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.analytics.events.playerui.ExperienceUpdateEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.FullScreenToggleEvent
import com.dratemex.mobile.client.android.log.TinyLogger
import com.dratemex.mobile.client.android.player.SafeRunnableTask
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.ui.behaviors.BasicPlayerViewBehavior
import com.dratemex.mobile.client.android.player.ui.behaviors.NetworkAutoPlayConnectionRule

open class FullscreenVideoActivity : FragmentActivity() {

    /** Gets the [PlayerView] currently set to play the player instance created for this activity.  */
    lateinit var playerView: PlayerView
    /**
     * Created only when intent processing succeeds. It is enabled in onResume and disabled in
     * onPause, so it only listens while the activity is in the foreground.
     */
    private var orientationListener: FullscreenOrientationListener? = null
    /**
     * Wraps the player held by the view at the end of onCreate. onDestroy removes it from that
     * same player.
     */
    private var playerEventListener: ExperienceModeListener? = null
    /**
     * Read from the FinishInPortrait extra, default false. When true, rotating the device to
     * portrait closes the activity.
     */
    private var finishInPortrait = false
    @JvmField
    internal var isLandscapeRequested = false
    /**
     * Holds the orientation locked in onCreate. onUiVisibilityChanged overwrites it with each
     * differing value it receives.
     */
    private var targetOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

    /**
     * Subclasses may supply another layout, but they must assign playerView here, because onCreate
     * reads its layoutParams right afterwards. Its parent must give it FrameLayout.LayoutParams.
     */
    open fun setupContentView() {
        setContentView(R.layout.simple_player_layout)
        playerView = findViewById<View>(R.id.simple_arrowplayer_view) as PlayerView
    }

    /**
     * Called with false when entering landscape, which hides the controls at once. Every call
     * resets the auto-hide delay to 3000 ms.
     */
    fun setControlsAutoHide(autoHide: Boolean) {
        val controls = playerView.findViewById<View>(R.id.vdms_player_controls) as ControlsLayout
        if (autoHide) {
            controls.showControls(false)
        } else {
            controls.hideControls(false)
        }
        controls.hideDelay = 3000L
    }

    internal val hideControlsTask = SafeRunnableTask(this, 3)
    /**
     * In landscape, each touch removes and re-posts hideControlsTask, so it fires 3000 ms after
     * the last touch. The event is always forwarded to super, so views still receive it.
     */
    final override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val decorView = window.decorView
            decorView.removeCallbacks(hideControlsTask)
            decorView.postDelayed(hideControlsTask, 3000L)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Runs for configuration changes the activity handles itself rather than being recreated.
     */
    final override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape uses sticky immersive mode, hiding both status and navigation bars.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            setControlsAutoHide(false)
        } else if (finishInPortrait && resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The bars are restored before finishing so the screen returned to is not left in
            // immersive mode.
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            finish()
        } else {
            // In portrait without finishInPortrait, the pending hide task is cancelled because it
            // is only meant for landscape.
            window.decorView.removeCallbacks(hideControlsTask)
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come first, since everything below reads playerView.
        setupContentView()
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        window.decorView.setOnSystemUiVisibilityChangeListener(UiVisibilityListener(this, 0))


        // Centers the player inside its FrameLayout parent.
        val lp = playerView.layoutParams as FrameLayout.LayoutParams
        lp.gravity = Gravity.CENTER
        var id: String? = null
        // The try expression yields true on success. On any exception the activity logs the error
        // and finishes, and registration, orientation lock and immersive mode are skipped. The
        // lines after this block still run.
        if (try {
                    // the extras we want may be of types not in the default package, so set a
                    // custom classloader
                    intent.setExtrasClassLoader(this.javaClass.classLoader)

                    id = intent.getStringExtra("PLAYER_ID")
                    val behaviorClassStr = intent.getStringExtra("BehaviorClass")
                    // Falls back to AUTO_PLAY_WIFI only when the extra is missing or of another
                    // type. FullscreenToggleControlView always sends one.
                    val networkAutoPlayConnectionRuleType = intent.getSerializableExtra("NetworkType")
                            as? NetworkAutoPlayConnectionRule.Type ?: NetworkAutoPlayConnectionRule.Type.AUTO_PLAY_WIFI
                    // The behavior is rebuilt from the class name sent by the launcher. Only a
                    // BasicPlayerViewBehavior receives the network rule.
                    val behavior = playerView.createBehavior(behaviorClassStr, baseContext, null)
                    if (behavior is BasicPlayerViewBehavior) {
                        behavior.updateNetworkConnectionRule(networkAutoPlayConnectionRuleType)
                    }
                    playerView.playerViewBehavior = behavior
                    true
                } catch (ex: Exception) {
                    TinyLogger.log(TAG, "exception processing intent", ex)
                    this.finish()
                    false
                }) {

            // Registers this view under the received id, which may be null if the extra was
            // absent.
            PlayerRepository.instance.register(playerView, id, null)

            // When false, requestedOrientation is left untouched and the device rotates freely.
            val launchInLandscape = intent.getBooleanExtra("LaunchInLandscape", true)
            // An explicit TargetOrientation skips the rotation detection below. NO_VALUE equals
            // SCREEN_ORIENTATION_UNSPECIFIED (-1), so passing UNSPECIFIED also triggers detection.
            var orientation = intent.getIntExtra("TargetOrientation", NO_VALUE)
            if (launchInLandscape) {
                if (orientation == NO_VALUE) {
                    // Lock into current device orientation
                    val rotation = windowManager.defaultDisplay.rotation

                    val displayMetrics = DisplayMetrics()
                    windowManager.defaultDisplay.getMetrics(displayMetrics)
                    val width = displayMetrics.widthPixels
                    val height = displayMetrics.heightPixels

                    // True when the display is taller than wide at rotation 0/180, or wider than
                    // tall at 90/270. Example: at rotation 0 with 1080x2340 pixels, height exceeds
                    // width, so it is true.
                    val isTabletDevice = ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
                            && height > width || (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)
                            && width > height)

                    // Clamp the acceptable orientations based on device type
                    orientation = if (isTabletDevice) {
                        // In this branch only rotation 270 maps to reverse landscape.
                        when (rotation) {
                            Surface.ROTATION_0, Surface.ROTATION_90, Surface.ROTATION_180 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            Surface.ROTATION_270 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                            else -> {
                                SponsoredMomentsLogger.error(TAG, "Unknown screen orientation. Defaulting to portrait.")
                                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            }
                        }
                    } else {
                        // In this branch only rotation 180 maps to reverse landscape.
                        when (rotation) {
                            Surface.ROTATION_0, Surface.ROTATION_90 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            Surface.ROTATION_180 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                            Surface.ROTATION_270 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            else -> {
                                SponsoredMomentsLogger.warn(TAG, "Unknown screen orientation. Defaulting to landscape.")
                                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            }
                        }
                    }
                }

                targetOrientation = orientation
                // Requesting the orientation rotates the activity, which then passes through
                // onConfigurationChanged.
                requestedOrientation = orientation
            }

            orientationListener = FullscreenOrientationListener(this)

            // Applies immersive mode immediately instead of waiting for a configuration change.
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }


        // Runs even when intent processing failed, in which case playerView.player may be null.
        playerEventListener = ExperienceModeListener(playerView.player)

        finishInPortrait = intent.getBooleanExtra("FinishInPortrait", false)
    }

    final override fun onPause() {
        super.onPause()
        orientationListener?.disable()
    }

    /**
     * The EngineState extra is applied on the first resume only.
     */
    final override fun onResume() {
        // A missing or unrecognized EngineState gives NONE, which changes nothing.
        super.onResume()

        orientationListener?.enable()

        val state = intent.getSerializableExtra("EngineState")
                as? PlayerState
                ?: PlayerState.NONE
        // Removing the extra means later resumes, such as returning from the background, keep the
        // player's current state.
        intent.removeExtra("EngineState")

        val player = playerView.player
        if (player != null) when (state) {
            PlayerState.PLAYING -> { (player as VDMSPlayerImpl).play() }
            PlayerState.PAUSED -> { (player as VDMSPlayerImpl).pause() }
            PlayerState.NONE -> {}
        }
    }

    final override fun onDestroy() {
        super.onDestroy()

        // Windowed mode telemetry happens only on a real finish, not when the activity is
        // destroyed for a configuration change; the listener is always removed.
        playerEventListener?.let { listener ->
            listener.player?.let {
                // Uses the player captured when the listener was created, not whatever the view
                // holds now.
                val impl = it as VDMSPlayerImpl
                if (isFinishing) {
                    impl.postTelemetryEvent(ExperienceUpdateEvent(ExperienceUpdateEvent.ExperienceMode.WINDOWED_EXP_MODE.mode))
                }
                impl.removePlayerListener(listener)
            }
        }
        playerEventListener = null
    }

    /**
     * Passed through the intent as a Serializable extra, produced by
     * PlayerStateMapper.toPlayerState in FullscreenToggleControlView.
     */
    enum class PlayerState {
        NONE, PLAYING, PAUSED
    }

    companion object {
        private const val TAG = "FullscreenVideoActivity"
        private const val NO_VALUE = -1

        @JvmStatic
        fun onUiVisibilityChanged(activity: FullscreenVideoActivity, visibility: Int) {
            val player: VDMSPlayer? = activity.playerView.player

            if (player != null && visibility != activity.targetOrientation) {
                activity.targetOrientation = visibility
                val impl = player as VDMSPlayerImpl
                // Integer division drops the fraction, for example 65432 becomes 65.
                val playheadSec = impl.playheadPosition / 1000
                impl.postTelemetryEvent(FullScreenToggleEvent(false, playheadSec, FullScreenToggleEvent.FullScreenToggleAction.GES))
            }
        }
    }
}
