/*
 * Tests the shorts player screen against the local servers. Each test writes a JSON list of posts
 * into a file under the servers' data directory, and @After deletes it. launch starts
 * ShortsActivity with a short_uuid extra, which may be null. waitFor idles and lays the window out
 * at 480x800 every 20 ms until its condition holds, and throws after 10 s. page reads a bound page
 * through ViewPager2's inner RecyclerView, and pages reads the adapter's current list, whose items
 * carry current, muted and playPauseState flags. The first test runs open, tap, swipe, volume
 * change and close in that order, since each step's assertions build on the state the earlier
 * steps leave.
 */
package com.yahoo.doubleplay.shorts

import android.app.Application
import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.yahoo.mobile.client.android.yahoo.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import servers.LocalServers
import java.io.File

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class ShortsActivityTest {
    private val shorts = File(LocalServers.dataDir, "videohub/675efa32-7a0a-483e-887a-aed8e3bca989.json")

    @Before
    fun startServers() {
        LocalServers.start()
        // writeText does not create directories, so the parent is made before any test writes.
        shorts.parentFile!!.mkdirs()
    }

    @After
    fun removeShorts() {
        shorts.delete()
    }

    /**
     * One post entry with a video content type, whose title becomes the page's text.
     */
    private fun post(uuid: String, title: String) =
        """{"uuid": "$uuid", "title": "$title", "url": "https://news.example/$uuid.html", "contentType": "VIDEO"}"""

    private fun launch(uuid: String?) = Robolectric.buildActivity(ShortsActivity::class.java,
        Intent(ApplicationProvider.getApplicationContext(), ShortsActivity::class.java).putExtra("short_uuid", uuid)).setup()

    private fun waitFor(root: View, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 480, 800)
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("the shorts screen did not change in time")
    }

    /**
     * Gives null while no holder is bound at that position, which is why the waits check page(...)
     * != null before reading it.
     */
    private fun ViewPager2.page(position: Int) =
        (getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(position)?.itemView as TextView?

    private val ViewPager2.pages get() = (adapter as ShortsPagerAdapter).currentList

    @Test
    fun opensOnTheGivenShortWhosePageTapPlaysItAndASwipeMovesThePlayToTheNextAndVolumeUnmutesThenCloseEndsIt() {
        shorts.writeText("[" + post("s1", "Storm chasers") + "," + post("s2", "City marathon") + "," + post("s3", "Bird song") + "]")
        val activity = launch("s2").get()
        val root = activity.window.decorView
        val pager = activity.findViewById<ViewPager2>(R.id.shorts_player_viewpager)

        // The screen opens on the short that the intent names, muted and paused, the other pages not current.
        waitFor(root) { pager.pages.size == 3 && pager.currentItem == 1 && pager.page(1) != null }
        assertEquals("City marathon", pager.page(1)!!.text.toString())
        // s2 is the second post, so index 1 is current.
        assertEquals(listOf(false, true, false), pager.pages.map { it.current })
        // A playPauseState of true means paused here: it turns false once the tapped short plays.
        assertTrue(pager.pages.all { it.muted && it.playPauseState })

        // A tap on the current page plays it; only that page is unpaused.
        pager.page(1)!!.performClick()
        waitFor(root) { !pager.pages[1].playPauseState }
        assertEquals(listOf(true, false, true), pager.pages.map { it.playPauseState })

        // A swipe to the next page makes that short the current one, which plays on; the one left is paused.
        pager.currentItem = 2
        waitFor(root) { pager.pages[2].current }
        // The page left behind, index 1, is paused again, and index 2 keeps playing.
        assertEquals(listOf(true, true, false), pager.pages.map { it.playPauseState })
        assertEquals("Bird song", pager.page(2)!!.text.toString())

        // A hardware volume change unmutes the pages.
        activity.getSystemService(AudioManager::class.java).setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0)
        activity.contentResolver.notifyChange(Settings.System.CONTENT_URI, null)
        waitFor(root) { pager.pages.none { it.muted } }

        // Close finishes the activity; the idle after it runs whatever that queued.
        activity.findViewById<View>(R.id.shorts_close).performClick()
        assertTrue(activity.isFinishing)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun withNoShortsTheScreenShowsNoPageAndBackStillCloses() {
        // No file is written and the extra is null, so there are no shorts to load.
        val activity = launch(null).get()
        val pager = activity.findViewById<ViewPager2>(R.id.shorts_player_viewpager)
        // Gives any background load time to finish, then runs its posted results before the item
        // count is read.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, pager.adapter!!.itemCount)

        // Back still finishes the screen with no pages.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
