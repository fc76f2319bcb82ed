package loading

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ui.LoadingSpinner

/** The feed's progress circle, where a screen waits for its content. */
@Composable
fun LoadingIndicator() = LoadingSpinner(Modifier, 32.dp)
