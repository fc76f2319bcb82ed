/*
 * Builds a branded header area from three composables: a centered heading, a logo-and-name row,
 * and a preview that stacks them. Colors and text styles come from MaterialTheme, so they follow
 * whatever theme wraps the caller.
 */
package com.valsatec.fireplace.widget.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.valsatec.fireplace.R

/**
 * Draws the given title in the theme's h1 style; wrapContentSize sizes the text to its content, so
 * centering only aligns lines within that width.
 */
@Composable
fun PollsHeader(title: String) {
    Text(
        text = title,
        modifier = Modifier.wrapContentSize(),
        color = MaterialTheme.colors.onBackground,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.h1
    )
}

/**
 * Polls branded title.
 */
@Composable
fun PollsYTitle() {
    // SpaceBetween spreads icon and text apart only when the Row gets more width than its
    // children; with a bare Modifier it wraps them.
    Row(
        modifier = Modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // Tinting recolors the logo drawable with the primary color, matching the text beside it.
        Icon(
            painter = painterResource(R.drawable.polls_logo),
            contentDescription = "Polls Logo",
            modifier = Modifier
                .padding(horizontal = 8.dp),
            tint = MaterialTheme.colors.primary
        )
        Text(
            text = "ACME POLL",
            color = MaterialTheme.colors.primary,
            style = MaterialTheme.typography.h4
        )
    }
}

/**
 * Preview of the shared composables.
 */
@Composable
internal fun ShareablePreview() {
    // Stacks the title above a sample header, 8 dp apart and centered horizontally, inside 8 dp of
    // padding.
    Column(modifier = Modifier.padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(space = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally) {
        PollsYTitle()
        PollsHeader("Test")
    }
}
