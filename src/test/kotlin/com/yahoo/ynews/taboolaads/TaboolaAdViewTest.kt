/*
 * These tests drive the TaboolaAds view through the Expo module registry the way JavaScript would:
 * create a view, set its placement and mode props, then reach into TaboolaAdCache for the unit
 * those props produced and act on its web view or listener directly. Events the view sends come
 * back through the registry's viewEventListener, which the tests collect into lists.
 * TaboolaAdCache is shared, process-wide state, so tearDown resets it after each test.
 */
package com.yahoo.ynews.taboolaads

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.facebook.react.bridge.ReactApplicationContext
import expo.modules.ExpoModulesPackage
import expo.modules.ExpoModulesPackageList
import expo.modules.kotlin.ModuleRegistry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class TaboolaAdViewTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val registry =
        ExpoModulesPackage(ExpoModulesPackageList()).createNativeModules(ReactApplicationContext(app)).single() as ModuleRegistry

    @After
    fun tearDown() {
        // Idling first runs any callbacks the test left posted while the cache still holds its
        // units. After that, every TaboolaAdCache field is reset, because the object outlives the
        // test instance and the next test would otherwise inherit the previous test's units and
        // flags.
        shadowOf(Looper.getMainLooper()).idle()
        TaboolaAdCache.cache = null
        TaboolaAdCache.pages.clear()
        TaboolaAdCache.registry.clear()
        TaboolaAdCache.enabled = false
        TaboolaAdCache.loaded = false
    }

    @Test
    fun aLostRenderProcessOfAFreshUnitReachesJavaScript() {
        val events = ArrayList<Pair<String, Any?>>()
        registry.viewEventListener = { _, name, payload -> events.add(name to payload) }
        val view = registry.createView("TaboolaAds", app) as TaboolaAdView
        registry.setViewProp("TaboolaAds", view, "placement", "p1")
        registry.setViewProp("TaboolaAds", view, "mode", "thumbs")
        // The test expects a cached unit under for-you/p1 as soon as placement p1 and mode thumbs
        // are set. It reads the cache straight after the two prop calls, with no looper idle in
        // between.
        val webView = TaboolaAdCache.cache!!.d["for-you/p1"]!!.unit.tblWebView!!
        // Calling the client's onRenderProcessGone by hand simulates losing the renderer. With
        // null detail, the event is expected to carry didCrash false.
        webView.webViewClient.onRenderProcessGone(webView, null)
        assertEquals("onAdRenderProcessGone" to mapOf("placement" to "p1", "didCrash" to false), events.last())
    }

    @Test
    fun aUnitWhoseRenderProcessIsGoneIsNotGivenToTheNextViewOfItsPlacement() {
        val first = registry.createView("TaboolaAds", app) as TaboolaAdView
        registry.setViewProp("TaboolaAds", first, "placement", "p1")
        registry.setViewProp("TaboolaAds", first, "mode", "thumbs")
        val dead = TaboolaAdCache.cache!!.d["for-you/p1"]!!
        val webView = dead.unit.tblWebView!!
        webView.webViewClient.onRenderProcessGone(webView, null)
        // Idling lets any work posted after the render process loss run before a second view asks
        // for a unit of the same placement.
        shadowOf(Looper.getMainLooper()).idle()

        val next = registry.createView("TaboolaAds", app) as TaboolaAdView
        registry.setViewProp("TaboolaAds", next, "placement", "p1")
        registry.setViewProp("TaboolaAds", next, "mode", "thumbs")
        // The next view's first child must be a different object from the dead unit, which shows
        // the gone unit was not handed out again.
        assertNotSame(dead.unit, next.getChildAt(0))
    }

    @Test
    fun aFetchWithoutFillReportsOneFailure() {
        val failures = ArrayList<Any?>()
        registry.viewEventListener = { _, name, payload -> if (name == "onAdFailed") failures.add((payload as Map<*, *>)["message"]) }
        val view = registry.createView("TaboolaAds", app)
        registry.setViewProp("TaboolaAds", view, "placement", "Below Article Thumbnails")
        registry.setViewProp("TaboolaAds", view, "mode", "thumbnails-a")
        // Advancing 16 seconds passes the 15 s timeout, so a timeout report that followed the
        // no-fill would also show up in the list, which must hold exactly one entry.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(16))
        assertEquals(listOf("No fill"), failures)
    }

    @Test
    fun aTimedOutFetchIsReportedOnceEvenWhenTheServiceFailsItLater() {
        val failures = ArrayList<Any?>()
        registry.viewEventListener = { _, name, payload -> if (name == "onAdFailed") failures.add((payload as Map<*, *>)["message"]) }
        val view = registry.createView("TaboolaAds", app)
        registry.setViewProp("TaboolaAds", view, "placement", "p1")
        registry.setViewProp("TaboolaAds", view, "mode", "thumbs")
        // The service answers only after the 15 s timeout.
        val unit = TaboolaAdCache.cache!!.d["for-you/p1"]!!.unit
        val listener = unit.tblClassicListener!!
        // Detaching the listener keeps the service's answer from arriving before the timeout.
        // Calling the saved listener after 16 s then delivers a late No fill, which must not add a
        // second failure.
        unit.tblClassicListener = null
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(16))
        listener.onAdReceiveFail("No fill")
        assertEquals(listOf("Ad request timed out"), failures)
    }
}
