package ai.zalvilix.wire

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.os.SystemClock
import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.concurrent.TimeUnit
import kotlin.coroutines.ContinuationInterceptor

/** Reads and taps the Compose content of an activity and of the dialogs (sheets) over it. */
object ComposeScreens {
    /**
     * Ends a test's activity and runs what its content left queued: Robolectric drops the main
     * looper's queue between tests, and Compose's main-thread dispatcher, which lives on, would
     * then wait for ever for a dropped run and start no later test's effects.
     */
    fun finish(controller: ActivityController<*>) {
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /**
     * Runs what Compose's main-thread dispatcher holds and lets it schedule runs again. A run that it
     * posted as an earlier test ended was dropped with the main looper's queue, and the dispatcher,
     * whose flags still say that a run is queued, would recompose nothing for the rest of the tests.
     */
    fun resumeDispatcher() {
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        val run = AndroidUiDispatcher::class.java.getDeclaredField("dispatchCallback").apply { isAccessible = true }
        (run.get(dispatcher) as Choreographer.FrameCallback).doFrame(TimeUnit.MILLISECONDS.toNanos(SystemClock.uptimeMillis()))
    }

    fun texts(activity: Activity): List<String> = roots(activity).flatMap { texts(it.semanticsOwner.unmergedRootSemanticsNode) }

    fun tap(activity: Activity, text: String) {
        val node = roots(activity).firstNotNullOf { clickable(it.semanticsOwner.unmergedRootSemanticsNode, text) }
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    fun isEnabled(activity: Activity, text: String): Boolean =
        roots(activity).firstNotNullOf { clickable(it.semanticsOwner.unmergedRootSemanticsNode, text) }
            .config.getOrNull(SemanticsProperties.Disabled) == null

    private fun roots(activity: Activity): List<ViewRootForTest> {
        resumeDispatcher()
        return (listOf(activity.window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView })
            .onEach { layOut(it) }
            .flatMap { rootsForTest(it) }
    }

    /** Lays the window out again: Robolectric leaves a lazy list that came after the first layout unmeasured. */
    private fun layOut(decor: View) {
        if (decor.width == 0) return
        rootsForTest(decor).forEach { it.view.requestLayout() }
        decor.measure(
            View.MeasureSpec.makeMeasureSpec(decor.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(decor.height, View.MeasureSpec.EXACTLY),
        )
        decor.layout(decor.left, decor.top, decor.right, decor.bottom)
    }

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
