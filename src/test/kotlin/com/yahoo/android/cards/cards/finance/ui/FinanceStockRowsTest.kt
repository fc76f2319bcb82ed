/*
 * Robolectric test of FinancePageView.bindStocks. A StockPage of three quotes with a size of 4
 * must give four FinanceStockView rows: three filled and coloured by their change, the fourth
 * blanked. A second bind onto the same page must keep four rows, filling one and blanking three.
 */
package com.yahoo.android.cards.cards.finance.ui

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.android.cards.cards.finance.FinanceCard
import com.yahoo.android.cards.cards.finance.model.StockPage
import com.yahoo.mobile.client.android.sdk.finance.model.Quote
import com.yahoo.mobile.client.android.sdk.finance.model.base.ObjectFloat
import com.yahoo.mobile.client.android.sdk.finance.model.base.ObjectFloatWithDataSource
import com.yahoo.mobile.client.android.yahoo.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FinanceStockRowsTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Change and percent change get the same number and the price is fixed at 100, so only that
     * number can decide a row's colour.
     */
    private fun quote(symbol: String, percent: Float) = Quote().apply {
        this.symbol = symbol
        name = "$symbol Inc."
        price = ObjectFloatWithDataSource(100f)
        change = ObjectFloat(percent)
        percent_change = ObjectFloat(percent)
    }

    /**
     * Throws ClassCastException if child i is anything other than a FinanceStockView.
     */
    private fun row(page: FinancePageView, i: Int) = page.getChildAt(i) as FinanceStockView

    /**
     * Collects the visibilities of a row's direct children into a set, so setOf(VISIBLE) means
     * every part shows and setOf(INVISIBLE) means every part is hidden but keeps its space.
     */
    private fun shown(row: FinanceStockView) = (0 until row.childCount).map { row.getChildAt(it).visibility }.toSet()

    @Test
    fun pageFillsToItsSizeColoursByTheRoundedChangeAndBlanksLeftoverRows() {
        val page = FinancePageView(context)
        page.bindStocks(StockPage(listOf(quote("UP", 1.25f), quote("DN", -0.006f), quote("EV", 0.004f)), 4), FinanceCard())

        assertEquals(4, page.childCount)
        assertEquals("UP", row(page, 0).findViewById<TextView>(R.id.stockSymbol).text.toString())
        // 1.25 expects green. The tiny -0.006 still expects red, while the tiny 0.004 expects
        // blue, so the colour follows the rounded change rather than the raw sign.
        val colours = (0..2).map { row(page, it).findViewById<TextView>(R.id.stockVariation).currentTextColor }
        assertEquals(listOf(R.color.card_finance_green, R.color.card_finance_red, R.color.card_finance_blue)
            .map { context.getColor(it) }, colours)
        assertEquals(setOf(View.VISIBLE), shown(row(page, 2)))
        // The padding row stays in the layout but invisible, so the page keeps its height.
        assertEquals(setOf(View.INVISIBLE), shown(row(page, 3)))

        page.bindStocks(StockPage(listOf(quote("ONE", 2f)), 4), FinanceCard())
        assertEquals(4, page.childCount)
        assertEquals("ONE", row(page, 0).findViewById<TextView>(R.id.stockSymbol).text.toString())
        // Rows from the earlier bind are not dropped; the three left over are blanked to
        // INVISIBLE.
        assertEquals(listOf(setOf(View.VISIBLE), setOf(View.INVISIBLE), setOf(View.INVISIBLE), setOf(View.INVISIBLE)),
            (0..3).map { shown(row(page, it)) })
    }
}
