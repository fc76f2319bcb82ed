/*
 * Draws one message of a thread as a full-width column, with the author above the text, and lets a
 * long press toggle which message is marked in a state that every row reads. Each row compares its
 * own id with that state, so only a matching row is tinted.
 */
package messageviews

import ai.zalvilix.wire.models.Message
import android.view.View
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import kotlinx.coroutines.CoroutineScope
import users.displayName

/**
 * One message of a thread: who wrote it and its text. A long press marks it in [itemState] (the
 * message whose actions are open), a second one clears the mark.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
@Suppress("UNUSED_PARAMETER")
fun MessageRow(
    fragment: Fragment,
    message: Message,
    view: View,
    scope: CoroutineScope,
    listState: LazyListState,
    itemState: MutableState<String?>,
) {
    // True when the shared state holds this message's id; a long press on another row moves the
    // mark there, since the state holds only one id.
    val selected = itemState.value == message.id
    // The click handler is empty, so a tap does nothing; only the long press changes the mark.
    Column(
        Modifier.fillMaxWidth()
            .background(if (selected) Color(0x1F007AFF) else Color.Transparent)
            .combinedClickable(onClick = {}, onLongClick = { itemState.value = if (selected) null else message.id })
            .padding(horizontal = 16.dp, vertical = 6.dp),
    ) {
        // A message with no user gets no author line, only its text.
        message.user?.let { Text(it.displayName(), fontWeight = FontWeight.Bold) }
        Text(message.text)
    }
}
