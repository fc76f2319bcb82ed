/*
 * Robolectric tests for the inbox and message-requests screens, run against the local test
 * servers. Each test writes a threads list for the API to answer with, opens the screen on a fresh
 * LoginActivity and polls the Compose texts until an expected label shows. The helper that opens a
 * screen records each activity's controller, so the after step can finish every activity a test
 * made, including the two in the message-requests test.
 */
package ai.zalvilix.wire.threads

import ai.zalvilix.wire.ComposeScreens
import ai.zalvilix.wire.login.LoginActivity
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.robolectric.android.controller.ActivityController
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import android.app.Application
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.google.android.material.appbar.MaterialToolbar
import com.yahoo.mobile.client.android.yahoo.R
import servers.LocalServers
import java.io.File
import java.time.Duration

// The screens need no part of the app's own start, whose config fetch would settle other tests' state.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class ThreadsScreensTest {

    @Before
    fun startServers() = LocalServers.start()

    /**
     * Replaces the whole wire/threads.json under the servers' data folder, creating the folder if
     * needed. Nothing here deletes it, so the second write in the message-requests test overrides
     * the first, and the screen opened after it sees only the new list.
     */
    private fun threads(json: String) {
        File(LocalServers.dataDir, "wire").apply { mkdirs() }.resolve("threads.json").writeText(json)
    }

    /**
     * Filled by open and emptied by nothing, so the after step finishes every activity this test
     * instance built.
     */
    private val controllers = mutableListOf<ActivityController<LoginActivity>>()

    @After
    fun finish() = controllers.forEach { ComposeScreens.finish(it) }

    /**
     * The first idle lets the activity's start work run before the push, and the second commits
     * the push so the screen is attached before any polling starts.
     */
    private fun open(screen: androidx.fragment.app.Fragment): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).also { controllers += it }.setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.navController.push(screen)
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Up to 100 rounds, each advancing the main looper by 50 ms and then sleeping 50 ms of real
     * time so answers from other threads can land. It returns the texts at the first round that
     * holds the label, or the last texts if none did, so the caller's assert message shows what
     * was on screen.
     */
    private fun waitFor(activity: LoginActivity, text: String): List<String> {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            val texts = ComposeScreens.texts(activity)
            if (text in texts) return texts
            Thread.sleep(50)
        }
        return ComposeScreens.texts(activity)
    }

    @Test
    fun inboxShowsTheAcceptedThreadsThatTheApiAnswers() {
        // t1 has a name and two members, t2 has no name, and t3 is marked pending, so the inbox
        // should list t1 and t2 but not t3.
        threads(
            """[{"id":"t1","name":"Book club","members":[{"id":"ann"},{"id":"bob"}]},
                {"id":"t2","members":[{"id":"cara"}]},
                {"id":"t3","name":"Stranger","members":[{"id":"zed"}],"isPending":true}]"""
        )
        val inbox = InboxFragment()
        val activity = open(inbox)
        val texts = waitFor(activity, "Book club")
        // For t1 the name and its member ids joined as "ann, bob" are both expected; for the
        // unnamed t2 its only member id, "cara", is expected.
        assertTrue(texts.toString(), texts.containsAll(listOf("Book club", "ann, bob", "cara")))
        assertFalse(texts.contains("Stranger"))
        assertEquals("Inbox", activity.findViewById<MaterialToolbar>(R.id.wire_toolbar)!!.title)

        // A pull to refresh shows the threads once each.
        inbox.isRefreshing.value = true
        // Polls only while the flag is still set; once the refresh clears it, the remaining rounds
        // do nothing, and the assert below fails if about 5 s of rounds pass without that.
        repeat(100) { if (inbox.isRefreshing.value) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50) } }
        assertFalse(inbox.isRefreshing.value)
        // A count of exactly one shows the refreshed list replaced the old rows rather than being
        // added under them.
        assertEquals(1, ComposeScreens.texts(activity).count { it == "Book club" })
    }

    @Test
    fun messageRequestsSayThereAreNoneThenShowThePendingThreads() {
        // Only an accepted thread is listed, so the requests screen has nothing to show and should
        // give its empty message.
        threads("""[{"id":"t1","name":"Book club","members":[{"id":"ann"}]}]""")
        val empty = open(PendingThreadsFragment())
        val none = waitFor(empty, "No message requests")
        assertTrue(none.toString(), none.contains("No message requests"))
        assertEquals("Message requests", empty.findViewById<MaterialToolbar>(R.id.wire_toolbar)!!.title)

        // A second screen on a second activity reads the rewritten list, which now holds just the
        // pending thread.
        threads("""[{"id":"t3","name":"Stranger","members":[{"id":"zed"}],"isPending":true}]""")
        val activity = open(PendingThreadsFragment())
        val pending = waitFor(activity, "Stranger")
        assertTrue(pending.toString(), pending.contains("Stranger"))
    }
}
