/*
 * Tests the two poll composables directly inside FireplaceTheme, feeding them plain lists and
 * callbacks instead of a view model. AnsweredScreen gets precomputed triples of count, item and
 * share. UnansweredScreen gets its login state as Compose state, so the test can flip it between
 * taps. A tap then goes either to onItemClicked or to a login intent started for result, and that
 * result then reaches updateLoginStatus and loginDelegate.
 */
package com.valsatec.fireplace.widget.composable

import ai.zalvilix.wire.ComposeScreens
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.valsatec.fireplace.core.common.AuthState
import com.valsatec.fireplace.core.datamodel.SelectableItem
import com.valsatec.fireplace.events.PollEvent
import com.valsatec.fireplace.utils.FireplaceTheme
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class PollScreensTest {
    /**
     * Builds a SelectableItem with only its id and text set.
     */
    private fun item(id: String, text: String) = SelectableItem(null, null, null, id, text)

    @Test
    fun theAnsweredPollShowsEachAnswersShareOfTheVotes() {
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val activity = controller.get()
        activity.setContent {
            FireplaceTheme(darkTheme = false) {
                // Each triple is (vote count, item, share). 9 of 12 votes is 0.75 and 3 of 12 is
                // 0.25, shown as 75% and 25%. isAnswer marks "b" as the user's pick.
                AnsweredScreen(
                    dataList = listOf(Triple(9, item("b", "No"), 0.75f), Triple(3, item("a", "Yes"), 0.25f)),
                    title = "Is it going to rain?",
                    totalVotes = "12 votes",
                    isAnswer = { it == "b" }
                )
            }
        }
        // The bars fill from empty to their share once the screen has shown: the fill starts after
        // a coroutine delay, which runs on a real-time clock, then animates on the frame clock.
        val expected = listOf("ACME POLL", "Is it going to rain?", "No", "75%", "Yes", "25%", "12 votes")
        // Uses shorter steps than the widget test: 10 ms of real sleep and 100 ms of looper time
        // per round, at most about 1 s of real time in all.
        for (i in 0 until 100) {
            if (ComposeScreens.texts(activity) == expected) break
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        // Asserting after the loop shows the last texts seen when they never matched.
        assertEquals(expected, ComposeScreens.texts(activity))
        ComposeScreens.finish(controller)
    }

    @Test
    fun aSignedInTapAnswersThePollWhileASignedOutTapStartsTheLoginFirst() {
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val activity = controller.get()
        val events = mutableListOf<PollEvent>()
        // Held in mutableStateOf so the assignment further down recomposes the screen with the new
        // loggedIn value.
        var auth by mutableStateOf<AuthState>(AuthState.SignedIn)
        var loginUpdates = 0
        var delegatedResult: Int? = null
        activity.setContent {
            FireplaceTheme(darkTheme = false) {
                // loginIntent puts the tapped item's id in an extra, so the test can tell which
                // pick started the login. loginDelegate records the result code it receives.
                UnansweredScreen(
                    isLoading = false,
                    title = "Cats or dogs?",
                    loggedIn = auth,
                    updateLoginStatus = { loginUpdates++ },
                    dataList = listOf(item("c", "Cats"), item("d", "Dogs")),
                    totalVotes = { "7 votes" },
                    onItemClicked = { events += it },
                    loginIntent = { _, id -> Intent("login").putExtra("item", id) },
                    loginDelegate = { code, _ -> delegatedResult = code }
                )
            }
        }
        // Runs the first composition before the texts are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(
            listOf("ACME POLL", "Cats or dogs?", "Cats", "Dogs", "Please vote to see results. All votes are anonymous.", "7 votes"),
            ComposeScreens.texts(activity)
        )

        ComposeScreens.tap(activity, "Dogs")
        // A signed-in tap emits AnswerSelected with the item id.
        assertEquals(listOf<PollEvent>(PollEvent.AnswerSelected("d")), events)

        auth = AuthState.SignedOut
        // Idles so the screen recomposes as signed out before the next tap.
        shadowOf(Looper.getMainLooper()).idle()
        ComposeScreens.tap(activity, "Cats")
        shadowOf(Looper.getMainLooper()).idle()
        val login = shadowOf(activity).nextStartedActivityForResult
        // "c" is the id of "Cats", the item tapped while signed out.
        assertEquals("c", login.intent.getStringExtra("item"))
        // Still one event: the signed-out tap started a login and emitted no answer.
        assertEquals(1, events.size)
        // A completed login refreshes the login state, then hands the result on.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null)
        // Delivers the result so the screen's result callback runs before the counters are
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, loginUpdates)
        assertEquals(Activity.RESULT_OK, delegatedResult)
        ComposeScreens.finish(controller)
    }
}
