/*
 * Tests two separate rules of the feed. The first collects FeedTabRepositoryImpl's feedTabs while
 * the session flow switches from one session to another, and it expects exactly one emission per
 * session, in order. The second puts a LazyColumn beside TrackFirstScroll in a bare
 * ComponentActivity. It checks that the tracker's hasScrolled stays false while the first row is
 * still the first visible item, and turns true once the list has moved past it.
 */
package ai.zalvilix.wire.feed

import ai.zalvilix.wire.ComposeScreens
import ai.zalvilix.wire.common.session.UserSession
import ai.zalvilix.wire.feed.splitnav.FeedTabRepositoryImpl
import ai.zalvilix.wire.feed.splitnav.TimelineFeedTab
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FeedListRulesTest {
    @Test
    fun tabsFollowTheLatestSessionAfterItsStoredPreferencesAreRead(): Unit = runBlocking {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // An empty JSON object in the tabs' storage file gives the repository stored preferences
        // to read that hold no tabs.
        val stored = File(context.filesDir, "session_storage/feed_tabs_v2.json").apply { parentFile!!.mkdirs(); writeText("{}") }
        // The two sessions differ in tab count, one against two, so the final assertion can tell
        // which session each emission came from.
        val first = UserSession(context).apply { feedTabs = listOf(TimelineFeedTab()) }
        val second = UserSession(context).apply { feedTabs = listOf(TimelineFeedTab(), TimelineFeedTab()) }
        val sessions = MutableStateFlow(first)
        val seen = mutableListOf<List<TimelineFeedTab>>()
        // The collector runs on runBlocking's single thread; the waits below suspend with delay,
        // which is what lets this coroutine run.
        val collecting = launch { FeedTabRepositoryImpl(sessions).feedTabs.collect { seen += it } }
        // Gives up to 5 s for the first session's tabs to arrive before the flow is switched.
        withTimeout(5000) { while (seen.isEmpty()) delay(10) }
        sessions.value = second
        withTimeout(5000) { while (seen.size < 2) delay(10) }
        collecting.cancel()
        // Exactly two lists: the first session's tabs are not repeated, and nothing else arrives
        // after the switch.
        assertEquals(listOf(first.feedTabs, second.feedTabs), seen)
        stored.delete()
    }

    @Test
    fun aListIsMarkedScrolledOnlyOnceItLeavesItsFirstItem() {
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val tracker = TBLComposeUnit()
        val state = LazyListState()
        controller.get().setContent {
            // The list is 100 dp tall and each row is 40 dp, so the first row spans 0 to 40 dp and
            // stays the first visible item until the scroll passes it.
            LazyColumn(Modifier.height(100.dp), state) { items(30) { Text("row $it", Modifier.height(40.dp)) } }
            TrackFirstScroll(tracker, state)
        }
        shadowOf(Looper.getMainLooper()).idle()
        // dispatchRawDelta takes pixels. A 20 px offset only scrolls partway into the first row at
        // the density that Robolectric reports, so the index stays at item 0 and the tracker must
        // not fire.
        state.dispatchRawDelta(20f)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(tracker.hasScrolled)
        // A 200 px offset moves well past the 40 dp first row.
        state.dispatchRawDelta(200f)
        // Reading texts through ComposeScreens lays the window out again and resumes Compose's
        // dispatcher, so the tracker's effect can run. This tries up to 20 rounds of 20 ms each,
        // stopping as soon as the flag is set.
        repeat(20) { if (!tracker.hasScrolled) { ComposeScreens.texts(controller.get()); shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20)) } }
        assertTrue(tracker.hasScrolled)
        ComposeScreens.finish(controller)
    }
}
