package composeutil

import androidx.compose.runtime.Composable
import runtime.ComposeComposer

/** Helpers that screens in Compose's compiled form call. */
object ComposeRuntimeHelpers {
    /** The composable lambda [content], remembered under [key] in [composer]'s composition. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun composableLambda(composer: ComposeComposer, key: Int, content: @Composable () -> Unit): @Composable () -> Unit = content
}
