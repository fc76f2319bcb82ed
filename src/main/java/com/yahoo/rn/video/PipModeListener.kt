/*
 * Runs on each picture-in-picture mode change: it records the mode in PipController's shared state
 * and notifies the registered listener. On entry it syncs the React host lifecycle, reparents the
 * video into the PiP window and arms an observer that re-asserts PiP after each ON_START. On exit
 * it drops that observer and moves the video back. The move happens at once when the activity is
 * below STARTED, and otherwise after 500 ms through pendingFrameRunnable. reentryPending stays
 * true only while that exit reparent is outstanding.
 */
package com.yahoo.rn.video

import android.util.Log
import androidx.core.app.PictureInPictureModeChangedInfo
import androidx.core.util.Consumer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.yahoo.rn.video.PipController.inPipMode
import com.yahoo.rn.video.PipController.lifecycleObserver
import com.yahoo.rn.video.PipController.mainHandler
import com.yahoo.rn.video.PipController.observedActivity
import com.yahoo.rn.video.PipController.pendingFrameRunnable
import com.yahoo.rn.video.PipController.pipActivity
import com.yahoo.rn.video.PipController.pipEntered
import com.yahoo.rn.video.PipController.pipModeListener
import com.yahoo.rn.video.PipController.reassertPipOnResume
import com.yahoo.rn.video.PipController.reentryPending
import com.yahoo.rn.video.PipController.syncReactHostLifecycle
import com.yahoo.rn.video.PipController.unobserveLifecycle
import com.yahoo.rn.video.PipController.videoView

/**
 * Reacts to picture-in-picture mode changes of the host activity and moves the
 * video view into or out of the PiP window.
 */
internal class PipModeListener : Consumer<PictureInPictureModeChangedInfo> {
  override fun accept(t: PictureInPictureModeChangedInfo) {
    val info = t as PictureInPictureModeChangedInfo
    val cb = pipModeListener
    val mainHandler = mainHandler
    val entered = info.isInPictureInPictureMode
    inPipMode = entered
    pipEntered = false
    Log.d("YahooVideoRN", if (entered) "entered-pip" else "exit-pip")
    cb?.invoke(entered)

    val activity = pipActivity
    if (activity != null) {
      // This is true when leaving PiP while the activity is not started, for example when the PiP
      // window is dismissed with the app in the background.
      val resumedOff =
        !entered && !activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
      if (entered) {
        syncReactHostLifecycle(activity, true)
        // Removing any earlier observer first keeps at most one observer armed.
        unobserveLifecycle()
        mainHandler.post { reassertPipOnResume(activity, "pip entry") }
        val obs = LifecycleEventObserver { _, event ->
          if (event == Lifecycle.Event.ON_START) {
            mainHandler.post { reassertPipOnResume(activity, event.name) }
          }
        }
        lifecycleObserver = obs
        observedActivity = activity
        // If adding the observer fails, the shared fields are cleared so a later
        // unobserveLifecycle finds nothing stale.
        runCatching { activity.lifecycle.addObserver(obs) }.onFailure {
          lifecycleObserver = null
          observedActivity = null
          Log.w("YahooVideoRN", "pip resume re-assert not armed", it)
        }
      } else {
        unobserveLifecycle()
        if (resumedOff) syncReactHostLifecycle(activity, false)
      }

      if (entered) {
        reentryPending = false
        // Entering cancels a delayed exit reparent left by a quick exit and re-entry, so the view
        // is not pulled out after entering.
        pendingFrameRunnable?.let { mainHandler.removeCallbacks(it) }
        pendingFrameRunnable = null
        videoView?.enterPipReparent(activity)
      } else {
        val cb2 = videoView
        reentryPending = cb2 != null
        if (cb2 != null) {
          pendingFrameRunnable?.let { mainHandler.removeCallbacks(it) }
          pendingFrameRunnable = null
          if (resumedOff) {
            cb2.exitPipReparent(false)
            reentryPending = false
          } else {
            val r = Runnable {
              // The runnable clears its own handle first, so a later cancel does not try to remove
              // a callback that has already run.
              pendingFrameRunnable = null
              cb2.exitPipReparent(true)
              reentryPending = false
            }
            pendingFrameRunnable = r
            mainHandler.postDelayed(r, 500L)
          }
        }
      }
    }
  }
}
