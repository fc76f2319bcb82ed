/*
 * Checks VideoNativeAdController's click reporting and its argument checks against
 * YahooNativeAdUnit fakes made with java.lang.reflect.Proxy. unit() builds a fake whose video
 * section answers getRequiredMinPixelsPercent with 0 and which keeps any tracking view it is
 * given. The fake logs each set or notify call with its first Int argument and answers other calls
 * from a map or a type default. clicked() binds a fake to a view, drops the binding's calls and
 * returns only those the click makes.
 */
package com.flurry.android.ymadlite.widget.video

import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.flurry.android.internal.YahooNativeAdUnit
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class VideoNativeAdControllerTest {
    /** An ad unit that answers [answers] and records the calls it gets. */
    private fun unit(calls: MutableList<String>, answers: Map<String, Any?>): YahooNativeAdUnit {
        val section = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(YahooNativeAdUnit.VideoSection::class.java)) { _, m, _ ->
            if (m.name == "getRequiredMinPixelsPercent") 0 else null
        }
        // Holds what setTrackingViewForVideo stored so that getTrackingViewForVideo returns it.
        var tracking: View? = null
        return Proxy.newProxyInstance(javaClass.classLoader, arrayOf(YahooNativeAdUnit::class.java)) { _, m, args ->
            when (m.name) {
                "getVideoSection" -> section
                "setTrackingViewForVideo" -> { tracking = args!![0] as View?; null }
                "getTrackingViewForVideo" -> tracking
                else -> {
                    // Logged as the method name plus its first Int argument, for example
                    // "setClickHitRegion 8"; trim drops the trailing space when there is no Int
                    // argument.
                    if (m.name.startsWith("set") || m.name.startsWith("notify")) calls += "${m.name} ${args?.firstOrNull { it is Int } ?: ""}".trim()
                    // A proxy that returns null for a primitive return type throws, so Boolean and
                    // Int methods default to false and 0. A map entry with a null value falls
                    // through to these defaults.
                    answers[m.name] ?: if (m.returnType == Boolean::class.javaPrimitiveType) false
                    else if (m.returnType == Int::class.javaPrimitiveType) 0 else null
                }
            }
        } as YahooNativeAdUnit
    }

    private fun clicked(answers: Map<String, Any?>): List<String> {
        val calls = mutableListOf<String>()
        val view = View(ApplicationProvider.getApplicationContext())
        val controller = VideoNativeAdController().setNativeVideoAd(unit(calls, answers), view)
        // Cleared so the list holds only what notifyClicked causes.
        calls.clear()
        controller.notifyClicked()
        return calls
    }

    @Test
    fun clickIsReportedWithTheRegionOfTheAdsAction() {
        assertEquals(listOf("setClickHitRegion 0", "notifyCallToActionClicked"),
            clicked(mapOf("getClickUrlForFlurry" to "https://ad.example/landing", "isCallActionAvailable" to true)))
        assertEquals(listOf("setClickHitRegion 8", "notifyCallToActionClicked"),
            clicked(mapOf("isCallActionAvailable" to true)))
        assertEquals(listOf("setClickHitRegion 1", "notifyClicked"), clicked(mapOf("getInteractionTypeVal" to 1)))
        assertEquals(listOf("setClickHitRegion 2", "notifyClicked"), clicked(mapOf("getInteractionTypeVal" to 3)))
    }

    @Test
    fun anAdWithoutVideoIsRejectedBeforeItsViewIsBound() {
        val calls = mutableListOf<String>()
        val view = View(ApplicationProvider.getApplicationContext())
        val controller = VideoNativeAdController()
        assertThrows(IllegalArgumentException::class.java) { controller.setNativeVideoAd(null, view) }
        assertNull(controller.nativeAdUnit)
        val noVideo = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(YahooNativeAdUnit::class.java)) { _, m, _ ->
            calls += m.name
            null
        } as YahooNativeAdUnit
        assertThrows(IllegalArgumentException::class.java) { controller.setNativeVideoAd(noVideo, view) }
        // Only getVideoSection is called: a unit whose video section is null is rejected before
        // anything is set on it.
        assertEquals(listOf("getVideoSection"), calls)
    }
}
