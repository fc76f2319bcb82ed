/*
 * Tests EventShareView without inflating a layout. Text views with the expected ids are added by
 * hand, then onFinishInflate is called so the view binds them as its children. Three events cover
 * how the start and end times are joined and which creator, title and location rows are visible.
 */
package com.yahoo.android.cards.cards.event.ui

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.android.cards.cards.event.model.EventData
import com.yahoo.android.cards.cards.event.model.EventLocation
import com.yahoo.android.cards.cards.event.model.EventSchedule
import com.yahoo.mobile.client.android.yahoo.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventShareViewTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Unlike EventViewTest, this list includes the card title id, because the share view sets the
     * "Event" heading itself.
     */
    private val ids = listOf(R.id.card_title_textview, R.id.event_card_title, R.id.event_card_time, R.id.event_card_creator,
        R.id.event_card_location_name, R.id.event_card_location_address, R.id.event_card_where_label, R.id.event_card_creator_label)

    /**
     * JUnit creates a new test instance per test, so each test gets a freshly built view.
     */
    private val view = EventShareView(context).apply {
        ids.forEach { addView(TextView(context).apply { id = it }) }
        onFinishInflate()
    }

    private fun text(id: Int) = view.findViewById<TextView>(id).text.toString()
    private fun shown(id: Int) = view.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun detailsJoinStartAndEndAndShowOnlyTheCreatorAndPlaceThatTheEventHas() {
        view.setEvent(EventData("Launch", "invite", "Ann", EventSchedule("Jun 1", "7 PM"), EventSchedule("Jun 2", "9 AM"),
            EventLocation("Hall", "1 Main St", null)))
        assertEquals("Event", text(R.id.card_title_textview))
        assertEquals("Launch", text(R.id.event_card_title))
        // The dates differ, so both ends show a date and an "at" prefix.
        assertEquals("at Jun 1 7 PM - at Jun 2 9 AM", text(R.id.event_card_time))
        assertEquals(listOf(true, true, true, true), listOf(R.id.event_card_creator, R.id.event_card_creator_label,
            R.id.event_card_where_label, R.id.event_card_location_address).map { shown(it) })

        view.setEvent(EventData("Dinner", "event", "Bob", EventSchedule("Jun 1", "7 PM"), EventSchedule("Jun 1", "9 PM"),
            EventLocation(null, null, "Downtown")))
        // On the same date, the end keeps only its time.
        assertEquals("at Jun 1 7 PM - 9 PM", text(R.id.event_card_time))
        assertEquals(false, shown(R.id.event_card_creator))
        // A location with only its third field set is shown in the name row, and the address row
        // is hidden.
        assertEquals("Downtown", text(R.id.event_card_location_name))
        assertEquals(listOf(true, true, false), listOf(R.id.event_card_location_name, R.id.event_card_where_label,
            R.id.event_card_location_address).map { shown(it) })

        // Empty title and creator hide their rows, and a null location hides every location row.
        // With no dates and equal times, only "7 PM" is shown.
        view.setEvent(EventData("", "invite", "", EventSchedule(null, "7 PM"), EventSchedule(null, "7 PM"), null))
        assertEquals(false, shown(R.id.event_card_title))
        assertEquals("7 PM", text(R.id.event_card_time))
        assertEquals(listOf(false, false, false, false), listOf(R.id.event_card_creator, R.id.event_card_where_label,
            R.id.event_card_location_name, R.id.event_card_location_address).map { shown(it) })
    }
}
