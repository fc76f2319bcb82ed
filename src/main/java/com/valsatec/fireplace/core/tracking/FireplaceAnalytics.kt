/*
 * Turns user actions on an interactive experience into analytics events and sends them to the
 * injected AnalyticsEventSink, which is the only state the class holds. Each tracking method
 * builds a map of short attribute keys from the Experience, the poll item and the caller's
 * parameters, then passes it on with an event from FlurryEvents, a trigger and an event type. The
 * response and result-view methods first find the poll item with findItem and send nothing if it
 * is missing. The two API timing methods emit TIMED_START or TIMED_END under one event name, so a
 * call with start true and a later call with start false report the same experience id.
 */
package com.valsatec.fireplace.core.tracking

import com.quatador.mobile.analytics.Config
import com.valsatec.fireplace.core.datamodel.Experience
import com.valsatec.fireplace.core.datamodel.Item
import com.valsatec.fireplace.core.tracking.interfaces.AnalyticsEventSink
import com.valsatec.fireplace.core.tracking.interfaces.AnalyticsTracker

/**
 * Wrapper for the actual analytics event sections. This defines the specific analytics
 * used for fireplace, and sets out the events that will be tracked.
 *
 */
internal class FireplaceAnalytics(tracker: AnalyticsEventSink) : AnalyticsTracker {
    /**
     * Set once in init from the constructor argument; every track call goes through this sink.
     */
    val tracker : AnalyticsEventSink

    init{
        this.tracker = tracker
    }


    companion object {
        /**
         * Finds an item based on an id.
         */
        private fun findItem(experience: Experience, itemId: String): Item? {
            // Scans the items in order and returns the first whose itemId matches, so a duplicate
            // id resolves to the earliest item; the !! throws a NullPointerException when the
            // experience has no items list.
            for (item in experience.experienceData.items!!) {
                if (itemId == item.itemId) {
                    return item
                }
            }
            return null
        }
    }

    /**
     * Fires off an analytics event for a question response.
     */
    override fun trackQuestionResponse(experience: Experience, pollId: String,
                                       selectedResponseId: String, section: String?,
                                       subSection: String?, customParams:HashMap<String,String>?) {

        // An unknown poll id ends the call quietly, with no event and no error.
        val item = findItem(experience, pollId) ?: return
        // Compute position of selection
        var selectableItemPosition = -1
        // Finds the index of the chosen option. For options with ids a, b and c and a selection of
        // b, the position is 1.
        item.selectableItems?.let {items ->
            for (i in items.indices) {
                if (items[i].selectableItemId == selectedResponseId) {
                    selectableItemPosition = i
                    break
                }
            }
        }

        // A null selectableItems list or an id that is not among the options leaves the position
        // at -1, so no event is sent.
        if (selectableItemPosition == -1) {
            return
        }

        // Create the event attributes
        val attributes = HashMap<String, String?>().apply {
            put("elm", "btn")
            // cpos falls back to "0" when customParams is null or has no cpos entry.
            put("cpos", customParams?.get(("cpos")) ?: "0")
            put("aid", pollId)
            put("ll2", experience.title ?: "")
            // ll3 is the number of items in the experience, so an experience with three items
            // gives "3".
            put("ll3", experience.experienceData.items!!.size.toString())
            // The !! chain throws if the poll item has no display item or no display text.
            put("ll4", item.displayItem!!.text!!)
            // Reads the chosen option's text at the position found above; a null text throws.
            put("slk", item.selectableItems!![selectableItemPosition].text!!)
            // Section keys are added only when given, so a missing section means an absent key
            // rather than a null value.
            if (section != null) put("sec", section)
            if (subSection != null) put("subsec", subSection)
        }

        // Track the event
        tracker.track(
                FlurryEvents.QUESTION_RESPONSE, Config.EventTrigger.TAP, Config.EventType.STANDARD,
                true, attributes, customParams)
    }



    /**
     * Fires off an analytics event for viewing the question's results view.
     */
    override fun trackQuestionResultView(experience: Experience, pollId: String, section: String?,
                                         subSection: String?, customParams:HashMap<String,String>?) {
        val item = findItem(experience, pollId) ?: return

        // Create the event attributes
        val attributes = HashMap<String, String?>().apply {
            put("aid", pollId)
            put("cpos", customParams?.get(("cpos")) ?: "0")
            put("ll2", experience.title ?: "")
            put("ll3", experience.experienceData.items!!.size.toString())
            put("ll4", item.displayItem!!.text!!)
            val explanationTxt = item.explanation?.text
            val explanationLink = item.explanation?.reference?.url ?: ""
            // Explanation text wins over a link. Blank text with a link present gives
            // explanation_link, and neither gives nothing_display.
            put("outcm", when {
                !explanationTxt.isNullOrBlank() -> "explanation"
                explanationLink.isNotBlank() -> "explanation_link"
                else -> "nothing_display"
            })
            if (section != null) put("sec", section)
            if (subSection != null) put("subsec", subSection)
        }

        // Track the event
        tracker.track(
                FlurryEvents.QUESTION_RESULT_VIEW, Config.EventTrigger.TAP, Config.EventType.STANDARD,
                true, attributes, customParams)
    }

    /**
     * Fires off an analytics event for the time the results api was called
     */
    override fun trackResultsApiTime(experienceId: String, start: Boolean) {
        val attributes = HashMap<String, String?>().apply {
            put("aid", experienceId)
        }
        // start picks TIMED_START or TIMED_END. Both cases use the same event name and the same
        // aid attribute.
        tracker.track(
                FlurryEvents.RESULTS_API_TIME,
                Config.EventTrigger.UNCATEGORIZED,
                if (start) Config.EventType.TIMED_START else Config.EventType.TIMED_END,
                false,
                attributes,
                customParams= null
        )
    }

    /**
     * Fires off an analytics event for the time the question api was called
     */
    override fun trackQuestionApiTime(experienceId: String, start: Boolean) {
        val attributes = HashMap<String, String?>().apply {
            put("aid", experienceId)
        }
        tracker.track(
                FlurryEvents.QUESTION_API_TIME,
                Config.EventTrigger.UNCATEGORIZED,
                if (start) Config.EventType.TIMED_START else Config.EventType.TIMED_END,
                false,
                attributes,
                customParams = null
        )
    }

    /**
     * Fires off an analytics event for the loading of a question
     */
    override fun trackQuestionLoad(experienceId: String?, customParams:HashMap<String,String>?) {
        val attributes = HashMap<String, String?>().apply {
            // A null experienceId leaves out aid. customParams is passed through whole, and its
            // cpos entry is also copied into the attributes.
            if (experienceId != null) put("aid", experienceId)
            put("cpos", customParams?.get(("cpos")) ?: "0")
        }
        tracker.track(
                FlurryEvents.QUESTION_LOAD,
                Config.EventTrigger.SCROLL,
                Config.EventType.STANDARD,
                false,
                attributes,
                customParams
        )
    }

    /**
     * Fires off an analytics event for when a question becomes invalid.
     */
    override fun trackQuestionInvalid(pollId: String?, errorDescription:String) {
        val attributes = HashMap<String, String?>().apply {
            // A null pollId leaves out aid, but error_desc is always included.
            if (pollId != null) put("aid", pollId)
            put("error_desc", errorDescription)
        }
        tracker.track(
            FlurryEvents.QUESTION_INVALID,
            Config.EventTrigger.UNCATEGORIZED,
            Config.EventType.STANDARD,
            false,
            attributes,
            customParams = null
        )
    }

    /**
     * Each constant carries a short event name string in value, and the tracking methods pass the
     * constant itself to the sink.
     */
    enum class FlurryEvents(var value: String) {
        QUESTION_VIEW("questn_view"),
        QUESTION_RESPONSE("questn_response"),
        QUESTION_RESULT("questn_see_results"),
        QUESTION_RESULT_VIEW("questn_results_view"),
        QUESTION_RESULT_REVIEW("questn_results_review"),
        QUESTION_VIEW_MORE("questn_results_more"),
        QUESTION_LOAD("questn_load"),
        QUESTION_API_TIME("quest_api_time"),
        RESULTS_API_TIME("rslts_api_time"),
        QUESTION_INVALID("expr_invalid")
    }
}
