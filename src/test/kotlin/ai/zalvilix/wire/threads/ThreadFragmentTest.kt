/*
 * Opens the thread screen for t1 against local servers whose files hold the thread and two unseen
 * messages. It checks that the messages and the thread's name render and that the messages are
 * marked seen on the server. It also checks that the thread's unseen counts drop to 0, that only
 * that thread's notification goes, and that sending the stored draft posts it and empties the
 * field. The files are written before each test and deleted after, and t1 leaves the session cache
 * before the activity is finished. The send control shows no text, so the test finds it in the
 * Compose semantics trees under the fragment container and runs its click action directly.
 */
package ai.zalvilix.wire.threads

import ai.zalvilix.wire.ComposeScreens
import ai.zalvilix.wire.application.AppComponent
import ai.zalvilix.wire.common.session.UserSession
import ai.zalvilix.wire.login.LoginActivity
import ai.zalvilix.wire.models.Thread
import ai.zalvilix.wire.models.User
import android.app.Application
import android.app.NotificationManager
import android.os.Looper
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.app.NotificationCompat
import androidx.core.os.bundleOf
import app.AppProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import servers.LocalServers
import java.io.File
import java.time.Duration

// The screen needs no part of the app's own start, whose config fetch would settle other tests' state.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class ThreadFragmentTest {
    private val controller = Robolectric.buildActivity(LoginActivity::class.java)
    private val wireDir get() = File(LocalServers.dataDir, "wire")

    @Before
    fun startServers() {
        LocalServers.start()
        wireDir.mkdirs()
        wireDir.resolve("threads.json").writeText("""[{"id": "t1", "name": "Book club", "members": [{"id": "ann", "name": "Ann"}]}]""")
        // Both messages start with isSeen false, so the later file check passes only once neither
        // is left unseen.
        wireDir.resolve("messages.json").writeText(
            """{"t1": [{"id": "m2", "text": "See you at 6", "user": {"id": "ann", "name": "Ann"}, "isSeen": false},
                       {"id": "m1", "text": "Hi all", "user": {"id": "ann", "name": "Ann"}, "isSeen": false}]}""",
        )
    }

    @After
    fun finish() {
        // Removes t1 from the session that the app component hands out, so later tests start
        // without it.
        session().models.threads.items.remove("t1")
        ComposeScreens.finish(controller)
        wireDir.resolve("threads.json").delete()
        wireDir.resolve("messages.json").delete()
    }

    private fun session(): UserSession = (AppProvider.getAppComponent() as AppComponent).userSessionManager().getSession()

    /**
     * Up to 300 rounds of advancing the looper 50 ms and sleeping 50 ms, about 15 s of real time.
     */
    private fun waitFor(condition: () -> Boolean): Boolean {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return true
            java.lang.Thread.sleep(50)
        }
        return false
    }

    /** The send control: the one clickable node that shows no text and takes none. */
    private fun sendControl(activity: LoginActivity): SemanticsNode {
        ComposeScreens.texts(activity)
        // find walks depth first and returns the first leaf that has a click action but no text
        // and no set-text action, so labelled buttons and the text field are passed over.
        fun find(node: SemanticsNode): SemanticsNode? =
            if (SemanticsActions.OnClick in node.config && SemanticsActions.SetText !in node.config &&
                node.config.getOrNull(SemanticsProperties.Text) == null && node.children.isEmpty()) node
            else node.children.firstNotNullOfOrNull { find(it) }
        val content = activity.findViewById<android.view.View>(com.yahoo.mobile.client.android.yahoo.R.id.wire_fragment_container)
        // roots collects every Compose root below the container, descending through view groups;
        // any other view yields none.
        fun roots(view: android.view.View): List<ViewRootForTest> = when (view) {
            is ViewRootForTest -> listOf(view)
            is android.view.ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
            else -> emptyList()
        }
        // firstNotNullOf throws when no root holds such a node, which fails the test.
        return roots(content).firstNotNullOf { find(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    @Test
    fun showsTheThreadsMessagesMarksThemSeenAndSendsTheDraft() {
        val activity = controller.setup().get()
        val session = session()
        // The thread starts with 2 unseen, both on the thread and in its group count, so the later
        // checks for 0 show that the screen reset each.
        session.models.threads.items["t1"] = Thread("t1", "Book club", listOf(User("ann", name = "Ann")), unseenCount = 2)
        session.models.unseenThreadCountGroups["t1"] = 2L
        // apply updates the in-memory preferences at once and writes to disk later, so the draft
        // can be read when the screen opens.
        session.preferences().edit().putString("thread_t1_new_message", "On my way").apply()
        val notifications = activity.getSystemService(NotificationManager::class.java)
        notifications.cancelAll()
        // Two notifications on the wire channel, ids 1 and 2, grouped by thread; only id 1 belongs
        // to t1.
        for ((id, group) in listOf(1 to "thread_t1", 2 to "thread_t2")) {
            notifications.notify(id, NotificationCompat.Builder(activity, "wire").setSmallIcon(android.R.drawable.ic_dialog_info).setGroup(group).build())
        }

        activity.navController.push(ThreadFragment().apply { arguments = bundleOf("threadId" to "t1") })

        // The thread's messages under its name in the toolbar; the field holds the stored draft, so
        // its placeholder does not show.
        assertTrue(waitFor { "See you at 6" in ComposeScreens.texts(activity) })
        val texts = ComposeScreens.texts(activity)
        assertTrue(texts.toString(), texts.containsAll(listOf("Book club", "Ann", "Hi all")) && "Message…" !in texts)

        // The newest message, unseen, is marked seen on the server and in the cache at once; the
        // thread's notification goes, another thread's stays.
        val messagesFile = wireDir.resolve("messages.json")
        assertTrue(waitFor { "\"isSeen\":false" !in messagesFile.readText() })
        assertEquals(0, session.models.threads.items["t1"]!!.unseenCount)
        assertEquals(0L, session.models.unseenThreadCountGroups["t1"])
        assertEquals(listOf(2), notifications.activeNotifications.map { it.id })

        // Sending the draft posts it to the thread; it shows as the newest message and the field
        // empties, which the screen keeps as the thread's draft.
        sendControl(activity).config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(waitFor { "\"text\":\"On my way\"" in messagesFile.readText() && "On my way" in ComposeScreens.texts(activity) })
        assertTrue("Message…" in ComposeScreens.texts(activity))
        // The kept draft becomes an empty string rather than a removed key, so a null would not
        // match.
        assertTrue(waitFor { session.preferences().getString("thread_t1_new_message", null) == "" })
    }
}
