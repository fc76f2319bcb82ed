package theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/** The social feed's theme around a screen's content. */
@Composable
fun WireTheme(content: @Composable () -> Unit) = MaterialTheme(content = content)
