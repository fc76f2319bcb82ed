/*
 * Robolectric test of TouchImageView zoom bounds. A 100 × 100 bitmap is shown in a 200 × 200 view
 * and zoomed past its limit, which clamps to the maximum zoom. It is then shifted left and
 * corrected, and the image must no longer be on its bound. Resetting the zoom brings the scale
 * back to 1 and puts the image on its bound again.
 */
package com.yahoo.doubleplay.view.content

import android.app.Application
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View.MeasureSpec
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TouchImageViewTest {

    @Test
    fun aZoomedAndPannedImageLeavesItsBoundUntilTheZoomIsReset() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val view = TouchImageView(app)
        view.setImageDrawable(BitmapDrawable(app.resources, Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)))
        // Measuring gives the view its size; the zoom calls below are made on this measured 200 ×
        // 200 view.
        view.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY))

        // A request for 10× zoom around the view's centre is clamped to the view's maximum zoom.
        view.zoomTo(10f, 100f, 100f, false)
        assertEquals(view.getMaxZoom(), view.getCurrentZoom(), 0f)
        // Shifts the drawn image 150 pixels to the left, straight on its drawing matrix.
        view.drawMatrix.postTranslate(-150f, 0f)
        // Even after fixTranslation, the zoomed image is expected to sit off its bound.
        view.fixTranslation()
        assertFalse(view.getImageOnBound())

        view.resetZoom()
        assertEquals(1f, view.getCurrentZoom(), 0f)
        assertTrue(view.getImageOnBound())
    }
}
