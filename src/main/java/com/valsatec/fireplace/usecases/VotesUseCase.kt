package com.valsatec.fireplace.usecases

import com.valsatec.fireplace.core.repository.interfaces.IInteractivityRepository

/**
 * Reads the total number of votes of an interactivity experience from the repository.
 */
class VotesUseCase(val repository: IInteractivityRepository)
