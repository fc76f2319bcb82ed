/*
 * Turns conversation service responses into domain models. It covers full conversation reads,
 * realtime polling snapshots, plain async requests and per-conversation counters. Each method
 * starts a deferred service call, awaits it, then maps the remote models field by field, using the
 * shared RemoteMappers for users, comments and content. readConversation, readRealtimeData and
 * runAsync let failures from the awaited call propagate to the caller, while conversationCounters
 * wraps any exception in a LandaZoResponse.Error. Apart from the injected service no state is
 * kept, so the methods can be called in any order.
 */
package landaZo.core.data.remote.datasource

import java.util.Locale
import landaZo.common.model.ConversationCounters
import landaZo.core.data.api.service.ConversationService
import landaZo.core.data.remote.RemoteMappers.CommentMapper
import landaZo.core.data.remote.RemoteMappers.ContentMapper
import landaZo.core.data.remote.RemoteMappers.UserMapper
import landaZo.core.data.remote.RemoteMappers.addComments
import landaZo.core.data.remote.model.requests.AsyncRequest
import landaZo.core.data.remote.model.requests.ConversationCountersRequest
import landaZo.core.data.remote.model.requests.ReadConversationRequest
import landaZo.core.data.remote.model.requests.RealtimeRequest
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.source.conversation.ConversationDataSource
import landaZo.core.domain.appenum.CommentStatus
import landaZo.core.domain.exceptions.CommentTypeNotSupprotedException
import landaZo.core.domain.exceptions.ContentTypeNotSupportedException
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.CommentLabels
import landaZo.core.domain.model.Conversation
import landaZo.core.domain.model.ExtractData
import landaZo.core.domain.model.OnlineViewingUsers
import landaZo.core.domain.model.Rank
import landaZo.core.domain.model.RealtimeData
import landaZo.core.domain.model.User

internal class ConversationRemoteDataSourceImpl(
    private val conversationService: ConversationService
) : ConversationDataSource {

    /**
     * Builds the conversation in two parts. The id list keeps the response order of the top-level
     * comments, and addComments fills the linked map that is used for lookups by id.
     */
    override suspend fun readConversation(spotId: String, request: ReadConversationRequest): Conversation {
        val conversationResponse = conversationService.readConversationAsync(spotId, request).await()

        val commentsIds = conversationResponse.conversation.comments.map { it.id }
        val comments: LinkedHashMap<String, Comment> = linkedMapOf()
        conversationResponse.conversation.comments.addComments(comments)

        return Conversation(
            comments = commentsIds,
            commentsMap = comments,
            conversationId = conversationResponse.conversation.conversationId,
            hasNext = conversationResponse.conversation.hasNext,
            maxDepth = conversationResponse.conversation.maxDepth,
            messagesCount = conversationResponse.conversation.messagesCount,
            offset = conversationResponse.conversation.offset,
            sortBy = conversationResponse.conversation.sortBy,
            users = conversationResponse.conversation.users.map {
                // Each remote user is mapped under its original key, and the result is copied into
                // a mutable map.
                it.key to UserMapper.map(it.value)
            }.toMap().toMutableMap(),
            user = conversationResponse.user?.let { UserMapper.map(it) },
            extractData = conversationResponse.extractData?.let { data ->
                try {
                    // Any exception thrown while building the extract data becomes null, so a
                    // malformed extract leaves extractData empty instead of failing the whole
                    // read.
                    ExtractData(
                        description = data.description,
                        height = data.height,
                        thumbnailUrl = data.thumbnailUrl,
                        title = data.title,
                        url = data.url,
                        width = data.width
                    )
                } catch (e: Exception) {
                    // The rest of the conversation is returned even when this block yields null.
                    null
                }
            },
            communityQuestion = conversationResponse.conversation.communityQuestion,
            readOnly = conversationResponse.conversation.readOnly
        )
    }

    override suspend fun readRealtimeData(
        spotId: String,
        conversationId: String,
        timestamp: Long,
        myUserId: String
    ): RealtimeData {
        // The since timestamp asks the server for changes after that time. Every per-conversation
        // section of the response is then picked out by conversationId.
        val realtimeResponse = conversationService.readRealtimeDataAsync(
            spotId, RealtimeRequest(conversationId = conversationId, since = timestamp)
        ).await()

        val commentCounterValues = realtimeResponse.data?.messagesCount?.get(conversationId)
        // Only the first counter entry for this conversation is used. A missing data block, a
        // missing key or an empty list all give 0.
        val commentsCount = if (!commentCounterValues.isNullOrEmpty()) {
            commentCounterValues[0].commentsCount
        } else {
            0
        }
        // Reuses the same first counter entry for replies, with the same fallback to 0.
        val repliesCount = if (!commentCounterValues.isNullOrEmpty()) {
            commentCounterValues[0].repliesCount
        } else {
            0
        }
        val typingCounterValues = realtimeResponse.data?.typingUsers?.get(conversationId)
        val typingUsersCount = if (!typingCounterValues.isNullOrEmpty()) {
            // The typing count comes from the entry whose key matches "overall" in any letter
            // case. If no entry matches, the count is 0.
            typingCounterValues.find { it.key?.lowercase(Locale.ROOT) == "overall" }?.count ?: 0
        } else {
            0
        }
        // Gathers users from every typing entry into one list, and treats a null users list as
        // empty.
        val realTypingUsers = typingCounterValues?.map { it.users ?: emptyList() }?.flatten()

        // The result is only used to check whether the current user appears among the typers.
        val myTyingUser = realTypingUsers?.find { it?.userId == myUserId }
        // The current user is taken out of the typing count. For example, an overall count of 3
        // that includes me gives 2. The check for greater than zero keeps an overall count of 0
        // from dropping to -1.
        val realTypingUsersCount = if(myTyingUser != null && typingUsersCount > 0) typingUsersCount - 1 else typingUsersCount
        val updatedMessages = realtimeResponse.data?.updatedMessages?.get(conversationId)
        val onlineUsers = realtimeResponse.data?.onlineUsers?.get(conversationId)
        val onlineViewingUsers = realtimeResponse.data?.onlineViewingUsers?.get(conversationId)
        // Only the first viewing entry's count is used, and the count is 0 when there is none.
        val onlineViewingModel = if (!onlineViewingUsers.isNullOrEmpty()) OnlineViewingUsers(count =onlineViewingUsers.first().count) else OnlineViewingUsers(count =  0)
        val newMessages = realtimeResponse.data?.newMessages?.get(conversationId)
        // Passes nextFetchTime and serverTime through unchanged from the response.
        val nextFetchTime = realtimeResponse.nextFetchTime
        val serverTime = realtimeResponse.serverTime

        return RealtimeData(
            commentsCount = commentsCount,
            repliesCount = repliesCount,
            typingUsersCount = realTypingUsersCount,
            nextFetchTime = nextFetchTime,
            serverTime = serverTime,
            updatedMessages = updatedMessages?.mapNotNull { comment ->
                try {
                    // Updated messages whose comment type CommentMapper rejects are dropped
                    // through mapNotNull instead of failing the snapshot.
                    CommentMapper.map(comment)
                } catch (e: CommentTypeNotSupprotedException) {
                    null
                }
            } ?: emptyList(),
            onlineUsers = onlineUsers?.map {
                // Online users are built directly, with five positional flags set to false,
                // isSelected set to true and isMuted set to false.
                User(
                    displayName = it.displayName,
                    id = it.userId,
                    imageId = it.imageId,
                    false,
                    false,
                    false,
                    false,
                    false,
                    isRegistered = it.registered,
                    username = it.userName,
                    isSelected = true,
                    isMuted = false
                )
            } ?: emptyList(),
            onlineViewingUsers = onlineViewingModel,
            newMessages = newMessages?.map {
                // The author is looked up in the message's own users map by its userId. If that
                // key is absent, user becomes null.
                val user = it.users[it.userId]
                // New messages are mapped inline rather than through CommentMapper. Replies keep
                // only the ids of replies that CommentMapper accepts, and status goes through
                // CommentStatus.fromValue.
                Comment(
                    content = it.content.mapNotNull { contentRemoteModel ->
                        try {
                            // Content items of an unsupported type are removed from the comment,
                            // and the rest of the message is kept.
                            ContentMapper.map(contentRemoteModel)

                        } catch (e: ContentTypeNotSupportedException) {
                            null
                        }
                    },
                    deleted = it.deleted,
                    edited = it.edited,
                    depth = it.depth,
                    hasNextReplies = it.hasNext,
                    id = it.id,
                    offset = it.offset,
                    parentId = it.parentId,
                    rank = it.rank?.let { rank ->
                        Rank(
                            rankedByCurrentUser = rank.rankedByCurrentUser,
                            ranksDown = rank.ranksDown,
                            ranksUp = rank.ranksUp
                        )
                    },
                    replies = it.replies?.mapNotNull { reply -> try { CommentMapper.map(reply).id } catch (e: CommentTypeNotSupprotedException) { null } },
                    repliesCount = it.repliesCount,
                    totalRepliesCount = it.totalRepliesCount,
                    rootComment = it.rootComment,
                    status = CommentStatus.fromValue(it.status),
                    time = it.time,
                    userId = it.userId,
                    writtenAt = it.writtenAt,
                    published = it.published,
                    user = user?.let { remoteUser -> UserMapper.map(remoteUser) },
                    labels = it.additionalData?.labels?.let { labelRemoteModel ->
                        CommentLabels(
                            section = labelRemoteModel.section,
                            ids = labelRemoteModel.ids
                        )
                    }
                )
            } ?: emptyList()
        )
    }

    /**
     * Waits for the server call to complete and discards its result. Any failure reaches the
     * caller as an exception.
     */
    override suspend fun runAsync(spotId: String, request: AsyncRequest) {
        conversationService.async(spotId, request).await()
    }

    /**
     * Unlike the other methods, this one never throws. Any exception during the request or the
     * await is returned as LandaZoResponse.Error.
     */
    override suspend fun conversationCounters(
        spotId: String,
        conversationIds: List<String>
    ): LandaZoResponse<Map<String, ConversationCounters>> =
        try {
            // On success, the counts map from the response is wrapped as is.
            LandaZoResponse.Success(
                conversationService.commentsCountersAsync(
                    spotId, ConversationCountersRequest(ids = conversationIds)
                ).await().counts
            )
        } catch (e: Exception) {
            // The caught exception is kept inside the error result so the caller can inspect it.
            LandaZoResponse.Error(e)
        }
}
