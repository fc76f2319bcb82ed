/*
 * Robolectric test of two pager cards built on ViewPagerCardView and read through their
 * CardPagerAdapter. For ScreenView it checks captions and their description, and that rebinding
 * the same card keeps the current page. It checks that a new card with the same page count resets
 * to page 0 while reusing the page views, and that a new count rebuilds them. It also checks a
 * page built without a thumbnail. For AtomCardView it checks each poster's index, title and
 * category colour, and that the footer flag carries over.
 */
package com.yahoo.android.cards.ui

import android.app.Application
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.android.cards.cards.atom.AtomCard
import com.yahoo.android.cards.cards.atom.model.Poster
import com.yahoo.android.cards.cards.atom.ui.AtomCardView
import com.yahoo.android.cards.cards.screen.ScreenCard
import com.yahoo.android.cards.cards.screen.model.VideoItem
import com.yahoo.android.cards.cards.screen.ui.ScreenView
import com.yahoo.mobile.client.android.yahoo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PagerCardViewsTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Each caption becomes a VideoItem with a thumbnail path, the caption and a link, all derived
     * from the caption.
     */
    private fun videos(vararg captions: String) = captions.map { VideoItem("file:///none/$it.png", it, "http://v/$it") }
    /**
     * Throws if the adapter is not a CardPagerAdapter; otherwise collects page 0 up to count - 1.
     */
    private fun pages(view: ViewPagerCardView<*, *>) = (view.adapter as CardPagerAdapter).let { a -> (0 until a.count).map { a.getPage(it) } }
    private fun text(page: android.view.View, id: Int) = page.findViewById<TextView>(id).text.toString()

    @Test
    fun screenCardShowsOneCaptionedPageAVideoAndRebindsPagesInPlaceOnlyWhileTheCountHolds() {
        val view = ScreenView(context)
        val first = ScreenCard(1.6f, videos("Cats", "Dogs"))
        view.setCard(first)
        val built = pages(view)
        assertEquals(listOf("Cats", "Dogs"), built.map { text(it, R.id.screen_card_video_caption_textview) })
        // The caption's description prefixes the caption with "Video, ".
        assertEquals("Video, Cats", built[0].findViewById<TextView>(R.id.screen_card_video_caption_textview).contentDescription)

        view.setCurrentPage(1)
        // Binding the same card object again must not move off page 1.
        view.setCard(first)
        assertEquals(1, view.currentPage)
        view.setCard(ScreenCard(1.6f, videos("Owls", "Bats")))
        // A different card moves back to page 0.
        assertEquals(0, view.currentPage)
        // The page count stays at 2, so the old page view is reused and rebound.
        assertSame(built[1], pages(view)[1])
        assertEquals("Bats", text(pages(view)[1], R.id.screen_card_video_caption_textview))

        view.setCard(ScreenCard(0f, videos("One")))
        assertEquals(1, pages(view).size)
        // The count changed from 2 to 1, so the first page is built anew.
        assertNotSame(built[0], pages(view)[0])
        view.setCard(ScreenCard(0f, null))
        // A card with a null video list leaves the existing page and its caption untouched.
        assertEquals("One", text(pages(view)[0], R.id.screen_card_video_caption_textview))
    }

    @Test
    fun screenCardBuildsThePageOfAVideoWithoutThumbnail() {
        val view = ScreenView(context)
        // A null thumbnail must still give a page with its caption.
        view.setCard(ScreenCard(1.6f, listOf(VideoItem(null, "Cats", "http://v/Cats"))))
        assertEquals("Cats", text(pages(view)[0], R.id.screen_card_video_caption_textview))
    }

    @Test
    fun atomCardShowsEachPosterWithItsIndexTitleAndCategoryAndTakesTheCardsFooterFlag() {
        val view = AtomCardView(context)
        // Each poster gives its index, colour, title, category, picture and link, and the second
        // poster's colour is later expected on its category text.
        val card = AtomCard(arrayOf(Poster(1, 0xff3366cc.toInt(), "Moon", "Science", "file:///none/a.png", "http://a"),
            Poster(2, 0xffcc3333.toInt(), "Vote", "Politics", "file:///none/b.png", "http://b")))
        card.setShowFooter(true)
        view.setCard(card)
        val shown = pages(view)
        assertEquals(listOf("1", "2"), shown.map { text(it, R.id.atom_card_poster_index_textview) })
        assertEquals(listOf("Moon", "Vote"), shown.map { text(it, R.id.atom_card_poster_title_textview) })
        val category = shown[1].findViewById<TextView>(R.id.atom_card_poster_categoryview)
        assertEquals("Politics", category.text.toString())
        // The category text takes the poster's colour.
        assertEquals(0xffcc3333.toInt(), category.currentTextColor)
        // The footer flag set on the card must show on the view after setCard.
        assertEquals(true, view.showFooter)
    }
}
