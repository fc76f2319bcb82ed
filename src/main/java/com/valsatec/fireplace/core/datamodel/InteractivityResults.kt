package com.valsatec.fireplace.core.datamodel

/**
 * The vote counts of one item of an interactivity experience: each option's count by its id, and
 * the options that this user picked.
 */
class InteractivityResults(
    val itemId: String?,
    val optionsMap: HashMap<String, Int>,
    val userSelections: List<String>
) {
    /** All the votes cast on the item. */
    val totalVotes: Int get() = optionsMap.values.sum()
}
