/*
 * Tests three stream views without inflating layouts. Each view is built in code, given child
 * views under the ids it looks up, and finished through its inflation hook before binding. The
 * section header reads followed topics from the shared store and reports taps to its action
 * handler. The card footer decides which of its time and summary views show. The video frame
 * checks how much of itself is in view before handing its video on.
 */
package com.yahoo.doubleplay.stream.presentation.view

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.news.core.stream.presentation.item.ArticleItem
import app.news.core.stream.presentation.model.SectionItem
import app.news.core.stream.presentation.model.header.SectionHeaderActionHandler
import com.yahoo.doubleplay.inject.DependencyInjector
import com.yahoo.doubleplay.store.SharedStore
import com.yahoo.doubleplay.stream.presentation.model.Topic
import com.yahoo.doubleplay.R
import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions
import internal.news.core.video.manager.LazyStreamVideoManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class CardFooterAndVideoFrameRulesTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * onFinishInflate is protected on View, so it is reached by reflection. The views look up
     * their children by id in it, so the children must be added before the call.
     */
    private fun finishInflate(view: View) =
        View::class.java.getDeclaredMethod("onFinishInflate").apply { isAccessible = true }.invoke(view)

    @Test
    fun sectionHeaderFollowsTheStoredTopicFollowsAndOpensAllButTheFixedSections() {
        // The injector is set up before the store is written. The store holds t1 as followed,
        // which the header shows as a selected follow icon.
        DependencyInjector.init(context)
        SharedStore(context).saveFollowedIds(setOf("t1"))
        val title = TextView(context).apply { id = R.id.section_header_text }
        val description = TextView(context).apply { id = R.id.section_header_description }
        val follow = ImageView(context).apply { id = R.id.followUnFollowView }
        val header = DefaultSectionHeaderView(context, null)
        listOf(title, description, follow).forEach { header.addView(it) }
        finishInflate(header)
        val calls = mutableListOf<String>()
        header.setActionHandler(object : SectionHeaderActionHandler {
            // Each callback is recorded as one string, so the full order of calls can be compared
            // in one assertion.
            override fun onFollowClicked(followed: Boolean, name: String, id: String, type: String) { calls += "follow $followed $name $id $type" }
            override fun onHeaderClicked(topic: Topic, streamId: String) { calls += "open ${topic.id} $streamId" }
        })
        fun topic(id: String, description: String?, isDefault: Boolean = false) = Topic(Topic.TopicBuilder().also {
            it.id = id; it.name = "Name $id"; it.type = "topic"; it.description = description; it.isDefault = isDefault
        })

        header.bind(SectionItem("Science", "s1", topic("t1", "About science")), StreamPosition())
        assertEquals("Science", title.text.toString())
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(description.visibility, follow.visibility))
        assertTrue(follow.isSelected)
        follow.performClick()
        header.performClick()
        // For a followed topic, the follow tap reports false along with the topic's name, id and
        // type.
        assertEquals(listOf("follow false Name t1 t1 topic", "open t1 s1"), calls)

        // t2 has no description and is not in the store, so the description hides and the follow
        // icon is unselected.
        header.bindItem(SectionItem("top stories", "s2", topic("t2", null)))
        assertEquals(View.GONE, description.visibility)
        assertTrue(!follow.isSelected)
        // This click on the top stories header adds no call, as the final list shows.
        header.performClick()
        // A default topic hides the follow icon, but its header still opens.
        header.bindItem(SectionItem("More", "s3", topic("t3", null, isDefault = true)))
        assertEquals(View.GONE, follow.visibility)
        header.performClick()
        assertEquals(listOf("follow false Name t1 t1 topic", "open t1 s1", "open t3 s3"), calls)
    }

    @Test
    fun footerHidesTheTimeOfSmartBrevityItemsAndShowsTheSummaryOnlyWhenSummariesAreOn() {
        val time = TextView(context).apply { id = R.id.abbrev_time }
        val icon = ImageView(context).apply { id = R.id.article_summary_icon }
        val label = TextView(context).apply { id = R.id.article_summary_available_text }
        val footer = DefaultStreamCardFooterView(context, null)
        listOf(time, icon, label).forEach { footer.addView(it) }
        finishInflate(footer)
        // Five minutes before now, so the relative time text starts with "5 min".
        val published = System.currentTimeMillis() - 5 * 60_000L
        fun article(smartBrevity: Boolean) = ArticleItem("p1", "A summary", null, smartBrevity, published)
        // Reports visibility in the order time, summary icon, summary label.
        fun shown() = listOf(time, icon, label).map { it.visibility == View.VISIBLE }

        footer.settings.summaryEnabled = true
        footer.bind(article(false), StreamPosition())
        assertTrue(time.text.toString(), time.text.startsWith("5 min"))
        // A plain article shows its time and summary icon, but not the label.
        assertEquals(listOf(true, true, false), shown())
        footer.bindItem(article(true))
        // For a smart brevity item the time hides and both summary views show.
        assertEquals(listOf(false, true, true), shown())
        // An empty summary hides both summary views, and the time stays hidden because the item is
        // smart brevity.
        footer.bindItem(ArticleItem("p2", "", emptyList(), true, 0))
        assertEquals(listOf(false, false, false), shown())
        // With no item, the time text is blanked but left visible, and both summary views hide.
        footer.bindItem(null)
        assertEquals("", time.text.toString())
        assertEquals(listOf(true, false, false), shown())

        footer.settings.summaryEnabled = false
        // With summaries off, a smart brevity item shows none of the three views.
        footer.bindItem(article(true))
        assertEquals(listOf(false, false, false), shown())
    }

    @Test
    fun videoFrameHandsItsVideoOnOnlyWhenMoreThanAThirdOfItIsInView() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val frame = ScrollAwareVideoFrameLayout(activity, null)
        // The frame is 100 tall in a window 100 tall, so its top margin sets how many of its rows
        // are in view: a margin of 80 leaves 20 rows, a margin of 50 leaves 50.
        val window = FrameLayout(activity).apply {
            addView(frame, FrameLayout.LayoutParams(100, 100).apply { topMargin = 80 })
        }
        activity.setContentView(window, FrameLayout.LayoutParams(100, 100))
        frame.presentationManager = LazyStreamVideoManager(null)
        val options = InputOptions.builder().videoUUid("v1").build()

        // 20 of its 100 rows show: the video stays with the frame.
        frame.inputOptions = options
        // Idling the main looper runs the pending layout, so the frame's position is settled
        // before visibility is checked.
        shadowOf(Looper.getMainLooper()).idle()
        frame.updateVisibility()
        // 20 of 100 rows is a fifth, under a third, so the options stay set on the frame.
        assertEquals(options, frame.inputOptions)

        // 50 rows show: it is handed to the manager, which without its delegate can't present it.
        frame.inputOptions = null
        (frame.layoutParams as FrameLayout.LayoutParams).topMargin = 50
        frame.requestLayout()
        shadowOf(Looper.getMainLooper()).idle()
        frame.inputOptions = options
        // 50 of 100 rows is over a third. The exception from the manager, which was built with
        // null, is what shows the video was handed on.
        val failure = runCatching { frame.updateVisibility() }.exceptionOrNull()
        assertNotNull(failure)
        assertTrue(failure is NullPointerException)
        activity.finish()
    }
}
