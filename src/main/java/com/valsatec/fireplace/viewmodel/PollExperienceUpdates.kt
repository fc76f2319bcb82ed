/*
 * Delegates update polling for the given experience id to pollExperience.
 */
package com.valsatec.fireplace.viewmodel

internal suspend fun FireplaceViewModel.pollExperienceUpdates(id: String) {
    pollExperience(id)
}
