/*
 * Robolectric tests for post headers, repost cards and need-to-know cards. Small subclasses either
 * expose the protected onFinishInflate or call it in their init after adding children. Item
 * interfaces are implemented inline, so each test sets only the fields it varies. Tests bind, read
 * text and visibility, then perform clicks and compare the recorded handler calls, so each handler
 * is set before those clicks. Rebinding the same view checks that each bind replaces the state
 * left by the last one.
 */
package com.yahoo.doubleplay.stream.presentation.view

import android.app.Application
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.doubleplay.R
import com.yahoo.doubleplay.stream.presentation.adapter.StreamItems
import com.yahoo.doubleplay.stream.presentation.adapter.author.PostActionHandler
import com.yahoo.doubleplay.stream.presentation.adapter.needtoknow.NeedToKnowActionHandler
import com.yahoo.doubleplay.stream.presentation.model.Author
import com.yahoo.doubleplay.stream.presentation.model.Post
import com.yahoo.doubleplay.stream.presentation.model.RepostModel
import com.yahoo.doubleplay.stream.presentation.model.TrendingPostModel
import com.yahoo.doubleplay.vibe.presentation.model.Vibe
import com.yahoo.doubleplay.vibe.presentation.model.VibeId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class StreamPostCardRulesTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    /** The header as its layout gives it: the text and the options icon inside. */
    private fun <T : ViewGroup> inflated(view: T): T = view.apply {
        addView(TextView(context).apply { id = R.id.post_action_text_view })
        addView(ImageView(context).apply { id = R.id.post_options_icon })
    }

    private class Header(context: Context) : DefaultPostAuthorView(context) {
        fun finish() = onFinishInflate()
    }

    private class Repost(context: Context) : RepostAuthorView(context) {
        fun finish() = onFinishInflate()
    }

    private class TopicHeader(context: Context) : TopicTrendingPostAuthorView(context) {
        fun finish() = onFinishInflate()
    }

    /**
     * The defaults give a one-author post published five minutes ago with the Tech vibe. A
     * non-null publisher or custom name also turns on the matching flag, and hidden sets the
     * privacy.
     */
    private fun post(
        authors: List<Author> = listOf(Author("a1", "Ann", null, null)),
        time: Long = System.currentTimeMillis() - 5 * 60_000L,
        publisher: String? = null,
        customName: String? = null,
        hidden: Boolean = false,
        vibe: Vibe? = Vibe.Builder("Tech").build(),
    ) = object : StreamItems.Post {
        override fun getPostId() = "post-1"
        override fun getAuthors() = authors
        override fun getVibe(): Vibe? = vibe
        override fun isFeatured() = false
        override fun getPublishedTime() = time
        override fun getTimestamp() = time
        override fun isPublisherPost() = publisher != null
        override fun getPublisherName() = publisher
        override fun hasCustomAuthorName() = customName != null
        override fun getCustomAuthorName() = customName
        override fun getPrivacy() = StreamItems.Privacy(hidden)
        override fun isAuthorClickable() = true
        override fun isVibeClickable() = true
        override fun hasOptionsMenu() = true
    }

    /**
     * These extension properties read the header's text and the options icon's visibility to keep
     * the assertions short.
     */
    private val View.text get() = findViewById<TextView>(R.id.post_action_text_view).text.toString()
    private val View.options get() = findViewById<View>(R.id.post_options_icon).visibility

    @Test
    fun theHeaderNamesVibeAuthorAndTimeAndReportsTaps() {
        val taps = mutableListOf<String>()
        // Children first, then the hook, so the header finishes inflating with its text and icon
        // in place.
        val header = Header(context).also { inflated(it); it.finish() }
        header.setActionHandler(object : PostActionHandler {
            override fun onVibeClicked(postId: String, vibe: Vibe) { taps += "vibe $postId ${vibe.vibeId.name}" }
        })

        header.bindPost(post())
        // startsWith is used because the relative time text can continue past "5 min"; the parts
        // are joined by " · ".
        assertTrue(header.text, header.text.startsWith("Tech · Ann · 5 min"))
        assertEquals(View.VISIBLE, header.options)
        header.performClick()
        assertEquals(listOf("vibe post-1 Tech"), taps)

        // A publisher's post shows the publisher; a post with no time shows none; no author: no text.
        header.bindPost(post(publisher = "Daily", time = 0))
        // A time of 0 drops the time part entirely, leaving vibe and publisher.
        assertEquals("Tech · Daily", header.text)
        header.bindPost(post(authors = emptyList()))
        assertEquals("", header.text)
        // A post without a vibe has no header, and taps on it do nothing.
        header.bindPost(post(vibe = null))
        header.performClick()
        // Neither the header nor the options icon reports these taps, so the list still holds only
        // the first vibe tap.
        header.findViewById<View>(R.id.post_options_icon).performClick()
        assertEquals(listOf("vibe post-1 Tech"), taps)

        // A repost's header never offers its options.
        val repost = Repost(context).also { inflated(it); it.finish() }
        repost.bindPost(post())
        assertEquals(View.GONE, repost.options)
    }

    @Test
    fun aTopicsTrendingHeaderShowsNameAndDateAndATapNamesTheAuthor() {
        val taps = mutableListOf<String>()
        val header = TopicHeader(context).also { inflated(it); it.finish() }
        header.setActionHandler(object : PostActionHandler {
            override fun onVibeClicked(postId: String, vibe: Vibe) { taps += "vibe" }
            override fun onAuthorClicked(postId: String, authorId: String?, vibeName: String) { taps += "author" }
        })

        header.bindPost(post(customName = "The Desk"))
        // A custom author name replaces the author, and no vibe leads the line, unlike the default
        // header.
        assertTrue(header.text, header.text.startsWith("The Desk · 5 min"))
        // A hidden post shows only the author name, with no time, and hides the options icon.
        header.bindPost(post(hidden = true))
        assertEquals("Ann", header.text)
        assertEquals(View.GONE, header.options)
        // Its own author-link rule says no, but a tap asks the card's rule, which says yes.
        header.performClick()
        assertEquals(listOf("author"), taps)
    }

    /** The repost card as its layout gives it: cover, title and author name inside. */
    private class RepostCard(context: Context) : DefaultRepostView(context, null) {
        val title = TextView(context).apply { id = R.id.post_title_text }
        val author = TextView(context).apply { id = R.id.post_author_name_text }

        /**
         * title and author are initialised above, before this block runs, because Kotlin runs
         * property initialisers and init blocks in declaration order.
         */
        init {
            addView(ImageView(context).apply { id = R.id.post_cover_image })
            addView(title)
            addView(author)
            onFinishInflate()
        }
    }

    /**
     * A post model that is also a repost with its own headline, used to check that the headline
     * takes precedence over the content title.
     */
    private class HeadlinedPost(content: TrendingPostModel.Content) :
        TrendingPostModel("p2", content, emptyList(), null), StreamItems.Repost {
        override fun getHeadline() = "Headline"
    }

    @Test
    fun aRepostShowsThePostsTitleAndAuthorAndATapNamesTheRepost() {
        val taps = mutableListOf<String>()
        val card = RepostCard(context)
        // The handler receives a post id, an author id and the bound position.
        card.setActionHandler { postId, authorId, position -> taps += "$postId $authorId $position" }
        // The repost's own title is empty; the inner post's title and author fill the card. The
        // tap reports r1 with a1, not the repost's u9.
        val repost = TrendingPostModel("r1", TrendingPostModel.Content("", null, null), emptyList(), "u9")
        val post = TrendingPostModel("p1", TrendingPostModel.Content("Rates rise", null, null),
            listOf(Author("a1", "Ann", null, null)), "a1")

        card.bind(RepostModel(repost, post), 4)
        assertEquals("Rates rise", card.title.text.toString())
        assertEquals("Ann", card.author.text.toString())
        card.performClick()
        assertEquals(listOf("r1 a1 4"), taps)

        // A publisher's post names the publisher; a repost's own headline beats the title; no author: no name.
        val published = TrendingPostModel("p3", TrendingPostModel.Content("T", null, "Daily"), emptyList(), null)
        card.bind(RepostModel(repost, published), 5)
        assertEquals("Daily", card.author.text.toString())
        card.bind(RepostModel(repost, HeadlinedPost(TrendingPostModel.Content("T", null, null))), 6)
        assertEquals("Headline", card.title.text.toString())
        // HeadlinedPost has no authors, so the name view is hidden.
        assertEquals(View.GONE, card.author.visibility)
    }

    /** The need to know card as its layout gives it: the cover, and the details with their actions. */
    private class NeedToKnow(context: Context) : NeedToKnowView(context) {
        /**
         * Sets the id and adds the view to the given parent, so actions sit inside details as in
         * the layout.
         */
        fun <T : View> child(parent: ViewGroup, id: Int, view: T): T = view.also { it.id = id; parent.addView(it) }
        val cover = child(this, R.id.need_to_know_image, ImageView(context))
        val details = child(this, R.id.need_to_know_details_container, LinearLayout(context))
        val title = child(details, R.id.need_to_know_post_title, TextView(context))
        val vibe = child(details, R.id.need_to_know_vibe, TextView(context))
        val media = child(details, R.id.need_to_know_post_media_icon, ImageView(context))
        val actions = child(details, R.id.need_to_know_post_actions_container, FrameLayout(context))
        val likes = child(actions, R.id.number_of_likes_text_view, TextView(context))
        val comments = child(actions, R.id.number_of_comments_text_view, TextView(context))
        val like = child(actions, R.id.like_action_button, ImageView(context))

        /**
         * The comment and repost buttons are added only so the card can find them. The property
         * initialisers above have already run, so every child exists before onFinishInflate.
         */
        init {
            child(actions, R.id.comment_action_button, ImageView(context))
            child(actions, R.id.repost_action_button, ImageView(context))
            onFinishInflate()
        }
    }

    /**
     * The address feeds the post URL and a share URL prefixed with "share:". The comment count is
     * always 0, and there is one Tech vibe.
     */
    private open class NewsPost(private val address: String?, private val likes: Int, private val liked: Boolean) : Post {
        override fun getPostUrl() = address
        override fun getShareUrl() = "share:$address"
        override fun getLikeCount() = likes
        override fun getCommentCount() = 0
        override fun isLiked() = liked
        override fun getVibeIds() = listOf(VibeId("Tech", "ns", false))
    }

    /**
     * A titled video post that is liked, with 3 likes, so the card shows its title and media icon.
     */
    private class TitledVideo(url: String) : NewsPost(url, 3, true), StreamItems.TitlePost, StreamItems.VideoPost {
        override fun getTitle() = "Storm nears"
        override fun getVideoUrl() = "video:1"
        override fun getThumbnailUrl(): String? = null
    }

    @Test
    fun aNeedToKnowCardShowsItsPostAndHandsTapsOnWithThePostsAddress() {
        val taps = mutableListOf<String>()
        val card = NeedToKnow(context)
        // The details container is hidden before any bind.
        assertEquals(View.GONE, card.details.visibility)
        card.setActionHandler(object : NeedToKnowActionHandler {
            override fun onLikeClick(shareUrl: String, postUrl: String, like: Boolean) { taps += "like $shareUrl $like" }
            override fun onVibeClick(postUrl: String, vibe: Vibe) { taps += "vibe $postUrl ${vibe.title}" }
            override fun onMediaClick(videoUrl: String) { taps += "media $videoUrl" }
            override fun onRootClick(postUrl: String, position: Int) { taps += "root $postUrl $position" }
        })

        // The need-to-know item is built from a lambda that returns the post.
        card.bind(StreamItems.NeedToKnow { TitledVideo("post:1") }, 7)
        assertEquals(View.VISIBLE, card.details.visibility)
        assertEquals("Storm nears", card.title.text.toString())
        assertEquals("Tech", card.vibe.text.toString())
        // Three likes show as "3 likes", while zero comments hide the comment count.
        assertEquals("3 likes", card.likes.text.toString())
        assertEquals(View.GONE, card.comments.visibility)
        assertTrue(card.like.isSelected)
        // Tapping like on a liked post reports false, the toggled value, with the share URL.
        card.like.performClick()
        card.vibe.performClick()
        card.media.performClick()
        // A tap on the card itself reports the post URL with the bound position, 7.
        card.performClick()
        assertEquals(listOf("like share:post:1 false", "vibe post:1 Tech", "media video:1", "root post:1 7"), taps)

        // A plain post hides its cover, title and media; no address hides the card's body.
        card.bind(StreamItems.NeedToKnow { NewsPost("post:2", 0, false) }, 8)
        assertEquals(View.GONE, card.cover.visibility)
        assertEquals(View.GONE, card.title.visibility)
        assertEquals(View.GONE, card.media.visibility)
        // Zero likes hide the like count.
        assertEquals(View.GONE, card.likes.visibility)
        // A null post URL hides both the details and the cover.
        card.bind(StreamItems.NeedToKnow { NewsPost(null, 1, false) }, 9)
        assertEquals(View.GONE, card.details.visibility)
        assertEquals(View.GONE, card.cover.visibility)
    }
}
