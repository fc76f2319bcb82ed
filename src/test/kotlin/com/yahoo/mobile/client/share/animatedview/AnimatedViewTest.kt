/*
 * Feeds GIF bytes to an AnimatedView through a temporary file, then inspects its decoder and state
 * fields once decoding has ended. showing polls mState every 10 ms and stops after 5 s, so a
 * decode that never finishes shows up as failed assertions rather than a hang. The cases are plain
 * decoding, luminance rendering with a foreground color, bytes that are not a GIF, and a still
 * bitmap set directly.
 */
package com.yahoo.mobile.client.share.animatedview

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class AnimatedViewTest {

    /** A 2x2 GIF of two frames: white for 100 ms, then black for 200 ms. */
    private val twoFrames = Base64.getDecoder().decode(
        "R0lGODlhAgACAJEAAAAAAP////8AAAAA/yH5BAAKAAAALAAAAAACAAIAAAIDTJgUACH5BAAUAAAALAAAAAACAAIAAAIDBAgUADs=")

    /** Gives the view a file of these bytes and waits (at most 5 s) until its decoding is over. */
    private fun AnimatedView.showing(bytes: ByteArray): AnimatedView {
        val file = File.createTempFile("animated", ".gif")
        // The file is removed when the JVM exits, not when the view is done with it.
        file.deleteOnExit()
        file.writeBytes(bytes)
        setGif(file.path)
        val until = System.currentTimeMillis() + 5000
        // The loop also ends at the deadline without a further check; the test's assertions then
        // catch a decode that did not finish.
        while (mState != AnimatedView.STATE_GIF && System.currentTimeMillis() < until) Thread.sleep(10)
        return this
    }

    @Test
    fun aGifDecodesIntoItsTimedFramesTintedByLuminanceAndABrokenOneShowsStill() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        val plain = AnimatedView(activity, null).showing(twoFrames)
        assertEquals(AnimatedView.SUBSTATE_GIF_ANIMATE, plain.mSubState)
        val frames = plain.mGifDecoder.frames
        // Each frame keeps its own delay in milliseconds.
        assertEquals(listOf(100, 200), frames.map { it.delay })
        assertEquals(Color.WHITE, frames[0].bitmap.getPixel(0, 0))
        assertEquals(Color.BLACK, frames[1].bitmap.getPixel(1, 1))
        assertEquals(Color.WHITE, plain.mGifDecoder.currentBitmap.getPixel(1, 0))

        val lum = AnimatedView(activity, null)
        // With luminance rendering and a red foreground, white pixels become red and black ones
        // fully transparent.
        lum.setRenderLuminance(true)
        lum.setForegroundColor(Color.RED)
        lum.showing(twoFrames)
        assertEquals(Color.RED, lum.mGifDecoder.frames[0].bitmap.getPixel(0, 0))
        assertEquals(0, Color.alpha(lum.mGifDecoder.frames[1].bitmap.getPixel(0, 0)))

        // Bytes that do not decode give no frames and a bitmap shown once instead of an animation.
        val broken = AnimatedView(activity, null).showing("not a gif".toByteArray())
        assertEquals(AnimatedView.SUBSTATE_BITMAP_ONCE, broken.mSubState)
        assertEquals(0, broken.mGifDecoder.frameCount)
        activity.finish()
    }

    @Test
    fun aStillBitmapShowsOnAViewThatNeverHadAGif() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = AnimatedView(activity, null)

        val still = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)
        view.setStaticBitmap(still)

        // The very Bitmap that was passed in; the view does not start playing.
        assertEquals(still, view.mCurBitmap)
        assertEquals(false, view.mIsPlaying)
        activity.finish()
    }
}
