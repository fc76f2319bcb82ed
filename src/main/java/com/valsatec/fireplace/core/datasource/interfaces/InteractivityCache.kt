package com.valsatec.fireplace.core.datasource.interfaces

import com.valsatec.fireplace.core.datamodel.DataFetchState
import com.valsatec.fireplace.core.datamodel.InteractiveExperience
import com.valsatec.fireplace.core.datamodel.InteractivityResults

/**
 * The repository's local store of experiences, their results and the user's responses.
 */
interface InteractivityCache {
    fun getExperienceIds(): List<String>

    /** The entry of [id]; with [create] a missing one is made, in state UNKNOWN. */
    fun getExperience(id: String, create: Boolean): InteractiveExperience?
    fun setState(id: String, state: DataFetchState)
    fun putExperience(id: String, experience: InteractiveExperience)
    fun putResults(id: String, results: HashMap<String, InteractivityResults>)
    fun getInteractivityResults(id: String, itemId: String): InteractivityResults?
    fun saveUserResponse(id: String, itemId: String, selectedItemId: String): InteractivityResults?

    /** Drops the user's response to [itemId] and answers the selection it held, or null. */
    fun clearUserResponse(experienceId: String, itemId: String): String?
}
