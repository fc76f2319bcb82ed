/*
 * Draws the categories and publishers search screens. Each screen's content and top bar is a thin
 * wrapper that picks its string resources and hands off to one of two private composables. One of
 * them lists names or shows an empty-state message. The other is a single-line search field whose
 * text starts from a flow and is then kept locally. Edits stay inside the field, and only the
 * keyboard's search action passes the text to the caller.
 */
package ai.zalvilix.wire.search.ui

import B2.ContentState
import ai.zalvilix.wire.R
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.Flow

/** The categories that [contentState] holds, one a row. */
@Composable
fun CategoriesContent(contentState: ContentState) = SearchList(contentState.value, R.string.search_no_categories)

/** The publishers that [contentState] holds, one a row. */
@Composable
fun PublishersContent(contentState: ContentState) = SearchList(contentState.value, R.string.search_no_publishers)

/** The categories screen's search field: its text starts as [mutableTextFlow]'s, the keyboard's search action hands it to [onSearch]. */
@Composable
fun CategoriesTopAppBar(mutableTextFlow: Flow<String>, onSearch: (String) -> Unit) =
    SearchField(mutableTextFlow, onSearch, R.string.search_categories_hint)

/** The publishers screen's search field, as [CategoriesTopAppBar]. */
@Composable
fun PublishersTopAppBar(mutableTextFlow: Flow<String>, onSearch: (String) -> Unit) =
    SearchField(mutableTextFlow, onSearch, R.string.search_publishers_hint)

@Composable
private fun SearchList(names: List<String>, emptyText: Int) {
    // With no names, only the empty-state text is drawn and the list is skipped.
    if (names.isEmpty()) {
        Text(stringResource(emptyText), Modifier.padding(16.dp))
        return
    }
    LazyColumn(Modifier.fillMaxWidth()) {
        // Each name gets its own full-width row; no key is given, so rows are keyed by position.
        items(names) { Text(it, Modifier.fillMaxWidth().padding(16.dp)) }
    }
}

@Composable
private fun SearchField(textFlow: Flow<String>, onSearch: (String) -> Unit, hint: Int) {
    // Until the flow emits, the field starts from the "" initial value.
    val given by textFlow.collectAsState("")
    // Keying remember on given resets the local text whenever the flow emits a new value, which
    // drops anything typed since; between emissions, typing only changes this local state.
    var text by remember(given) { mutableStateOf(given) }
    // onSearch gets the local text exactly as typed, untrimmed, when the keyboard's search key is
    // pressed.
    TextField(
        value = text,
        onValueChange = { text = it },
        modifier = Modifier.fillMaxWidth(),
        placeholder = { Text(stringResource(hint)) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = { onSearch(text) }),
    )
}
