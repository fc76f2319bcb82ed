package com.yahoo.mobile.client.android.yvideosdk.ui.presentation

import android.app.Application
import android.content.Intent
import android.content.res.Configuration
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.yvideosdk.R
import com.yahoo.mobile.client.android.yvideosdk.VideoItem
import com.yahoo.mobile.client.android.yvideosdk.VideoPlayer
import com.yahoo.mobile.client.android.yvideosdk.ui.android.LightboxRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class LightboxActivityTest {

    @Test
    fun theLightboxListsThePlayersVideoAndPlaylistPlaysItAndReleasesItOnBack() {
        val player = VideoPlayer(
            VideoItem("v1", "Harbour at dawn", "http://127.0.0.1/v1.m3u8", null, 0),
            listOf(VideoItem("v2", "Storm over the bay", null, null, 0), VideoItem("v3", "Night ferry", null, null, 0)),
        )
        val id = PlayerSession.open(player)
        val intent = Intent(ApplicationProvider.getApplicationContext(), LightboxActivity::class.java)
            .putExtra("yahoo.video_player_id", id)
            .putExtra("yahoo.autoplay_preference", true)
        val controller = Robolectric.buildActivity(LightboxActivity::class.java, intent).setup()
        val activity = controller.get()
        ShadowLooper.idleMainLooper()

        // Portrait: the player's video first, then its playlist, each row titled, and the list scrolls.
        val list = activity.findViewById<LightboxRecyclerView>(R.id.yahoo_videosdk_lightbox_recycler_view)
        assertEquals(3, list.adapter!!.itemCount)
        val titles = (0 until list.childCount).map {
            list.getChildAt(it).findViewById<TextView>(R.id.yahoo_videosdk_lightbox_video_title).text.toString()
        }
        assertTrue(titles.isNotEmpty())
        assertEquals(listOf("Harbour at dawn", "Storm over the bay", "Night ferry").take(titles.size), titles)
        assertTrue(list.isScrollEnabled)

        // The session plays once the window first has focus.
        assertFalse(player.isPlaying)
        controller.windowFocusChanged(true)
        assertTrue(player.isPlaying)

        // Landscape keeps only the current video, and the list no longer scrolls.
        val landscape = Configuration(activity.resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE }
        activity.onConfigurationChanged(landscape)
        assertEquals(1, list.adapter!!.itemCount)
        assertFalse(list.isScrollEnabled)

        // Back stops the player and drops its session.
        activity.onBackPressed()
        assertFalse(player.isPlaying)
        assertNull(PlayerSession.forId(id))
        controller.pause().stop().destroy()
    }
}
