/*
 * Tests two views. The first test uses FeatureHeaderTitleView, where a "Featured" label heads two
 * title views that take successive Content titles, and non-Content values are ignored. It then
 * checks which of the three views stay visible after reset. The second test checks that
 * BigTopMySavesCard changes its text according to the BookmarkCard it is bound to.
 */
package com.yahoo.mobile.common.views

import android.app.Application
import android.view.View
import android.widget.TextView
import com.yahoo.doubleplay.model.content.Content
import com.yahoo.mobile.client.android.homerun.cards.BookmarkCard
import com.yahoo.mobile.client.android.yahoo.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class BigTopViewsTest {

    @Test
    fun featuresTakeTurnsInTheTwoTitlesUnderTheFeaturedLabel() {
        val view = FeatureHeaderTitleView(RuntimeEnvironment.getApplication())
        val label = view.findViewById<TextView>(R.id.tvFeature)
        val first = view.findViewById<TextView>(R.id.tvCardTitle1)
        val second = view.findViewById<TextView>(R.id.tvCardTitle2)
        // Lists the visibility of the label, the first title and the second title, in that order.
        fun shown() = listOf(label, first, second).map { it.visibility == View.VISIBLE }
        assertEquals(listOf(false, false, false), shown())

        // A value that is not a Content changes nothing.
        view.setContent("not a story")
        assertEquals(listOf(false, false, false), shown())
        // The first Content fills the first title and shows the label.
        view.setContent(Content().apply { title = "Storm" })
        assertEquals("Featured" to "Storm", label.text.toString() to first.text.toString())
        assertEquals(listOf(true, true, false), shown())

        // The next Content goes to the second title view, and the label stays.
        view.setContent(Content().apply { title = "Flood" })
        assertEquals("Flood", second.text.toString())
        assertEquals(true, second.visibility == View.VISIBLE && label.visibility == View.VISIBLE)
        // After reset, the label and the second title remain visible, while the first is hidden.
        view.reset()
        assertEquals(listOf(true, false, true), shown())
    }

    @Test
    fun theSavesCardInvitesToSaveUntilAStoryIsSaved() {
        val card = BigTopMySavesCard(RuntimeEnvironment.getApplication())
        val text = card.findViewById<TextView>(R.id.mysaves_card_bookmark_text)
        // BookmarkCard(0) gives the invitation text, and BookmarkCard(2) gives the saved-stories
        // heading.
        card.bindCard(BookmarkCard(0))
        assertEquals("Save stories to read them later", text.text.toString())
        card.bindCard(BookmarkCard(2))
        assertEquals("Your saved stories", text.text.toString())
    }
}
