/*
 * Drives the native video module through an Expo module registry, the way JavaScript calls it.
 * Tests call its functions and view props, feed it player telemetry, SDK analytics events,
 * picture-in-picture changes and volume changes, and check the events it emits. An event listener
 * set at construction collects every event the module sends. Teardown destroys the registry and
 * releases the shared player repository's players, so each test starts with no players and no
 * leftover observers. Most steps are followed by idling the main looper, because the module does
 * its work and sends its events there.
 */
package com.yahoo.rn.video

import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Looper
import android.os.Message
import android.os.MessageQueue
import android.provider.Settings
import android.view.Surface
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import com.dratemex.mobile.client.android.analytics.EventDispatchTask
import com.dratemex.mobile.client.android.analytics.events.player.AdPlayTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent
import com.dratemex.mobile.client.android.commondatautils.AdPosition
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.ui.PlayerRepository
import com.dratemex.mobile.client.android.player.ui.releaseAllForTests
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adsdelegate.SapiAdsDelegate
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiBreakItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.facebook.react.bridge.ReactApplicationContext
import com.yahoo.mobile.client.android.BcpVideoAnalytics
import com.yahoo.mobile.client.android.OathVideoAnalyticsReporter
import com.yahoo.mobile.client.android.VideoAnalyticsConfig
import com.dratemex.mobile.client.android.unifiedplayer.ui.UnifiedPlayerManager
import com.yahoo.mobile.client.android.processTelemetryEvent
import expo.modules.ExpoModulesPackage
import expo.modules.ExpoModulesPackageList
import expo.modules.kotlin.ModuleRegistry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class YahooVideoModuleTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The registry is built from the app's Expo package list for this React context; its only
     * native module is the registry itself.
     */
    private val reactContext = ReactApplicationContext(app)
    private val registry =
        ExpoModulesPackage(ExpoModulesPackageList()).createNativeModules(reactContext).single() as ModuleRegistry
    /**
     * Every event the video module emits, as name and body pairs in order; events from other
     * modules are ignored.
     */
    private val events = ArrayList<Pair<String, Map<String, Any?>?>>()
    /**
     * The repository instance is shared across tests and one test replaces its attach listener, so
     * the original is kept for tearDown to put back.
     */
    private val savedAttachListener = PlayerRepository.instance.playerAttachListener

    init {
        registry.eventListener = ModuleRegistry.EventListener { module, name, body ->
            if (module == "YahooVideo") events.add(name to body)
        }
    }

    @After
    fun tearDown() {
        registry.destroy()
        // Releasing every player keeps the single() lookups in later tests from finding players
        // left over from this one.
        PlayerRepository.instance.releaseAllForTests()
        PlayerRepository.instance.playerAttachListener = savedAttachListener
    }

    @Test
    fun aVideoErrorOfTheLoadedPlayerReachesJavaScript() {
        val (id, player) = createAndLoadPlayer()
        // The player view's event listeners hear the bound player's telemetry through the view.
        player.postTelemetryEvent(VideoErrorEvent(null, null, "1", "failed", true))
        // Telemetry is passed on through the main looper, so it has to run before the snapshot and
        // events are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("ERROR", (registry.callAsyncFunction("YahooVideo", "getSnapshot", id).value as Map<*, *>)["state"])
        // Only onError events are compared, since loading may emit others.
        assertEquals(listOf(mapOf("id" to id, "error" to "VSDK reported VIDEO_ERROR")), events.filter { it.first == "onError" }.map { it.second })
    }

    @Test
    fun aLoadedPlayerGetsTheVideoAnalyticsListenersOnce() {
        // The attach listener as the SDK's config-complete setup hands it to the repository.
        PlayerRepository.instance.playerAttachListener = com.facebook.imagepipeline.cache.h().apply {
            a_6 = VideoAnalyticsConfig("news", "https://analytics.example.com")
            b_4 = UnifiedPlayerManager
        }
        // The same player is loaded twice, with two different uuids.
        val id = registry.callAsyncFunction("YahooVideo", "create").value as String
        registry.callAsyncFunction("YahooVideo", "load", id, mapOf("uuid" to "u-1"))
        registry.callAsyncFunction("YahooVideo", "load", id, mapOf("uuid" to "u-2"))
        shadowOf(Looper.getMainLooper()).idle()
        val player = PlayerRepository.instance.playersById.values.single() as VDMSPlayerImpl
        // After two loads each analytics listener is attached exactly once, so loading again does
        // not add a duplicate.
        assertEquals(1, player.getTelemetryListeners().count { it is OathVideoAnalyticsReporter })
        assertEquals(1, player.getTelemetryListeners().count { it is BcpVideoAnalytics })
    }

    @Test
    fun theViewReportsItsPropsAsSnapshots() {
        val view = registry.createView("YahooVideo", app) as YahooVideoView
        val snapshots = ArrayList<Any?>()
        // View events go through the registry's view event listener, not the module event listener
        // that fills events.
        registry.viewEventListener = { _, name, payload -> if (name == "onSnapshot") snapshots.add(payload) }
        // Setting the muted prop must report a snapshot at once, with isMuted matching the prop.
        registry.setViewProp("YahooVideo", view, "muted", false)
        assertEquals(false, (snapshots.last() as Map<*, *>)["isMuted"])
        // Without a media item there is no stream to report.
        assertNull(registry.callViewFunction("YahooVideo", view, "contentStreamUrl"))
    }

    @Test
    fun theRotationViewMountedByNameCoversARotationOnlyWhenEnabled() {
        val activity = hostActivity(pipFeature = false)
        // The view name picks the rotation view rather than the player view.
        val view = registry.createView("YahooVideo", activity, "RotationTransitionView") as ViewGroup
        // The image holds a 100 by 50 bitmap and is laid out at 200 by 100, so there is content
        // for an overlay to copy.
        view.addView(ImageView(activity).apply { setImageBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)) }, 200, 100)
        activity.setContentView(view)
        shadowOf(Looper.getMainLooper()).idle()
        // Sets the shadow display's rotation and dispatches a configuration change, which is how
        // the view learns of the turn.
        fun rotate(rotation: Int) {
            shadowOf(view.display).setRotation(rotation)
            activity.window.decorView.dispatchConfigurationChanged(activity.resources.configuration)
        }
        // Transitions are off, so turning to ROTATION_90 must leave no overlay.
        rotate(Surface.ROTATION_90)
        assertNull(RotationOverlay.overlay)
        registry.setViewProp("YahooVideo", view, "transitionEnabled", true)
        // With transitions on, turning back from ROTATION_90 to ROTATION_0 is the quarter turn the
        // overlay has to cover.
        rotate(Surface.ROTATION_0)
        // The image as it was, turned back by the quarter turn, over the activity.
        assertEquals(90f, RotationOverlay.overlay!!.getChildAt(0).rotation)
    }

    @Test
    fun sdkAnalyticsEventsReachJavaScriptWithNumericParams() {
        val event = androidx.work.impl.model.VideoAnalyticsEvent(
            "video_progress",
            linkedMapOf("video_percent" to "12.5", "yVideoPosition" to "not-a-number"),
            linkedMapOf("yPlayerLocation" to "onProp", "video_percent" to "0"),
        )
        // The logger that VideoSdkSetup hands the player SDK forwards to the module registered at OnCreate.
        VideoSdkSetup.analyticsLogger.forwardAnalyticsEvent(event)
        // The event's own params win over the shared ones; only the listed keys become numbers.
        val params = mapOf("yPlayerLocation" to "onProp", "video_percent" to 12.5, "yVideoPosition" to "not-a-number")
        // video_percent is "12.5" in the event's own params and "0" in the shared ones, and it
        // arrives as the number 12.5. yVideoPosition's text stays a string.
        assertEquals(listOf("onSdkAnalyticsEvent" to mapOf("eventName" to "video_progress", "params" to params)), events)
    }

    @Test
    fun theSdkSetupGivesAdBreaksTheirBatsOutput() {
        // The registry's OnCreate ran VideoSdkSetup; an ad play then posts its BATS event, with the ad's
        // position, for the SnoopyManager.
        shadowOf(Looper.getMainLooper()).idle()
        val breakItem = SapiBreakItem("ad-1", null, "preroll", 30f, null)
        // A preroll ad play for the break item "ad-1".
        SapiAdsDelegate().processTelemetryEvent(AdPlayTelemetryEvent(SapiMediaItem(), breakItem, AdPosition.PREROLL))
        // Message.next and MessageQueue.mMessages are read by reflection to walk the pending
        // messages without running them. Each EventDispatchTask callback then yields its BATS
        // event from its payload field.
        val next = Message::class.java.getDeclaredField("next").apply { isAccessible = true }
        var message = MessageQueue::class.java.getDeclaredField("mMessages").apply { isAccessible = true }
            .get(Looper.getMainLooper().queue) as Message?
        val payload = EventDispatchTask::class.java.getDeclaredField("payload").apply { isAccessible = true }
        val sent = ArrayList<BatsEvent>()
        while (message != null) {
            (message.callback as? EventDispatchTask)?.let { sent.add(payload.get(it) as BatsEvent) }
            message = next.get(message) as Message?
        }
        // Exactly one BATS event, ad_play, with the ad's position preroll as its pos param.
        assertEquals(listOf("ad_play" to "preroll"), sent.map { it.eventName to it.eventParams["pos"] })
    }

    @Test
    fun pipWindowActionsReachJavaScript() {
        // The PiP window's buttons send PipController's explicit intents to the manifest's receiver.
        PipController.createPipAction(app, "com.yahoo.rn.video.pip.ACTION_PLAY", "Play", android.R.drawable.ic_media_play, 1).actionIntent.send()
        // An explicit broadcast to the receiver class, as the next button sends it.
        app.sendBroadcast(Intent("com.yahoo.rn.video.pip.ACTION_NEXT").setClass(app, PipActionReceiver::class.java))
        // The receiver runs when the main looper is idled, and each action reaches JavaScript as
        // onPipAction.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(
            listOf("onPipAction" to mapOf("action" to "play"), "onPipAction" to mapOf("action" to "next")),
            events,
        )
    }

    /** The host activity, current in React, on a device with or without picture-in-picture. */
    private fun hostActivity(pipFeature: Boolean): ComponentActivity {
        // Sets whether the shadow package manager reports picture-in-picture before the activity
        // is built. The built activity is then made React's current activity, which the PiP calls
        // use as host.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, pipFeature)
        return Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
            .also { reactContext.setCurrentActivity(it) }
    }

    @Test
    fun pipModeChangesOfAnEligibleHostReachJavaScript() {
        val activity = hostActivity(pipFeature = true)
        // A null error means the call accepted the host.
        assertNull(registry.callAsyncFunction("YahooVideo", "setPipEligibility", true, false).error)
        registry.callAsyncFunction("YahooVideo", "setPipPlaying", true)
        // The two mode changes arrive as two onPipModeChanged events, active and then inactive.
        activity.onPictureInPictureModeChanged(true, Configuration())
        activity.onPictureInPictureModeChanged(false, Configuration())
        assertEquals(
            listOf("onPipModeChanged" to mapOf("active" to true), "onPipModeChanged" to mapOf("active" to false)),
            events,
        )
    }

    @Test
    fun aHostWithoutPipReportsNoModeChanges() {
        // Without the system feature the eligibility call does not take the activity as PiP host.
        val activity = hostActivity(pipFeature = false)
        registry.callAsyncFunction("YahooVideo", "setPipEligibility", true, false)
        activity.onPictureInPictureModeChanged(true, Configuration())
        // Neither eligibility nor the mode change may emit any event.
        assertEquals(emptyList<Any>(), events)
    }

    @Test
    fun volumeKeyChangesReachJavaScriptWhileObserved() {
        // The music volume setting; a change notified for it is what the module observes.
        val volume = Settings.System.getUriFor("volume_music")
        registry.callFunction("YahooVideo", "startHardwareVolumeObservation")
        app.contentResolver.notifyChange(volume, null)
        shadowOf(Looper.getMainLooper()).idle()
        // After stopping, the second notification must add nothing, so exactly one event with an
        // empty body is expected.
        registry.callFunction("YahooVideo", "stopHardwareVolumeObservation")
        app.contentResolver.notifyChange(volume, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("onHardwareVolumeChange" to emptyMap<String, Any?>()), events)
    }

    @Test
    fun destroyingTheModuleEndsItsVolumeObservation() {
        registry.callFunction("YahooVideo", "startHardwareVolumeObservation")
        // Destroying the registry must unregister the observer that startHardwareVolumeObservation
        // registered.
        registry.destroy()
        // The observer would otherwise keep the destroyed module and its React context alive.
        assertEquals(0, shadowOf(app.contentResolver).getContentObservers(Settings.System.CONTENT_URI).size)
    }

    /** A player created and loaded through the module as JavaScript does, with its bound engine. */
    private fun createAndLoadPlayer(): Pair<String, VDMSPlayerImpl> {
        val id = registry.callAsyncFunction("YahooVideo", "create").value as String
        registry.callAsyncFunction("YahooVideo", "load", id, mapOf("uuid" to "u-1"))
        // The load's main-thread work has to run before the player appears in the repository,
        // which then holds exactly this one player.
        shadowOf(Looper.getMainLooper()).idle()
        return id to PlayerRepository.instance.playersById.values.single() as VDMSPlayerImpl
    }
}
