/*
 * Robolectric test of the trending news row. It assembles the row's text and image children by id,
 * runs the finish-inflate hook and binds three stories in turn on the same view. For each bind it
 * checks the rank label, the provider line and the title colour. Because the view is shared, every
 * later bind must overwrite what the earlier one set. Story 12 adds an author override and the
 * read state; the last story is unranked and read but keeps its unread style, which checks that
 * both earlier effects are undone.
 */
package com.yahoo.doubleplay.stream.presentation.view

import android.app.Application
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.test.core.app.ApplicationProvider
import com.yahoo.doubleplay.consumption.presentation.view.ProviderLogoImageView
import com.yahoo.doubleplay.inject.DependencyInjector
import com.yahoo.doubleplay.stream.presentation.model.Author
import com.yahoo.mobile.client.android.yahoo.R
import internal.news.core.presentation.stream.model.ContentItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SimpleNewsRowsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun row(): TrendingNewsStreamItemView {
        // Initialised with the application before the row is constructed; every row this helper
        // builds follows that order.
        DependencyInjector.init(app)
        val view = TrendingNewsStreamItemView(app, null)
        for (id in intArrayOf(R.id.title, R.id.provider_name, R.id.timestamp, R.id.numbering_view)) {
            view.addView(TextView(app).apply { this.id = id })
        }
        for (id in intArrayOf(R.id.thumbnail, R.id.article_summary_icon, R.id.play_icon, R.id.slideshow_icon)) {
            view.addView(ImageView(app).apply { this.id = id })
        }
        view.addView(ProviderLogoImageView(app, null).apply { id = R.id.provider_logo })
        // Runs only once every child is present, as inflation would after adding them.
        view.onFinishInflate()
        return view
    }

    /**
     * Each story has an empty provider name and the logo flag on, so the provider line must fall
     * back to the first author unless an override is set. Rank 7 shows "07", 12 shows "12" and -1
     * shows nothing.
     */
    private fun story(rank: Int) = ContentItem().apply {
        this.rank = rank
        content.id = "s$rank"
        content.title = "Story $rank"
        content.providerName = ""
        content.showProviderLogo = true
        content.authors.add(Author("a1", "Ana Ruiz", null, null))
    }

    @Test
    fun theRankIsPaddedTheProviderFallsBackToTheAuthorAndReadTitlesDim() {
        val view = row()
        view.bind(story(7), StreamPosition(0))
        assertEquals("07", view.numberingView.text.toString())
        // A logo with no provider name for the locale gives way to the first author.
        assertEquals(View.GONE, view.providerLogo.visibility)
        assertEquals("Ana Ruiz", view.providerName.text.toString())
        assertEquals(ContextCompat.getColor(app, R.color.title_textColor), view.title.currentTextColor)

        // Rebinding the same row: the override name beats the author list, and a read story takes
        // the read title colour.
        view.bind(story(12).apply { content.authorOverride = "Desk"; content.isRead = true }, StreamPosition(1))
        assertEquals("12", view.numberingView.text.toString())
        assertEquals("Desk", view.providerName.text.toString())
        assertEquals(ContextCompat.getColor(app, R.color.default_read_card_title_text), view.title.currentTextColor)

        // An unranked story shows no number; a read story that keeps its style is not dimmed.
        view.bind(story(-1).apply { content.isRead = true; content.keepUnreadStyle = true }, StreamPosition(2))
        assertEquals("", view.numberingView.text.toString())
        assertEquals(ContextCompat.getColor(app, R.color.title_textColor), view.title.currentTextColor)
    }
}
