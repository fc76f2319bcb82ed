/*
 * A ViewModelProvider.Factory that holds the four use cases, the analytics tracker and the widget
 * name, and passes all six, unchanged and in constructor order, to each PollsViewModel it builds.
 */
package com.valsatec.fireplace.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.valsatec.fireplace.core.tracking.interfaces.AnalyticsTracker
import com.valsatec.fireplace.usecases.AnswerUseCase
import com.valsatec.fireplace.usecases.AuthUseCase
import com.valsatec.fireplace.usecases.GetExperienceUseCase
import com.valsatec.fireplace.usecases.VotesUseCase

/** Makes the [PollsViewModel] of the poll [widgetName] from the widget's use cases. */
class PollsViewModelFactory(
    private val getExperienceUseCase: GetExperienceUseCase,
    private val answerUseCase: AnswerUseCase,
    private val votesUseCase: VotesUseCase,
    private val authUseCase: AuthUseCase,
    private val analytics: AnalyticsTracker,
    private val widgetName: String
) : ViewModelProvider.Factory {
    /**
     * modelClass is not read. Each call builds a new PollsViewModel and casts it to T, and that
     * cast is unchecked because of generic erasure.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        PollsViewModel(getExperienceUseCase, answerUseCase, votesUseCase, authUseCase, analytics, widgetName) as T
}
