/*
 * Runs the comment editor sheet for article a1 through three rounds: posting a saved draft as a
 * new comment, editing stored comment c1, and editing c9, which the server lacks. Each round opens
 * a fresh editor with showSheet, waits for its Post button and taps it. It then checks the session
 * cache, the server's comments file, a toast or the stored draft. Dialogs still showing are
 * dismissed between rounds and in finish, before the activity is torn down.
 */
package ai.zalvilix.wire.social.articlecomments.editor

import ai.zalvilix.wire.ComposeScreens
import ai.zalvilix.wire.application.AppComponent
import ai.zalvilix.wire.common.session.UserSession
import ai.zalvilix.wire.login.LoginActivity
import ai.zalvilix.wire.models.ArticleComment
import ai.zalvilix.wire.models.CommentSubjectType
import android.app.Application
import android.os.Looper
import androidx.compose.ui.text.input.TextFieldValue
import androidx.core.os.bundleOf
import app.AppProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import servers.LocalServers
import sheet.getBottomSheetBehavior
import java.io.File
import java.time.Duration

// The sheet needs no part of the app's own start.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class CommentEditorFragmentTest {
    private val controller = Robolectric.buildActivity(LoginActivity::class.java)
    private val commentsFile get() = File(LocalServers.dataDir, "wire/comments.json")

    @Before
    fun startServers() {
        LocalServers.start()
        // The server starts with only c1, whose body is Old, so the first post is expected to
        // become c2.
        commentsFile.apply { parentFile!!.mkdirs() }.writeText("""{"c1": {"id": "c1", "body": "Old"}}""")
    }

    @After
    fun finish() {
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        ComposeScreens.finish(controller)
        commentsFile.delete()
    }

    private fun waitFor(condition: () -> Boolean): Boolean {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return true
            Thread.sleep(50)
        }
        return false
    }

    /**
     * Every editor gets subject a1 of type article; extra pairs such as editingCommentId are added
     * after those two, so a repeated key would replace its earlier value.
     */
    private fun editor(vararg args: Pair<String, Any>) =
        CommentEditorFragment().apply { arguments = bundleOf("subjectId" to "a1", "subjectType" to CommentSubjectType.article, *args) }

    @Test
    fun postsTheDraftAsANewCommentEditsAStoredOneAndDropsTheDraftWhenTheServerRefuses() {
        val activity = controller.setup().get()
        val session = (AppProvider.getAppComponent() as AppComponent).userSessionManager().getSession()
        // The token makes the session signed in. The draft under a1_new_quote_comment fills the
        // new editor, and the last round expects it removed.
        session.preferences().edit().putString(UserSession.TOKEN_KEY, "t1").putString("a1_new_quote_comment", "Rates will fall.").commit()
        val comments = session.userData.articleComments.items

        // The saved draft fills the field, so Post is enabled; posting stores the comment on the server and in the session.
        val create = editor()
        activity.navController.showSheet(create, true)
        assertTrue(waitFor { ComposeScreens.texts(activity).contains("Post") && ComposeScreens.isEnabled(activity, "Post") })
        assertTrue(create.getBottomSheetBehavior()!!.skipCollapsed)
        ComposeScreens.tap(activity, "Post")
        assertTrue(waitFor { comments["c2"]?.body == "Rates will fall." })
        // The raw text match also fixes the field order: subjectId, subjectType, then body.
        assertTrue(commentsFile.readText().contains(""""c2":{"subjectId":"a1","subjectType":"article","body":"Rates will fall.""""))

        // Editing: the stored comment's body comes before the draft, and the edit reaches the server and the cache.
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        comments["c1"] = ArticleComment("c1", "Old")
        val edit = editor("editingCommentId" to "c1")
        activity.navController.showSheet(edit, true)
        assertTrue(waitFor { ComposeScreens.texts(activity).contains("Post") })
        assertEquals("Old", edit.bodyText)
        // Setting textState directly changes the field without typing; Post is waited for because
        // its enabled state follows recomposition.
        edit.textState.value = TextFieldValue("New")
        assertTrue(waitFor { ComposeScreens.isEnabled(activity, "Post") })
        ComposeScreens.tap(activity, "Post")
        assertTrue(waitFor { comments["c1"]?.body == "New" })
        assertTrue(commentsFile.readText().contains(""""c1":{"id":"c1","body":"New"}"""))

        // A comment the server does not hold: the user hears of it and the draft is dropped.
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        val missing = editor("editingCommentId" to "c9")
        activity.navController.showSheet(missing, true)
        assertTrue(waitFor { ComposeScreens.texts(activity).contains("Post") })
        // With no c9 to load, the field holds the saved draft instead.
        assertEquals("Rates will fall.", missing.bodyText)
        ComposeScreens.tap(activity, "Post")
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "Something went wrong." })
        // assertNull means the draft key is removed from preferences, not just emptied.
        assertNull(session.preferences().getString("a1_new_quote_comment", null))
    }
}
