/*
 * Shows a 100dp gray circular spinner centered in a box that wraps its content, with a full ring
 * drawn beneath it as a track.
 */
package com.valsatec.fireplace.widget.composable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.valsatec.fireplace.utils.ColorPalette

@Composable
internal fun LoadingComposable() {
    // One stroke width feeds both the indicator and the track so the two rings line up exactly.
    val strokeWidth = 8.dp
    Box(
        modifier = Modifier
            .wrapContentHeight()
            .wrapContentWidth(),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            modifier = Modifier
                .drawBehind {
                    // Track ring drawn underneath the spinning arc
                    drawCircle(
                        ColorPalette.progressTrackColor,
                        radius = size.width / 2 - strokeWidth.toPx() / 2,
                        style = Stroke(strokeWidth.toPx())
                    )
                }
                .size(100.dp, 100.dp),
            color = Color.Gray,
            strokeWidth = strokeWidth
        )
    }
}

@Preview
@Composable
private fun PreviewLoading() {
    LoadingComposable()
}
