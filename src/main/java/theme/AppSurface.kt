/*
 * Draws content on a Material 3 surface that fills the available space, under the default
 * MaterialTheme.
 */
package theme

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The app's themed surface under a screen's content. */
@Composable
fun AppSurface(content: @Composable () -> Unit) {
    // Uses the default theme values; AppTheme uses the feed's WireTheme instead.
    MaterialTheme {
        Surface(Modifier.fillMaxSize(), content = content)
    }
}
