/*
 * Inflates the feed-config section rows without a parent and binds items to them directly,
 * checking what each row shows. The two kinds of empty row pick their message from their item's
 * type, and the header keeps the title it last got from a header item. Both footer views report
 * clicks with their bound type and state only after a bind. The footer test puts its views into a
 * set-up activity and always tears that activity down in finally.
 */
package com.yahoo.doubleplay.feedconfig

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.widget.LinearLayout
import com.app.news.config.FeedConfigSectionActionHandler
import com.yahoo.doubleplay.feedconfig.model.FeedConfigFollowingFooterItem
import com.yahoo.doubleplay.feedconfig.presentation.view.FeedConfigFollowingFooterView
import com.yahoo.doubleplay.feedconfig.ui.actionhandler.ActionHandler
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import android.view.LayoutInflater
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.app.news.config.FeedConfigEmptyItem as SectionEmptyItem
import com.app.news.config.FeedConfigFooterItem
import com.yahoo.doubleplay.feedconfig.model.FeedConfigFollowingEmptyItem
import com.yahoo.doubleplay.feedconfig.model.FeedConfigFollowingEmptyView
import com.yahoo.doubleplay.feedconfig.model.FeedConfigFollowingFooterItem.FooterType
import com.yahoo.doubleplay.feedconfig.model.FeedConfigFollowingHeaderItem
import com.yahoo.doubleplay.feedconfig.presentation.view.FeedConfigFollowingHeaderView
import com.yahoo.mobile.client.android.yahoo.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class FeedConfigFollowingRowsTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * One inflater from the app context serves every test.
     */
    private val inflater = LayoutInflater.from(context)

    /** An empty section says publishers for the publishers footer, topics otherwise; other items leave the label. */
    @Test
    fun emptyRowPicksItsMessageByFooterType() {
        // The empty row is inflated with no parent and its label is read after each bind.
        val view = inflater.inflate(R.layout.feed_config_following_section_empty, null) as FeedConfigFollowingEmptyView
        val label = view.findViewById<TextView>(R.id.label)
        view.bind(FeedConfigFollowingEmptyItem(FooterType.PUBLISHERS))
        assertEquals(context.getString(R.string.empty_publisher_items_message), label.text.toString())
        view.bind(FeedConfigFollowingEmptyItem(FooterType.TOPICS))
        assertEquals(context.getString(R.string.empty_category_items_message), label.text.toString())
        // After a null type and then a header item are bound, the label still reads the topics
        // message.
        view.bind(FeedConfigFollowingEmptyItem(null))
        view.bind(FeedConfigFollowingHeaderItem("Topics"))
        assertEquals(context.getString(R.string.empty_category_items_message), label.text.toString())
    }

    /** A header row shows its item's title and keeps it when bound to an item of another kind. */
    @Test
    fun headerRowShowsOnlyHeaderTitles() {
        val view = inflater.inflate(R.layout.feed_config_following_header, null) as FeedConfigFollowingHeaderView
        view.bind(FeedConfigFollowingHeaderItem("Publishers"))
        // Binding an empty item to the header row leaves the "Publishers" title.
        view.bind(FeedConfigFollowingEmptyItem(FooterType.TOPICS))
        assertEquals("Publishers", view.findViewById<TextView>(R.id.title).text.toString())
    }

    /** A section's empty row says publishers for recommended channels, topics for topics, and keeps its text for no type. */
    @Test
    fun sectionEmptyRowPicksItsMessageByType() {
        val view = inflater.inflate(R.layout.feed_config_section_empty, null) as FeedConfigEmptyView
        val message = view.findViewById<TextView>(R.id.empty_message_view)
        view.bind(SectionEmptyItem(FeedConfigFooterItem.Type.RECOMMENDED_CHANNELS))
        assertEquals(context.getString(R.string.empty_publisher_items_message), message.text.toString())
        // A null type leaves the publishers message from the previous bind.
        view.bind(SectionEmptyItem(null))
        assertEquals(context.getString(R.string.empty_publisher_items_message), message.text.toString())
        view.bind(SectionEmptyItem(FeedConfigFooterItem.Type.TOPICS))
        assertEquals(context.getString(R.string.empty_category_items_message), message.text.toString())
    }

    /** Both footers pass their bound type and state to the handler on a click, and drop clicks that come before a bind. */
    @Test
    fun footersReportClicksOnlyOnceBound() {
        // A live activity to hold the footers while they are clicked.
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        try {
            val followingFooter = inflater.inflate(R.layout.feed_config_following_footer, null) as FeedConfigFollowingFooterView
            val sectionFooter = inflater.inflate(R.layout.feed_config_footer_view, null) as FeedConfigFooterView
            controller.get().setContentView(LinearLayout(context).apply { addView(followingFooter); addView(sectionFooter) })
            // Runs the layout and other work posted while the content was set.
            shadowOf(Looper.getMainLooper()).idle()
            // Both handlers add type-to-state pairs to this one list, so its order shows which
            // footer reported first.
            val clicks = mutableListOf<Any?>()
            followingFooter.setActionHandler(object : ActionHandler {
                override fun onFooterClicked(type: FooterType, state: FeedConfigFollowingFooterItem.FooterState) { clicks += type to state }
            })
            sectionFooter.setActionHandler(object : FeedConfigSectionActionHandler {
                override fun onFooterClick(type: FeedConfigFooterItem.Type?, state: FeedConfigFooterItem.State?) { clicks += type to state }
            })
            // These clicks come before any bind, so the list stays empty.
            followingFooter.performClick()
            sectionFooter.performClick()
            assertEquals(emptyList<Any?>(), clicks)
            // Binding gives each footer its text, type and state; the following footer's state is
            // collapsed and the section footer's is expanded.
            followingFooter.bind(FeedConfigFollowingFooterItem("More", FooterType.PUBLISHERS, FeedConfigFollowingFooterItem.FooterState.COLLAPSED))
            sectionFooter.bind(FeedConfigFooterItem("Less", FeedConfigFooterItem.Type.TOPICS, FeedConfigFooterItem.State.EXPANDED))
            followingFooter.performClick()
            sectionFooter.performClick()
            // Each footer reports exactly the type and state it was bound with, following footer
            // first.
            assertEquals(listOf(FooterType.PUBLISHERS to FeedConfigFollowingFooterItem.FooterState.COLLAPSED, FeedConfigFooterItem.Type.TOPICS to FeedConfigFooterItem.State.EXPANDED), clicks)
            // Each footer's text is the label passed as its item's first argument.
            assertEquals("More", followingFooter.text.toString())
            assertEquals("Less", sectionFooter.text.toString())
        } finally {
            // Runs even when an assertion fails, so the activity never outlives the test.
            controller.pause().stop().destroy()
        }
    }
}
