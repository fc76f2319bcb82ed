package ai.zalvilix.wire

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.shadows.ShadowDialog

/** Reads and taps the Compose content of an activity and of the dialogs (sheets) over it. */
object ComposeScreens {
    fun texts(activity: Activity): List<String> = roots(activity).flatMap { texts(it.semanticsOwner.unmergedRootSemanticsNode) }

    fun tap(activity: Activity, text: String) {
        val node = roots(activity).firstNotNullOf { clickable(it.semanticsOwner.unmergedRootSemanticsNode, text) }
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    fun isEnabled(activity: Activity, text: String): Boolean =
        roots(activity).firstNotNullOf { clickable(it.semanticsOwner.unmergedRootSemanticsNode, text) }
            .config.getOrNull(SemanticsProperties.Disabled) == null

    private fun roots(activity: Activity): List<ViewRootForTest> =
        (listOf(activity.window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView })
            .flatMap { rootsForTest(it) }

    private fun rootsForTest(view: View): List<ViewRootForTest> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewRootForTest -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { rootsForTest(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }

    private fun clickable(node: SemanticsNode, text: String): SemanticsNode? =
        if (SemanticsActions.OnClick in node.config && texts(node).contains(text)) node
        else node.children.firstNotNullOfOrNull { clickable(it, text) }
}
