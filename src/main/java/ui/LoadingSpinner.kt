/*
 * Wraps an indeterminate progress circle in a box, so the caller's modifier sets the area and the
 * circle sits in its middle.
 */
package ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/** A spinning progress circle of [size], centred in [modifier]'s bounds. */
@Composable
fun LoadingSpinner(modifier: Modifier, size: Dp) {
    Box(modifier, contentAlignment = Alignment.Center) {
        // The circle keeps the given size, whatever size the box has.
        CircularProgressIndicator(Modifier.size(size))
    }
}
