/*
 * Feeds the remote data source a fake ConversationService whose read calls parse one fixed JSON
 * answer with Gson and return it as an already completed Deferred, so readConversation and
 * readRealtimeData run without a network. The first test checks that a reply lands in the comments
 * map but not in the top-level list, and that users are keyed by id. The second checks that a
 * new-messages reply whose content type is video is left out of the replies list.
 */
package landaZo.core.data.remote.datasource

import android.app.Application
import com.google.gson.Gson
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import landaZo.core.data.api.service.ConversationService
import landaZo.core.data.remote.model.OWConversationSortOption
import landaZo.core.data.remote.model.requests.AsyncRequest
import landaZo.core.data.remote.model.requests.ConversationCountersRequest
import landaZo.core.data.remote.model.requests.ReadConversationRequest
import landaZo.core.data.remote.model.requests.RealtimeRequest
import landaZo.core.data.remote.model.responses.ReadConversationResponse
import landaZo.core.data.remote.model.responses.RealtimeResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A conversation and its realtime changes, read from the conversation service's answers.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class ConversationRemoteDataSourceTest {
    /**
     * Both read methods parse the same answer string; each test calls only the one that fits its
     * JSON.
     */
    private fun source(answer: String) = ConversationRemoteDataSourceImpl(object : ConversationService {
        override fun readConversationAsync(postId: String, request: ReadConversationRequest) =
            CompletableDeferred(Gson().fromJson(answer, ReadConversationResponse::class.java))
        override fun readRealtimeDataAsync(postId: String, request: RealtimeRequest) =
            CompletableDeferred(Gson().fromJson(answer, RealtimeResponse::class.java))
        override fun commentsCountersAsync(postId: String, request: ConversationCountersRequest) = TODO()
        override fun async(postId: String, request: AsyncRequest) = TODO()
    })

    /**
     * Leaves the comment object unclosed, so callers can append fields such as replies before
     * adding the closing brace.
     */
    private fun comment(id: String, text: String, type: String = "text") =
        """{"id": "$id", "user_id": "u-$id", "content": [{"type": "$type", "text": "$text"}]"""

    @Test
    fun commentsThatNameNoWritersOfTheirOwnAreRead() = runBlocking {
        // c2 is a reply of c1, so comments lists only c1 while commentsMap holds both texts, even
        // though c2's writer u-c2 has no entry in users.
        val answer = """{"conversation": {"comments": [${comment("c1", "Hi")}, "replies": [${comment("c2", "Yes")}}]}],
            "conversation_id": "post-1", "max_depth": 2, "messages_count": 2, "sort_by": "best",
            "users": {"u-c1": {"id": "u-c1", "display_name": "Ann"}}}}"""
        val request = ReadConversationRequest("post-1", 0, 16, OWConversationSortOption.BEST, null, 2)
        val conversation = source(answer).readConversation("post-1", request)
        assertEquals(listOf("c1"), conversation.comments)
        assertEquals(listOf("Hi", "Yes"), conversation.commentsMap.values.map { it.content.single().text })
        assertEquals("Ann", conversation.users["u-c1"]!!.displayName)
    }

    @Test
    fun aNewMessagesReplyOfAnUnknownKindIsLeftOut() = runBlocking {
        // c1's replies are c2, a video item with empty text, and c3; only c3 should survive in the
        // replies list.
        val answer = """{"data": {"conversation/new-messages": {"post-1": [${comment("c1", "Hi")}, "users": {},
            "replies": [${comment("c2", "", "video")}}, ${comment("c3", "Yes")}}]}]}}, "next_fetch": 1060, "timestamp": 1000}"""
        val realtime = source(answer).readRealtimeData("post-1", "post-1", 0, "me")
        assertEquals(listOf("c3"), realtime.newMessages.single().replies)
    }
}
