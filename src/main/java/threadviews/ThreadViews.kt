package threadviews

import ai.zalvilix.wire.R
import ai.zalvilix.wire.models.Thread
import ai.zalvilix.wire.models.User
import android.os.Parcelable
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.parcelize.Parcelize
import users.displayName

/** A message as the thread screen shows it. */
typealias Message = ai.zalvilix.wire.models.Message

/** How a thread screen was opened, as its caller hands it on. */
@Parcelize
data class ThreadConfig(val source: String? = null) : Parcelable

/** The thread's name (or its members' names where it has none); tapping it runs [onClick]. */
@Composable
fun ThreadHeader(thread: Thread, onClick: () -> Unit) {
    val title = thread.name.ifEmpty { thread.members.joinToString { it.displayName() } }
    Text(title, Modifier.clickable(onClick = onClick), fontWeight = FontWeight.Bold)
}

/** The name of the user a one-to-one thread is with; nothing when that user is not known. */
@Composable
fun UserHeader(user: User?) {
    if (user != null) Text(user.displayName(), fontWeight = FontWeight.Bold)
}

/** A pending thread's [message], with the actions that accept it ([onAccept]) or decline it ([onDecline]). */
@Composable
fun RequestBanner(message: String, onAccept: () -> Unit, onDecline: () -> Unit) {
    Column(Modifier.padding(16.dp)) {
        Text(message)
        Row {
            TextButton(onClick = onAccept) { Text(stringResource(R.string.thread_request_accept)) }
            TextButton(onClick = onDecline) { Text(stringResource(R.string.thread_request_decline)) }
        }
    }
}
