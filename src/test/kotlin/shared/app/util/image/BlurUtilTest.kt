/*
 * Checks BlurUtil.blur on a 5×5 black bitmap with one coloured centre pixel: the colour spreads
 * over the radius-1 square only, and the source bitmap is left unchanged.
 */
package shared.app.util.image

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class BlurUtilTest {

    @Test
    fun aPixelSpreadsOverTheSquareOfTheRadiusAndTheSourceStays() {
        val source = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.BLACK)
            setPixel(2, 2, Color.rgb(90, 180, 255))
        }
        val blurred = BlurUtil.blur(RuntimeEnvironment.getApplication(), source, 1)

        // Radius 1 averages a 3×3 window: 90/9 = 10, 180/9 = 20, 255/9 ≈ 28.
        assertEquals(Color.rgb(10, 20, 28), blurred.getPixel(1, 1))
        // The corner is two pixels from the centre, outside the window, so it stays black.
        assertEquals(Color.BLACK, blurred.getPixel(0, 0))
        // The blurred bitmap is a new one; the source keeps its original pixel.
        assertEquals(Color.rgb(90, 180, 255), source.getPixel(2, 2))
    }
}
