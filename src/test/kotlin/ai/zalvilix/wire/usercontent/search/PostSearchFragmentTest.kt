/*
 * Opens the post search screen in a host activity and types into it through its Compose semantics
 * tree. root searches the fragment's views depth-first for the Compose root. field then walks that
 * root's unmerged semantics tree to the first node offering SetText. The test invokes that action,
 * waits for the field's editable text to follow, and checks the view model's query and the removal
 * of the placeholder text.
 */
package ai.zalvilix.wire.usercontent.search

import ai.zalvilix.wire.ComposeScreens
import ai.zalvilix.wire.login.LoginActivity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.google.android.material.appbar.MaterialToolbar
import com.yahoo.mobile.client.android.yahoo.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import searchmodels.SearchViewModel
import java.time.Duration

// The screen needs no part of the app's own start.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class PostSearchFragmentTest {
    private val controller = Robolectric.buildActivity(LoginActivity::class.java)

    @After
    fun finish() = ComposeScreens.finish(controller)

    /**
     * Up to 100 advances of the main looper's clock by 50 ms, with no real-time sleep. The
     * condition must therefore come true from main-thread work alone, within about 5 s of looper
     * time.
     */
    private fun waitFor(condition: () -> Boolean): Boolean {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return true
        }
        return false
    }

    /**
     * Returns the first ViewRootForTest found depth-first, or null when no view is one. The test's
     * !! turns that null into a failure.
     */
    private fun root(view: View): ViewRootForTest? = when (view) {
        is ViewRootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { root(view.getChildAt(it)) }
        else -> null
    }

    /**
     * Checks the node itself before its children, so the outermost node with SetText wins.
     */
    private fun field(node: SemanticsNode): SemanticsNode? =
        if (SemanticsActions.SetText in node.config) node else node.children.firstNotNullOfOrNull { field(it) }

    @Test
    fun hidesTheHostsTopBarAndKeepsTheQueryTypedInItsViewModel() {
        val activity = controller.setup().get()
        val search = PostSearchFragment()
        activity.navController.push(search)

        // The screen draws its own top: the host's toolbar goes, its search field shows.
        assertTrue(waitFor { "Search posts" in ComposeScreens.texts(activity) })
        assertEquals(View.GONE, activity.findViewById<MaterialToolbar>(R.id.wire_toolbar).visibility)

        // What is typed is the view model's query, and the field shows it.
        val field = { field(root(search.requireView())!!.semanticsOwner.unmergedRootSemanticsNode)!! }
        field().config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("election"))
        assertTrue(waitFor { field().config.getOrNull(SemanticsProperties.EditableText)?.text == "election" })
        // The cast assumes viewModel holds a SearchViewModel; anything else throws and fails the
        // test.
        assertEquals("election", (search.viewModel.value as SearchViewModel).query.value)
        // Once the field holds text, the "Search posts" placeholder is no longer among the
        // screen's texts.
        assertFalse("Search posts" in ComposeScreens.texts(activity))
    }
}
