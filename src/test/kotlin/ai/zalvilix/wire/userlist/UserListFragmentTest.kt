package ai.zalvilix.wire.userlist

import ai.zalvilix.wire.ComposeScreens
import ai.zalvilix.wire.login.LoginActivity
import android.app.Application
import android.os.Looper
import androidx.core.os.bundleOf
import com.google.android.material.appbar.MaterialToolbar
import com.yahoo.mobile.client.android.yahoo.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import q1.UserListSource
import servers.LocalServers
import java.io.File
import java.time.Duration

// The list needs no part of the app's own start, whose config fetch would settle other tests' state.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class UserListFragmentTest {
    private val controller = Robolectric.buildActivity(LoginActivity::class.java)
    private val listsFile get() = File(LocalServers.dataDir, "wire/user_lists.json")

    @Before
    fun startServers() {
        LocalServers.start()
        listsFile.parentFile!!.mkdirs()
        val followers = (1..25).joinToString(",") { """{"id": "f$it", "name": "Follower $it", "username": "follower$it"}""" }
        listsFile.writeText("""{"user/user_list/followers/u1": [$followers], "contacts/user_list": []}""")
    }

    @After
    fun finish() {
        ComposeScreens.finish(controller)
        listsFile.delete()
    }

    private fun waitFor(condition: () -> Boolean): Boolean {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return true
            Thread.sleep(50)
        }
        return false
    }

    @Test
    fun showsTheAskedUsersListPageByPageAndAnEmptyFriendsList() {
        val activity = controller.setup().get()
        val followers = UserListFragment().apply { arguments = bundleOf("source" to UserListSource.Followers("u1")) }
        activity.navController.push(followers)

        // The first page holds 20 of the 25 followers (the screen shows fewer than the 14 that
        // would ask for more); the list keeps the cursor of the next one.
        assertTrue(waitFor { followers.hasLoaded.value })
        assertEquals((1..20).map { "f$it" }, followers.items.map { it.id })
        assertEquals("20", followers.nextCursor)
        assertTrue(waitFor { "Follower 1" in ComposeScreens.texts(activity) })
        assertTrue("@follower1" in ComposeScreens.texts(activity))
        assertEquals("Followers", activity.findViewById<MaterialToolbar>(R.id.wire_toolbar).title)

        // The next page, asked as the list does near its end, adds the other five after the first twenty.
        followers.buildRequest(followers.nextCursor).send(followers)
        assertTrue(waitFor { followers.items.size == 25 })
        assertEquals("f25", followers.items.last().id)
        assertEquals(null, followers.nextCursor)

        // An empty friends list says so once its answer came.
        val friends = UserListFragment().apply { arguments = bundleOf("source" to UserListSource.Mutuals) }
        activity.navController.push(friends)
        assertTrue(waitFor { friends.hasLoaded.value })
        assertTrue(waitFor { ComposeScreens.texts(activity).any { it.startsWith("No friends here yet") } })
        assertFalse(ComposeScreens.texts(activity).contains("Follower 1"))
    }
}
