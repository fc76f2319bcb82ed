/*
 * Builds PollsViewModel from its use cases over a fake repository and a fake tracker that log into
 * one shared list, with the sign-in state chosen per test. The fake repository serves a one-poll
 * experience from its cache, results from the mutable stored value, and a total of 12 votes; it
 * throws when failure is set. load sets the pending selection and then advances the main looper
 * two seconds, so the view model's start-up work runs with that selection in place. The tests then
 * check the UI state and the log.
 */
package com.valsatec.fireplace.viewmodel

import android.app.Application
import android.os.Looper
import com.valsatec.fireplace.core.common.AuthState
import com.valsatec.fireplace.core.common.FireplaceAuthProvider
import com.valsatec.fireplace.core.config.FireplaceEnvironment
import com.valsatec.fireplace.core.datamodel.DataFetchState
import com.valsatec.fireplace.core.datamodel.DisplayItem
import com.valsatec.fireplace.core.datamodel.Experience
import com.valsatec.fireplace.core.datamodel.ExperienceData
import com.valsatec.fireplace.core.datamodel.InteractiveExperience
import com.valsatec.fireplace.core.datamodel.InteractivityResults
import com.valsatec.fireplace.core.datamodel.Item
import com.valsatec.fireplace.core.datamodel.SelectableItem
import com.valsatec.fireplace.core.interfaces.DataUpdateListener
import com.valsatec.fireplace.core.repository.interfaces.IInteractivityRepository
import com.valsatec.fireplace.core.tracking.interfaces.AnalyticsTracker
import com.valsatec.fireplace.usecases.AnswerUseCase
import com.valsatec.fireplace.usecases.AuthUseCase
import com.valsatec.fireplace.usecases.GetExperienceUseCase
import com.valsatec.fireplace.usecases.VotesUseCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class PollsViewModelTest {
    private val log = mutableListOf<String>()
    /**
     * Results for i1 with 4 and 8 votes, where the user's earlier pick n marks the poll as
     * answered.
     */
    private var stored = InteractivityResults("i1", hashMapOf("y" to 4, "n" to 8), listOf("n"))
    /**
     * When set, getCachedExperienceById throws with this message, which the view model then shows
     * as its error.
     */
    private var failure: String? = null
    private val experience = Experience(0, 0, null, ExperienceData(null, null, null, listOf(Item("i1", "POLL",
        DisplayItem(null, null, null, "Rain today?"), listOf(SelectableItem(null, null, null, "y", "Yes"),
            SelectableItem(null, null, null, "n", "No")))), null), "e1", null, null, null, null, null, "Weather")

    private val repository = object : IInteractivityRepository {
        override fun init() {}
        override fun clearUserData() {}
        override fun getInteractivityResults(id: String, itemId: String?) = stored
        override fun prefetch(ids: List<String>, environment: FireplaceEnvironment) {}
        override suspend fun getExperienceById(id: String, environment: FireplaceEnvironment, prefetch: Boolean) = InteractiveExperience()
        override fun getCachedExperienceById(id: String): InteractiveExperience? {
            failure?.let { throw IllegalStateException(it) }
            return InteractiveExperience(experience, DataFetchState.DONE)
        }
        override fun saveUserResponse(id: String, itemId: String, selectedItemId: String): InteractivityResults? {
            log += "save $id $itemId $selectedItemId"
            return null
        }
        override fun clearUserResponse(experienceId: String, itemId: String) {}
        override fun registerDataUpdateListener(listener: DataUpdateListener) {}
        override fun unregisterDataUpdateListener(listener: DataUpdateListener) {}
        override suspend fun refreshInteractivityResults(id: String) { log += "refresh $id" }
        override suspend fun getTotalVotes(experienceId: String) = 12L
    }
    private val tracker = object : AnalyticsTracker {
        override fun trackQuestionResponse(experience: Experience, pollId: String, selectedResponseId: String, section: String?, subSection: String?, customParams: HashMap<String, String>?) { log += "answer $pollId $selectedResponseId" }
        override fun trackQuestionResultView(experience: Experience, pollId: String, section: String?, subSection: String?, customParams: HashMap<String, String>?) { log += "results view $pollId" }
        override fun trackResultsApiTime(experienceId: String, start: Boolean) {}
        override fun trackQuestionApiTime(experienceId: String, start: Boolean) {}
        override fun trackQuestionLoad(experienceId: String?, customParams: HashMap<String, String>?) { log += "load $experienceId" }
        override fun trackQuestionInvalid(pollId: String?, errorDescription: String) { log += "invalid $pollId $errorDescription" }
    }

    private fun load(signedIn: Boolean, pending: String? = null): PollsViewModel {
        val auth = object : FireplaceAuthProvider {
            override fun getCurrentUserAuthState() = if (signedIn) AuthState.SignedIn else AuthState.SignedOut
        }
        val viewModel = PollsViewModel(GetExperienceUseCase(repository), AnswerUseCase(repository),
            VotesUseCase(repository), AuthUseCase(auth), tracker, "e1")
        // Set right after construction and before the looper runs, so the start-up work sees it.
        viewModel.pendingSelectionId = pending
        // Two seconds of looper time lets posted and delayed start-up steps run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return viewModel
    }

    @Test
    fun aSignedInUserWhoVotedSeesTheResultsAndTheirVotesCount() {
        // Signed in with a pending y, but the stored results already hold the user's n.
        val viewModel = load(signedIn = true, pending = "y")
        val state = viewModel.uiStateFlow.value
        assertEquals(12L, state.timestamp)
        assertTrue(state.hasAnswered)
        assertEquals(12, viewModel.getTotalVotes())
        assertEquals("Rain today?", viewModel.getFirstItemText())
        // the earlier answer stands: the selection held while signed out is not sent
        assertEquals(listOf("load e1", "refresh e1"), log)
        // The pending selection is cleared even though it was not sent.
        assertNull(viewModel.pendingSelectionId)
    }

    @Test
    fun aSelectionHeldWhileSignedOutIsSentOnceSignedInUnlessAnsweredBefore() {
        stored = InteractivityResults("i1", hashMapOf("y" to 4, "n" to 8), emptyList())
        val viewModel = load(signedIn = true, pending = "y")
        // One more idle runs the work posted after the save.
        shadowOf(Looper.getMainLooper()).idle()
        // The first three steps are ordered: load, refresh, then the save of the held y.
        assertEquals(listOf("load e1", "refresh e1", "save e1 i1 y"), log.take(3))
        // Sorted, so the check does not depend on the order of these three calls.
        assertEquals(listOf("answer e1 y", "refresh e1", "results view e1"), log.drop(3).sorted())
        assertTrue(viewModel.uiStateFlow.value.hasAnswered)
    }

    @Test
    fun aSignedOutUserSeesThePollUnansweredAndAFailedFetchShowsItsMessage() {
        assertEquals(false, load(signedIn = false).uiStateFlow.value.hasAnswered)
        // Signed out, the view model loads the poll but neither refreshes results nor sends
        // anything.
        assertEquals(listOf("load e1"), log)
        failure = "no service"
        // The exception's message becomes the UI state's error, and the invalid-poll tracking
        // records it.
        assertEquals("no service", load(signedIn = true).uiStateFlow.value.error)
        assertEquals("invalid Error no service", log.last())
    }
}
