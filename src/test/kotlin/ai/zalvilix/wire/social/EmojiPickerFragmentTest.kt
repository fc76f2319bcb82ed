/*
 * Checks the emoji picker against local servers. A pick for a thread sets its avatar in the
 * session cache and on the server, counts the pick and closes the picker; a pick the server
 * refuses puts the cached avatar back; a pick for a message posts a reaction. Each test starts the
 * servers and writes a threads file holding t1, keeping any earlier text. Finish ends every
 * launched activity, waits on the storage executor, and restores or deletes the threads and
 * reactions files.
 */
package ai.zalvilix.wire.social

import ai.zalvilix.wire.ComposeScreens
import ai.zalvilix.wire.application.AppComponent
import ai.zalvilix.wire.common.session.UserSession
import ai.zalvilix.wire.login.LoginActivity
import ai.zalvilix.wire.models.Thread
import ai.zalvilix.wire.models.User
import android.app.Application
import android.os.Looper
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import servers.LocalServers
import storage.Storage
import java.io.File
import java.time.Duration

// The picker needs no part of the app's own start, whose config fetch would settle other tests' state.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class EmojiPickerFragmentTest {
    /**
     * Holds every activity the tests launch, so finish can tear down each one and not only the
     * last.
     */
    private val controllers = mutableListOf<ActivityController<LoginActivity>>()
    private val threadsFile get() = File(LocalServers.dataDir, "wire/threads.json")
    private val reactionsFile get() = File(LocalServers.dataDir, "wire/reactions.json")
    /**
     * The threads file's text from before the test, or null when there was no file; finish writes
     * it back, or deletes the file when it is null.
     */
    private var threadsBefore: String? = null

    @Before
    fun startServers() {
        LocalServers.start()
        threadsBefore = threadsFile.takeIf { it.isFile }?.readText()
        threadsFile.parentFile!!.mkdirs()
        threadsFile.writeText("""[{"id":"t1","name":"Book club","members":[{"id":"ann"}]}]""")
    }

    @After
    fun finish() {
        controllers.forEach { ComposeScreens.finish(it) }
        // Blocks until an empty task submitted to the storage executor has run, before the files
        // are reset.
        Storage.executor.submit {}.get()
        threadsBefore?.let { threadsFile.writeText(it) } ?: threadsFile.delete()
        reactionsFile.delete()
    }

    private fun session(): UserSession = (AppProvider.getAppComponent() as AppComponent).userSessionManager().getSession()

    private fun launch(): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).also { controllers += it }.setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun open(activity: LoginActivity, vararg arguments: Pair<String, String>) {
        // The sections are in the session before the picker opens, as after its first load: in the
        // first Compose screen after a test of the program's start, the recomposition that the
        // storage thread's load asks for was seen not to come.
        session().models.loadEmojisBySection(activity)
        activity.navController.push(EmojiPickerFragment().apply { this.arguments = bundleOf(*arguments) })
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Up to 600 rounds, each advancing the main looper 50 ms and then sleeping 50 ms of real time,
     * about 30 s of wall clock for work on other threads.
     */
    private fun waitFor(condition: () -> Boolean): Boolean {
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return true
            java.lang.Thread.sleep(50)
        }
        return false
    }

    private fun pickerShows(activity: LoginActivity) = activity.supportFragmentManager.fragments.any { it is EmojiPickerFragment }

    @Test
    fun pickingAnEmojiSetsTheThreadAvatarCountsThePickAndCloses() {
        val activity = launch()
        // The same t1 goes into the session cache, where the avatar is read right after the tap
        // and before the server file is checked.
        session().models.threads.items["t1"] = Thread("t1", "Book club", listOf(User("ann")))
        open(activity, "threadId" to "t1")
        assertTrue(waitFor { "Smileys & People" in ComposeScreens.texts(activity) })
        assertTrue(ComposeScreens.texts(activity).containsAll(listOf("😀", "😂", "👍")))

        ComposeScreens.tap(activity, "😂")
        assertEquals("😂", session().models.threads.items["t1"]!!.avatarEmoji)
        assertTrue(waitFor { "\"avatarEmoji\":\"😂\"" in threadsFile.readText() })
        assertEquals(1, session().models.emojiMostUsed["😂"])
        Storage.executor.submit {}.get()
        assertEquals("{\"😂\":1}", session().preferences().getString("emoji_most_used", null))
        assertTrue(waitFor { !pickerShows(activity) })
    }

    @Test
    fun mostUsedEmojisComeFirstAndARefusedAvatarIsRestored() {
        val activity = launch()
        // Seeds the counts so that 😀, used 3 times, must come before 👍, used once, and both must
        // come before the first section's heading.
        session().preferences().edit().putString("emoji_most_used", """{"👍":1,"😀":3}""").commit()
        session().models.threads.items["t9"] = Thread("t9", avatarEmoji = "🔥", avatarUrl = "https://example.invalid/a.png")
        open(activity, "threadId" to "t9")
        assertTrue(waitFor {
            val texts = ComposeScreens.texts(activity)
            // indexOf gives -1 for absent text, which makes the range empty, so the check fails
            // until both emojis render in that order.
            texts.indexOf("😀") in 0 until texts.indexOf("👍") && texts.indexOf("👍") < texts.indexOf("Smileys & People")
        })

        // The server holds no thread t9 and refuses: the cached avatar goes back as it was.
        ComposeScreens.tap(activity, "👍")
        assertEquals("👍", session().models.threads.items["t9"]!!.avatarEmoji)
        assertTrue(waitFor { session().models.threads.items["t9"]!!.avatarEmoji == "🔥" })
        assertEquals("https://example.invalid/a.png", session().models.threads.items["t9"]!!.avatarUrl)
        // The refused pick still counts: 👍 goes from 1 to 2.
        assertEquals(2, session().models.emojiMostUsed["👍"])
    }

    @Test
    fun pickingAnEmojiForAMessageReactsToIt() {
        val activity = launch()
        open(activity, "messageId" to "m1")
        assertTrue(waitFor { "Smileys & People" in ComposeScreens.texts(activity) })
        ComposeScreens.tap(activity, "👏")
        // isFile guards the read, since the reactions file may not exist yet.
        assertTrue(waitFor { reactionsFile.isFile && "\"message\":\"m1\",\"reaction\":\"👏\",\"add\":true" in reactionsFile.readText() })
        assertTrue(waitFor { !pickerShows(activity) })
    }
}
