/*
 * Robolectric test of CardsScrollView. A vertical LinearLayout with the cards_linear_layout id
 * holds six 300-pixel children, one of them not a CardView. The view is measured into an 800-pixel
 * window and scrolled by 500. Each card's onScrolledIntoView count then shows which cards were
 * treated as on screen.
 */
package com.yahoo.android.cards.ui

import android.app.Application
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.yahoo.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CardsScrollViewTest {
    /**
     * Counts how many times the scroll view tells this card it has come into view.
     */
    private class Card(context: Context) : CardView<Any>(context) {
        var seen = 0
        override fun onScrolledIntoView() { seen++ }
    }

    private class Scroll(context: Context) : CardsScrollView(context) {
        /**
         * Exposes the protected onFinishInflate, where the scroll view is expected to pick up its
         * card container.
         */
        fun inflated() = onFinishInflate()
    }

    @Test
    fun aScrollTellsTheCardsOnScreenAndNoneBelowIt() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val scroll = Scroll(context)
        // The id is how the scroll view finds its card list.
        val cards = LinearLayout(context).apply { id = R.id.cards_linear_layout; orientation = LinearLayout.VERTICAL }
        // The child at index 2 is a plain View, so the scroll view must skip it; its count reads
        // as -1.
        val views = (0 until 6).map { if (it == 2) View(context) else Card(context) }
        // At 300 pixels each, the tops fall at 0, 300, 600, 900, 1200 and 1500.
        views.forEach { cards.addView(it, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300)) }
        scroll.addView(cards)
        scroll.inflated()
        scroll.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        // The layout must run before scrolling, or the children have no positions to compare.
        scroll.layout(0, 0, 400, 800)

        scroll.scrollTo(0, 500)
        // window 500..1300: the card at 0..300 is above it, the one at 1500 below it
        assertEquals(listOf(0, 1, -1, 1, 1, 0), views.map { (it as? Card)?.seen ?: -1 })
    }
}
