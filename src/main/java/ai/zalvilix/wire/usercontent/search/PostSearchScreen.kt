/*
 * Shows the post search field bound to the view model's query state: each keystroke writes the new
 * text into query, and the field reads it back on the next recomposition.
 */
package ai.zalvilix.wire.usercontent.search

import ai.zalvilix.wire.R
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import searchmodels.SearchViewModel

/** The post search's own top: its search field, whose text is the view model's query. */
@Composable
fun PostSearchScreen(viewModel: SearchViewModel) = Surface {
    // Without the write in onValueChange the field would keep showing the old text.
    TextField(
        value = viewModel.query.value,
        onValueChange = { viewModel.query.value = it },
        modifier = Modifier.fillMaxWidth(),
        placeholder = { Text(stringResource(R.string.search_posts_hint)) },
        singleLine = true,
    )
}
