/*
 * Checks that a FullscreenPresentation shows the right overlay in its container as a sink moves
 * through play states, and that the overlays' buttons call the transport controller. The fake
 * transport records play and retry calls in calls. It reports statusCode both as the fatal error
 * status and, parsed as a number, as the error code. Changing statusCode before each error state
 * therefore chooses which kind of error is shown.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.presentation

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.dratemex.mobile.client.android.player.MediaTrack
import com.yahoo.mobile.client.android.yvideosdk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class FullscreenPresentationOverlaysTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val calls = ArrayList<String>()
    /**
     * This stays null until the test sets it. getErrorCode then gives 0, and so does a code that
     * does not parse as a number.
     */
    private var statusCode: String? = null

    /**
     * Only play and retry are recorded. Every other member returns a fixed value.
     */
    private val transport = object : TransportController {
        override fun play(): Boolean { calls.add("play"); return true }
        override fun pause() = true
        override fun retry() { calls.add("retry") }
        override fun hasLocation() = true
        override fun getFatalErrorStatusCode() = statusCode
        override fun onScrubStart(startPosition: Long) {}
        override fun onScrubEnd(seekTo: Long) {}
        override fun isPlaying() = false
        override fun willPlayWhenReady() = false
        override fun isPaused() = false
        override fun getCurrentPlayTime() = 0L
        override fun getDuration() = 0L
        override fun getErrorCode() = statusCode?.toIntOrNull() ?: 0
        override fun updateMediaTrack(mediaTrack: MediaTrack) {}
    }

    @Test
    fun theSinkStateShowsTheDefaultOverlayWhoseButtonDrivesThePlayer() {
        val presentation = FullscreenPresentation(app, "test", false)
        val container = FrameLayout(app)
        presentation.setContainer(container)
        // The sink has no ad sink and no attached sinks, and its container is the same FrameLayout
        // the presentation was given.
        val sink = object : MinimalVideoSink(VideoSink.CONTENT_TYPE_MAIN, presentation) {
            override fun applyMultiAudioTracks(audioMediaTracks: List<MediaTrack>) {}
            override fun getAttachedSink(contentType: Int): VideoSink? = null
            override fun setAdSink(sink: VideoSink?) {}
            override fun getContainer(): View = container
        }
        // The sink gets the fake transport before it becomes the main content sink, so the
        // overlays' buttons in this test reach the fake.
        sink.setTransportController(transport)
        presentation.setMainContentSink(sink)

        // A retryable error (-4) shows the error overlay with its retry button.
        statusCode = "-4"
        sink.enterPlayState(VideoSink.PLAY_STATE_ERROR)
        val retry = container.findViewById<View>(R.id.yahoo_videosdk_overlay_button_retry)
        assertEquals(View.VISIBLE, retry.visibility)
        // The click reaches the fake transport, which records "retry".
        retry.performClick()
        assertEquals(listOf("retry"), calls)

        // A completed video hides the error overlay and offers a replay, which plays.
        sink.enterPlayState(VideoSink.PLAY_STATE_POST_PLAY)
        // retry.parent.parent is taken as the error overlay's root view, so changing the layout's
        // nesting breaks this check.
        assertEquals(View.GONE, (retry.parent.parent as View).visibility)
        container.findViewById<View>(R.id.yahoo_videosdk_overlay_button_play).performClick()
        assertEquals(listOf("retry", "play"), calls)

        // A later error that can't be retried is shown again without the button.
        statusCode = "-3"
        sink.enterPlayState(VideoSink.PLAY_STATE_ERROR)
        // The same retry view is checked again, so the error overlay's views are expected to be
        // reused between states. With status -3 the retry button is hidden.
        assertEquals(View.GONE, retry.visibility)
        val message = container.findViewById<TextView>(R.id.yahoo_videosdk_error_overlay_text_message)
        assertTrue(message.text.isNotEmpty())

        // Playing shows no overlay.
        sink.enterPlayState(VideoSink.PLAY_STATE_PLAYING)
        // message.parent.parent is taken as the error overlay's root view, which is hidden while
        // the video plays.
        assertEquals(View.GONE, (message.parent.parent as View).visibility)
    }
}
