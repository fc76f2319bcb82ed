package theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import runtime.ComposeComposer

/** The social feed's theme around a screen's content. */
@Composable
fun WireTheme(content: @Composable () -> Unit) = MaterialTheme(content = content)

/** The social feed's theme, as screens in Compose's compiled form call it. */
object WireTheme {
    /** Draws [content] in the feed's theme, as [AppTheme.wrap] does. */
    @JvmStatic
    @Suppress("FunctionName")
    fun Wrap(option1: Boolean, option2: Any?, option3: Boolean, content: @Composable () -> Unit, composer: ComposeComposer, changed: Int, defaults: Int) =
        AppTheme.wrap(option1, option2, option3, content, composer, changed, defaults)
}
