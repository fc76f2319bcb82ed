/*
 * Packs many unrelated one-argument callbacks into a single function type, and the integer
 * caseIndex fixed at construction picks which one runs on each call. Each case casts its argument
 * to the type it expects, so passing the wrong type throws ClassCastException. Several cases drive
 * a VideoController (fullscreen, prepare, surface rebinding, pause, play, stop); they do nothing
 * once the controller is released, and they log instead of acting when no player is bound yet.
 * Other cases configure a JSON builder, read HLS midroll fields, build a media item, format a JSON
 * field, or post work to a handler. Any index not matched by 0 to 28 falls to the last branch.
 */
package com.quatador.mobile.ads.yahooaxidmanager.utils

import android.content.Intent
import android.os.Handler
import android.util.Log
import android.view.View
import com.google.android.gms.measurement.internal.a0
import com.swmansion.rnscreens.Screen.ActivityState
import com.swmansion.rnscreens.ScreenFragment
import com.swmansion.rnscreens.g0
import com.swmansion.rnscreens.x
import com.dratemex.mobile.client.android.mediaitemprovider.data.hls.PartiallyParsedHlsMidrollDateRange
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.ui.FullscreenVideoActivity
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItemIdentifier
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItemInstrumentation
import com.dratemex.mobile.client.android.sapiMediaItemProvider.spec.SapiMediaItemSpec
import com.dratemex.mobile.client.android.sapiMediaItemProvider.spec.UUIDSpec
import com.yahoo.rn.video.PlaybackSnapshot
import com.yahoo.rn.video.VideoController
import com.yahoo.rn.video.VideoSdkSetup
import com.yahoo.rn.video.VideoSourceParams
import com.yahoo.ynews.nativeinappmessaging.FiamDisplayComponent
import com.yahoo.ynews.taboolaads.AdEntry
import expo.modules.updates.t
import java.util.Collections
import kotlinx.serialization.json.JsonBuilder

/** Single-argument function that dispatches on [caseIndex]; each case is a separate callback. */
class SwitchFunction(@JvmField val caseIndex: Int) : (Any?) -> Any? {

    // The module argument is not used.
    constructor(module: expo.modules.ExpoReactHostDelegate, caseIndex: Int) : this(caseIndex)

    /**
     * Side-effect-only cases return Unit so every branch yields a value of the declared Any? type;
     * case 27 returns null instead.
     */
    override fun invoke(arg: Any?): Any? = when (caseIndex) {
        // Makes the kotlinx.serialization Json being built skip keys that have no matching
        // property and accept non-strict JSON syntax.
        0 -> { val s = (arg as JsonBuilder); s.ignoreUnknownKeys = true; s.isLenient = true; Unit }
        1 -> (arg as View).id
        2 -> { val handler = arg as com.swmansion.gesturehandler.core.e; com.swmansion.gesturehandler.core.g.m; a0.a(handler.f_2) && !handler.G }
        3 -> (arg as x).r()
        4 -> (arg as x) as g0
        5 -> ((arg as x) as ScreenFragment).C().activityState == ActivityState.INACTIVE
        6 -> 0.0f
        // Cases 7 and 8 read single fields from a partially parsed HLS midroll date range: its
        // start date as a Long and its duration in milliseconds.
        7 -> (arg as PartiallyParsedHlsMidrollDateRange).startDateAsLong
        8 -> (arg as PartiallyParsedHlsMidrollDateRange).durationMs
        9 -> { Unit }
        // Opens FullscreenVideoActivity for the bound player, passing its playerId as the
        // PLAYER_ID extra. The activity is started from the player view's context.
        10 -> {
            val controller = arg as VideoController
            val pv = controller.playerView
            if (!controller.released && !controller.released) {
                val player = pv.player
                if (player == null) {
                    controller.log("engine not bound yet; transport command skipped")
                } else {
                    val p = player as VDMSPlayerImpl
                    controller.log("enterFullScreen playerId=${p.playerId}")
                    pv.context.startActivity(Intent(pv.context, FullscreenVideoActivity::class.java).putExtra("PLAYER_ID", p.playerId))
                }
            }
            Unit
        }
        // Builds a SapiMediaItem from the source's uuid and experienceName with mime type "hls",
        // aspect ratio 0, Wi-Fi allowed and an empty experienceBucket. The instrumentation
        // receives a mutable copy of VideoSdkSetup.defaultParams.
        11 -> { val source = arg as VideoSourceParams; val experienceName = source.experienceName; val uuid = source.uuid; val uuidSpec = UUIDSpec(uuid, "none"); val defaultParams = VideoSdkSetup.defaultParams; val instrumentation = SapiMediaItemInstrumentation(null, null, null, null, null, null, HashMap(), defaultParams.toMutableMap()); val emptyMap = Collections.emptyMap<String, String>(); val spec = SapiMediaItemSpec(null, 0f, emptyMap, experienceName, null, uuidSpec, null, emptyMap, null, instrumentation, "hls"); val builder = SapiMediaItemIdentifier.createBuilder(); builder.setId(uuid); val item = SapiMediaItem(); builder.setAdDebug(null); builder.setMediaItemInstrumentation(instrumentation); builder.setNcpBucketId(null); item.aspectRatio = 0f; item.customOptionsMap = emptyMap; item.experienceName = experienceName; item.experienceType = null; item.location = null; item.sapiMediaItemIdentifier = builder.build(); item.networkHeaders = emptyMap; item.posterUrl = null; item.mimeType = "hls"; item.isAudioOnly = false; item.isWifiAllowed = true; item.experienceBucket = ""; item }
        // Writes the argument string to the debug log under the tag YahooVideoRN.
        12 -> { android.util.Log.d("YahooVideoRN", (arg as String)); Unit }
        // Asks the bound player to prepare, passing 0 and 0L as the two arguments.
        13 -> {
            val controller = arg as VideoController
            if (!controller.released && !controller.released) {
                val player2 = controller.playerView.player
                if (player2 == null) {
                    controller.log("engine not bound yet; transport command skipped")
                } else {
                    (player2 as VDMSPlayerImpl).prepareToPlay(0, 0L)
                }
            }
            Unit
        }
        // Reattaches the video surface: with no player it tries to bind an engine and logs
        // "recovery"; with a player it records the engine id, binds the surface layout to that
        // player and logs "rebind".
        14 -> {
            val controller = arg as VideoController
            if (!controller.released) {
                val player3 = controller.playerView.player
                when {
                    player3 == null -> {
                        controller.ensureEngineBound()
                        controller.logSurfaceState("recovery")
                    }
                    else -> {
                        controller.captureEngineId()
                        controller.surfaceLayout.bind(player3)
                        controller.logSurfaceState("rebind")
                    }
                }
            }
            Unit
        }
        15 -> { (arg as VideoController).ensureEngineBound(); Unit }
        16 -> { (arg as VideoController).logSurfaceState("settle"); Unit }
        // Pause clears playWhenReady before touching the player, so the controller's flag is false
        // even when no player is bound.
        17 -> {
            val controller = arg as VideoController
            if (!controller.released) {
                controller.log("pause")
                controller.playWhenReady = false
                if (!controller.released) {
                    val player4 = controller.playerView.player
                    if (player4 == null) {
                        controller.log("engine not bound yet; transport command skipped")
                    } else {
                        val p4 = player4 as VDMSPlayerImpl
                        p4.setPlayWhenReady(false)
                        p4.pause()
                    }
                }
                val prev = controller.state
                val next = prev.copy(isPlaying = false)
                // The state is replaced and listeners are notified only when it actually changes;
                // if isPlaying was already false, the copy equals the current state and
                // onStateChanged is not called.
                if (next != controller.state) {
                    controller.state = next
                    controller.onStateChanged(next)
                }
            }
            Unit
        }
        // Play sets playWhenReady to true, then asks the controller to apply that flag and to
        // prepare if needed, in that order.
        18 -> {
            val controller = arg as VideoController
            if (!controller.released) {
                controller.log("play")
                controller.playWhenReady = true
                controller.applyPlayWhenReady()
                controller.prepareIfNeeded()
            }
            Unit
        }
        // Stop also drops any pending seek and pending retry so neither can restart playback
        // afterwards, then pauses the player and seeks it back to 0.
        19 -> {
            val controller = arg as VideoController
            if (!controller.released) {
                controller.log("stop")
                controller.playWhenReady = false
                controller.pendingSeekMs = null
                controller.cancelPendingRetry()
                if (!controller.released) {
                    val player5 = controller.playerView.player
                    if (player5 == null) {
                        controller.log("engine not bound yet; transport command skipped")
                    } else {
                        val p5 = player5 as VDMSPlayerImpl
                        p5.setPlayWhenReady(false)
                        p5.pause()
                        p5.seekTo(0L)
                    }
                }
                val prev2 = controller.state
                // state keeps its current value; only the playing and time fields are reset.
                val next2 = prev2.copy(state = prev2.state, isPlaying = false, positionMs = 0.0)
                if (next2 != controller.state) {
                    controller.state = next2
                    controller.onStateChanged(next2)
                }
            }
            Unit
        }
        // Cases 20 and 21 have no guard: 20 asks the controller to apply the ad overlay inset, and
        // 21 returns a copy of the snapshot with isPlaying set to false.
        20 -> { (arg as VideoController).applyAdOverlayInset(); Unit }
        21 -> (arg as PlaybackSnapshot).copy(isPlaying = false)
        // Formats one entry as a JSON fragment ,"key":"value". The value is kept only if it has 1
        // to 32 characters, all from a-z, 0-9, '-' or '_', so it never needs escaping. Otherwise
        // it becomes "unknown". Example: "os" to "ios-17" gives ,"os":"ios-17", while "Android"
        // (uppercase) or null (size -1) gives ,"os":"unknown".
        22 ->{ val e=(arg as Map.Entry<*,*>); val fn=e.key as String; val v=e.value as String?; val sz=if(v==null) -1 else v.length; ",\"$fn\":\"${if(v!=null&&1<=sz&&sz<33&&(0 until v.length).all{v[it].let{c->c in 'a'..'z'||c in '0'..'9'||c=='-'||c=='_'}}) v else "unknown"}\"" }
        23 -> { Unit }
        // Posts the function to FiamDisplayComponent.mainHandler and returns right away, so the
        // function runs later on that handler's thread.
        24 -> { (arg as Function0<*>).let { f -> FiamDisplayComponent.mainHandler.post { f.invoke() } }; Unit }
        // Logs the FIAM installation id string at info level under the tag FiamDisplay.
        25 -> { Log.i("FiamDisplay", "FIAM installation id (test-device key): ${(arg as String)}"); Unit }
        // True only when the ad entry already holds an ad view.
        26 -> (arg as AdEntry).adView != null
        27 -> null
        28 -> when { t.L().d() -> t.L().b(); else -> null }
        else -> when { t.L().d() -> t.L().a(); else -> null }
    }
}
