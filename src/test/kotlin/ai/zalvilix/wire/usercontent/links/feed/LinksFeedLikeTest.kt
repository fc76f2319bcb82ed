/*
 * Robolectric test for liking through the links feed's interaction handler, with no screen. It
 * builds a handler whose session is real, seeds that session's post cache, and calls likeAndSync
 * twice. The first call likes a post the server holds, so the cache and the server file both move
 * from 3 likes to 4. The second call unlikes a post the server lacks, so the cache returns to its
 * first state and one 404 error reaches onError. Any posts file that was there before the test is
 * put back afterwards, or deleted if there was none.
 */
package ai.zalvilix.wire.usercontent.links.feed

import ai.zalvilix.wire.common.api.ApiError
import ai.zalvilix.wire.common.session.UserSession
import ai.zalvilix.wire.models.PostInteractionContext
import ai.zalvilix.wire.models.User
import ai.zalvilix.wire.models.UserContentPost
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import servers.LocalServers
import java.io.File

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class LinksFeedLikeTest {
    private val postsFile get() = File(LocalServers.dataDir, "wire/posts.json")
    /**
     * Null when no posts file existed before the test, which makes the after step delete the file
     * rather than rewrite it.
     */
    private var savedPosts: String? = null

    @After
    fun restorePosts() {
        // Puts the earlier content back if any was saved; otherwise deletes the file this test
        // wrote.
        savedPosts?.let { postsFile.writeText(it) } ?: postsFile.delete()
    }

    @Test
    fun aLikeShowsAtOnceAndIsUndoneWhenTheServerRefusesIt(): Unit = runBlocking {
        LocalServers.start()
        // Read after the servers start and before the test's own content replaces it.
        savedPosts = postsFile.takeIf { it.isFile }?.readText()
        postsFile.apply { parentFile!!.mkdirs() }.writeText("""{"p1": {"id": "p1", "likes": 3}}""")
        val errors = mutableListOf<ApiError>()
        val handler = object : LinksFeedItemInteractionHandler {
            // Built on the application context, so the cache the test seeds below is this
            // session's own.
            override val session = UserSession(ApplicationProvider.getApplicationContext())
            override val currentUser = User("u1")
            // Collects every reported error, so the test can check there were none and then
            // exactly one.
            override fun onError(error: ApiError) { errors += error }
            // A no-op, since only the cache, the server file and onError are checked.
            override fun notifyLikeChanged(post: UserContentPost, liked: Boolean) = Unit
        }
        // The session's post cache map that the test seeds and then reads back.
        val posts = handler.session.cache.userPosts.items
        posts["p1"] = UserContentPost(id = "p1", likes = 3)
        posts["p2"] = UserContentPost(id = "p2", likes = 1, liked = true)

        handler.likeAndSync(posts.getValue("p1"), true, PostInteractionContext())
        // Likes go from 3 to 4 and liked becomes true, in the cache and in what the server stored.
        assertEquals(UserContentPost(id = "p1", likes = 4, liked = true), posts["p1"])
        assertTrue(postsFile.readText(), postsFile.readText().contains("\"likes\":4"))
        assertTrue(errors.isEmpty())

        // The server holds no p2: the unlike that the cache showed is undone and the failure reported.
        handler.likeAndSync(posts.getValue("p2"), false, PostInteractionContext())
        // The unlike first showed in the cache, then was rolled back to likes 1 and liked true
        // after the server answered with a 404.
        assertEquals(UserContentPost(id = "p2", likes = 1, liked = true), posts["p2"])
        assertEquals(404, errors.single().statusCode)
    }
}
