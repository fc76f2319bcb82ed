/*
 * Moves keyboard focus to the editor through the given focus requester.
 */
package ai.zalvilix.wire.social.articlecomments.editor

import androidx.compose.ui.focus.FocusRequester

internal fun focusEditor(focusRequester: FocusRequester) {
    focusRequester.requestFocus()
}
