package com.valsatec.fireplace.usecases

import com.valsatec.fireplace.core.repository.interfaces.IInteractivityRepository

/**
 * Fetches an interactivity experience by id from the repository, from its cache first.
 */
class GetExperienceUseCase(val repository: IInteractivityRepository)
