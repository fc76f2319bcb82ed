/*
 * Robolectric test of VideoHubVideoItemView. The view's child views are built by hand, given the
 * ids it looks up and added before its inflate hook runs. A recorded video with no play state
 * shows its length as mm:ss and its rank as a number. Play status, live state and a missing rank
 * change which labels show, and a tap on the row reports the bound item's uuid and stream position
 * to the action handler.
 */
package com.yahoo.doubleplay.videohub

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.shared.core.stream.presentation.action.StreamActionHandler
import com.yahoo.doubleplay.stream.presentation.view.StreamPosition
import com.yahoo.mobile.client.android.yahoo.R
import internal.news.core.presentation.stream.items.VideoPostStreamItem
import internal.news.core.presentation.stream.model.ContentItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoHubVideoItemViewTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Builds a stream item with a uuid, title, live flag, length in seconds and rank; a rank of -1
     * is the case with no number.
     */
    private fun video(uuid: String, live: Boolean, seconds: Long, rank: Int) = VideoPostStreamItem().apply {
        content.id = uuid
        content.title = "Clip $uuid"
        isLive = live
        video.lengthSeconds = seconds
        this.rank = rank
    }

    @Test
    fun theDurationShowsOnlyForARecordedVideoThatIsNotPlayingAndATapHandsOnItsUuid() {
        val view = VideoHubVideoItemView(app, null)
        // The numbering container is kept in a variable so its visibility can be checked after
        // binding an item without a rank.
        val numbering = FrameLayout(app).apply { id = R.id.post_numbering_view }
        // Each child carries an id the view looks up, and they are added by hand in place of an
        // inflated layout.
        for (child in listOf(TextView(app).apply { id = R.id.title }, TextView(app).apply { id = R.id.provider_name },
                ImageButton(app).apply { id = R.id.share_action }, ImageView(app).apply { id = R.id.thumbnail_provider_logo },
                TextView(app).apply { id = R.id.now_playing_label }, TextView(app).apply { id = R.id.live_tag },
                TextView(app).apply { id = R.id.duration }, numbering, TextView(app).apply { id = R.id.post_numbering_text })) {
            view.addView(child)
        }
        // Called only after every child has been added, so that the view's lookups find them.
        view.onFinishInflate()
        var clicked: Pair<String, StreamPosition>? = null
        view.setActionHandler(object : StreamActionHandler {
            override fun onVideoClicked(uuid: String, position: StreamPosition) { clicked = uuid to position }
            override fun onShareClicked(item: ContentItem, position: StreamPosition) {}
        })
        val duration = view.findViewById<TextView>(R.id.duration)
        val position = StreamPosition(4)

        view.bind(video("v1", false, 125, 3), position)
        assertEquals(View.VISIBLE, duration.visibility)
        // 125 seconds is 2 minutes and 5 seconds, shown zero-padded as "02:05".
        assertEquals("02:05", duration.text.toString())
        assertEquals("3", view.findViewById<TextView>(R.id.post_numbering_text).text.toString())

        // While the video is playing, the duration hides and the now-playing label shows.
        view.setVideoPlayStatus(true)
        assertEquals(View.GONE, duration.visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.now_playing_label).visibility)

        // Playback is cleared before the live item is bound, so the hidden duration below comes
        // from the live state and not from playback.
        view.setVideoPlayStatus(false)
        view.bind(video("v2", true, 0, -1), position)
        assertEquals(View.GONE, duration.visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.live_tag).visibility)
        // Without a number the numbering keeps its place.
        assertEquals(View.INVISIBLE, numbering.visibility)

        // A tap on the whole row reports the uuid of the most recently bound item, v2.
        view.performClick()
        assertEquals("v2", clicked!!.first)
        // The handler receives the same StreamPosition object that was passed to bind.
        assertSame(position, clicked!!.second)
    }
}
