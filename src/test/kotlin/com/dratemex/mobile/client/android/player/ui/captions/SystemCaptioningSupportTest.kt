/*
 * Checks that SystemCaptioningSupport passes the system caption font scale to its listener's x,
 * and only between register and stopListening. The listener collects each scale it gets. The
 * shadow CaptioningManager changes the scale, and the main looper is idled after each change so
 * any posted callback runs before the next step.
 */
package com.dratemex.mobile.client.android.player.ui.captions

import android.content.Context
import android.os.Looper
import android.view.accessibility.CaptioningManager
import androidx.test.core.app.ApplicationProvider
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class SystemCaptioningSupportTest {

    @Test
    fun theUsersCaptionScaleReachesThePlayerWhileRegistered() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val manager = shadowOf(context.getSystemService(CaptioningManager::class.java))
        val scales = mutableListOf<Float>()
        val support = SystemCaptioningSupport(context, object : kotlin.reflect.full.CaptioningChangeListener() {
            override fun x(scale: Float) { scales += scale }
            override fun y(locale: Locale?) {}
            override fun z(style: CaptionStyle?) {}
        })

        // The scale set before register reaches no listener at once, yet the expected list still
        // starts with this 2, reported once registration takes place.
        manager.setFontScale(2f)
        assertEquals(emptyList<Float>(), scales)
        support.register()
        manager.setFontScale(1.5f)
        shadowOf(Looper.getMainLooper()).idle()
        manager.setFontScale(1.5f)
        shadowOf(Looper.getMainLooper()).idle()
        support.stopListening()
        manager.setFontScale(3f)
        shadowOf(Looper.getMainLooper()).idle()
        // Expected: 2 from registration, a single 1.5 although it was set twice, and nothing for 3
        // after stopListening.
        assertEquals(listOf(2f, 1.5f), scales)
    }
}
