package ai.zalvilix.wire.social.articlecomments.editor

import ai.zalvilix.wire.R
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.launch

/**
 * The editor's field, focused when it shows, whose text is kept as the draft as it changes, and
 * the button that posts it, enabled while there is text and nothing is being sent.
 */
@Composable
internal fun CommentEditorFragment.EditorBody() {
    val focusRequester = remember { FocusRequester() }
    val scope = rememberCoroutineScope()
    TextField(
        value = textState.value,
        onValueChange = {
            textState.value = it
            saveDraft()
        },
        modifier = Modifier.fillMaxWidth().focusRequester(focusRequester),
        placeholder = { Text(stringResource(R.string.comment_editor_hint)) },
    )
    Button(onClick = { scope.launch { submitComment() } }, enabled = bodyText.isNotBlank() && !isSubmitting.value) {
        Text(stringResource(R.string.comment_editor_post))
    }
    LaunchedEffect(focusRequester) { focusEditor(focusRequester) }
}
