/*
 * Robolectric tests for post card view holders, built from bindings whose views are created by
 * hand so that clicks and visibilities can be read directly. Most tests tap before any item is
 * bound and again afterwards, and expect only the bound item to reach a handler. The shared opened
 * list collects post uuids from the CardActionHandler's post listener. The comics and shorts
 * holders sit in RecyclerViews that are idled on the main looper and laid out at 1080 by 800, so
 * their view holders exist before they are tapped.
 */
package com.yahoo.doubleplay.stream.ui.viewholder

import android.app.Application
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.doubleplay.comics.entity.ComicStripEntity
import com.yahoo.doubleplay.databinding.CardPostBinding
import com.yahoo.doubleplay.databinding.PublisherLargeCardBinding
import com.yahoo.doubleplay.databinding.ShortsCarouselBinding
import com.yahoo.doubleplay.feedmanagement.data.entity.FollowedTopicChange
import com.yahoo.doubleplay.inject.DependencyInjector
import com.yahoo.doubleplay.databinding.SmallCardGridPostBinding
import com.yahoo.doubleplay.databinding.SmallCardListPostBinding
import com.yahoo.doubleplay.stream.presentation.card.StreamItemType
import com.yahoo.doubleplay.stream.presentation.model.LiveStreamItem
import com.yahoo.doubleplay.stream.presentation.model.MediaPostStreamItem
import com.yahoo.doubleplay.stream.presentation.model.PostStreamItem
import com.yahoo.doubleplay.stream.presentation.model.PublisherLargeCardStreamItem
import com.yahoo.doubleplay.stream.presentation.model.Topic
import com.yahoo.doubleplay.stream.ui.actionhandler.CardActionHandler
import com.yahoo.doubleplay.stream.ui.actionhandler.PublisherCardActionHandler
import com.yahoo.doubleplay.stream.ui.actionhandler.StreamActionHandler
import com.yahoo.doubleplay.stream.ui.actionhandler.interfaces.PostActionListener
import com.yahoo.doubleplay.stream.ui.actionhandler.interfaces.TopicActionListener
import com.yahoo.doubleplay.stream.ui.adapter.ComicsAdapter
import com.yahoo.doubleplay.tracking.TrackingManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class PostCardRulesTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * JUnit makes a new test-class instance for each test, so this list starts empty in every
     * test.
     */
    private val opened = mutableListOf<String>()
    /**
     * Only post clicks are recorded; topic actions go to an empty listener.
     */
    private val handler = CardActionHandler(object : PostActionListener {
        override fun onPostClick(post: PostStreamItem) { opened += post.uuid }
    }, object : TopicActionListener {
        override fun onTopicAction(topic: Topic, postStreamItem: PostStreamItem) {}
    })

    /**
     * Builds a story link post titled "Title " plus the uuid, with a link made from the uuid. The
     * optional lambda lets a test replace the Content, as the grid test does to add a provider
     * logo.
     */
    private fun post(uuid: String, content: PostStreamItem.Content.() -> PostStreamItem.Content = { this }) =
        PostStreamItem(PostStreamItem.Content(uuid, "Title $uuid", "Provider", "STORY").content(), "https://example.com/$uuid", StreamItemType.STORY_LINK_POST)

    /**
     * Measures exactly 1080 by 800 and lays out, so the RecyclerView creates its children and
     * findViewHolderForAdapterPosition can return them.
     */
    private fun RecyclerView.lay() {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 800)
    }

    @Test
    fun listCardShowsItsPostsPartsAndOpensThePostOrTheProvidersLinkOnlyOnceBound() {
        val root = View(context)
        val logo = ImageView(context)
        // The binding's views are passed in order; root and logo are kept so they can be clicked.
        val b = SmallCardListPostBinding(root, TextView(context), CardView(context), ImageView(context), ImageView(context), TextView(context), logo, TextView(context), TextView(context), View(context), TextView(context), View(context))
        val holder = SmallCardListPostViewHolder(b, handler)
        // Both taps come before any bind, and the later assert shows they neither open a post nor
        // start a link.
        root.performClick()
        logo.performClick()

        // publishedAt is in seconds: now minus 7200 is two hours back, which must read "2 hours
        // ago". photoCount 3 must show as "3".
        holder.bindListItem(PostStreamItem(PostStreamItem.Content("v1", "Video news", "Daily", "VIDEO", "https://img.example.com/v1.jpg", "", "https://daily.example.com",
            publishedAt = System.currentTimeMillis() / 1000 - 7200, photoCount = 3, hasSummary = true), "https://example.com/v1", StreamItemType.VIDEO_LINK_POST))
        assertEquals("Video news", b.title.text.toString())
        assertEquals("Daily", b.providerName.text.toString())
        assertEquals("2 hours ago", b.timestamp.text.toString())
        assertEquals("3", b.photoSetCount.text.toString())
        // For a video link post with an image, three photos and a summary, the thumbnail, play
        // icon, photo count and summary icon are visible, while the comment count and audio icon
        // are GONE.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE),
            listOf(b.thumbnailContainer, b.playIcon, b.photoSetCount, b.commentCount, b.audioIcon, b.summaryIcon).map { it.visibility })
        root.performClick()
        logo.performClick()
        assertEquals(listOf("v1"), opened)
        // The logo tap must have started an ACTION_VIEW intent for the provider link, read from
        // the shadow application's next started activity.
        val link = shadowOf(context as Application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://daily.example.com", link.action to link.dataString)

        // A plain story with no image and no provider link: a logo tap starts nothing, and the
        // thumbnail, timestamp and photo count are GONE.
        holder.bindListItem(post("s2"))
        logo.performClick()
        assertNull(shadowOf(context as Application).nextStartedActivity)
        assertEquals(listOf(View.GONE, View.GONE, View.GONE), listOf(b.thumbnailContainer, b.timestamp, b.photoSetCount).map { it.visibility })
    }

    @Test
    fun largeCardOpensItsPostOnlyOnceBound() {
        val root = View(context)
        val holder = LargeCardPostViewHolder(CardPostBinding(root, ImageView(context)), handler)
        root.performClick()
        // Setting streamItem is what lets the root click reach the handler, so only the second tap
        // is recorded.
        holder.streamItem = post("l1")
        root.performClick()
        assertEquals(listOf("l1"), opened)
    }

    @Test
    fun publisherCardOpensItsTopicFollowsItAndOpensItsPostOnlyOnceBound() {
        DependencyInjector.init(context)
        val calls = mutableListOf<String>()
        val header = View(context)
        val follow = View(context)
        val card = View(context)
        val holder = PublisherLargeCardPostViewHolder(PublisherLargeCardBinding(View(context), header, follow, CardPostBinding(card, ImageView(context))), object : PublisherCardActionHandler {
            override fun openTopic(topic: Topic, title: String) { calls += "open ${topic.name} $title" }
            override fun followTopic(topic: Topic, origin: FollowedTopicChange.Origin) { calls += "follow ${topic.name} $origin" }
            override fun onPostClick(post: PostStreamItem) { calls += "post ${post.uuid}" }
        }, TrackingManager())
        // This header tap comes before any item is set, and it is not recorded.
        header.performClick()
        val daily = Topic(Topic.TopicBuilder().apply { name = "Daily" })
        // The item has a topic and title but no post, so this card tap records nothing.
        holder.streamItem = PublisherLargeCardStreamItem(daily, "From Daily", null)
        card.performClick()
        holder.streamItem = PublisherLargeCardStreamItem(daily, "From Daily", post("p1"))
        header.performClick()
        follow.performClick()
        card.performClick()
        // Only the taps made after the item has a post are recorded. The header opens the topic
        // with the item's title, follow passes ORIGIN_STREAM, and the card opens the post.
        assertEquals(listOf("open Daily From Daily", "follow Daily ORIGIN_STREAM", "post p1"), calls)
    }

    @Test
    fun gridCardShowsPlayOnlyOnALiveVideoAndTheProviderLogoOverAMissingThumbnail() {
        val b = SmallCardGridPostBinding(View(context), ImageView(context), ImageView(context))
        val holder = SmallCardGridPostViewHolder(b, handler)
        val image = ImageView(context)
        val play = ImageView(context)
        // Calls bindThumbnail with a fresh CardView and the shared image and play views, and
        // returns the play icon's visibility and then the thumbnail logo's.
        fun shown(item: PostStreamItem) = holder.bindThumbnail(item, CardView(context), image, play).let { listOf(play.visibility, b.thumbnailLogo.visibility) }

        // The final true marks this media post as live; the recorded item below passes false.
        val live = MediaPostStreamItem(PostStreamItem.Content("m1", "Live", "P", "VIDEO", "https://img.example.com/m1.jpg"), "https://example.com/m1", true)
        val recorded = MediaPostStreamItem(PostStreamItem.Content("m2", "Clip", "P", "VIDEO", "https://img.example.com/m2.jpg"), "https://example.com/m2", false)
        assertEquals(listOf(View.VISIBLE, View.GONE), shown(live))
        assertEquals(listOf(View.GONE, View.GONE), shown(recorded))
        // The lambda copies group, slk, provider and content type and adds a provider logo but no
        // thumbnail image; that item shows the logo, while g2, which has no logo, shows neither.
        assertEquals(listOf(View.GONE, View.VISIBLE), shown(post("g1") { PostStreamItem.Content(group, slk, provider, contentType, providerLogo = "https://img.example.com/logo.png") }))
        assertEquals(listOf(View.GONE, View.GONE), shown(post("g2")))
    }

    @Test
    fun comicsRowSelectsATappedComicOnceAndEnlargesIt() {
        val chosen = mutableListOf<String>()
        // The callback receives the comic, its adapter position and whether a user's tap caused
        // the choice.
        val adapter = ComicsAdapter { comic, position, byUser -> chosen += "${comic.name} $position $byUser" }
        val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false); this.adapter = adapter }
        fun comic(name: String) = ComicsAdapter.Comic(name, "", "", ComicStripEntity(name, name, "2024-03-05T10:00:00Z", ""))
        adapter.submitComics(listOf(comic("Peanuts"), comic("Garfield")))
        // Idling runs any work the submit posted to the main looper before the list is laid out.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        list.lay()
        val second = list.findViewHolderForAdapterPosition(1) as ComicsAdapter.ComicsViewHolder
        second.itemView.performClick()
        // The second tap on an already chosen comic adds no callback: the list holds only the
        // initial choice of position 0 (not by the user) and one tap on position 1.
        second.itemView.performClick()
        // Laying out again lets the rebound rows pick up the new selection before their elevations
        // are read.
        list.lay()

        assertEquals(listOf("Peanuts 0 false", "Garfield 1 true"), chosen)
        assertEquals(1, adapter.selectedPosition)
        // The chosen comic's image is raised to 40 and the others stay at 0.
        assertEquals(40F, second.binding.image.elevation)
        assertEquals(0F, (list.findViewHolderForAdapterPosition(0) as ComicsAdapter.ComicsViewHolder).binding.image.elevation)
    }

    @Test
    fun shortsCarouselShowsItsShortsOpensATappedOneAndMapsAVisibleIndexToItsShort() {
        val tapped = mutableListOf<String>()
        val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) }
        // The same RecyclerView fills both slots of the binding.
        val holder = ShortsCarouselViewHolder(ShortsCarouselBinding(list, list), object : StreamActionHandler {
            override fun onShortContentClick(item: LiveStreamItem) { tapped += item.uuid }
        })
        holder.bind(listOf(post("sh1"), post("sh2")))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        list.lay()
        val second = list.findViewHolderForAdapterPosition(1)!!
        second.itemView.performClick()

        assertEquals(listOf("sh2"), tapped)
        // A short's title is the second child of its item view and comes from the post's title.
        assertEquals("Title sh2", ((second.itemView as android.view.ViewGroup).getChildAt(1) as TextView).text.toString())
        // VisibleItemLambda maps visible index 0 to the first short; the null value in the
        // IndexedValue is not needed for this.
        assertEquals("sh1", VisibleItemLambda(holder).invoke(IndexedValue(0, null))?.uuid)
    }
}
