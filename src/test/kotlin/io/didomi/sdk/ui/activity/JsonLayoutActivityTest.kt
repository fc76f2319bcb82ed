/*
 * Checks how the SDK's consent screen activity reacts to launch and to back presses, replaying
 * with Robolectric the intents the SDK starts from a host activity. Before each test, initSdk
 * initialises the SDK with a country code and builds the host. Each test then asks the SDK for a
 * notice, preferences or a widget, and launchStarted builds the started activity from the host's
 * recorded intent. The last test calls the layer resolver directly, with no activity.
 */
package io.didomi.sdk.ui.activity

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import io.didomi.sdk.Didomi
import io.didomi.sdk.DidomiInitializeParameters
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class JsonLayoutActivityTest {
    /**
     * Rebuilt in initSdk before every test; the SDK starts its screens from it.
     */
    private lateinit var host: Activity

    @Before
    fun initSdk() {
        Didomi.getInstance().initialize(
            ApplicationProvider.getApplicationContext(),
            DidomiInitializeParameters("api-key", countryCode = "FR")
        )
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /** Launches the screen that the SDK started from the host, as Android would. */
    private fun launchStarted(): JsonLayoutActivity {
        // Takes the next intent the host recorded as started; it is null if the SDK started
        // nothing.
        val intent = shadowOf(host).nextStartedActivity
        val activity = Robolectric.buildActivity(JsonLayoutActivity::class.java, intent).setup().get()
        // Runs the work posted to the main looper so layout setup is done before the test inspects
        // the activity.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun noticeShowsAndIgnoresBackWhileItCannotBeSkipped() {
        Didomi.getInstance().forceShowNotice(host)
        val activity = launchStarted()
        assertTrue(Didomi.getInstance().isNoticeVisible)

        // The dispatcher routes back to the activity's callbacks; isFinishing staying false shows
        // the press was consumed without closing the notice.
        activity.onBackPressedDispatcher.onBackPressed()
        assertFalse(activity.isFinishing)

    }

    @Test
    fun preferencesLaunchDismissesOnBack() {
        Didomi.getInstance().showPreferences(host, Didomi.VIEW_PURPOSES)
        val activity = launchStarted()
        assertTrue(Didomi.getInstance().isPreferencesVisible)

        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun unknownWidgetLayerFinishesAtOnce() {
        // An unknown layer id makes the activity finish during setup, before the test touches it.
        Didomi.getInstance().showWidget(host, "widget-1", "no-such-layer")
        assertTrue(launchStarted().isFinishing)
    }

    @Test
    fun layoutRulesNavigateBackToTheNoticeFromAnotherLayer() {
        val layout = io.didomi.sdk.ConfigurationRepository.defaultLayout()
        // With the default layout, leaving preferences with navigateToNotice true resolves to
        // NavigateTo("notice"), while a null layout on the notice layer simply dismisses.
        assertEquals(
            LayoutAction.NavigateTo("notice"),
            LayerStateResolver.resolveLayerState(layout, "preferences", navigateToNotice = true)
        )
        assertEquals(LayoutAction.Dismiss, LayerStateResolver.resolveLayerState(null, "notice", true))
        // resolveLayerType answers PREFERENCES here even though NOTICE is passed as the third
        // argument.
        assertEquals(
            io.didomi.sdk.LayerType.PREFERENCES,
            LayerStateResolver.resolveLayerType("preferences", true, io.didomi.sdk.LayerType.NOTICE)
        )
    }
}
