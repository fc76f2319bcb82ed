/*
 * Loads one poll by id into a single state flow the screen observes and handles answering it,
 * including answers chosen before sign-in. The poll content, the votes value and the sign-in state
 * are combined, and each new value from any of the three replaces the whole UI state. Answers and
 * results go through the repository that the answer use case returns. The latest results are also
 * kept in a separate field, which the vote total reads. A selection made while signed out is held
 * until the results have been refreshed after sign-in, and is then submitted.
 */
package com.valsatec.fireplace.viewmodel

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valsatec.fireplace.core.common.AuthState
import com.valsatec.fireplace.core.common.FetchResult
import com.valsatec.fireplace.core.datamodel.InteractivityResults
import com.valsatec.fireplace.core.datamodel.Item
import com.valsatec.fireplace.core.tracking.interfaces.AnalyticsTracker
import com.valsatec.fireplace.events.PollEvent
import com.quatador.mobile.platform.phoenix.core.SignInIntentBuilder
import com.valsatec.fireplace.usecases.AnswerUseCase
import com.valsatec.fireplace.usecases.AuthUseCase
import com.valsatec.fireplace.usecases.GetExperienceUseCase
import com.valsatec.fireplace.usecases.VotesUseCase
import com.valsatec.fireplace.usecases.getVotes
import com.valsatec.fireplace.usecases.invoke
import com.valsatec.fireplace.usecases.refresh
import com.valsatec.fireplace.utils.VoteCountFormatter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PollsViewModel(
    val getExperienceUseCase: GetExperienceUseCase,
    val answerUseCase: AnswerUseCase,
    val votesUseCase: VotesUseCase,
    val authUseCase: AuthUseCase,
    val fireplaceAnalytics: AnalyticsTracker,
    val id: String
) : ViewModel() {

    /**
     * Each combined emission assigns a new PollsUiState, so fields set elsewhere, such as
     * hasAnswered, reset to their defaults until a signed-in refresh or an answer sets them again.
     */
    private val _uiState = MutableStateFlow(PollsUiState())
    val uiStateFlow: StateFlow<PollsUiState> = _uiState.asStateFlow()
    /**
     * Assigned only in onAnswer and refreshAfterLogin, so getTotalVotes throws if it is called
     * before either has stored a result.
     */
    lateinit var interactivityResults: InteractivityResults

    // Selection to submit once results have been refreshed after sign-in
    var pendingSelectionId: String? = null

    init {
        loadPoll(id)
    }

    private fun loadPoll(pollId: String) {
        val votesFlow = votesUseCase.getVotes(pollId)
        val loginStatusFlow = authUseCase()
        // The three flows are collected in viewModelScope, so collection stops when the ViewModel
        // is cleared.
        getExperienceUseCase(pollId).combine(votesFlow) { experienceResult, votes ->
            experienceResult to votes
        }.combine(loginStatusFlow) { pair, authState ->
            val experienceResult = pair.first
            when (experienceResult) {
                is FetchResult.Success -> {
                    // The votes flow's value is stored as timestamp, which calculateVotes later
                    // shows as the count.
                    _uiState.value = PollsUiState(
                        authState = authState,
                        experience = experienceResult.value,
                        timestamp = pair.second
                    )
                    _uiState.value.experience!!
                    fireplaceAnalytics.trackQuestionLoad(pollId, null)
                    val timestamp = uiStateFlow.value.timestamp
                    // While signed in, every emission starts a new results refresh, so a pending
                    // selection can also be submitted from here.
                    when (authState) {
                        is AuthState.SignedIn -> refreshAfterLogin()
                        else -> {}
                    }
                }
                is FetchResult.Error -> {
                    val errorMessage = experienceResult.errorMessage
                    // A missing error message becomes an empty string, and the rest of the state
                    // keeps its defaults.
                    _uiState.value = PollsUiState(
                        error = errorMessage ?: ""
                    )
                    fireplaceAnalytics.trackQuestionInvalid(
                        FetchResult.Error::class.simpleName,
                        errorMessage.orEmpty()
                    )
                }
                is FetchResult.Loading -> {
                    _uiState.value = PollsUiState(
                        isLoading = true
                    )
                }
            }
        }.launchIn(viewModelScope)
    }

    /**
     * The cached results for the first item are read first. If none exist, nothing is saved,
     * tracked or refreshed.
     */
    fun onAnswer(fromId: String?) {
        // With no first item the id is empty, and the non-blank check below then skips saving.
        val itemId = getFirstItem()?.itemId ?: ""
        val result = answerUseCase.getRepository().getInteractivityResults(id, itemId)
        _uiState.update { currentState ->
            currentState.copy(hasAnswered = false, experience = currentState.experience, interactivityResults = result)
        }
        _uiState.value.interactivityResults?.let { results ->
            interactivityResults = results
            // The response is saved only when the poll id, item id and chosen option are all
            // present and non-blank.
            if (id.isNotBlank() && itemId.isNotBlank() && fromId != null && fromId.isNotBlank()) {
                answerUseCase.getRepository().saveUserResponse(id, itemId, fromId)
            }
            _uiState.update { currentState ->
                currentState.copy(hasAnswered = true, authState = currentState.authState, experience = currentState.experience, interactivityResults = results)
            }

            // The refresh runs in the background; the results are read again once it completes.
            viewModelScope.launch {
                // The refresh runs in a coroutine, so the analytics below are sent before the
                // refreshed results arrive.
                answerUseCase.getRepository().refreshInteractivityResults(id)
                answerUseCase.getRepository().getInteractivityResults(id, itemId)?.let { refreshed ->
                    interactivityResults = refreshed
                    _uiState.update { currentState ->
                        currentState.copy(interactivityResults = refreshed)
                    }
                }
            }
            // Both events are tracked only when the loaded experience is present.
            _uiState.value.experience?.experience?.also { experience ->
                fireplaceAnalytics.trackQuestionResponse(experience, id, fromId.orEmpty(), null, null, null)
                fireplaceAnalytics.trackQuestionResultView(experience, id, null, null, null)
            }
        }
    }

    /**
     * Reads the first item of the current state's experience, or null while it isn't loaded.
     */
    fun getFirstItem(): Item? = uiStateFlow.value.experience?.experience?.experienceData?.items?.get(0)
    fun getFirstItemText() = getFirstItem()?.displayItem?.text ?: ""
    /**
     * Each sign-in state from the refresh flow replaces only authState and keeps the rest of the
     * state.
     */
    fun observeLoginStatus() {
        authUseCase.refresh().onEach { auth ->
            _uiState.update { currentState ->
                currentState.copy(authState = auth, experience = currentState.experience, interactivityResults = currentState.interactivityResults, timestamp = currentState.timestamp)
            }
        }.launchIn(viewModelScope)
    }

    fun getTotalVotes(): Int = interactivityResults.totalVotes

    /** Whether this user picked the option [selectableItemId]. */
    fun isAnswer(selectableItemId: String): Boolean =
        uiStateFlow.value.interactivityResults?.userSelections?.contains(selectableItemId) == true

    /** The poll's vote count as the unanswered screen shows it: "1 vote", else "N votes". */
    fun calculateVotes(): String {
        // For example, a value of 1 gives "1 vote", while 0 or 3 gives the formatter's text
        // followed by " votes".
        val votes = uiStateFlow.value.timestamp
        return if (votes != 1L) "${VoteCountFormatter.format(votes.toInt())} votes" else "1 vote"
    }

    fun onEvent(event: PollEvent) {
        when (event) {
            is PollEvent.AnswerSelected -> onAnswer(event.selectableItemId)
        }
    }

    /** The sign-in screen's intent; the option [selectableItemId] is answered once signed in. */
    fun openLogin(context: Context, selectableItemId: String): Intent {
        // Kept until refreshAfterLogin has read results.
        pendingSelectionId = selectableItemId
        return SignInIntentBuilder().build(context)
    }

    /** A completed sign-in: the results are read again and the held selection answered. */
    fun onLoggedIn(resultCode: Int, data: Intent?) = refreshAfterLogin()

    /**
     * Completing sign-in and every signed-in emission both lead here.
     */
    private fun refreshAfterLogin() {
        viewModelScope.launch {
            answerUseCase.getRepository().refreshInteractivityResults(id)
            val itemId = getFirstItem()?.itemId ?: ""
            val result = answerUseCase.getRepository().getInteractivityResults(id, itemId)
            // If no results come back, nothing changes and any held selection stays pending.
            if (result != null) {
                _uiState.update { currentState ->
                    currentState.copy(isLoading = false, authState = currentState.authState, experience = currentState.experience, interactivityResults = result)
                }
                interactivityResults = result
                // Any existing selection means this user already answered, so the screen shows
                // results and the held selection is not submitted.
                val hasAlreadyAnswered: Boolean = result.userSelections.isNotEmpty()
                if (hasAlreadyAnswered) {
                    _uiState.update { currentState ->
                        currentState.copy(isLoading = false, hasAnswered = true, authState = currentState.authState, experience = currentState.experience, interactivityResults = result)
                    }
                }
                // onAnswer reads the first item again and saves the held option, as long as the
                // ids are non-blank.
                if (!hasAlreadyAnswered && pendingSelectionId != null) {
                    onAnswer(pendingSelectionId)
                }
                // Cleared after any non-null result, whether or not the held selection was
                // submitted.
                pendingSelectionId = null
            }
        }
    }
}
