/*
 * Holds a full-screen black surface composable and a design-time preview of the polls screen.
 */
package com.valsatec.fireplace.widget.composable

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview

@Composable
fun BlackBox() {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = Color.Black
    ) {
    }
}

@Preview
@Composable
private fun PreviewPollScreen() {
    // Builds the widget directly from its constructor rather than through the create factory.
    PollsWidget("").PollsScreen()
}
