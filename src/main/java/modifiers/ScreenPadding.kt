package modifiers

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The padding a screen's content keeps from its edges: [horizontal] at the sides, [vertical] above and below. */
fun Modifier.screenPadding(horizontal: Dp = 16.dp, vertical: Dp = 8.dp): Modifier = padding(horizontal = horizontal, vertical = vertical)
