package ai.zalvilix.wire.threads

import ai.zalvilix.wire.models.responses.MessagesResponse
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import api.apiRequest
import session.UserSessionProvider

/**
 * Sends the text of [draft] to the thread that [fragment] shows (or, with no thread yet, to the
 * user it was opened for). Once the server took it, the message it answers goes on top of the list
 * and the draft is cleared (the screen then keeps the empty draft under [draftKey]). A blank draft
 * sends nothing.
 */
@Suppress("UNUSED_PARAMETER")
fun sendThreadMessage(fragment: ThreadFragment, draftKey: String, draft: MutableState<TextFieldValue>) {
    val text = draft.value.text.trim()
    if (text.isEmpty()) return
    val threadId = fragment.getThreadId()
    val path = if (threadId != null) "/threads/$threadId/messages" else "/threads/user/${fragment.userId ?: return}/messages"
    val session = UserSessionProvider.get(fragment)
    val request = apiRequest(session).method(api.HttpMethod.POST).path(path).param("text", text)
        .responseClass(MessagesResponse::class.java).build()
    request.observe(onSuccess = { response ->
        fragment.messagesState.value = response.messages + fragment.messagesState.value
        draft.value = TextFieldValue("")
    })
    request.send(fragment)
}
