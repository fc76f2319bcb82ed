/*
 * Adds a tap handler that scales its element down to 85 percent while pressed and animates it back
 * to full size on release.
 */
package modifiers

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer

/** Runs [onClick] on a tap; the element shrinks a little while it is pressed and springs back. */
fun Modifier.bounceClickable(onClick: () -> Unit): Modifier = composed {
    // Remembered so the press state and clickable share one source across recompositions;
    // clickable draws no ripple because indication is null, so the scale is the only feedback.
    val interactions = remember { MutableInteractionSource() }
    val pressed by interactions.collectIsPressedAsState()
    val scale by animateFloatAsState(if (pressed) 0.85f else 1f, label = "bounce")
    graphicsLayer {
        scaleX = scale
        scaleY = scale
    }.clickable(interactionSource = interactions, indication = null, onClick = onClick)
}
