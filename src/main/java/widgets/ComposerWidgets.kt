/*
 * Builds the parts of a post composer's screen: a top bar, a link card, a link field and a
 * post-idea selector. None of them holds state. The caller passes in the text, flags and state,
 * and gets each user action back as a callback. So loading, enabling and expansion are all driven
 * from outside.
 */
package widgets

import ai.zalvilix.wire.R
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import linkcomposer.ChallengeState

/** A composer's top: Close, its [title], and its action, a spinner while [isLoading]. */
@Composable
fun ComposerTopBar(title: String, actionEnabled: Boolean, isLoading: Boolean, onClose: () -> Unit, onAction: () -> Unit) {
    // The row fills the width, so the weighted title takes the space between Close and the action.
    Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        TextButton(onClose) { Text(stringResource(R.string.composer_close)) }
        Text(title, Modifier.weight(1f))
        // While isLoading is true, the spinner replaces the action button, so the action cannot be
        // tapped.
        if (isLoading) CircularProgressIndicator(Modifier.padding(8.dp))
        else TextButton(onAction, enabled = actionEnabled) { Text(stringResource(R.string.composer_continue)) }
    }
}

/** The link of a post, with Remove when [removable]. */
@Composable
fun LinkPreviewCard(url: String, onRemove: () -> Unit, removable: Boolean, modifier: Modifier) {
    // The caller's modifier goes on the card, so the caller sets its outer size and spacing.
    Card(modifier) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            // The weighted url takes the leftover width, which keeps Remove at the end however
            // long the link is.
            Text(url, Modifier.weight(1f))
            if (removable) TextButton(onRemove) { Text(stringResource(R.string.composer_remove)) }
        }
    }
}

/** The link field: Go submits it; Clear, when [clearable], empties it. */
@Composable
fun UrlField(
    value: String,
    onValueChange: (String) -> Unit,
    enabled: Boolean,
    isLoading: Boolean,
    clearable: Boolean,
    onSubmit: () -> Unit,
    onClear: () -> Unit,
    modifier: Modifier,
) {
    // The positional arguments are value, onValueChange, modifier and enabled, in the text field's
    // parameter order. In the trailing slot, the spinner comes before Clear, and Clear shows only
    // when clearable is set and there is text.
    OutlinedTextField(
        value, onValueChange, modifier, enabled,
        singleLine = true,
        placeholder = { Text(stringResource(R.string.composer_url_hint)) },
        trailingIcon = {
            if (isLoading) CircularProgressIndicator(Modifier.padding(8.dp))
            else if (clearable && value.isNotEmpty()) TextButton(onClear) { Text(stringResource(R.string.composer_clear)) }
        },
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Go),
        keyboardActions = KeyboardActions(onGo = { onSubmit() }),
    )
}

/** The post idea that a post answers: expanded, it offers to collapse; Remove when [enabled]. */
@Composable
fun ChallengeSelector(enabled: Boolean, state: ChallengeState, onRemove: () -> Unit, onExpand: () -> Unit, onCollapse: () -> Unit, modifier: Modifier) {
    Column(modifier) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.composer_challenge), Modifier.weight(1f))
            // One flag picks both the callback and the label. Expanded shows the "less" label and
            // calls onCollapse; collapsed shows "more" and calls onExpand.
            TextButton(if (state.expanded) onCollapse else onExpand) { Text(stringResource(if (state.expanded) R.string.composer_less else R.string.composer_more)) }
            // When enabled is false, Remove is not drawn at all, rather than shown disabled.
            if (enabled) TextButton(onRemove) { Text(stringResource(R.string.composer_remove)) }
        }
    }
}
