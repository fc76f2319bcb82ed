/*
 * Keeps one entry per experience id in a map, and every method is synchronized on the cache
 * itself. Entries come from getExperience with create or from putExperience. Later puts copy
 * fields into the existing entry instead of replacing it. A vote change builds a new
 * InteractivityResults from a copy of the counts, so results that were already handed out keep
 * their old numbers.
 */
package com.valsatec.fireplace.core.datasource

import com.valsatec.fireplace.core.datamodel.DataFetchState
import com.valsatec.fireplace.core.datamodel.InteractiveExperience
import com.valsatec.fireplace.core.datamodel.InteractivityResults
import com.valsatec.fireplace.core.datasource.interfaces.InteractivityCache

/** The repository's experiences, their results and the user's responses, kept while the process runs. */
class MemoryInteractivityCache : InteractivityCache {
    private val entries = HashMap<String, InteractiveExperience>()

    @Synchronized
    override fun getExperienceIds(): List<String> = entries.keys.toList()

    @Synchronized
    override fun getExperience(id: String, create: Boolean): InteractiveExperience? =
        if (create) entries.getOrPut(id) { InteractiveExperience() } else entries[id]

    @Synchronized
    override fun setState(id: String, state: DataFetchState) {
        // A missing id is ignored here; this call never creates an entry.
        entries[id]?.state = state
    }

    /** Fills the entry of [id] in place, so that whoever holds it (the fetch's caller, a waiting one) sees the fetch. */
    @Synchronized
    override fun putExperience(id: String, experience: InteractiveExperience) {
        // If no entry exists yet, the given object becomes the entry and the copies below assign
        // its own fields back to it.
        val entry = entries.getOrPut(id) { experience }
        entry.experience = experience.experience
        entry.state = experience.state
        entry.error = experience.error
        entry.interactivityResultsMap = experience.interactivityResultsMap
        entry.lastResultsFetchTime = experience.lastResultsFetchTime
    }

    @Synchronized
    override fun putResults(id: String, results: HashMap<String, InteractivityResults>) {
        // Results for an id that has no entry are dropped, and no fetch time is stamped.
        val entry = entries[id] ?: return
        entry.interactivityResultsMap = results
        entry.lastResultsFetchTime = System.currentTimeMillis()
    }

    @Synchronized
    override fun getInteractivityResults(id: String, itemId: String): InteractivityResults? =
        entries[id]?.interactivityResultsMap?.get(itemId)

    /** Counts the user's pick [selectedItemId] in place of an earlier one of the item. */
    @Synchronized
    override fun saveUserResponse(id: String, itemId: String, selectedItemId: String): InteractivityResults? {
        val entry = entries[id] ?: return null
        // Each earlier pick is subtracted, floored at zero, then the new pick is added. For
        // example, counts {a:3, b:1} with earlier pick [a] and new pick b give {a:2, b:2}. Picking
        // a again from {a:3} with [a] leaves {a:3}. With no prior results, the count starts empty
        // and the pick becomes 1.
        val counts = HashMap(entry.interactivityResultsMap[itemId]?.optionsMap ?: HashMap())
        entry.interactivityResultsMap[itemId]?.userSelections?.forEach { counts[it] = ((counts[it] ?: 0) - 1).coerceAtLeast(0) }
        counts[selectedItemId] = (counts[selectedItemId] ?: 0) + 1
        return InteractivityResults(itemId, counts, listOf(selectedItemId)).also { entry.interactivityResultsMap[itemId] = it }
    }

    @Synchronized
    override fun clearUserResponse(experienceId: String, itemId: String): String? {
        // Answers null, changing nothing, when the item has no results or no recorded selection.
        val results = entries[experienceId]?.interactivityResultsMap?.get(itemId) ?: return null
        val selection = results.userSelections.firstOrNull() ?: return null
        val counts = HashMap(results.optionsMap)
        counts[selection] = ((counts[selection] ?: 0) - 1).coerceAtLeast(0)
        entries[experienceId]!!.interactivityResultsMap[itemId] = InteractivityResults(itemId, counts, emptyList())
        return selection
    }
}
