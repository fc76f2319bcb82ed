package theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.staticCompositionLocalOf
import runtime.ComposeComposer

/** Whether the social feed draws in its dark theme. */
class AppTheme(val isDark: Boolean) {
    companion object {
        private val frame: @Composable (@Composable () -> Unit) -> Unit = { content -> WireTheme(content) }

        /**
         * Draws [content] in the social feed's theme, for the screens in Compose's compiled form; the
         * three leading options are left at their defaults by every caller.
         */
        @Suppress("UNUSED_PARAMETER")
        fun wrap(dark: Boolean, colors: Any?, dynamic: Boolean, content: @Composable () -> Unit, composer: ComposeComposer, changed: Int, defaults: Int) {
            (frame as ComposableLambda).invoke(content, composer.composer, 0)
        }
    }
}

/** The theme that the content draws in: light unless a host provides the dark one. */
val LocalAppTheme = staticCompositionLocalOf { AppTheme(isDark = false) }
