/*
 * Tests two event views. DenseNomineeRow fills a NomineeViewHolder's two slots from a JSON array
 * of nominees, and binding it again with a shorter array checks that the second slot and the first
 * slot's marks are reset. EventsVideoView's thumbnail starts a viewer for the address it was bound
 * with.
 */
package com.yahoo.mobile.client.android.homerun.view.content

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.yahoo.mobile.client.android.homerun.adapter.holder.NomineeViewHolder
import com.yahoo.mobile.client.android.yahoo.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class DenseNomineeRowTest {

    @Test
    fun aFilmNomineeIsTitledByItsFilmAWinnerIsMarkedAndALoneNomineeHidesTheSecondSlot() {
        val holder = NomineeViewHolder()
        val row = DenseNomineeRow(RuntimeEnvironment.getApplication(), holder)
        fun shown(id: Int) = row.findViewById<View>(id).visibility == View.VISIBLE
        // Ada has type 0 and the winner flag, so her film title and descriptor show. Flood has
        // type 1 and no winner flag, so neither shows in the second slot.
        val ada = JSONObject().put("nominee_name", "Ada").put("movie_title", "Storm").put("type", 0).put("winner", true).put("position", 1)
        val flood = JSONObject().put("nominee_name", "Ben").put("movie_title", "Flood").put("type", 1).put("position", 2)

        row.bind(JSONArray().put(ada).put(flood), holder, null)
        assertEquals(listOf("Ada", "Storm", "Flood"), listOf(holder.firstTitle, holder.firstMovieTitle, holder.secondTitle).map { it.text.toString() })
        assertEquals(listOf(true, true, false, false), listOf(R.id.rlNomineeDescriptorFirst, R.id.tvMovieTitleFirst,
            R.id.rlNomineeDescriptorSecond, R.id.tvMovieTitleSecond).map(::shown))
        // The first item's tag holds the very JSON object it was bound from.
        assertEquals(ada, holder.firstItem.tag)

        // With one nominee the second title and thumbnail hide. The first descriptor also hides,
        // because Flood is not a winner.
        row.bind(JSONArray().put(flood), holder, null)
        assertEquals("Flood", holder.firstTitle.text.toString())
        assertEquals(listOf(false, false, false), listOf(R.id.tvTitleSecond, R.id.llNomineeThumbnailSecond, R.id.rlNomineeDescriptorFirst).map(::shown))
    }

    /** A video's thumbnail plays the address it was bound with; a video bound without one is not playable, and no text keeps the last. */
    @Test
    fun anEventsVideoPlaysItsAddressAndOneWithoutAnAddressIsNotPlayable() {
        val app = RuntimeEnvironment.getApplication()
        val video = EventsVideoView(app)
        video.bind(null, "Trailer", "http://127.0.0.1/trailer.mp4")
        video.bind(null, "", null)
        assertEquals("Trailer", video.findViewById<TextView>(R.id.tvVideoDescription).text.toString())
        video.findViewById<View>(R.id.ivVideoThumbnail).performClick()
        val played = shadowOf(app).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_VIEW, "http://127.0.0.1/trailer.mp4", "video/*"), listOf(played.action, played.dataString, played.type))

        val bare = EventsVideoView(app)
        // An address given as an empty string leaves the thumbnail with no click listener at all.
        bare.bind(null, null, "")
        assertFalse(bare.findViewById<View>(R.id.ivVideoThumbnail).hasOnClickListeners())
    }
}
