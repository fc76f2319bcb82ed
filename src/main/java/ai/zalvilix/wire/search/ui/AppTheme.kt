package ai.zalvilix.wire.search.ui

import androidx.compose.runtime.Composable
import theme.WireTheme

/** The theme that the search screens draw in: the social feed's. */
@Composable
fun AppTheme(content: @Composable () -> Unit) = WireTheme(content)
