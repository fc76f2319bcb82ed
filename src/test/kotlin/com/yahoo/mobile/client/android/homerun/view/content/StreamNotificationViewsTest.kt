/*
 * Robolectric tests drive three kinds of stream notification view inside a set-up Activity: the
 * new-stories count banner, the font size selector and two feedback vote banners. Each test builds
 * its own activity and gets input by calling performClick or the views' own methods. It reads the
 * results from the views' text, selection state, content descriptions and what the registered
 * listeners collected. Shown or hidden state is asserted only after the main looper clock is
 * advanced, so that delayed work has run. Each test ends by taking its activity through pause,
 * stop and destroy.
 */
package com.yahoo.mobile.client.android.homerun.view.content

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.yahoo.mobile.client.android.yahoo.R
import com.yahoo.mobile.common.views.FeedbackNotificationListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The plain Application replaces the manifest's application, so no program start-up runs around
 * these view tests.
 */
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class StreamNotificationViewsTest {

    /** The new stories count shows (and the notification with it) capped at 10+, singular only for one; it stops while disabled, and hiding clears it. */
    @Test
    fun newStoriesCountIsCappedAndClearedOnHide() {
        // setup() takes the activity through create, start and resume, so the views added below
        // are attached to a live window.
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        // The view is built from code with null attributes, so only its own inflation and defaults
        // are in play.
        val view = NewStoriesNotificationView(controller.get(), null)
        controller.get().setContentView(view)
        val count = view.findViewById<TextView>(R.id.tvnNmNewStories)
        val clicks = mutableListOf<View>()
        view.setListener { clicks.add(it) }
        // Starting from reset() puts the count and the visibility in a known state before anything
        // is added.
        view.reset()
        assertFalse(view.isNotificationVisible)

        view.addNewStories(1)
        assertEquals("1 new story", count.text.toString())
        // The count adds up: 1 + 13 = 14. That total is past the cap, so the text reads "10+"
        // while numberOfNewStories keeps the exact 14.
        view.addNewStories(13)
        assertEquals("10+ new stories", count.text.toString())
        assertEquals("10+ new stories button", count.contentDescription.toString())
        assertEquals(14, view.numberOfNewStories)
        // Advances the main looper's clock by 400 ms, so the delayed or animated show has run
        // before visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertTrue(view.isNotificationVisible)

        // The listener is expected to receive the banner view itself, not some child of it.
        view.performClick()
        assertEquals(listOf<View>(view), clicks)

        // While updates are disabled, addNewStories(3) is dropped, not queued: the count stays 14,
        // and re-enabling does not add the 3 back.
        view.disableCountUpdates()
        view.addNewStories(3)
        assertEquals(14, view.numberOfNewStories)
        view.enableCountUpdates()

        // Hiding zeroes the count at once. The visibility changes only after the looper is
        // advanced again.
        view.hideNewStories()
        assertEquals(0, view.numberOfNewStories)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertFalse(view.isNotificationVisible)
        // Counting starts over from 0 after the hide, so 2 gives the plural text with no cap.
        view.addNewStories(2)
        assertEquals("2 new stories", count.text.toString())
        controller.pause().stop().destroy()
    }

    /** A tapped size is selected alone, announced as selected and told to the listener; an unknown size selects none. */
    @Test
    fun fontSizeSelectorSelectsTheTappedSize() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        // The selector is built with only a context and is not placed in the activity's layout.
        // The clicks below still reach its buttons.
        val selector = FontSizeSelector(controller.get())
        val told = mutableListOf<Int>()
        // The listener gets a plain Int. A tap on the large button reports 2, and setFontSize
        // reports whatever value it is given.
        selector.setFontSizeListener { told.add(it) }
        val small = selector.findViewById<Button>(R.id.bSmallFont)
        val large = selector.findViewById<Button>(R.id.bLargeFont)

        large.performClick()
        assertEquals(listOf(2), told)
        // Selecting a size marks both its button and its label (tvLargeFont), while the other
        // buttons lose their selection.
        assertTrue(large.isSelected && selector.findViewById<TextView>(R.id.tvLargeFont).isSelected)
        assertFalse(small.isSelected || selector.findViewById<Button>(R.id.bMediumFont).isSelected)
        // Only the selected button's content description gets ". Selected" added; the others keep
        // their plain label.
        assertEquals("Large font. Selected", large.contentDescription.toString())
        assertEquals("Small font", small.contentDescription.toString())

        // 5 matches no button. The listener is still told 5, every button is deselected, and the
        // large button's description drops the suffix.
        selector.setFontSize(5)
        assertEquals(listOf(2, 5), told)
        assertFalse(large.isSelected || small.isSelected)
        assertEquals("Large font", large.contentDescription.toString())
        controller.pause().stop().destroy()
    }

    /** Both feedback notifications tell their listener which vote was tapped (none once cleared), show on fade-in and are gone after fade-out. */
    @Test
    fun feedbackNotificationsTellTheVoteAndFade() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val activity = controller.get()
        val votes = mutableListOf<String>()
        // This is the stream package's own FeedbackNotificationView, with the FeedbackListener
        // interface.
        val stream = FeedbackNotificationView(activity, null)
        stream.setListener(object : FeedbackListener {
            override fun onUpvote() { votes.add("stream up") }
            override fun onDownvote() { votes.add("stream down") }
        })
        // A class of the same simple name in another package, so it is written fully qualified. It
        // takes a FeedbackNotificationListener.
        val common = com.yahoo.mobile.common.views.FeedbackNotificationView(activity, null)
        common.setListener(object : FeedbackNotificationListener {
            override fun onUpvote() { votes.add("common up") }
            override fun onDownvote() { votes.add("common down") }
        })
        // Both banners are placed in one LinearLayout, so both are attached to the activity's
        // window.
        activity.setContentView(android.widget.LinearLayout(activity).apply { addView(stream); addView(common) })

        stream.findViewById<View>(R.id.downvote_button).performClick()
        common.findViewById<View>(R.id.upvote_button).performClick()
        common.clearListener()
        common.findViewById<View>(R.id.downvote_button).performClick()
        assertEquals(listOf("stream down", "common up"), votes)

        // Starting from GONE shows that fadeIn itself makes the banner visible once the 400 ms
        // have run.
        stream.visibility = View.GONE
        stream.fadeIn()
        common.hideFeedback()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertTrue(stream.isNotificationVisible)
        assertFalse(common.isNotificationVisible)
        controller.pause().stop().destroy()
    }
}
