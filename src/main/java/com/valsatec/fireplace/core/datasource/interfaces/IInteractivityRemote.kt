/*
 * Declares the interactivity service calls that the repository makes. The experience, total-vote
 * and results fetches suspend. Choosing the environment, clearing the crumb and saving or clearing
 * a user response are plain calls that return nothing.
 */
package com.valsatec.fireplace.core.datasource.interfaces

import com.valsatec.fireplace.core.config.FireplaceEnvironment
import com.valsatec.fireplace.core.datamodel.Experience
import com.valsatec.fireplace.core.datamodel.InteractiveExperience
import com.valsatec.fireplace.core.datamodel.InteractivityResults

/**
 * The interactivity service as the repository reaches it.
 */
interface IInteractivityRemote {
    fun setEnvironment(environment: FireplaceEnvironment)
    suspend fun getExperienceById(id: String): InteractiveExperience
    suspend fun getInteractivityResultsTotalVotes(experience: String?): Long
    suspend fun getInteractivityResults(experience: Experience?): HashMap<String, InteractivityResults>
    fun clearCrumb()
    fun saveUserResponse(selectedItems: List<String>)
    fun clearUserResponse(selectedItem: String)
}
