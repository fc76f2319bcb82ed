package com.yahoo.rn.video

import android.app.Activity
import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.util.Rational
import android.view.Choreographer
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import kotlin.math.roundToInt

// Process-wide Picture-in-Picture state and control for the video view's host activity.
object PipController {
    // Callbacks notified of PiP mode changes and PiP remote actions.
    var pipModeListener: ((Any?) -> Any?)? = null
    var pipActionListener: ((Any?) -> Any?)? = null

    // Mirrors of the playing flag, view, eligibility and PiP mode, used by the listeners and to
    // build PiP params.
    var playing: Boolean = false
    @JvmField
    var videoView: YahooVideoView? = null
    var pipEligible: Boolean = false
    var verticalVideo: Boolean = true
    @JvmField
    var inPipMode: Boolean = false
    // Set when the manual enterPictureInPictureMode call succeeded.
    var pipEntered: Boolean = false
    // PiP re-entry awaiting completion; cleared on attach and reset.
    var reentryPending: Boolean = false

    // The Activity hosting the PiP window, set by attachToActivity().
    var pipActivity: ComponentActivity? = null

    internal val pipModeChangedListener = PipModeListener()

    val mainHandler = Handler(Looper.getMainLooper())
    var pendingFrameRunnable: Runnable? = null
    var lifecycleObserver: androidx.lifecycle.LifecycleEventObserver? = null
    var observedActivity: ComponentActivity? = null

    fun setVideoView(view: YahooVideoView?) {
        videoView = view
        // Hand the view to the current host activity; re-parent it right away if PiP is active.
        val activity = pipActivity
        if (view != null && activity != null) {
            view.ensurePipSurfaceHost(activity)
            if (inPipMode) {
                view.enterPipReparent(activity)
            }
        }
    }

    @JvmStatic
    fun setPlaying(activity: Activity?, p: Boolean) {
        // Repeated calls with an unchanged flag return here, so the PiP params, and with them the
        // play/pause action, are rebuilt only when the flag flips.
        if (playing == p) {
            return
        }
        playing = p
        // Params are restaged only while in PiP or eligible, so the play/pause action shows the
        // new state without touching hosts that never use PiP.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && (inPipMode || pipEligible)) {
            val activity = activity ?: pipActivity
            if (activity != null && hasPipFeature(activity)) {
                try {
                    // The activity argument wins; pipActivity is used only when it is null.
                    // Auto-enter follows pipEligible, not the caller.
                    activity.setPictureInPictureParams(buildPipParams(activity, pipEligible))
                } catch (t: Throwable) {
                    Log.w(LOG_TAG, "pip playing re-stage rejected", t)
                }
            }
        }
    }

    // The aspect comes from the video when known (clamped to 0.42..2.38), otherwise from the
    // vertical/horizontal guess.
    fun buildPipParams(activity: Activity, autoEnter: Boolean): PictureInPictureParams {
        val real = videoView?.videoAspectOrNull()
        val aspect = if (real != null && real > 0f) {
            // Very tall or very wide videos are clamped before the Rational is built. For example,
            // a 0.3 aspect becomes 0.42, that is 420/1000.
            val clamped = real.coerceIn(0.42f, 2.38f)
            // Scaling by 1000 keeps three decimal places. An aspect of 1.7778 rounds to
            // Rational(1778, 1000).
            Rational((clamped * 1000).roundToInt(), 1000)
        } else if (verticalVideo) Rational(9, 16) else Rational(16, 9)
        Log.d(LOG_TAG, "pip aspect=$aspect (real=$real, verticalGuess=$verticalVideo)")
        val builder = PictureInPictureParams.Builder()
            .setAspectRatio(aspect)
            .setActions(
                listOf(
                    createPipAction(activity, ACTION_PREV, "Previous", android.R.drawable.ic_media_previous, REQ_PREV),
                    if (playing) createPipAction(activity, ACTION_PAUSE, "Pause", android.R.drawable.ic_media_pause, REQ_PLAY_PAUSE)
                    else createPipAction(activity, ACTION_PLAY, "Play", android.R.drawable.ic_media_play, REQ_PLAY_PAUSE),
                    createPipAction(activity, ACTION_NEXT, "Next", android.R.drawable.ic_media_next, REQ_NEXT),
                )
            )
        // Auto-enter and seamless resize are set only from Android 12 (S) on; older builds rely on
        // enterPip.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            builder.setAutoEnterEnabled(autoEnter)
            builder.setSeamlessResizeEnabled(true)
        }
        return builder.build()
    }

    fun createPipAction(context: Context, action: String, title: String, iconRes: Int, requestCode: Int): RemoteAction {
        val intent = Intent(action).setClass(context, PipActionReceiver::class.java)
        // Each action uses a fixed request code, so FLAG_UPDATE_CURRENT replaces the earlier
        // intent rather than adding one. Play and Pause share REQ_PLAY_PAUSE, so they occupy one
        // slot.
        val pending = PendingIntent.getBroadcast(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // The icons come from the "android" framework package, not from app resources.
        val icon = Icon.createWithResource("android", iconRes)
        NotificationHelper.noOp()
        return NotificationHelper.newRemoteAction(icon, title, title, pending)
    }

    fun attachToActivity(activity: Activity) {
        // Attaching the same activity again does nothing, so pipEntered and reentryPending are
        // kept rather than cleared.
        if (activity === pipActivity) {
            return
        }

        // Without a ComponentActivity no mode listener can be added, and the previous host stays
        // attached.
        if (activity !is ComponentActivity) {
            Log.w(LOG_TAG, "pip: activity is not a ComponentActivity; no mode events")
            return
        }

        // Drop the prior host's lifecycle observer and mode listener.
        unobserveLifecycle()
        // The listener is removed from the old host before it is added to the new one. This keeps
        // a single registration, so each mode change is reported only once.
        pipActivity?.removeOnPictureInPictureModeChangedListener(pipModeChangedListener)
        activity.addOnPictureInPictureModeChangedListener(pipModeChangedListener)
        pipActivity = activity
        // Give the video view's PiP surface host the new activity.
        videoView?.ensurePipSurfaceHost(activity)

        val inPictureInPictureMode = activity.isInPictureInPictureMode
        // The cached mode is synced with the new host, and listeners are notified only when it
        // actually changes.
        if (inPipMode != inPictureInPictureMode) {
            inPipMode = inPictureInPictureMode
            pipModeListener?.invoke(inPictureInPictureMode)
        }
        // Fresh host: no entered-PiP state yet.
        pipEntered = false
        reentryPending = false
    }

    @JvmStatic
    fun setPipEligibility(activity: Activity?, eligible: Boolean, vertical: Boolean) {
        pipEligible = eligible
        verticalVideo = vertical
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val target = activity ?: pipActivity
            if (target != null && hasPipFeature(target)) {
                // Own this activity NOW so setPictureInPictureParams targets the live host.
                attachToActivity(target)
                // autoEnterEnabled tracks eligibility; the manual enterPip path passes false.
                Log.d(LOG_TAG, "pip eligibility=$eligible vertical=$vertical")
                try {
                    // When eligible, Android 12+ can enter PiP on its own when the user leaves the
                    // app; when not, this disarms it.
                    target.setPictureInPictureParams(buildPipParams(target, eligible))
                } catch (t: Throwable) {
                    // Rejected params (e.g. a host without the PiP manifest opt-in) are logged and ignored.
                    Log.w(LOG_TAG, "pip params rejected (manifest opt-in missing?)", t)
                }
            }
        }
    }

    // Detach the lifecycle observer from the previously observed activity.
    fun unobserveLifecycle() {
        // With no observer registered, the observed activity is not cleared either.
        val observer = lifecycleObserver ?: return
        val activity = observedActivity
        lifecycleObserver = null
        observedActivity = null
        try {
            activity?.lifecycle?.removeObserver(observer)
        } catch (_: Throwable) {
        }
    }

    fun hasPipFeature(context: ContextWrapper?): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            context?.packageManager?.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) == true

    // Manual entry path, used only before Android 12.
    fun enterPip(activity: Activity?) {
        // Android 12+ enters PiP through auto-enter params, so this manual call is limited to API
        // 26 to 30.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return
        }
        activity ?: return
        if(!pipEligible || !hasPipFeature(activity)) {
            return
        }
        attachToActivity(activity)
        try {
            // pipEntered is set only when the system accepted the request. A false return or an
            // exception leaves it unchanged.
            if (activity.enterPictureInPictureMode(buildPipParams(activity, false))) {
                pipEntered = true
            }
        } catch (t: Throwable) {
            Log.w(LOG_TAG, "enterPictureInPictureMode refused", t)
        }
    }

    // Frame pump for PiP transitions: posts Choreographer frame callbacks until a deadline; a call
    // while the pump is running only extends that deadline.
    fun pumpFrames() {
        val deadline = SystemClock.uptimeMillis() + PIP_PUMP_DURATION_MS
        // This is checked before the deadline is moved. That way an overlapping call only extends
        // the running pump and does not post a second callback chain.
        val alreadyPumping = pumpDeadline > SystemClock.uptimeMillis()
        // The deadline only moves forward. Calls 1 s apart keep the pump running until 3 s after
        // the last call.
        if (deadline > pumpDeadline) {
            pumpDeadline = deadline
        }
        if (alreadyPumping) {
            return
        }
        Log.d(LOG_TAG, "pip frame pump: start (${PIP_PUMP_DURATION_MS}ms)")
        val choreographer = Choreographer.getInstance()
        choreographer.postFrameCallback(PipFramePump(choreographer))
    }

    @JvmField
    var pumpDeadline: Long = 0L

    // While in PiP and at least started, resume the React host again.
    @JvmStatic
    fun reassertPipOnResume(activity: ComponentActivity, reason: String) {
        // Resuming the host is skipped outside PiP or before STARTED.
        if (!inPipMode || !activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }
        Log.d(LOG_TAG, "pip re-assert react resume after $reason")
        syncReactHostLifecycle(activity, true)
    }

    fun reset() {
        // The queued exit task is cancelled first, so it cannot run on state that this method is
        // about to clear.
        pendingFrameRunnable?.let { mainHandler.removeCallbacks(it) }
        pendingFrameRunnable = null
        unobserveLifecycle()
        pipActivity?.let { activity ->
            // Disarm auto-enter before clearing the state.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && hasPipFeature(activity)) {
                try {
                    activity.setPictureInPictureParams(buildPipParams(activity, false))
                } catch (t: Throwable) {
                    Log.w(LOG_TAG, "pip disarm on reset rejected", t)
                }
            }
            activity.removeOnPictureInPictureModeChangedListener(pipModeChangedListener)
        }
        pipActivity = null
        pipModeListener = null
        pipActionListener = null
        // This runs after pipActivity is cleared, so passing null does not reach any surface host.
        setVideoView(null)
        pipEligible = false
        verticalVideo = true
        playing = false
        inPipMode = false
        pipEntered = false
        reentryPending = false
    }

    // Forwards resume/pause to the application's React host, looked up reflectively via getReactHost().
    fun syncReactHostLifecycle(activity: Activity, resumed: Boolean) {
        try {
            val application = activity.application
            // Any application without getReactHost() ends up in the catch block and is only
            // logged; a null host returns quietly.
            val reactHost = application.javaClass.getMethod("getReactHost").invoke(application) ?: return
            reactHost.javaClass
                .getMethod(if (resumed) "onHostResume" else "onHostPause", Activity::class.java)
                .invoke(reactHost, activity)
            Log.d(LOG_TAG, "react host lifecycle -> ${if (resumed) "resumed" else "paused"} (pip)")
        } catch (t: Throwable) {
            Log.w(LOG_TAG, "react lifecycle sync failed", t)
        }
    }

    /**
     * This tag is shared by every log line in this controller.
     */
    private const val LOG_TAG = "ExampleVideoRN"

    private const val ACTION_PREV = "com.yahoo.rn.video.pip.ACTION_PREV"
    private const val ACTION_PAUSE = "com.yahoo.rn.video.pip.ACTION_PAUSE"
    private const val ACTION_PLAY = "com.yahoo.rn.video.pip.ACTION_PLAY"
    private const val ACTION_NEXT = "com.yahoo.rn.video.pip.ACTION_NEXT"

    private const val REQ_PREV = 4101
    private const val REQ_PLAY_PAUSE = 4102
    private const val REQ_NEXT = 4103

    private const val PIP_PUMP_DURATION_MS = 3000L
}
