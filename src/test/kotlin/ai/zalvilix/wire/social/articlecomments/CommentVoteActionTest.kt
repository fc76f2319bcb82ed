package ai.zalvilix.wire.social.articlecomments

import ai.zalvilix.wire.ComposeScreens
import ai.zalvilix.wire.common.api.ApiError
import ai.zalvilix.wire.common.session.UserSession
import ai.zalvilix.wire.login.LoginActivity
import ai.zalvilix.wire.models.ArticleComment
import ai.zalvilix.wire.models.ArticleCommentVoteDirection.DOWN
import ai.zalvilix.wire.models.ArticleCommentVoteDirection.UP
import ai.zalvilix.wire.profile.yahooonboarding.YahooOnboardingFragment
import android.os.Looper
import com.yahoo.mobile.client.android.yahoo.MainApplication
import com.yahoo.mobile.client.android.yahoo.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import servers.LocalServers
import java.io.File

// The sign-in that a refused vote opens reads the application's component.
@Config(application = MainApplication::class)
@RunWith(RobolectricTestRunner::class)
class CommentVoteActionTest {
    companion object {
        /** The replacement servers run before the application starts, as the program's start has them. */
        @JvmStatic
        @BeforeClass
        fun startServers() = LocalServers.start()
    }

    private val commentsFile get() = File(LocalServers.dataDir, "wire/comments.json")
    private val controller = Robolectric.buildActivity(LoginActivity::class.java)

    @After
    fun finish() {
        commentsFile.delete()
        ComposeScreens.finish(controller)
    }

    @Test
    fun aVoteShowsAtOnceStandsWhenSignedInOpensTheSignInWhenNotAndIsUndoneWhenTheServerFails(): Unit = runBlocking {
        commentsFile.apply { parentFile!!.mkdirs() }.writeText("""{"c1": {"id": "c1"}}""")
        val activity = controller.setup().get()
        val session = UserSession(activity)
        val comments = session.userData.articleComments.items
        comments["c1"] = ArticleComment("c1")
        comments["c2"] = ArticleComment("c2", userVote = DOWN)
        val messages = mutableListOf<Int>()
        val errors = mutableListOf<ApiError>()
        val handler = CommentInteractionHandler(session) { messages += it }.apply {
            router = activity.navController
            errorCallback = { errors += it }
        }

        // Signed out, the server refuses for want of an identity: the sign-in opens with its source.
        handler.voteOnComment(ArticleComment("c1"), UP)
        shadowOf(Looper.getMainLooper()).idle()
        val top = activity.supportFragmentManager.findFragmentById(R.id.wire_fragment_container)
        assertTrue(top is YahooOnboardingFragment)
        assertEquals("action_failure", top!!.requireArguments().getString("shown_log_source"))

        // Signed in, the vote stands in the cache and on the server.
        session.preferences().edit().putString(UserSession.TOKEN_KEY, "t1").commit()
        handler.voteOnComment(ArticleComment("c1"), DOWN)
        assertEquals(DOWN, comments["c1"]!!.userVote)
        assertTrue(commentsFile.readText().contains(""""userVote":"DOWN""""))

        // The server holds no c2: the cache gets the earlier vote back and the error is told.
        handler.voteOnComment(ArticleComment("c2"), UP)
        assertEquals(DOWN, comments["c2"]!!.userVote)
        assertEquals(listOf(404), errors.map { it.statusCode })
        assertEquals(emptyList<Int>(), messages)
    }

    @Test
    fun aVoteThatTheServerRefusesIsUndoneInTheCache(): Unit = runBlocking {
        commentsFile.apply { parentFile!!.mkdirs() }.writeText("""{"c1": {"id": "c1"}}""")
        val activity = controller.setup().get()
        val session = UserSession(activity)
        val comments = session.userData.articleComments.items
        comments["c1"] = ArticleComment("c1", userVote = DOWN)
        val handler = CommentInteractionHandler(session) {}.apply { router = activity.navController }

        // Signed out, the server answers with a refusal: the cache shows the earlier vote again.
        handler.voteOnComment(ArticleComment("c1"), UP)
        assertEquals(DOWN, comments["c1"]!!.userVote)
    }
}
