package components

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp

/** The horizontal margin of a screen's content. */
fun Modifier.screenPadding(): Modifier = padding(horizontal = 16.dp)

/** A debug screen's action: a button that reads [text]. */
@Composable
fun DebugButton(text: String, onClick: () -> Unit) {
    Button(onClick = onClick) { Text(text) }
}

/**
 * A debug screen: a top bar with [title] (and a back button that calls [onBack] when
 * [showBackButton]), raised once [scrollState] has scrolled, over [content].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DebugScreenScaffold(
    onBack: () -> Unit,
    scrollState: ScrollState,
    title: String,
    showBackButton: Boolean,
    content: @Composable (PaddingValues) -> Unit,
) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(title) },
                modifier = Modifier.shadow(if (scrollState.value > 0) 4.dp else 0.dp),
                navigationIcon = {
                    if (showBackButton) {
                        IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = title) }
                    }
                },
            )
        },
        content = content,
    )
}
