package com.valsatec.fireplace.usecases

import com.valsatec.fireplace.core.repository.interfaces.IInteractivityRepository

/** Saves and reads the user's answers to a poll through the repository. */
class AnswerUseCase(private val repository: IInteractivityRepository) {
    fun getRepository() = repository
}
