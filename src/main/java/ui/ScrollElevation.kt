package ui

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** A bar's elevation over content that [state] scrolls: raised once the content is scrolled. */
@Composable
fun rememberScrollElevation(state: ScrollState): State<Dp> = remember(state) { derivedStateOf { if (state.value > 0) 4.dp else 0.dp } }
