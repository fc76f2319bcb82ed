package components

import androidx.compose.runtime.Composable
import composeutil.ComposeRuntimeHelpers
import runtime.ComposeComposer

/** Helpers that screens in Compose's compiled form call. */
object Components {
    /** The composable lambda [content], remembered under [key] in [composer]'s composition. */
    @JvmStatic
    fun rememberLambda(composer: ComposeComposer, key: Int, content: @Composable () -> Unit): @Composable () -> Unit =
        ComposeRuntimeHelpers.composableLambda(composer, key, content)
}
