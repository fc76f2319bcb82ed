package spacing

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The screen's margins: 16 dp at each side unless given. */
fun Modifier.screenPadding(horizontal: Dp = 16.dp, vertical: Dp = 16.dp): Modifier = padding(horizontal, vertical)
