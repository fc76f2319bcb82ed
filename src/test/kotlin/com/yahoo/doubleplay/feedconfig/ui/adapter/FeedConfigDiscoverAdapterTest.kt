/*
 * Checks how the discover adapter turns three sections into its row list under Robolectric: eight
 * sports topics, an empty Music section and two food topics. Each test compares the adapter's
 * currentList with the list that rows() builds. The first test attaches the adapter to a
 * RecyclerView inside a running activity so that view holders bind. It then checks card text,
 * follow labels, taps that reach the handler, and a footer tap that expands the section. The
 * second test checks the flattened mode without any view.
 */
package com.yahoo.doubleplay.feedconfig.ui.adapter

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.doubleplay.feedconfig.model.FeedConfigDiscoverItem
import com.yahoo.doubleplay.feedconfig.model.FeedConfigDiscoverItem.Card
import com.yahoo.doubleplay.feedconfig.model.FeedConfigDiscoverItem.DividerItem
import com.yahoo.doubleplay.feedconfig.model.FeedConfigDiscoverItem.Empty
import com.yahoo.doubleplay.feedconfig.model.FeedConfigDiscoverItem.Footer
import com.yahoo.doubleplay.feedconfig.model.FeedConfigDiscoverItem.Header
import com.yahoo.doubleplay.feedconfig.model.FeedConfigDiscoverSection
import com.yahoo.doubleplay.feedconfig.model.FeedConfigDiscoverTopic
import com.yahoo.doubleplay.feedconfig.model.FooterState
import com.yahoo.doubleplay.feedconfig.ui.actionhandler.CardActionHandler
import com.yahoo.doubleplay.feedconfig.ui.viewholder.FeedConfigDiscoverCardViewHolder
import com.yahoo.doubleplay.feedconfig.ui.viewholder.FeedConfigDiscoverFooterViewHolder
import com.yahoo.doubleplay.tracking.Tracker
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The very tall screen lets the RecyclerView lay out all fifteen rows. Without it,
 * findViewHolderForAdapterPosition returns null for off-screen positions and the casts below fail.
 */
@Config(application = Application::class, qualifiers = "w400dp-h2000dp")
@RunWith(RobolectricTestRunner::class)
class FeedConfigDiscoverAdapterTest {
    /**
     * Holds the handler's calls in order: a Triple for each follow toggle and an "open id" string
     * for each topic opened. A single list comparison then checks both the kind and the order of
     * the calls.
     */
    private val taps = mutableListOf<Any>()
    private val handler = object : CardActionHandler {
        // The first argument is recorded as it arrives; the assertions expect the section name
        // ("Sports") there, next to the topic's own id.
        override fun toggleFollow(topicId: String, topic: FeedConfigDiscoverTopic, follow: Boolean) { taps += Triple(topicId, topic.id, follow) }
        override fun openTopic(topic: FeedConfigDiscoverTopic) { taps += "open " + topic.id }
    }

    /**
     * Builds count topics with ids prefix1..prefixN and only the first one followed. For example,
     * topics("s", 8) gives s1 followed and s2 to s8 not followed.
     */
    private fun topics(prefix: String, count: Int) = (1..count).map { FeedConfigDiscoverTopic("$prefix$it", "$prefix $it", "topic", isFollowed = it == 1) }

    private val sports = topics("s", 8)
    private val food = topics("f", 2)
    /**
     * Music has no topics, so the adapter gives it an Empty row instead of a header, cards and a
     * footer.
     */
    private val sections = listOf(FeedConfigDiscoverSection("Sports", sports), FeedConfigDiscoverSection("Music", emptyList()), FeedConfigDiscoverSection("Food", food))

    /**
     * The footer's boolean is true only for sports, which has more topics than the six shown. With
     * sportsShown 6 the list has 15 rows: the sports footer sits at position 7 and the food footer
     * is last, at 14.
     */
    private fun rows(sportsShown: Int, sportsState: FooterState): List<FeedConfigDiscoverItem> =
        listOf(Header("Sports")) + sports.take(sportsShown).map { Card("Sports", it) } + Footer("Sports", sportsState, true) +
            DividerItem + Empty("Music") + DividerItem + Header("Food") + food.map { Card("Food", it) } + Footer("Food", FooterState.COLLAPSED, false)

    /**
     * A collapsed section shows six cards and a footer that offers the rest, which a tap on it shows; an empty section
     * says so, later sections start with a divider; a card's tap toggles its follow, its image opens the topic.
     */
    @Test
    fun sectionsCollapseToSixCardsAndCardsTakeTheirTaps() {
        // setup() runs the activity through create, start and resume, so setContentView attaches
        // the recycler to a live window where it can lay out.
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        try {
            val adapter = FeedConfigDiscoverAdapter(handler, false, Tracker())
            adapter.sections = sections
            val recycler = RecyclerView(controller.get()).apply { layoutManager = LinearLayoutManager(context); this.adapter = adapter }
            controller.get().setContentView(recycler)
            adapter.updateItems()
            // Idling the main looper runs pending posted work, so the list is in place and the
            // rows are bound before any view holder is looked up.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(rows(6, FooterState.COLLAPSED), adapter.currentList)

            // Position 7 is the sports footer: the header is at 0 and the six cards are at 1 to 6.
            val footer = recycler.findViewHolderForAdapterPosition(7) as FeedConfigDiscoverFooterViewHolder
            val lastFooter = recycler.findViewHolderForAdapterPosition(adapter.itemCount - 1) as FeedConfigDiscoverFooterViewHolder
            // Only the sports footer shows its "See all" title; the food footer, whose flag is
            // false, hides it.
            assertEquals(listOf("See all Sports", View.VISIBLE, View.GONE), listOf(footer.binding.title.text.toString(), footer.binding.title.visibility, lastFooter.binding.title.visibility))
            // Position 1 holds s1, the only followed topic; position 2 holds s2, which is not
            // followed.
            val followed = recycler.findViewHolderForAdapterPosition(1) as FeedConfigDiscoverCardViewHolder
            val notFollowed = recycler.findViewHolderForAdapterPosition(2) as FeedConfigDiscoverCardViewHolder
            assertEquals(listOf("s 1", "Unfollow", "Follow"),
                listOf(followed.binding.title.text.toString(), followed.binding.followIcon.contentDescription, notFollowed.binding.followIcon.contentDescription))
            // A card tap asks for the opposite of the topic's follow state: s1 gives false and s2
            // gives true. A tap on the image opens the topic instead.
            followed.binding.cardView.performClick()
            notFollowed.binding.cardView.performClick()
            followed.binding.topicImage.performClick()
            assertEquals(listOf(Triple("Sports", "s1", false), Triple("Sports", "s2", true), "open s1"), taps)

            // The expanded list arrives after the click, so the loop idles and sleeps until the
            // list size changes, for up to five seconds. On timeout the old list stays and the
            // assertion below fails.
            footer.binding.title.performClick()
            val end = System.currentTimeMillis() + 5000
            while (adapter.currentList.size == rows(6, FooterState.COLLAPSED).size && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            assertEquals(rows(8, FooterState.EXPANDED), adapter.currentList)
        } finally {
            // Runs in finally so the activity is torn down even when an assertion fails.
            controller.pause().stop().destroy()
        }
    }

    /** Flattened sections show every card and no footer. */
    @Test
    fun flattenedSectionsShowEveryCardWithoutFooters() {
        // With true as the second argument the sections are flattened. No recycler is attached,
        // and currentList is checked straight after updateItems.
        val adapter = FeedConfigDiscoverAdapter(handler, true, Tracker())
        adapter.sections = sections
        adapter.updateItems()
        // Expects every sports card, no footers, and the remaining rows unchanged.
        assertEquals(rows(8, FooterState.COLLAPSED).filter { it !is Footer }, adapter.currentList)
    }
}
