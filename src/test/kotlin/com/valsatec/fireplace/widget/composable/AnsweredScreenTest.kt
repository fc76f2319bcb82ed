package com.valsatec.fireplace.widget.composable

import ai.zalvilix.wire.ComposeScreens
import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.valsatec.fireplace.core.datamodel.SelectableItem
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
class AnsweredScreenTest {
    private fun item(id: String, text: String) = SelectableItem(null, null, null, id, text)

    @Test
    fun theAnsweredPollShowsEachAnswersShareOfTheVotes() {
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val activity = controller.get()
        activity.setContent {
            FireplaceTheme(darkTheme = false) {
                AnsweredScreen(
                    dataList = listOf(Triple(9, item("b", "No"), 0.75f), Triple(3, item("a", "Yes"), 0.25f)),
                    title = "Is it going to rain?",
                    totalVotes = "12 votes",
                    isAnswer = { it == "b" }
                )
            }
        }
        // The bars fill from empty to their share once the screen has shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val texts = ComposeScreens.texts(activity)
        assertEquals(listOf("ACME POLL", "Is it going to rain?", "No", "75%", "Yes", "25%", "12 votes"), texts)
        ComposeScreens.finish(controller)
    }
}
