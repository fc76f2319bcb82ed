package com.valsatec.fireplace.widget.composable

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

// Renders nothing.
val emptyPollsWidgetContent = @Composable {
}

/**
 * RowScope receiver matches the content slot of Material buttons, so this label can be passed
 * directly as button content.
 */
private val clearButtonLabel: @Composable (RowScope.() -> Unit) = {
  Text(text = "Clear", color = MaterialTheme.colors.onBackground)
}
