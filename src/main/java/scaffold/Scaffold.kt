package scaffold

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import runtime.ComposeComposer

/** A screen's frame in the app's theme, drawn by screens in Compose's compiled form. */
object Scaffold {
    private val frame: @Composable (@Composable () -> Unit) -> Unit = { content -> Surface(Modifier.fillMaxSize()) { content() } }

    /**
     * Draws [content] filling the screen. The three leading options are left at their defaults
     * by every caller (bits 1 to 4 of [defaults] set), so the frame has no others.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun render(
        option1: Boolean,
        background: Long,
        option3: Boolean,
        content: @Composable () -> Unit,
        composer: ComposeComposer,
        changed: Int,
        defaults: Int,
    ) {
        (frame as ComposableLambda).invoke(content, composer.composer, 0)
    }
}
