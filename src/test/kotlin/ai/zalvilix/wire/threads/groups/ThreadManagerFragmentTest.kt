/*
 * Robolectric test for the group-management screen. Instead of going through the API, it puts a
 * thread straight into the signed-in session's thread cache, opens the screen for that thread id
 * and checks the header rows and the member list. It then taps Follow and reads the follows file
 * the local server writes to confirm the request it received. The after step removes the seeded
 * thread before finishing the activities and deletes the follows file.
 */
package ai.zalvilix.wire.threads.groups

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
import com.google.android.material.appbar.MaterialToolbar
import com.yahoo.mobile.client.android.yahoo.R
import groupparams.ThreadManagerParams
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
import java.io.File
import java.time.Duration

// The screen needs no part of the app's own start, whose config fetch would settle other tests' state.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class ThreadManagerFragmentTest {
    /**
     * Every activity this test builds, so the after step can finish each one.
     */
    private val controllers = mutableListOf<ActivityController<LoginActivity>>()
    /**
     * A getter, so the path is worked out from the servers' data folder each time it is read.
     */
    private val followsFile get() = File(LocalServers.dataDir, "wire/follows.json")

    @Before
    fun startServers() = LocalServers.start()

    @After
    fun finish() {
        // Compose hears of the cache's change on the main thread, which finishing then runs.
        session().models.threads.items.remove("g1")
        controllers.forEach { ComposeScreens.finish(it) }
        followsFile.delete()
    }

    /**
     * Reached the same way each time, so the seeding in the test and the removal in the after step
     * act on the same session's cache.
     */
    private fun session(): UserSession = (AppProvider.getAppComponent() as AppComponent).userSessionManager().getSession()

    /**
     * Up to 300 rounds of 50 ms of main-looper time plus 50 ms of real sleep, so a condition gets
     * up to about 15 s of sleep to come true before this returns false and the assert fails.
     */
    private fun waitFor(condition: () -> Boolean): Boolean {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return true
            java.lang.Thread.sleep(50)
        }
        return false
    }

    @Test
    fun theGroupShowsItsMembersAndFollowingOneTellsTheServer() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).also { controllers += it }.setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Seeded after the activity's start has run and before the screen opens. Ann has a name
        // and bob does not, so the screen should show "Ann" and the bare id "bob", and two members
        // gives "2 members".
        session().models.threads.items["g1"] = Thread("g1", "Book club", listOf(User("ann", name = "Ann"), User("bob")))
        activity.navController.push(ThreadManagerFragment().apply { arguments = bundleOf("params" to ThreadManagerParams("g1")) })
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(waitFor { "bob" in ComposeScreens.texts(activity) })
        val texts = ComposeScreens.texts(activity)
        assertTrue(texts.toString(), texts.containsAll(listOf("Change photo", "Group name", "All messages", "2 members", "Ann", "bob")))
        assertEquals("Manage group", activity.findViewById<MaterialToolbar>(R.id.wire_toolbar)!!.title)

        // Follow is expected to act on the first member, ann, and the server's record should say
        // the follow came from a thread's member list.
        ComposeScreens.tap(activity, "Follow")
        assertTrue(waitFor { "Following" in ComposeScreens.texts(activity) })
        assertTrue(followsFile.readText(), "\"user\":\"ann\",\"source\":{\"participantType\":\"THREAD_MEMBERS\"}" in followsFile.readText())
    }
}
