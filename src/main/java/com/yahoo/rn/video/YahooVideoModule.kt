package com.yahoo.rn.video

import android.annotation.SuppressLint
import android.os.Build
import android.os.Handler
import android.os.Looper
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

@SuppressLint("UnsafeOptInUsageError")
class YahooVideoModule : Module() {

  // region State

  /** Live players keyed by their string id. */
  private val players = ConcurrentHashMap<String, PlayerStateReporter>()

  /** Monotonically increasing counter for auto-generated js ids. */
  private val idCounter = AtomicInteger(0)

  private var bitmapPreparer: Any? = null

  private val mainHandler = Handler(Looper.getMainLooper())

  // endregion

  override fun definition(): ModuleDefinition = ModuleDefinition {

    Name("YahooVideo")

    // region Events declaration

    Events(
      "onSnapshot",
      "onError",
      "onHardwareVolumeChange",
      "onPipModeChanged",
      "onPipAction",
      "onSdkAnalyticsEvent",
    )

    // endregion

    // region Lifecycle hooks

    OnCreate {
      // Picture-in-picture mode changes and PiP window actions go to JavaScript as module events.
      PipController.pipModeListener = { sendEvent("onPipModeChanged", mapOf("active" to it as Boolean)) }
      PipController.pipActionListener = { sendEvent("onPipAction", mapOf("action" to it as String)) }
      // The video SDK's analytics events go to JavaScript as onSdkAnalyticsEvent, and the SDK
      // starts once, on the main thread.
      synchronized(VideoSdkSetup) { VideoSdkSetup.analyticsCallback = SdkEventForwarder(this@YahooVideoModule, 0) }
      appContext.reactContext?.let { runOnMainThread(InitAction(it, 0)) }
    }

    // endregion

    // region Native <-> React Native bridge: the <YahooVideo> view

    View(YahooVideoView::class) {

      // The view only forwards snapshot and error events; the other module events are emitted from
      // the module itself.
      Events("onSnapshot", "onError")

      // --- Source --------------------------------------------------------
      Prop("source") { view: YahooVideoView, source: Map<String, Any?>? ->
        view.setSource(source)
      }
      Prop("paused") { view: YahooVideoView, paused: Boolean ->
        view.setPaused(paused)
      }
      Prop("preload") { view: YahooVideoView, preload: Boolean ->
        view.setPreload(preload)
      }
      Prop("muted") { view: YahooVideoView, muted: Boolean ->
        view.setMuted(muted)
      }
      Prop("ccEnabled") { view: YahooVideoView, enabled: Boolean ->
        view.setCcEnabled(enabled)
      }
      Prop("resizeMode") { view: YahooVideoView, mode: String ->
        view.setResizeModeProp(mode)
      }
      Prop("captionBottomPaddingFraction") { view: YahooVideoView, fraction: Float ->
        view.setCaptionBottomPaddingFraction(fraction)
      }
      Prop("adOverlayTopChromeInset") { view: YahooVideoView, inset: Float ->
        view.setAdOverlayTopChromeInset(inset)
      }
      Prop("pipEnabled") { view: YahooVideoView, enabled: Boolean ->
        view.setPipEnabled(enabled)
      }

      // --- Imperative commands ------------------------------------------
      Function("enterFullScreen") { view: YahooVideoView ->
        view.enterFullScreen()
      }
      Function("seekTo") { view: YahooVideoView, positionMs: Double ->
        view.seekTo(positionMs)
      }
      Function("captureFrame") { view: YahooVideoView ->
        view.captureFrame()
      }
      // Returns the player's current content (stream) URI.
      Function("contentStreamUrl") { view: YahooVideoView ->
        view.contentStreamUrl()
      }
    }

    View(RotationTransitionView::class) {
      Prop("transitionEnabled") { view: RotationTransitionView, enabled: Boolean ->
        view.transitionEnabled = enabled
      }
    }

    // endregion

    // region Player registry and commands

    AsyncFunction("create") {
      // Ids start at "1" and are never reused within this module instance, because the counter
      // only grows, even after release.
      val jsId = (idCounter.incrementAndGet()).toString()
      val context = checkNotNull(appContext.reactContext) { "The React context is gone" }
      val reporter = PlayerStateReporter(
        context,
        { sendEvent("onSnapshot", it + ("id" to jsId)) },
        { sendEvent("onError", mapOf("id" to jsId, "error" to it)) },
      )
      // Registration happens off the main thread, so the concurrent map is needed while commands
      // on the main thread read it.
      players[jsId] = reporter
      jsId
    }

    // Each command below takes the player id as the first arg.

    AsyncFunction("load") { id: String, source: Map<String, Any?> ->
      runOnMainThread { getPlayer(id)?.load(source) }
    }

    AsyncFunction("play") { id: String ->
      runOnMainThread { getPlayer(id)?.play() }
    }
    AsyncFunction("pause") { id: String ->
      runOnMainThread { getPlayer(id)?.pause() }
    }
    AsyncFunction("stop") { id: String ->
      runOnMainThread { getPlayer(id)?.stop() }
    }
    AsyncFunction("seekTo") { id: String, positionMs: Double ->
      runOnMainThread { getPlayer(id)?.seekTo(positionMs) }
    }
    AsyncFunction("setMuted") { id: String, muted: Boolean ->
      runOnMainThread { getPlayer(id)?.setMuted(muted) }
    }
    AsyncFunction("setClosedCaptionsEnabled") { id: String, enabled: Boolean ->
      runOnMainThread { getPlayer(id)?.setClosedCaptionsEnabled(enabled) }
    }
    AsyncFunction("setClosedCaptionBottomPaddingFraction") { id: String, fraction: Double ->
      runOnMainThread { getPlayer(id)?.setClosedCaptionBottomPaddingFraction(fraction.toFloat()) }
    }
    AsyncFunction("prepare") { id: String ->
      runOnMainThread { getPlayer(id)?.prepareIfNeeded() }
    }
    // The entry is removed before release, so a later command with the same id finds nothing and
    // becomes a no-op instead of reaching a released player. Releasing an unknown id does nothing.
    AsyncFunction("release") { id: String ->
      runOnMainThread { players.remove(id)?.release() }
    }

    // endregion

    // region On-demand state read

    AsyncFunction("getSnapshot") { id: String ->
      getPlayer(id)?.snapshot()
    }

    //endregion

    // region Hardware volume observation

    Function("startHardwareVolumeObservation") {
      // Registers this module as the receiver; stopping calls unregister with no argument.
      MultiOrientationListener.register(this@YahooVideoModule)
    }
    Function("stopHardwareVolumeObservation") {
      MultiOrientationListener.unregister()
    }

    // endregion

    // region Scrub keyframe decode

    Function("decodeScrubKeyframe") { id: String, positionMs: Double?, windowMs: Double?, path: String, maxDimension: Int ->
      getPlayer(id)?.decodeScrubKeyframe(
        positionMs?.toLong(), windowMs?.toLong(),
        maxDimension, File(path),
      )
    }

    // endregion

    // region PiP

    AsyncFunction("isPipSupported") {
      // Picture-in-picture requires Android O (API 26) or newer.
      Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
    }

    // Eligibility and the playing flag go to PipController on the main thread, for the current
    // activity (without one, PipController keeps to the activity it is attached to).
    AsyncFunction("setPipEligibility") { eligible: Boolean, vertical: Boolean ->
      runOnMainThread { PipEnterAction(appContext.currentActivity, eligible, vertical).invoke() }
    }
    AsyncFunction("setPipPlaying") { playing: Boolean ->
      runOnMainThread { PipToggleAction(appContext.currentActivity, playing).invoke() }
    }
    // Keeps frames coming during a PiP transition; resolves with null.
    AsyncFunction("pumpPipFrames") {
      runOnMainThread { PipController.pumpFrames() }
      null
    }

    AsyncFunction("setRotationAnimation") { _: String -> }

    // endregion

    // region App lifecycle

    OnUserLeavesActivity {
      // Players are only told about backgrounding here; they stay registered and keep their state.
      players.values.forEach { it.appEnteredBackground() }
      // Before Android 12 an eligible player enters picture-in-picture here (later ones auto-enter).
      appContext.currentActivity?.let { runOnMainThread(InitAction(it, 1)) }
    }
    OnDestroy {
      // Every remaining player is released and the map emptied, so no id outlives the module.
      players.values.forEach { it.release() }
      players.clear()
      // The volume observer goes with its module, unless a newer module registered since.
      MultiOrientationListener.unregister(this@YahooVideoModule)
      PipController.reset()
      synchronized(VideoSdkSetup) { VideoSdkSetup.analyticsCallback = null }
    }

    // endregion

  } // end ModuleDefinition

  // region Helpers

  private fun getPlayer(id: String): PlayerStateReporter? = players[id]

  /** Runs [block] right away on the main thread, otherwise posts it there. */
  private fun runOnMainThread(block: () -> Unit) {
    // Already on the main thread, the block runs synchronously, so the caller sees its effects
    // before returning; otherwise the block runs later and the async call resolves before the
    // player has acted.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      block()
      return
    }
    mainHandler.post { block() }
  }

  // endregion

} // end class
