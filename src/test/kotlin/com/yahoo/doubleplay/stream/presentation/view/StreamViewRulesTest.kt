/*
 * Robolectric tests for the post-occurrences line and the election card. The occurrences view adds
 * its text child and runs onFinishInflate in its own init; each bind then either writes the count
 * text or hides the view. The election card has its children added and the hook invoked by
 * reflection, then a single bind fills its two party columns with candidate rows it creates
 * itself.
 */
package com.yahoo.doubleplay.stream.presentation.view

import android.app.Application
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.news.core.stream.ui.model.ElectionStreamItem
import com.yahoo.doubleplay.R
import com.yahoo.doubleplay.stream.data.entity.meta.response.ElectionCandidateEntity
import com.yahoo.doubleplay.stream.data.entity.meta.response.ElectionPartyEntity
import com.yahoo.doubleplay.stream.presentation.adapter.StreamItems
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class StreamViewRulesTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    /** The occurrences view as its layout gives it: the text inside, found once inflated. */
    private class Occurrences(context: Context) : DefaultPostOccurrencesView(context) {
        // Declared above init, so the text view exists before the block adds it.
        val text = TextView(context).apply { id = R.id.post_occurrences_text_view }

        init {
            addView(text)
            onFinishInflate()
        }
    }

    private fun occurrences(id: String, count: Int) = object : StreamItems.Occurrences {
        override fun getOccurrencesId() = id
        override fun getOccurrencesCount() = count
    }

    @Test
    fun occurrencesCountTheOtherPlacesAndHideWhenThereIsNone() {
        val clicked = mutableListOf<String>()
        val view = Occurrences(context)
        view.setActionHandler { clicked += it }

        view.bind(occurrences("post-1", 3), 0)
        // The count includes this post, so 3 occurrences read as 2 other vibes, and 2 read as 1
        // other vibe in the singular.
        assertEquals("Also posted in 2 other vibes", view.text.text.toString())
        // A tap on the text reports the occurrences id.
        view.text.performClick()
        assertEquals(listOf("post-1"), clicked)
        view.bind(occurrences("post-2", 2), 1)
        assertEquals("Also posted in 1 other vibe", view.text.text.toString())

        // A fresh view for each hidden case ensures that GONE comes from that bind and not from an
        // earlier one.
        val single = Occurrences(context)
        single.bind(occurrences("post-3", 1), 0)
        assertEquals(View.GONE, single.visibility)
        val noId = Occurrences(context)
        // An empty id hides the view even with a count of 5.
        noId.bind(occurrences("", 5), 0)
        assertEquals(View.GONE, noId.visibility)
    }

    @Test
    fun electionCardListsEachKnownPartysCandidatesInItsColumn() {
        val view = ElectionCardView(context, null)
        val ids = listOf(R.id.election_title, R.id.election_body, R.id.election_more, R.id.democrats_title, R.id.republicans_title)
        ids.forEach { view.addView(TextView(context).apply { id = it }) }
        val democrats = LinearLayout(context).apply { id = R.id.democrats }
        val republicans = LinearLayout(context).apply { id = R.id.republicans }
        view.addView(democrats)
        view.addView(republicans)
        // onFinishInflate is protected on View, so it is invoked by reflection after all children
        // are added.
        View::class.java.getDeclaredMethod("onFinishInflate").apply { isAccessible = true }.invoke(view)

        view.bind(object : ElectionStreamItem {
            override val title = "Primaries"
            override val body = "Delegates won so far"
            override val more = ""
            override val link = "https://news.example/primaries"
            // Parties are matched by name: Republicans and Democrats fill their columns, Greens
            // has no column and shows nowhere, and candidates keep their given order.
            override val parties = listOf(
                ElectionPartyEntity(false, "Republicans", null, listOf(ElectionCandidateEntity("Rae", 12))),
                ElectionPartyEntity(false, "Greens", null, listOf(ElectionCandidateEntity("Gil", 40))),
                ElectionPartyEntity(false, "Democrats", null, listOf(ElectionCandidateEntity("Dee", 7), ElectionCandidateEntity("Dan", 3))),
            )
        }, null)

        // Reads each row the card created as "name count" from its name and delegate-count views.
        fun rows(column: LinearLayout) = (0 until column.childCount).map { column.getChildAt(it) }.map {
            it.findViewById<TextView>(R.id.name).text.toString() + " " + it.findViewById<TextView>(R.id.delegates_count).text
        }
        assertEquals(listOf("Dee 7", "Dan 3"), rows(democrats))
        assertEquals(listOf("Rae 12"), rows(republicans))
        assertEquals("Primaries", view.findViewById<TextView>(R.id.election_title).text.toString())
        // The democrats heading shows the party name from the data.
        assertEquals("Democrats", view.findViewById<TextView>(R.id.democrats_title).text.toString())
    }
}
