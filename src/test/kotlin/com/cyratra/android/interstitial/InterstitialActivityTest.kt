/*
 * Checks the interstitial activity with a unit handed over through InterstitialViewModelProvider,
 * a shared static holder that is cleared after each test. interstitialUnit builds a unit from
 * freshly made collaborators. One config, network manager, ARA handler, AB allocator and plugin
 * loader are shared by the preloader and the unit. Every unit reports to the one listener, which
 * records callbacks in order. The first test registers the unit before starting the activity. The
 * second starts with nothing registered.
 */
package com.cyratra.android.interstitial

import android.content.Context
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.cyratra.android.R
import com.cyratra.android.TBLABTestAllocator
import com.cyratra.android.TBLARAHandler
import com.cyratra.android.TBLClassicFetchManager
import com.cyratra.android.TBLClassicInterstitialUnit
import com.cyratra.android.TBLPublisherInfo
import com.cyratra.android.global_components.advertisingid.TBLAdvertisingIdInfo
import com.cyratra.android.global_components.configuration.TBLConfigManager
import com.cyratra.android.global_components.eventsmanager.TBLEventsManager
import com.cyratra.android.global_components.monitor.TBLMonitorHelper
import com.cyratra.android.global_components.network.TBLNetworkManager
import com.cyratra.android.global_components.session.TBLSessionHolder
import com.cyratra.android.listeners.TBLClassicInterstitialListener
import com.cyratra.android.plugins.TBLExternalPluginLoader
import com.cyratra.android.tblweb.TBLWebViewPreloader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class InterstitialActivityTest {
    /**
     * Holds callback names in the order they arrive, so tests can compare whole sequences.
     */
    private val events = ArrayList<String>()

    private val listener = object : TBLClassicInterstitialListener() {
        override fun onInterstitialPresented() { events += "presented" }
        override fun onInterstitialWillDismiss() { events += "will dismiss" }
        override fun onInterstitialDismissed() { events += "dismissed" }
    }

    private fun interstitialUnit(): TBLClassicInterstitialUnit {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val config = TBLConfigManager()
        val network = TBLNetworkManager()
        val ara = TBLARAHandler(network, config, context)
        val abTests = TBLABTestAllocator(context, config)
        val plugins = TBLExternalPluginLoader(config)
        val preloader = TBLWebViewPreloader(context, TBLMonitorHelper(), TBLAdvertisingIdInfo(), config,
            TBLSessionHolder(), network, ara, abTests, plugins, TBLEventsManager())
        return TBLClassicInterstitialUnit(context, TBLClassicFetchManager(), listener, network, config,
            TBLPublisherInfo("publisher"), TBLAdvertisingIdInfo(), TBLMonitorHelper(), TBLSessionHolder(), ara,
            abTests, preloader, plugins, null, TBLEventsManager())
    }

    @After
    fun clearTheViewModel() = InterstitialViewModelProvider.clear()

    @Test
    fun showsTheUnitKeepsItOnBackAndClosesOnItsCloseButton() {
        val unit = interstitialUnit()
        // Must precede building the activity, which finds the unit through the provider as it
        // starts.
        InterstitialViewModelProvider.createViewModel(unit)
        val controller = Robolectric.buildActivity(InterstitialActivity::class.java).setup()
        val activity = controller.get()

        // assertSame: the container's first child is this very unit instance.
        assertSame(unit, activity.findViewById<FrameLayout>(R.id.main_interstitial_lyt).getChildAt(0))
        assertEquals(listOf("presented"), events)

        // A back press leaves the activity running.
        activity.onBackPressedDispatcher.onBackPressed()
        assertFalse(activity.isFinishing)

        // Only the unit's close button finishes the activity.
        unit.onWebViewCloseButtonClicked()
        assertTrue(activity.isFinishing)
        controller.destroy()
        // After destroy, "will dismiss" and "dismissed" have followed "presented" in that order.
        // The unit is detached and the provider holds no view model.
        assertEquals(listOf("presented", "will dismiss", "dismissed"), events)
        assertNull(unit.parent)
        assertNull(InterstitialViewModelProvider.viewModel)
    }

    @Test
    fun finishesAtOnceWithoutAUnit() {
        val activity = Robolectric.buildActivity(InterstitialActivity::class.java).setup().get()
        // With no view model registered, the activity is already finishing when setup returns.
        assertTrue(activity.isFinishing)
    }
}
