/*
 * Shows one full-width line of heading text, styled with titleMedium from the current Material 3
 * theme.
 */
package ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The banner over a sign-in sheet's content. */
@Composable
fun LoginBanner(text: String) {
    // Only vertical padding is added here. Any side spacing comes from the parent.
    Text(text, Modifier.fillMaxWidth().padding(vertical = 16.dp), style = MaterialTheme.typography.titleMedium)
}
