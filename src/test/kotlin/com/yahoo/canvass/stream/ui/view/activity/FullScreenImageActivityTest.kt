/*
 * Launches the full-screen image activity with Robolectric for a message with a picture and for
 * one without. The picture is an empty file in the cache directory, passed by its file URI, so
 * only the screen's setup is checked, not decoded pixels. The second launch uses the intent that
 * FullScreenImageActivity.start() fired, read back from the first activity's shadow.
 */
package com.yahoo.canvass.stream.ui.view.activity

import android.app.Application
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.github.chrisbanes.photoview.PhotoView
import com.social.canvass.R
import com.yahoo.canvass.stream.data.entity.message.ImageMessageDetail
import com.yahoo.canvass.stream.data.entity.message.ImageMessageDetailsImage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FullScreenImageActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun pictureOpensOnBlackAndAMessageWithoutOneClosesTheScreen() {
        // Zero bytes, enough for the file URI to exist; the image itself is not expected to
        // decode.
        val picture = File(app.cacheDir, "comment.png").apply { writeBytes(ByteArray(0)) }
        val intent = Intent(app, FullScreenImageActivity::class.java).putExtra("key_image_message_details",
            ImageMessageDetail(title = "Sunset", imageMessageDetailsImage =
                ImageMessageDetailsImage(url = picture.toURI().toString(), mimeType = "image/png")))

        Robolectric.buildActivity(FullScreenImageActivity::class.java, intent).use { controller ->
            val activity = controller.setup().get()
            // With a picture in the extra, the activity stays open after setup().
            assertFalse(activity.isFinishing)
            val container = activity.findViewById<View>(R.id.full_screen_image_view_container)
            // The container's background must be a ColorDrawable; the cast fails the test
            // otherwise.
            assertEquals(Color.BLACK, (container.background as ColorDrawable).color)
            // The status bar is black as well.
            assertEquals(Color.BLACK, activity.window.statusBarColor)
            assertNotNull(activity.findViewById<PhotoView>(R.id.full_screen_image_view))

            // A message without a picture opens the screen, which closes at once.
            FullScreenImageActivity.start(activity, ImageMessageDetail(title = "No picture"))
            // Robolectric records started activities instead of launching them; this returns the
            // intent that start() sent.
            val next = shadowOf(activity).nextStartedActivity
            // Only create() runs, and the activity is expected to be finishing already.
            Robolectric.buildActivity(FullScreenImageActivity::class.java, next)
                .use { assertTrue(it.create().get().isFinishing) }
        }
    }
}
