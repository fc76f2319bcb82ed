package landaZo.core.view

import android.app.Application
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import landaZo.core.R
import landaZo.core.domain.appenum.CommentStatus
import landaZo.core.domain.model.Comment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The control under a comment that loads more of its replies, hides them or shows them again.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class ShowHideRepliesControllerTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    private fun control() = LinearLayout(context).apply {
        addView(ProgressBar(context).apply { id = R.id.landazo_core_replies_progress })
        addView(ImageView(context).apply { id = R.id.landazo_core_arrow })
        addView(TextView(context).apply { id = R.id.landazo_core_view_more_replies })
    }

    private fun comment(parentId: String?, hasNext: Boolean, replies: Int, total: Int) = Comment(
        emptyList(), false, false, 0, hasNext, "c1", 0, parentId, null, List(replies) { "r$it" }, replies, total,
        null, CommentStatus.PUBLISHED, 0, "u1", 0, true, null, null,
    )

    private class Shown(val view: View, val controller: ShowHideRepliesController, val clicks: MutableList<String>) {
        val text get() = view.findViewById<TextView>(R.id.landazo_core_view_more_replies).text.toString()
    }

    private fun show(comment: Comment, isHidden: Boolean = false): Shown {
        val view = control()
        val clicks = mutableListOf<String>()
        val controller = ShowHideRepliesController(view, comment, isHidden, 0xFF0000FF.toInt(),
            { clicks += "more" }, { clicks += "hide" }, { clicks += "hidden" })
        return Shown(view, controller, clicks)
    }

    @Test
    fun theWordingAndTheClickFollowTheRepliesLeft() {
        // A top-level comment with one reply still to load asks for the previous reply, and a click
        // shows the spinner in place of the arrow and loads more.
        val one = show(comment(null, hasNext = true, replies = 2, total = 3))
        assertEquals("View previous reply", one.text)
        one.view.performClick()
        assertEquals(listOf("more"), one.clicks)
        assertEquals(View.VISIBLE, one.view.findViewById<ProgressBar>(R.id.landazo_core_replies_progress).visibility)
        assertEquals(View.GONE, one.view.findViewById<ImageView>(R.id.landazo_core_arrow).visibility)

        assertEquals("View more replies", show(comment("c0", hasNext = true, replies = 0, total = 5)).text)

        // All loaded beyond the two previewed: the control hides them.
        val all = show(comment(null, hasNext = false, replies = 5, total = 5))
        assertEquals("Hide previous replies", all.text)
        assertEquals(ShowHideRepliesController.VisibilityState.HIDE, all.controller.state)
        all.view.performClick()
        assertEquals(listOf("hide"), all.clicks)
        assertEquals("Hide reply", show(comment("c0", hasNext = false, replies = 1, total = 1)).text)

        // Replies that the user hid come back locally.
        val hidden = show(comment(null, hasNext = false, replies = 3, total = 3).apply { wasSomeRepliesHiden = true })
        assertEquals("View previous reply", hidden.text)
        hidden.view.performClick()
        assertEquals(listOf("hidden"), hidden.clicks)

        // Nothing beyond the preview, or a hidden thread: no control.
        assertEquals(View.GONE, show(comment(null, hasNext = false, replies = 2, total = 2)).view.visibility)
        assertEquals(View.GONE, show(comment(null, hasNext = true, replies = 2, total = 9), isHidden = true).view.visibility)
    }
}
