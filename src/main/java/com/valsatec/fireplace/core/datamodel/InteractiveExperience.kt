package com.valsatec.fireplace.core.datamodel

/**
 * An interactivity experience (a poll with its items) as the repository holds it: the experience
 * that the service sent, once it came, how far its fetch stands or why it failed, its items'
 * results by item id, and when those were last fetched (ms).
 */
class InteractiveExperience(
    var experience: Experience? = null,
    var state: DataFetchState = DataFetchState.UNKNOWN,
    var lastResultsFetchTime: Long = 0L
) {
    var error: DataFetchError? = null
    var interactivityResultsMap: HashMap<String, InteractivityResults> = HashMap()
}
