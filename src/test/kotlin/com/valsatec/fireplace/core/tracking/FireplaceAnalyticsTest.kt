/*
 * Builds an experience titled Weather with three polls that differ only in their explanation, and
 * feeds FireplaceAnalytics calls into a sink that keeps each event with its attributes. One test
 * checks the attributes of an answer, and that an unknown poll or option sends no event. The other
 * checks the outcome attribute of a results view for each kind of explanation.
 */
package com.valsatec.fireplace.core.tracking

import com.quatador.mobile.analytics.Config
import com.valsatec.fireplace.core.datamodel.DisplayItem
import com.valsatec.fireplace.core.datamodel.Experience
import com.valsatec.fireplace.core.datamodel.ExperienceData
import com.valsatec.fireplace.core.datamodel.Explanation
import com.valsatec.fireplace.core.datamodel.Item
import com.valsatec.fireplace.core.datamodel.SelectableItem
import com.valsatec.fireplace.core.tracking.interfaces.AnalyticsEventSink
import org.junit.Assert.assertEquals
import org.junit.Test

class FireplaceAnalyticsTest {
    private val sent = mutableListOf<Pair<FireplaceAnalytics.FlurryEvents, HashMap<String, String?>>>()
    private val analytics = FireplaceAnalytics(object : AnalyticsEventSink {
        override fun track(event: FireplaceAnalytics.FlurryEvents, trigger: Config.EventTrigger,
                           type: Config.EventType, userInteraction: Boolean,
                           attributes: HashMap<String, String?>, customParams: HashMap<String, String>?) {
            sent += event to attributes
        }
    })

    /**
     * Every poll has the options y (Yes) and n (No); only the explanation varies.
     */
    private fun poll(id: String, explanation: Explanation? = null) = Item(id, "POLL", DisplayItem(null, null, null, "Rain today?"),
        listOf(SelectableItem(null, null, null, "y", "Yes"), SelectableItem(null, null, null, "n", "No")), explanation)

    private val experience = Experience(0, 0, null, ExperienceData(null, null, null,
        listOf(poll("p1"), poll("p2", Explanation(null, Explanation.Reference("https://example.test/why"))),
            poll("p3", Explanation("Clouds", null))), null), "e1", null, null, null, null, null, "Weather")

    @Test
    fun anAnswerIsSentWithItsOptionTextAndAnUnknownPollOrOptionSendsNothing() {
        analytics.trackQuestionResponse(experience, "p1", "n", null, "local", null)
        // p9 is not an item of the experience and x is not an option of p1, so both calls are
        // dropped.
        analytics.trackQuestionResponse(experience, "p9", "n", null, null, null)
        analytics.trackQuestionResponse(experience, "p1", "x", null, null, null)
        assertEquals(1, sent.size)
        assertEquals(FireplaceAnalytics.FlurryEvents.QUESTION_RESPONSE, sent[0].first)
        // slk carries the option's text rather than its id, and subsec carries the given
        // subsection.
        assertEquals(hashMapOf("elm" to "btn", "cpos" to "0", "aid" to "p1", "ll2" to "Weather", "ll3" to "3",
            "ll4" to "Rain today?", "slk" to "No", "subsec" to "local"), sent[0].second)
    }

    @Test
    fun theResultsViewSaysWhatTheItemExplains() {
        listOf("p1", "p2", "p3").forEach { analytics.trackQuestionResultView(experience, it, null, null, null) }
        // No explanation, a reference only, and a text only map to these outcomes, in that order.
        assertEquals(listOf("nothing_display", "explanation_link", "explanation"), sent.map { it.second["outcm"] })
    }
}
