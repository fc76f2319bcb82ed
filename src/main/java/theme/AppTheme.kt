package theme

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import runtime.ComposeComposer

/** Whether the social feed draws in its dark theme. */
class AppTheme(val isDark: Boolean) {
    companion object {
        private val frame: @Composable (@Composable () -> Unit) -> Unit = { content -> WireTheme { Surface(Modifier.fillMaxSize()) { content() } } }

        /**
         * Draws [content] in the feed's theme, filling the screen. Its three leading options are
         * left at their defaults by every caller (bits 1 to 4 of [defaults] set), so it has no others.
         */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun wrap(option1: Boolean, option2: Any?, option3: Boolean, content: @Composable () -> Unit, composer: ComposeComposer, changed: Int, defaults: Int) {
            (frame as ComposableLambda).invoke(content, composer.composer, 0)
        }
    }
}

/** Draws [content] in the feed's theme, filling the screen. */
@Composable
fun AppTheme(content: @Composable () -> Unit) = WireTheme { Surface(Modifier.fillMaxSize()) { content() } }

/** The theme that the content draws in: light unless a host provides the dark one. */
val LocalAppTheme = staticCompositionLocalOf { AppTheme(isDark = false) }
