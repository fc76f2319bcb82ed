/*
 * Measures a ScalableSurfaceView under exact width and height specs and checks the size it picks
 * for 1920×1080 content, first under scale type 4 and then under scale type 6, with any fraction
 * of a pixel dropped.
 */
package com.dratemex.mobile.client.android.player.ui

import android.view.View.MeasureSpec
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class VideoViewMeasureTest {

    private fun ScalableSurfaceView.measuredIn(width: Int, height: Int): Pair<Int, Int> {
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        return measuredWidth to measuredHeight
    }

    @Test
    fun theVideoViewKeepsTheContentAspectFittedOrCovering() {
        val view = ScalableSurfaceView(ApplicationProvider.getApplicationContext())
        assertEquals(1000 to 1000, view.measuredIn(1000, 1000))

        view.contentWidth = 1920
        view.contentHeight = 1080
        view.scaleType = 4
        // Fitting 1920×1080 into 1000×1000 keeps the width: 1000 × 1080 / 1920 = 562.5, kept as
        // 562. In 1000×200 the height limits it: 200 × 1920 / 1080 = 355.5, kept as 355.
        assertEquals(1000 to 562, view.measuredIn(1000, 1000))
        assertEquals(355 to 200, view.measuredIn(1000, 200))

        view.setScaleType(6)
        // Under type 6 the content covers the box. In 1000×1000: 1000 × 1920 / 1080 = 1777.7 gives
        // 1777 wide. In 1000×200 the width rules, which gives the same 1000×562 as the fitted
        // square.
        assertEquals(1777 to 1000, view.measuredIn(1000, 1000))
        assertEquals(1000 to 562, view.measuredIn(1000, 200))
    }
}
