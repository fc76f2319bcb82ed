/*
 * Binds the feed-config topic and publisher rows to Topic items made by one helper, then checks
 * names, logos, icon visibility, edit mode and the follow callbacks each row sends. Logo loading
 * and the topic row's tap report are awaited with a polling helper. The helper idles the main
 * looper until its check passes or five seconds have gone by. Rows are inflated without a parent,
 * and the one whose tap needs a window is put in a live activity that is destroyed in finally.
 */
package com.yahoo.doubleplay.feedconfig

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.app.news.config.FeedConfigHeaderItem
import com.app.news.config.FeedConfigTopicItem
import com.app.news.config.FeedConfigSectionActionHandler
import com.yahoo.doubleplay.feedconfig.model.FeedConfigFollowingItem.FeedConfigFollowingItemType
import com.yahoo.doubleplay.feedconfig.model.TopicFollowingItem
import com.yahoo.doubleplay.feedconfig.presentation.view.FeedConfigFollowingMyFeedItemView
import com.yahoo.doubleplay.feedconfig.presentation.view.FeedConfigFollowingTopicItemView
import com.yahoo.doubleplay.feedconfig.ui.actionhandler.ActionHandler
import com.yahoo.doubleplay.stream.presentation.model.Topic
import com.yahoo.mobile.client.android.yahoo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Collections

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class FeedConfigTopicRowsTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val inflater = LayoutInflater.from(context)

    /**
     * By default a topic is a default one, not editable, not followed and without a logo; its id
     * and name are both the given name.
     */
    private fun topic(name: String, type: String, logo: String? = null, editable: Boolean = false, isDefault: Boolean = true, following: Boolean = false) =
        Topic(Topic.TopicBuilder().also {
            it.id = name; it.name = name; it.type = type; it.fitHeight48Url = logo
            it.editable = editable; it.isDefault = isDefault; it.isFollowing = following
        })

    /**
     * Loops until the check passes or 5000 ms have passed, idling the main looper and sleeping 20
     * ms on each pass; on timeout it simply returns, so the next assertion fails.
     */
    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!check() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** A publisher with a logo shows the logo for its name until the logo fails to load; the edit icon shows for editable topics, the star for topics that are not a default. */
    @Test
    fun myFeedRowShowsLogoOrNameAndIconsByTopic() {
        val view = inflater.inflate(R.layout.feed_config_following_my_feed_item, null) as FeedConfigFollowingMyFeedItemView
        val name = view.findViewById<TextView>(R.id.topic_name)
        val logo = view.findViewById<ImageView>(R.id.publisher_logo)
        // A plain topic shows its name and hides the logo, the edit icon and the follow icon, and
        // the row is not editable.
        view.bind(TopicFollowingItem(FeedConfigFollowingItemType.MY_SECTION_ITEM, topic("Sports", "topic")))
        assertEquals(listOf("Sports", View.VISIBLE, View.GONE, View.GONE, View.GONE),
            listOf(name.text.toString(), name.visibility, logo.visibility, view.findViewById<View>(R.id.edit_icon).visibility, view.findViewById<View>(R.id.follow_icon).visibility))
        assertEquals(false, view.isEditable())

        // An editable, non-default publisher with a logo URL hides its name, shows the logo with
        // the name as content description, and shows both icons.
        view.bind(TopicFollowingItem(FeedConfigFollowingItemType.MY_SECTION_ITEM,
            topic("Daily Paper", "publisher", logo = "file:///no/such/logo.png", editable = true, isDefault = false)))
        assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE, "Daily Paper"),
            listOf(name.visibility, logo.visibility, view.findViewById<View>(R.id.edit_icon).visibility, view.findViewById<View>(R.id.follow_icon).visibility, logo.contentDescription))
        assertTrue(view.isEditable())
        // The logo file does not exist, so once the load fails the name shows again and the logo
        // hides.
        waitFor { name.visibility == View.VISIBLE }
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(name.visibility, logo.visibility))
    }

    /** A topic row shows the topic's name and follow state, and a tap on its star reports the topic once. */
    @Test
    fun topicRowShowsFollowStateAndReportsTaps() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        try {
            val view = inflater.inflate(R.layout.feed_config_following_topic_item, null) as FeedConfigFollowingTopicItemView
            controller.get().setContentView(LinearLayout(context).apply { addView(view) })
            shadowOf(Looper.getMainLooper()).idle()
            // A synchronized list, so the reads in waitFor see an add made from any thread.
            val taps = Collections.synchronizedList(mutableListOf<Topic?>())
            view.setActionHandler(object : ActionHandler {
                override fun onFollowClick(topic: Topic?) { taps += topic }
            })
            val sports = topic("Sports", "topic", following = true)
            view.bind(TopicFollowingItem(FeedConfigFollowingItemType.TOPIC_ITEM, sports))
            val star = view.findViewById<ImageView>(R.id.follow_icon)
            assertEquals("Sports", view.findViewById<TextView>(R.id.topic_name).text.toString())
            // A followed topic's star is selected.
            assertTrue(star.isSelected)
            star.performClick()
            // The tap is awaited, and the report holds exactly the bound Topic, once.
            waitFor { taps.isNotEmpty() }
            assertEquals(listOf(sports), taps.toList())
        } finally {
            controller.pause().stop().destroy()
        }
    }

    /** A section header shows the edit button only where the item asks; each tap switches edit mode, tells the handler and relabels the button. */
    @Test
    fun sectionHeaderSwitchesEditMode() {
        val view = inflater.inflate(R.layout.feed_config_header_view, null) as FeedConfigHeaderView
        val edit = view.findViewById<TextView>(R.id.edit)
        val modes = mutableListOf<Boolean>()
        view.setActionHandler(object : FeedConfigSectionActionHandler {
            override fun onEditModeChanged(editMode: Boolean) { modes += editMode }
        })
        // With false the edit button is hidden; the second bind turns it on.
        view.bind(FeedConfigHeaderItem("Topics", false))
        assertEquals(listOf("Topics", View.GONE), listOf(view.findViewById<TextView>(R.id.title).text.toString(), edit.visibility))
        view.bind(FeedConfigHeaderItem("Topics", true))
        // The first tap reports true and relabels the button "Done"; the second reports false and
        // brings back "Edit".
        edit.performClick()
        val labels = mutableListOf(edit.text.toString())
        edit.performClick()
        labels += edit.text.toString()
        assertEquals(listOf(View.VISIBLE, listOf(true, false), listOf("Done", "Edit")), listOf(edit.visibility, modes, labels))
    }

    /**
     * A section's rows: in edit mode my feed's row shows the drag icon for editable topics and the follow icon for
     * topics that are not a default, greying a name that can't be moved; out of it neither. Its follow icon unfollows,
     * the topic's and the publisher's follow.
     */
    @Test
    fun sectionRowsFollowAndEditByTopic() {
        // Records each follow change as the topic's name and the new follow flag.
        val changes = mutableListOf<Pair<String?, Boolean>>()
        val handler = object : FeedConfigSectionActionHandler {
            override fun onFollowChanged(topic: Topic?, follow: Boolean) { changes += topic?.name to follow }
        }
        val myFeed = inflater.inflate(R.layout.feed_config_my_feed_item, null) as FeedConfigMyFeedItemView
        val topicRow = inflater.inflate(R.layout.feed_config_topic_item, null) as FeedConfigTopicItemView
        val publisherRow = inflater.inflate(R.layout.feed_config_publisher_item, null) as FeedConfigPublisherItemView
        listOf(myFeed, topicRow, publisherRow).forEach { it.setActionHandler(handler) }
        // Reads the my-feed row's edit and follow icon visibility, in that order.
        val icons = { listOf(myFeed.findViewById<View>(R.id.edit_icon).visibility, myFeed.findViewById<View>(R.id.follow_icon).visibility) }

        // World is a default topic that is not editable, so even in edit mode neither icon shows,
        // and its name takes the feed_config_editable_item_color.
        myFeed.bind(FeedConfigTopicItem(topic("World", "topic", editable = false, isDefault = true)))
        myFeed.setEditMode(true)
        assertEquals(listOf(View.GONE, View.GONE), icons())
        assertEquals(context.getColor(R.color.feed_config_editable_item_color), myFeed.findViewById<TextView>(R.id.topic_name).currentTextColor)
        // Sports is editable and not a default, so edit mode shows both icons and the row can be
        // dragged.
        myFeed.bind(FeedConfigTopicItem(topic("Sports", "topic", editable = true, isDefault = false)))
        myFeed.setEditMode(true)
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), icons())
        assertTrue(myFeed.isDraggable)
        myFeed.setEditMode(false)
        assertEquals(listOf(View.GONE, View.GONE), icons())

        topicRow.bind(FeedConfigTopicItem(topic("Music", "topic")))
        publisherRow.bind(FeedConfigTopicItem(topic("Daily Paper", "publisher")))
        // Tapping each follow icon: my feed reports Sports as false (unfollow), while the topic
        // and publisher rows, whose topics are not followed, report true.
        listOf(myFeed, topicRow, publisherRow).forEach { it.findViewById<View>(R.id.follow_icon).performClick() }
        assertEquals(listOf("Sports" to false, "Music" to true, "Daily Paper" to true), changes)
        assertEquals("Music", topicRow.findViewById<TextView>(R.id.topic_name).text.toString())

        // The publisher without a logo hides it; the next publisher bound to the row shows its own.
        val logo = publisherRow.findViewById<View>(R.id.publisher_logo)
        // Daily Paper has no logo URL, so its logo view is gone.
        assertEquals(View.GONE, logo.visibility)
        // Binding Weekly, whose logo URL is set, shows the logo right after the bind.
        publisherRow.bind(FeedConfigTopicItem(topic("Weekly", "publisher", logo = "file:///weekly/logo.png")))
        assertEquals(View.VISIBLE, logo.visibility)
    }
}
