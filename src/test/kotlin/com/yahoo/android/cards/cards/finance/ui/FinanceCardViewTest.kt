/*
 * Inflates the finance_card layout and drives FinanceCardView with cards built from page titles
 * and a fetch time. It checks the pager's page count, the title and its heading content
 * description following the selected page, and the "Updated" line. setCard must keep the selected
 * page index across a refresh, and a title must show exactly as given.
 */
package com.yahoo.android.cards.cards.finance.ui

import android.app.Application
import android.view.LayoutInflater
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.android.cards.cards.finance.FinanceCard
import com.yahoo.android.cards.cards.finance.model.FinancePages
import com.yahoo.android.cards.cards.finance.model.StockPage
import com.yahoo.mobile.client.android.yahoo.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FinanceCardViewTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Pages carry only titles, with empty stock lists. lastUpdated is the fetch time in
     * milliseconds, and the test expects 0 to leave the update line blank.
     */
    private fun card(lastUpdated: Long, vararg titles: String) = FinanceCard().apply {
        setPages(FinancePages(ArrayList(), titles.map { StockPage(it, emptyList(), 0) }, lastUpdated))
    }

    @Test
    fun titleFollowsThePageAndTheFetchTimeShowsUnlessUnknown() {
        val view = LayoutInflater.from(context).inflate(R.layout.finance_card, null) as FinanceCardView
        val title = view.findViewById<TextView>(R.id.card_title_textview)
        val updated = view.findViewById<TextView>(R.id.card_finance_last_updated)
        // Seconds left over from getInstance don't matter, because the pattern shows only hours
        // and minutes.
        val at = Calendar.getInstance().apply { set(2024, Calendar.MARCH, 5, 14, 30) }.time

        view.showCard(card(at.time, "Watchlist", "Indices"))
        assertEquals(2, view.adapter.count)
        // The expected text uses the same pattern in the test's default locale, so it matches what
        // the view formats.
        assertEquals("Updated " + SimpleDateFormat("MMM d, h:mm a").format(at), updated.text.toString())
        view.onPageSelected(1)
        assertEquals("Indices", title.text.toString())
        // The content description adds ", heading" to the title.
        assertEquals("Indices, heading", title.contentDescription)

        // A refresh keeps the shown page while it still exists; an unknown time clears the line.
        view.setCard(card(0, "Gainers", "Losers"))
        // Index 1 stays selected after the refresh, so the title becomes the new second page,
        // "Losers".
        assertEquals("Losers", title.text.toString())
        assertEquals("", updated.text.toString())
    }

    @Test
    fun aPageTitleWithAPercentSignShowsAsGiven() {
        val view = LayoutInflater.from(context).inflate(R.layout.finance_card, null) as FinanceCardView
        val title = view.findViewById<TextView>(R.id.card_title_textview)

        view.showCard(card(0, "Watchlist", "Top gainers %"))
        view.onPageSelected(1)
        // The percent sign comes through as ordinary text.
        assertEquals("Top gainers %", title.text.toString())
    }
}
