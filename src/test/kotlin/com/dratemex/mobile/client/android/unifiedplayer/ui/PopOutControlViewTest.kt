/*
 * Puts a pop-out control inside a player view registered with the shared PlayerRepository and
 * checks its visibility against the picture-in-picture system feature, player telemetry events and
 * the SAPI config's feature manager. playerWith builds the view, adds the control and registers
 * one stream so the view gets a player. The repository and SapiMediaItemProviderConfig.instance
 * outlive each test, so the private featureManager field is swapped by reflection. tearDown then
 * puts that field back and releases every player.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui

import android.app.Application
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dratemex.mobile.client.android.analytics.events.player.PlayingEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent
import com.dratemex.mobile.client.android.mediaitemprovider.base.DefaultMediaItem
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.ui.PlayerRepository
import com.dratemex.mobile.client.android.player.ui.releaseAllForTests
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.PopOutControlView
import com.dratemex.mobile.client.android.player.ui.behaviors.BasicPlayerViewBehavior
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig
import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager
import com.dratemex.mobile.client.android.videoconfig.config.FeatureProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The pop-out button in a player view, shown while picture-in-picture can be used.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class PopOutControlViewTest {
    /**
     * setup() runs the host activity through create, start and resume before any test uses it.
     */
    private val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val repository = PlayerRepository.instance
    private val featureManagerField = SapiMediaItemProviderConfig::class.java.getDeclaredField("featureManager")
        .apply { isAccessible = true }
    /**
     * Read when the test object is built, before any test replaces it, so that tearDown can
     * restore the original.
     */
    private val savedFeatureManager = featureManagerField.get(SapiMediaItemProviderConfig.instance)

    @After
    fun tearDown() {
        featureManagerField.set(SapiMediaItemProviderConfig.instance, savedFeatureManager)
        // Destroys every registered player and clears the repository's maps and pending release
        // callbacks.
        repository.releaseAllForTests()
    }

    private fun playerWith(control: View): VDMSPlayerImpl {
        val view = PlayerView(host)
        view.playerViewBehavior = BasicPlayerViewBehavior(view, null)
        view.addView(control)
        host.setContentView(view)
        // The repository hands the view a player for the one vod stream, which is read back here
        // as VDMSPlayerImpl to post telemetry to it.
        repository.register(view, null, listOf(DefaultMediaItem("https://video.example.com/a.m3u8", "vod")))
        return view.player as VDMSPlayerImpl
    }

    @Test
    fun theButtonShowsWithPictureInPictureAndHidesOnAVideoError() {
        shadowOf(host.packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        val popOut = PopOutControlView(host, null)
        // Even with the feature present, the control starts GONE and turns VISIBLE only once it
        // sits in a player view that has a player.
        assertEquals(View.GONE, popOut.visibility)
        val player = playerWith(popOut)
        assertEquals(View.VISIBLE, popOut.visibility)
        player.postTelemetryEvent(VideoErrorEvent(null, null, "1", "failed", true))
        // The main looper is idled so that anything the event posted runs before the visibility
        // check.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, popOut.visibility)
        // A PlayingEvent after the error shows the button again.
        player.postTelemetryEvent(PlayingEvent(null, null))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, popOut.visibility)
    }

    @Test
    fun theUnifiedButtonStaysHiddenWhileTheVideoConfigTurnsPictureInPictureOff() {
        shadowOf(host.packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        // The remote switch pip_enabled is off by default.
        featureManagerField.set(SapiMediaItemProviderConfig.instance, FeatureManager(host, FeatureProvider(host, null)))
        // Unlike the plain control, this one is created after the remote feature manager has been
        // installed, so even a PlayingEvent leaves it GONE.
        val popOut = UnifiedPopOutControlView(host)
        val player = playerWith(popOut)
        player.postTelemetryEvent(PlayingEvent(null, null))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, popOut.visibility)
    }
}
