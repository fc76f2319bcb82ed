/*
 * Connects the polls view model to Compose. Factory.create builds the repository, use cases and
 * shared analytics, then gets a PollsViewModel keyed by the widget id from the host's
 * ViewModelProvider and stores it on the widget. PollsScreen collects the view model's UI state
 * and picks a screen. If the user has answered, it turns the result counts into per-option
 * fractions, sorts them and shows AnsweredScreen. Otherwise it hands the question, options and
 * view-model callbacks to UnansweredScreen. create must run before PollsScreen, because viewModel
 * is lateinit.
 */
package com.valsatec.fireplace.widget.composable

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.android.play.core.integrity.PollsServiceLocator
import com.valsatec.fireplace.core.common.FireplaceAuthProvider
import com.valsatec.fireplace.core.repository.InteractivityRepository
import com.valsatec.fireplace.core.tracking.AnalyticsTracker
import com.valsatec.fireplace.core.tracking.FireplaceAnalytics
import com.valsatec.fireplace.usecases.AnswerUseCase
import com.valsatec.fireplace.usecases.AuthUseCase
import com.valsatec.fireplace.usecases.GetExperienceUseCase
import com.valsatec.fireplace.usecases.VotesUseCase
import com.valsatec.fireplace.utils.FireplaceTheme
import com.valsatec.fireplace.utils.VoteCountFormatter
import com.valsatec.fireplace.viewmodel.PollsViewModel
import com.valsatec.fireplace.viewmodel.PollsViewModelFactory
import com.valsatec.fireplace.viewmodel.PollsUiState
import com.valsatec.fireplace.core.common.AuthState
import com.valsatec.fireplace.core.datamodel.SelectableItem


// Renders nothing.
val emptyPollsWidgetContent = @Composable {
}

private val clearButtonLabel: @Composable (RowScope.() -> Unit) = {
  Text(text = "Clear", color = MaterialTheme.colors.onBackground)
}

class PollsWidget(id: String) {
    /**
     * Set by Factory.create; reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: PollsViewModel

    @Composable
    fun PollsScreen() {
        // Collects only while the lifecycle is at least STARTED, so each new state recomposes this
        // screen.
        val state: State<PollsUiState> = viewModel.uiStateFlow.collectAsStateWithLifecycle()

        FireplaceTheme {
            Surface(
                border = BorderStroke(8.dp, Color.Transparent),
                elevation = 10.dp,
            ) {
                Box(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    if (state.value.hasAnswered) {
                        val record = viewModel.interactivityResults
                        val options: MutableList<Triple<Int, SelectableItem, Float>> = mutableListOf()
                        // Throws if there is no first item or it has no selectable items.
                        val selectableItems = viewModel.getFirstItem()?.selectableItems!!

                        // Get total votes
                        val totalVotes = viewModel.getTotalVotes()

                        // Pairs optionsMap with selectableItems by position: entry i looks up the
                        // id of selectableItems[i], and !! throws if that id has no count. With
                        // counts 3 and 1 and a total of 4, the fractions are 0.75 and 0.25.
                        for (i in 0 until record.optionsMap.size) {
                            val numerator =
                                record.optionsMap[selectableItems[i].selectableItemId]!!
                            // The Float divisor makes this float division, so a total of 0 gives
                            // NaN or Infinity rather than an exception.
                            val countPerItem: Float = numerator / totalVotes.toFloat()
                            options.add(
                                Triple(
                                    record.optionsMap[selectableItems[i].selectableItemId]!!,
                                    selectableItems[i],
                                    countPerItem
                                )
                            )
                        }
                        // sort options
                        val sortedOptions = options.sortedByDescending {
                            // Largest fraction comes first; the sort is stable, so tied options
                            // keep selectableItems order.
                            it.third
                        }
                        sortedOptions.toString()
                        val question = viewModel.getFirstItemText()
                        // Exactly one vote uses the singular form with a plain number. Any other
                        // count, 0 included, goes through VoteCountFormatter followed by "votes".
                        val votes = if (viewModel.getTotalVotes() != 1) {
                            String.format("%s votes", VoteCountFormatter.format(viewModel.getTotalVotes()))
                        } else {
                            String.format("%d vote", viewModel.getTotalVotes())
                        }
                        AnsweredScreen(
                            sortedOptions,
                            question,
                            votes,
                            isAnswer = viewModel::isAnswer
                        )
                    } else {
                        // A null auth state counts as signed out, which sends option taps to the
                        // login flow.
                        val loggedIn = state.value.authState ?: AuthState.SignedOut
                        val question = viewModel.getFirstItemText()
                        val authState = viewModel.uiStateFlow.value.authState
                        // get(0) throws on an empty items list. A null anywhere along the chain
                        // leaves options null, and then no buttons are shown.
                        val options = viewModel.uiStateFlow.value.experience?.experience
                            ?.experienceData?.items?.get(0)?.selectableItems

                        // The view model's methods are passed as references, so UnansweredScreen
                        // can send events, build login intents and read the vote text without
                        // holding the view model.
                        UnansweredScreen(
                            isLoading = state.value.isLoading,
                            loggedIn = loggedIn,
                            title = question,
                            updateLoginStatus = viewModel::observeLoginStatus,
                            dataList = options,
                            totalVotes = viewModel::calculateVotes,
                            onItemClicked = viewModel::onEvent,
                            loginIntent = viewModel::openLogin,
                            loginDelegate = viewModel::onLoggedIn
                        )
                    }
                    // Drawn after the screen inside the Box, so BlackBox is layered on top
                    // whenever a poll id is set.
                    if (state.value.pollId.isNotEmpty()) {
                        BlackBox()
                    }
                }
            }
        }
    }

    companion object Factory {
        /**
         * The checks require context to be both a ViewModelStoreOwner and a LifecycleOwner, as a
         * ComponentActivity is; otherwise they throw IllegalArgumentException.
         */
        fun create(
            id: String,
            context: Context,
            authProvider: FireplaceAuthProvider,
        ): PollsWidget {
            // test to see if the context is implementing correct interfaces
            if (context !is ViewModelStoreOwner) {
                throw IllegalArgumentException("context must implement ViewModelStoreOwner interface!")
            }
            if (context !is LifecycleOwner) {
                throw IllegalArgumentException("context must implement LifecycleOwner interface!")
            }

            val widget = PollsWidget(id)
            val locator = PollsServiceLocator.instance
            val repository: InteractivityRepository = locator.repository(null, null)
            val getExperienceUseCase = GetExperienceUseCase(repository)
            val answerUseCase = AnswerUseCase(repository)
            val votesUseCase = VotesUseCase(repository)
            val authUseCase = AuthUseCase(authProvider)
            // shared analytics instance, created once under the locator's lock
            val analytics: FireplaceAnalytics =
                synchronized(locator) {
                    // The null check sits inside the lock, so two concurrent create calls cannot
                    // both see null and build two instances.
                    if (PollsServiceLocator.analytics == null) {
                        val trackers = AnalyticsTracker()
                        PollsServiceLocator.analytics = FireplaceAnalytics(trackers)
                    }
                    PollsServiceLocator.analytics!!
                }
            // The id reaches the view model as widgetName and also forms the provider key; id "a"
            // gives "com.valsatec.fireplace.viewmodel.PollsViewModel:a".
            val viewModelFactory =
                PollsViewModelFactory(
                    getExperienceUseCase,
                    answerUseCase,
                    votesUseCase,
                    authUseCase,
                    analytics,
                    widgetName = id
                )
            // ViewModelProvider returns the view model already stored for this owner under this
            // widget's key if one exists, so the factory only runs on first request and widgets
            // with the same id on the same context share that instance.
            val viewModel =
                ViewModelProvider(
                    context,
                    viewModelFactory,
                ).get("${PollsViewModel::class.java.name}:$id", PollsViewModel::class.java)
            widget.viewModel = viewModel
            return widget
        }
    }
}
