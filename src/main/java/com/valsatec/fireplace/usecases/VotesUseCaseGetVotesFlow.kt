package com.valsatec.fireplace.usecases

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Emits the repository's total vote count for one experience, fetched again on each collection.
 */
fun VotesUseCase.getVotes(experienceId: String): Flow<Long> = flow {
    val totalVotes = repository.getTotalVotes(experienceId)
    this@getVotes::class.simpleName
    emit(totalVotes)
}
