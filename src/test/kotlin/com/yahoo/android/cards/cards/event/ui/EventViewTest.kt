/*
 * Tests EventView with the same hand-built children as the share view test, plus the provider logo
 * ImageView. bind takes EventData with today and tomorrow flags along with an EventCard. The cases
 * check whether the time line names the day or shows the start, when the end zone is added, and
 * which location rows show.
 */
package com.yahoo.android.cards.cards.event.ui

import android.app.Application
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.android.cards.cards.event.EventCard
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
class EventViewTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val ids = listOf(R.id.event_card_title, R.id.event_card_time, R.id.event_card_creator,
        R.id.event_card_location_name, R.id.event_card_location_address, R.id.event_card_where_label, R.id.event_card_creator_label)

    private val view = EventView(context).apply {
        addView(ImageView(context).apply { id = R.id.event_card_provider_logo })
        ids.forEach { addView(TextView(context).apply { id = it }) }
        onFinishInflate()
    }

    private fun text(id: Int) = view.findViewById<TextView>(id).text.toString()
    private fun shown(id: Int) = view.findViewById<View>(id).visibility == View.VISIBLE

    /**
     * Title, type and creator stay fixed, so each case varies only the day flags, the schedule and
     * the location.
     */
    private fun event(today: Boolean, tomorrow: Boolean, start: EventSchedule, end: EventSchedule?, location: EventLocation?) =
        EventData("Launch", "invite", "Ann", start, end, location, null, today, tomorrow)

    @Test
    fun timeLineNamesTheDayOrStartAndAddsTheEndZoneOnlyWhenTimesMatchAndZonesDiffer() {
        // Both flags are set and the expected text says "Today", so today takes precedence. The
        // times match but the zones differ, so the end zone follows: "Today PST - EST".
        view.bind(event(true, true, EventSchedule("Jun 1", "7 PM", "PST"), EventSchedule("Jun 1", "7 PM", "EST"), null), EventCard())
        assertEquals("Today PST - EST", text(R.id.event_card_time))
        assertEquals("Launch", text(R.id.event_card_title))
        assertEquals("Ann", text(R.id.event_card_creator))
        assertEquals(false, shown(R.id.event_card_where_label))

        // 7 PM and 9 PM differ, so no end zone is added: "Tomorrow PST".
        view.bind(event(false, true, EventSchedule("Jun 1", "7 PM", "PST"), EventSchedule("Jun 1", "9 PM", "EST"), null), EventCard())
        assertEquals("Tomorrow PST", text(R.id.event_card_time))

        view.bind(event(false, false, EventSchedule("Jun 1", "7 PM", null), null, EventLocation(null, "1 Main St", null)), EventCard())
        // With neither flag set and no zone, the expected text is "at 7 PM" followed by a space.
        assertEquals("at 7 PM ", text(R.id.event_card_time))
        // With only an address, the where label and address show and the name row stays hidden.
        assertEquals(true, shown(R.id.event_card_where_label))
        assertEquals(false, shown(R.id.event_card_location_name))
        assertEquals("1 Main St", text(R.id.event_card_location_address))
    }
}
