/*
 * Draws a SpotlightView into a 200 by 200 bitmap under Robolectric's native graphics, then reads
 * pixel alpha back to check the cut-out: the target's centre must be fully transparent and a far
 * corner must carry the dim layer.
 */
package com.valsatec.article.ui.widgets

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

// The spotlight dims the screen and leaves a clear circle round its target.
@RunWith(RobolectricTestRunner::class)
// Native graphics, so that the path is really drawn.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application::class)
class SpotlightViewTest {
    @Test
    fun theTargetIsLeftClearAndTheRestIsDimmed() {
        val view = SpotlightView(ApplicationProvider.getApplicationContext(), null, 0)
        // Measured and laid out first, so the view has a 200 by 200 size to draw into.
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 200, 200)
        view.target = SpotlightView.SpotlightTarget(100, 100, 30)
        val bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        assertEquals(0, Color.alpha(bitmap.getPixel(100, 100)))
        // (10, 10) lies about 127 px from the centre (90 px off on each axis), far outside the 30
        // px radius, so it gets the dim alpha of 153 out of 255.
        assertEquals(153, Color.alpha(bitmap.getPixel(10, 10)))
    }
}
