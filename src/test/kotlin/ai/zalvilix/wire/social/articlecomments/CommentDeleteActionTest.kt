/*
 * Calls the comment handler's delete straight on a session made from the application context, with
 * no screen, against local servers whose comments file holds only c1. The handler reports messages
 * as string resource ids, which the test collects. A delete the server accepts removes the comment
 * from the cache and empties the file; one the server refuses keeps the comment cached.
 */
package ai.zalvilix.wire.social.articlecomments

import ai.zalvilix.wire.common.session.UserSession
import ai.zalvilix.wire.models.ArticleComment
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.yahoo.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import servers.LocalServers
import java.io.File

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class CommentDeleteActionTest {
    private val commentsFile get() = File(LocalServers.dataDir, "wire/comments.json")

    @After
    fun removeComments() {
        commentsFile.delete()
    }

    @Test
    fun aCommentLeavesTheCacheOnlyWhenTheServerDeletesIt(): Unit = runBlocking {
        LocalServers.start()
        commentsFile.apply { parentFile!!.mkdirs() }.writeText("""{"c1": {"id": "c1"}}""")
        val session = UserSession(ApplicationProvider.getApplicationContext())
        val comments = session.userData.articleComments.items
        comments["c1"] = ArticleComment("c1")
        comments["c2"] = ArticleComment("c2")
        val messages = mutableListOf<Int>()
        val handler = CommentInteractionHandler(session) { messages += it }

        handler.deleteComment(ArticleComment("c1"))
        // Exactly one message so far; the refused delete's message is read later with last().
        assertEquals(listOf(R.string.article_comments_removed_confirmation), messages)
        assertFalse("c1" in comments)
        // Once c1 goes, the server's file is left as an empty JSON object.
        assertEquals("{}", commentsFile.readText())

        // The server holds no c2 and refuses: the comment stays cached and the user hears of the failure.
        handler.deleteComment(ArticleComment("c2"))
        assertEquals(R.string.generic_error_message, messages.last())
        assertTrue("c2" in comments)
    }
}
