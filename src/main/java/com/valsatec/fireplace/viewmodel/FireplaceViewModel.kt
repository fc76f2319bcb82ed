package com.valsatec.fireplace.viewmodel

import androidx.lifecycle.ViewModel
import com.valsatec.fireplace.core.datamodel.DataFetchState
import com.valsatec.fireplace.core.datamodel.InteractiveExperience
import com.valsatec.fireplace.core.repository.interfaces.IInteractivityRepository

/** How an experience shows: while it loads, once it was fetched, or as an error. */
enum class InteractivityDisplayState { LOADING, READY, ERROR }

/**
 * The experiences that a fireplace view shows, by id, each with what was fetched and how it shows.
 */
class FireplaceViewModel(val interactivityRepository: IInteractivityRepository) : ViewModel() {

    class ExperienceEntry(
        var experience: InteractiveExperience? = null,
        var displayState: InteractivityDisplayState = InteractivityDisplayState.LOADING
    )

    val experienceMap = HashMap<String, ExperienceEntry>()

    /** Recomputes how the experience shows: ready once its fetch is done, else an error. */
    fun updateDisplayState(id: String) {
        val entry = experienceMap[id] ?: return
        entry.displayState = if (entry.experience?.state == DataFetchState.DONE) {
            InteractivityDisplayState.READY
        } else {
            InteractivityDisplayState.ERROR
        }
    }

    /** Fetches the experience's results again and recomputes how it shows. */
    suspend fun pollExperience(id: String) {
        interactivityRepository.refreshInteractivityResults(id)
        updateDisplayState(id)
    }
}
