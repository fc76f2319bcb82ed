/*
 * Drives the poll widget end to end under Robolectric. The first test serves an experience and its
 * vote counts from a local HTTP server and points the "servers.fireplace.url" property at it. It
 * then checks the rendered texts, and checks that a signed-out pick launches AuthActivity while
 * the picked id is held as pending. The second test builds a PollsViewModel over an in-memory
 * repository that reports the user already voted, and checks the answered layout. Both tests poll
 * the Compose texts through waitFor, because loading and animations finish asynchronously.
 */
package com.valsatec.fireplace.widget

import ai.zalvilix.wire.ComposeScreens
import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.quatador.mobile.platform.phoenix.core.AuthActivity
import com.sun.net.httpserver.HttpServer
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
import com.valsatec.fireplace.viewmodel.PollsViewModel
import com.valsatec.fireplace.widget.composable.PollsWidget
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.time.Duration

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class PollsWidgetTest {
    /**
     * Returns a provider fixed at one state, so the auth state stays the same for the whole test.
     */
    private fun auth(state: AuthState) = object : FireplaceAuthProvider {
        override fun getCurrentUserAuthState() = state
    }

    /**
     * Runs up to 100 rounds. Each round sleeps 100 ms of real time, so server threads and
     * real-clock coroutine delays can progress, then advances the main looper by 200 ms so posted
     * work and frame animations run. At worst this is about 10 s of real time and 20 s of looper
     * time.
     */
    private fun waitFor(activity: Activity, expected: List<String>) {
        for (i in 0 until 100) {
            if (ComposeScreens.texts(activity) == expected) break
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        }
        // Asserting after the loop, not inside it, makes a failure report the last list actually
        // seen.
        assertEquals(expected, ComposeScreens.texts(activity))
    }

    @Test
    fun theWidgetShowsTheServicesPollAndASignedOutTapStartsTheSignIn() {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // One context at "/" answers every path. The experience path gets the poll definition;
            // any other request gets results keyed by item i1 with y at 3 and n at 5, so the total
            // shown below is 3 + 5 = 8 votes.
            createContext("/") { exchange ->
                val body = if (exchange.requestURI.path.startsWith("/v1/user/interactiveExperience/")) {
                    """{"experienceId":"e1","title":"Weather","experienceData":{"items":[{"itemId":"i1","type":"POLL",
                    "displayItem":{"text":"Rain today?"},"selectableItems":[{"selectableItemId":"y","text":"Yes"},{"selectableItemId":"n","text":"No"}]}]}}"""
                } else """{"i1":{"selectionCounts":{"y":3,"n":5},"userSelections":[]}}"""
                val bytes = body.toByteArray()
                // The declared length is the byte count of the encoded body, so HttpServer sends
                // exactly those bytes.
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
            start()
        }
        // Set before the widget is built, and cleared in finally so later tests start without it.
        System.setProperty("servers.fireplace.url", "http://127.0.0.1:${server.address.port}/")
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val activity = controller.get()
        try {
            // With a signed-out provider, the tap below starts sign-in instead of answering.
            val view = FireplaceXmlWrappedComposable(activity, "e1", auth(AuthState.SignedOut))
            activity.setContentView(view)
            waitFor(activity, listOf("ACME POLL", "Rain today?", "Yes", "No",
                "Please vote to see results. All votes are anonymous.", "8 votes"))
            // Signed out, a pick starts the app's sign-in and is held until the user is signed in.
            ComposeScreens.tap(activity, "No")
            // Runs the work the click posted so the started activity is recorded before it is
            // read.
            shadowOf(Looper.getMainLooper()).idle()
            // nextStartedActivityForResult takes the recorded intent, and the !! fails the test if
            // it names no component.
            assertEquals(AuthActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)
            // "n" is the selectableItemId of the "No" answer that was tapped.
            assertEquals("n", view.pollsWidget.viewModel.pendingSelectionId)
            // A second poll on the same screen gets its own view model.
            assertEquals("e2", PollsWidget.create("e2", activity, auth(AuthState.SignedOut)).viewModel.id)
        } finally {
            // Tears down in the reverse order of setup: activity, then server, then property.
            ComposeScreens.finish(controller)
            server.stop(0)
            System.clearProperty("servers.fireplace.url")
        }
    }

    @Test
    fun anAnsweredPollListsItsAnswersByShareWithTheUsersPickAndTheVotes() {
        // Item i1 offers "y"/"Yes" and "n"/"No". The experience id is e1 and the title is
        // "Weather"; the null arguments leave the other fields unset.
        val experience = Experience(0, 0, null, ExperienceData(null, null, null, listOf(Item("i1", "POLL",
            DisplayItem(null, null, null, "Rain today?"), listOf(SelectableItem(null, null, null, "y", "Yes"),
                SelectableItem(null, null, null, "n", "No")))), null), "e1", null, null, null, null, null, "Weather")
        // In-memory repository. Only getCachedExperienceById carries the experience, marked DONE;
        // getExperienceById returns an empty InteractiveExperience.
        val repository = object : IInteractivityRepository {
            override fun init() {}
            override fun clearUserData() {}
            // Counts y 1 and n 3 sum to 4, matching getTotalVotes, so the shares are 3/4 = 75% for
            // No and 1/4 = 25% for Yes. The user's selection is "n".
            override fun getInteractivityResults(id: String, itemId: String?) =
                InteractivityResults("i1", hashMapOf("y" to 1, "n" to 3), listOf("n"))
            override fun prefetch(ids: List<String>, environment: FireplaceEnvironment) {}
            override suspend fun getExperienceById(id: String, environment: FireplaceEnvironment, prefetch: Boolean) = InteractiveExperience()
            override fun getCachedExperienceById(id: String) = InteractiveExperience(experience, DataFetchState.DONE)
            // Returns null; this test never answers.
            override fun saveUserResponse(id: String, itemId: String, selectedItemId: String): InteractivityResults? = null
            override fun clearUserResponse(experienceId: String, itemId: String) {}
            override fun registerDataUpdateListener(listener: DataUpdateListener) {}
            override fun unregisterDataUpdateListener(listener: DataUpdateListener) {}
            override suspend fun refreshInteractivityResults(id: String) {}
            override suspend fun getTotalVotes(experienceId: String) = 4L
        }
        // No-op tracker: the view model needs one, but nothing here checks tracking.
        val tracker = object : AnalyticsTracker {
            override fun trackQuestionResponse(experience: Experience, pollId: String, selectedResponseId: String, section: String?, subSection: String?, customParams: HashMap<String, String>?) {}
            override fun trackQuestionResultView(experience: Experience, pollId: String, section: String?, subSection: String?, customParams: HashMap<String, String>?) {}
            override fun trackResultsApiTime(experienceId: String, start: Boolean) {}
            override fun trackQuestionApiTime(experienceId: String, start: Boolean) {}
            override fun trackQuestionLoad(experienceId: String?, customParams: HashMap<String, String>?) {}
            override fun trackQuestionInvalid(pollId: String?, errorDescription: String) {}
        }
        // The view model is assigned before setContent, so PollsScreen composes with this one and
        // its repository.
        val widget = PollsWidget("e1")
        widget.viewModel = PollsViewModel(GetExperienceUseCase(repository), AnswerUseCase(repository),
            VotesUseCase(repository), AuthUseCase(auth(AuthState.SignedIn)), tracker, "e1")
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val activity = controller.get()
        activity.setContent { widget.PollsScreen() }
        // The answers come most voted first; the user's pick is the one that is checked.
        waitFor(activity, listOf("ACME POLL", "Rain today?", "No", "75%", "Yes", "25%", "4 votes"))
        ComposeScreens.finish(controller)
    }
}
