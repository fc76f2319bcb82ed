package com.valsatec.fireplace.core.repository.interfaces

import com.valsatec.fireplace.core.config.FireplaceEnvironment
import com.valsatec.fireplace.core.datamodel.InteractiveExperience
import com.valsatec.fireplace.core.datamodel.InteractivityResults
import com.valsatec.fireplace.core.interfaces.DataUpdateListener

/**
 * The repository is the data layer of fireplace. Experiences and interactivity results
 * are fetched, cached and saved through this layer.
 */
interface IInteractivityRepository {

    /**
     * On initialization of the library we need to refresh the cache
     */
    fun init()

    /**
     * Clears the data of the current user, e.g. when a user logs in or out.
     */
    fun clearUserData()

    /**
     * Returns the results (vote counts) of a specified interactivity experience.
     * @param id Id of the specific interactivity delivery.
     * @param itemId Id of the poll/quiz.
     */
    fun getInteractivityResults(id: String, itemId: String?): InteractivityResults?

    /** Which prefetches results and experiences. */
    fun prefetch(ids: List<String>, environment: FireplaceEnvironment = FireplaceEnvironment.PROD)

    /**
     *  Gets an experience by id from the given repository
     *  @param id: Id of the experience.
     */
    suspend fun getExperienceById(id: String, environment: FireplaceEnvironment = FireplaceEnvironment.PROD, prefetch:Boolean = false): InteractiveExperience

    /**
     *  Gets cached experience by id from the given repository
     *  @param id: Id of the experience.
     */
    fun getCachedExperienceById(id: String): InteractiveExperience?

    /**
     * Stores a user's response to a specified poll and returns the InteractivityResults.
     */
    fun saveUserResponse(id: String, itemId: String, selectedItemId: String):
            InteractivityResults?

    /**
     * Clears the user's response to an item of an experience.
     */
    fun clearUserResponse(experienceId: String, itemId: String)

    /**
     * Listeners registered here should be removed with unregisterDataUpdateListener when their
     * owner goes away, or the repository keeps holding them.
     */
    fun registerDataUpdateListener(listener: DataUpdateListener)
    fun unregisterDataUpdateListener(listener: DataUpdateListener)

    /** Used to trigger a data refresh for interactivity Results, so that users have the
     * most up to date vote counts.
     */
    suspend fun refreshInteractivityResults(id: String)

    /** The number of votes cast in the experience [experienceId]. */
    suspend fun getTotalVotes(experienceId: String): Long
}
