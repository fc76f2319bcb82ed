/*
 * Loads an experience by id as a flow of loading, success or error results, preferring the cached
 * copy.
 */
package com.valsatec.fireplace.usecases

import com.valsatec.fireplace.core.common.FetchResult
import com.valsatec.fireplace.core.datamodel.InteractiveExperience
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

operator fun GetExperienceUseCase.invoke(experienceId: String): Flow<FetchResult<InteractiveExperience>> = flow {
    try {
        emit(FetchResult.Loading(0))
        // Short pause after the loading state before the experience is looked up.
        delay(1000)
        // The repository fetch runs only when the cache returns null, and a failure in either call
        // becomes an error result.
        val experience = repository.getCachedExperienceById(experienceId) ?: repository.getExperienceById(experienceId)
        emit(FetchResult.Success(experience))
    } catch (e: Exception) {
        emit(FetchResult.Error(e.localizedMessage ?: "Oops, Something went wrong..."))
    }
}
