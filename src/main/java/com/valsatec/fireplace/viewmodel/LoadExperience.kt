/*
 * Fetches an experience into its existing map entry, marks the entry ERROR unless the fetch
 * reached DONE, then refreshes the display state.
 */
package com.valsatec.fireplace.viewmodel

import com.valsatec.fireplace.core.config.FireplaceEnvironment
import com.valsatec.fireplace.core.datamodel.DataFetchState

internal suspend fun FireplaceViewModel.loadExperience(id: String, environment: FireplaceEnvironment) {
    experienceMap[id]?.experience = interactivityRepository.getExperienceById(id, environment)
    // With no entry for id, nothing is stored or marked, though the state update still runs.
    if (experienceMap[id]?.experience?.state != DataFetchState.DONE) {
        experienceMap[id]?.displayState = InteractivityDisplayState.ERROR
    }
    updateDisplayState(id)
}
