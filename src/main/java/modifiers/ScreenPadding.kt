package modifiers

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The padding a screen's content keeps from its edges: [horizontal] at the sides, 8dp above and below. */
fun Modifier.screenPadding(horizontal: Dp = 16.dp): Modifier = padding(horizontal = horizontal, vertical = 8.dp)
