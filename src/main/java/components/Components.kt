package components

import androidx.compose.runtime.Composable
import runtime.ComposeComposer

/** Content lambdas of the screens written in Compose's compiled form. */
object Components {
    /** The content under its group [key]; the lambda itself is kept by the screen that makes it. */
    @Suppress("UNUSED_PARAMETER")
    fun rememberLambda(composer: ComposeComposer, key: Int, content: @Composable () -> Unit): @Composable () -> Unit = content
}
