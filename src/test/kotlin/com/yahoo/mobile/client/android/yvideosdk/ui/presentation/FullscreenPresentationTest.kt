package com.yahoo.mobile.client.android.yvideosdk.ui.presentation

import android.app.Application
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.facebook.react.bridge.ReactApplicationContext
import expo.modules.ExpoModulesPackage
import expo.modules.ExpoModulesPackageList
import expo.modules.kotlin.ModuleRegistry
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The video SDK's fullscreen activity. The push itself (FullscreenPresentation.present -> activity) is not run here:
// the activity's ad sink inflates YAdViewImpl, which is not in the build (left-out.txt).
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class FullscreenPresentationTest {
    // The app sets the video SDK up when the JavaScript app's YahooVideo module is created.
    private val registry = ExpoModulesPackage(ExpoModulesPackageList())
        .createNativeModules(ReactApplicationContext(ApplicationProvider.getApplicationContext<Application>()))
        .single() as ModuleRegistry
    private val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @After
    fun tearDown() = registry.destroy()

    @Test
    fun anIntentWithNoPendingPresentationAndNoStateClosesTheActivity() {
        // The extras FullscreenPresentation.performTransition puts, for a player id no presentation was pushed under.
        val intent = Intent(host, FullscreenVideoActivity::class.java)
            .putExtra(FullscreenVideoActivity.EXTRA_VIDEO_PLAYER_ID, 42L)
            .putExtra(FullscreenVideoActivity.EXTRA_VIDEO_PLAYER_EXPN, "inline")
            .putExtra(FullscreenVideoActivity.EXTRA_SYSTEM_UI_VISIBLE, false)
        val activity = Robolectric.buildActivity(FullscreenVideoActivity::class.java, intent).create().get()
        assertTrue(activity.isFinishing)
        assertNull(FullscreenVideoActivity.getPresentation(activity))
    }
}
