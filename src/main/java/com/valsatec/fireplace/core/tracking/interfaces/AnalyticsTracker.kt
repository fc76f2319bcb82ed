/*
 * Declares the poll widget's analytics calls: answers and result views, poll loads and invalid
 * polls, and timing marks for the question and results requests.
 */
package com.valsatec.fireplace.core.tracking.interfaces

import com.valsatec.fireplace.core.datamodel.Experience

/** The polls' analytics: answers, results views, load and invalid experiences, and API times. */
interface AnalyticsTracker {
    /**
     * selectedResponseId names the option picked. section, subSection and customParams may each be
     * null.
     */
    fun trackQuestionResponse(experience: Experience, pollId: String, selectedResponseId: String,
                              section: String?, subSection: String?,
                              customParams: HashMap<String, String>?)
    fun trackQuestionResultView(experience: Experience, pollId: String, section: String?,
                                subSection: String?, customParams: HashMap<String, String>?)
    /**
     * The start flag separates the two timing marks of one request for experienceId.
     */
    fun trackResultsApiTime(experienceId: String, start: Boolean)
    fun trackQuestionApiTime(experienceId: String, start: Boolean)
    /**
     * Both the experience id and the custom params may be null.
     */
    fun trackQuestionLoad(experienceId: String?, customParams: HashMap<String, String>?)
    /**
     * pollId may be null, but an error description is always required.
     */
    fun trackQuestionInvalid(pollId: String?, errorDescription: String)
}
