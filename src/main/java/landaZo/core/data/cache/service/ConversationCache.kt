/*
 * An in-memory store of conversations and their comments that serves as a CommentDataSource. For
 * each conversation id it keeps the sort option it was loaded with and a Conversation whose
 * commentsIds list is a flattened display order, in which each comment is followed by its replies
 * and each comment records its depth. Most changes edit commentsIds and commentsMapper in place
 * and then call postConversationUpdate, which pushes the cached conversation to that id's
 * ConversationLiveData. Real-time data takes a separate path: updateRealTimeInfo queues new
 * top-level comments in newMessagesByConversation and posts counters to realTimeLiveData. Later,
 * showNewBlitzComments or markCommentsAsNewAndUpdate fold the queued comments in, and
 * clearTypingState resets the counters. Many mutators throw CachedConversationNotFoundException
 * when the id has no entry, so updateConversation has to populate the cache first.
 */
package landaZo.core.data.cache.service

import androidx.lifecycle.MutableLiveData
import landaZo.core.data.dataenum.Operations
import landaZo.core.data.remote.model.OWConversationSortOption
import landaZo.core.data.remote.model.OWConversationSortOption.NEWEST
import landaZo.core.data.remote.model.requests.RankCommentRequest
import landaZo.core.data.source.comment.CommentDataSource
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.appenum.CommentStatus
import landaZo.core.domain.appenum.LikeState.DISLIKE
import landaZo.core.domain.appenum.LikeState.LIKE
import landaZo.core.domain.appenum.LikeState.NONE
import landaZo.core.domain.exceptions.CachedConversationNotFoundException
import landaZo.core.domain.exceptions.CommentNotFoundException
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.Conversation
import landaZo.core.domain.model.RealTimeAvailability
import landaZo.core.domain.model.RealTimeInfo
import landaZo.core.domain.model.RealtimeData
import landaZo.core.domain.model.User
import landaZo.core.domain.usecase.RankOperation
import landaZo.core.view.typingview.RealTimeViewType.BLITZ
import landaZo.core.view.typingview.RealTimeViewType.TYPING

/**
 * Keeps its state in four maps keyed by conversation id and in reportedComments, which is keyed by
 * comment id. Entries are created lazily by the two getters and by updateConversation.
 */
class ConversationCache : CommentDataSource {
    /**
     * Filled on demand by getConversationLiveData. removeIfUnobserved drops an entry once it has
     * no active observers, and postConversationUpdate posts only when an entry exists here.
     */
    val liveDataByConversation: HashMap<String, ConversationLiveData> = hashMapOf()
    /**
     * Every real-time update posts only to an existing entry, so nothing reaches observers until
     * getRealTimeLiveData has created one.
     */
    val realTimeLiveData = hashMapOf<String, MutableLiveData<RealTimeInfo>>()
    /**
     * The first element of the pair is the sort option the conversation was loaded with.
     * updateConversation compares it with the incoming option to decide whether a page is appended
     * or replaces the entry.
     */
    val conversationsById: HashMap<String, Pair<OWConversationSortOption, Conversation>> =
        hashMapOf()
    /**
     * Queued top-level comments from real-time data, newest first, because updateRealTimeInfo
     * inserts each batch at index 0. Removed by clearTypingState and removeIfUnobserved.
     */
    val newMessagesByConversation = hashMapOf<String, MutableList<Comment>>()

    /**
     * flattenComments reads this map to set Comment.reported. reportComment adds entries and
     * persists the whole map, and setReportedComments swaps in a new instance.
     */
    var reportedComments: HashMap<String, Boolean> = hashMapOf()

    /**
     * getOrPut returns the same instance for every call with one id, so all observers share one
     * LiveData.
     */
    override fun getConversationLiveData(conversationId: String): ConversationLiveData =
        liveDataByConversation.getOrPut(conversationId) { ConversationLiveData() }

    override fun getRealTimeLiveData(conversationId: String) =
        realTimeLiveData.getOrPut(conversationId) { MutableLiveData() }

    // --- Conversation ---
    override suspend fun updateConversation(conversation: Conversation, option: OWConversationSortOption) {
        val cachedPair = conversationsById[conversation.conversationId]
        // A matching option means the page continues the cached list. For example, if NEWEST is
        // cached and a NEWEST page arrives, the page is appended. If a different option arrives,
        // or nothing is cached, the page replaces the entry.
        val shouldLoadMore =
            cachedPair != null && cachedPair.first == option
        if (shouldLoadMore) {
            val cachedConversation = cachedPair!!.second
            // Map plus keeps the incoming page's User when both maps have the same id.
            val mergedUsersMap = cachedConversation.users + conversation.users
            // Both branches take the depth from the last id of the page, or 0 when the page is
            // empty.
            val flattenedIds = flattenComments(
                repliesList = conversation.commentsIds,
                commentsMap = conversation.commentsMapper,
                depth = conversation.commentsIds.lastOrNull()?.let { conversation.commentsMapper[it] }?.depth?.plus(
                    1
                ) ?: 0,
                extractedList = ArrayList(
                    cachedPair.second.commentsIds.let { commentsIds ->
                        val newList = mutableListOf<Comment>()
                        // Collects the page's comments whose ids are already in the cached list.
                        // flattenComments leaves comments equal to these out of its result, so
                        // they are not appended twice, but it still refreshes their fields and
                        // walks their replies.
                        commentsIds.forEach { commentId ->
                            conversation.commentsMapper[commentId]?.let { comment ->
                                newList.add(comment)
                            }
                        }
                        newList
                    }
                ),
                parentName = null,
                usersMap = conversation.users
            )
            // New ids go after the cached ones, in the depth-first order that flattenComments
            // returns. The cached list and map are mutated in place.
            cachedPair.second.commentsIds.addAll(flattenedIds.map { it.id })
            cachedPair.second.commentsMapper.putAll(flattenedIds.map { it.id to it }.toMap())
            // Every other field, such as paging data, comes from the incoming page. extractData
            // falls back to the cached value when the page carries none.
            val mergedConversation = conversation.copy(
                commentsIds = cachedPair.second.commentsIds,
                commentsMapper = cachedPair.second.commentsMapper,
                users = mergedUsersMap as MutableMap<String, User>,
                extractData = conversation.extractData ?: cachedPair.second.extractData
            )
            // Keeps the cached sort option, which equals the incoming one on this path.
            conversationsById[conversation.conversationId] = cachedPair.first to mergedConversation
        } else {
            // Replacement path: the whole page is flattened with nothing excluded.
            val flattenedIds = flattenComments(
                repliesList = conversation.commentsIds,
                commentsMap = conversation.commentsMapper,
                depth = conversation.commentsIds.lastOrNull()?.let { conversation.commentsMapper[it] }?.depth?.plus(
                    1
                ) ?: 0,
                extractedList = null,
                parentName = null,
                usersMap = conversation.users
            )
            // flattenedIds already holds the Comment objects, so clearing is safe here. The
            // incoming Conversation itself, refilled in flattened order, becomes the cache entry.
            conversation.commentsIds.clear()
            conversation.commentsMapper.clear()
            conversation.commentsIds.addAll(flattenedIds.map { it.id })
            conversation.commentsMapper.putAll(flattenedIds.map { it.id to it }.toMap())
            conversationsById[conversation.conversationId] = option to conversation
        }
        // Runs on both paths, so observers get a deep copy of the stored conversation.
        postConversationUpdate(conversation.conversationId)
    }

    override suspend fun markCommentsAsNewAndUpdate(
        conversation: Conversation,
        option: OWConversationSortOption
    ) {
        // Flags comments from the start of the page up to and including the oldest queued message,
        // which is last because batches are inserted at index 0. For example, with page [a,b,c,d]
        // and a queue ending in c, comments a, b and c are flagged. If that id is not in the page,
        // every comment is flagged. With no queue, none are flagged.
        newMessagesByConversation[conversation.conversationId]?.lastOrNull()?.let { newMsg ->
            for (id in conversation.commentsIds) {
                conversation.commentsMapper[id]?.let { comment ->
                    comment.newBlitzComment = true
                }
                if (id == newMsg.id) break
            }
        }
        // Clears the queue and resets the counters before updateConversation posts, so the same
        // messages are not offered again as blitz.
        clearTypingState(conversation.conversationId)
        updateConversation(conversation, option)
    }

    override suspend fun showNewBlitzComments(conversationId: String) {
        // Only a conversation cached with NEWEST takes queued comments, because they are placed at
        // the top of the list.
        conversationsById[conversationId]?.takeIf { it.first == NEWEST }?.also { cachedPair ->
            val newMessages = newMessagesByConversation[conversationId] ?: return@also
            newMessages.forEach { it.newBlitzComment = true }
            // Keeps the queue's newest-first order at the head of the list. updateRealTimeInfo
            // left out ids already in commentsIds when it queued them.
            cachedPair.second.commentsIds.addAll(0, newMessages.map { it.id })
            cachedPair.second.commentsMapper.putAll(newMessages.map { it.id to it })
            // Removing the queue here keeps the same messages from being inserted again on a later
            // call.
            clearTypingState(conversationId)
            postConversationUpdate(conversationId)
        }
    }

    override suspend fun clearNewBlitzComment(conversationId: String, commentId: String) {
        // Only mutates the cached Comment and posts nothing, so observers see the change with the
        // next post. It does nothing when the conversation or comment is missing.
        conversationsById[conversationId]?.second?.commentsMapper?.get(commentId)?.newBlitzComment =
            false
    }

    override suspend fun updateMessagesCount(conversationId: String, data: RealtimeData) {
        val cachedPair = conversationsById[conversationId]
            ?: throw CachedConversationNotFoundException(conversationId)
        val cachedConv = cachedPair.second
        // Replaces the count rather than adding to it. For example, 10 comments and 4 replies give
        // 14. Nothing is posted.
        cachedConv.messagesCount = data.commentsCount + data.repliesCount
    }

    override fun updateMessagesCountForOperation(
        conversationId: String,
        operations: Operations
    ) {
        // Shifts the count by one for REPLY or DELETE. Other operations, or a missing
        // conversation, change nothing, and nothing is posted.
        val cachedConv = conversationsById[conversationId]
        when (operations) {
            Operations.REPLY -> cachedConv?.also { it.second.messagesCount += 1 }
            Operations.DELETE -> cachedConv?.also { it.second.messagesCount -= 1 }
            else -> Unit
        }
    }

    /**
     * Clears the queue and posts the last real-time info with type TYPING and blitzCounter 0,
     * keeping typingCounter. If the LiveData has no value yet, null is posted.
     */
    fun clearTypingState(conversationId: String) {
        newMessagesByConversation.remove(conversationId)
        realTimeLiveData[conversationId]?.postValue(
            realTimeLiveData[conversationId]?.value?.copy(type = TYPING, blitzCounter = 0)
        )
    }

    /**
     * Observers receive null. The LiveData entry stays, so a later updateConversation for this id
     * reaches the same observers.
     */
    override fun removeConversation(conversationId: String) {
        conversationsById.remove(conversationId)
        liveDataByConversation[conversationId]?.postValue(null)
    }

    /**
     * Acts only when a LiveData entry exists and nothing observes it. The cached conversation and
     * queue go with it, while realTimeLiveData and reportedComments are kept.
     */
    override fun removeIfUnobserved(conversationId: String) {
        val liveData = liveDataByConversation[conversationId]
        if (liveData != null && !liveData.hasActiveObservers()) {
            liveDataByConversation.remove(conversationId)
            conversationsById.remove(conversationId)
            newMessagesByConversation.remove(conversationId)
        }
    }

    override fun replaceCommentUser(conversationId: String, user: User?) {
        conversationsById[conversationId]?.second?.commentsMapper?.let { comments ->
            comments.forEach {
                // Matches by user id. With a null user, this matches comments whose user or user
                // id is null and sets their user to null. Nothing is posted.
                if (it.value.commentUser?.id == user?.id) it.value.commentUser = user
            }
        }
    }

    override suspend fun notifyConversationChanged(conversationId: String) {
        // Lets callers that mutated cached objects directly push the result to observers.
        postConversationUpdate(conversationId)
    }

    override fun addReplies(conversation: Conversation) {
        val cachedCommentsIdsPair = conversationsById[conversation.conversationId]
        val repliesList = conversation.commentsIds.toList()
        val repliesMap = conversation.commentsMapper
        // The parent is located through the first reply's parentId, so the page is expected to be
        // non-empty. The result is -1 when the conversation is not cached or the parent is not in
        // the list, and then nothing changes.
        val position = cachedCommentsIdsPair?.second?.let { cachedConversation ->
            cachedConversation.commentsIds.indexOfFirst {
                val comment = cachedConversation.commentsMapper[it]
                comment != null && repliesMap[repliesList[0]]?.parentId == it
            }
        } ?: -1
        if (position >= 0) {
            val comment = cachedCommentsIdsPair!!.second.commentsMapper[cachedCommentsIdsPair.second.commentsIds[position]]
            comment?.let {
                // New reply ids are added to the parent's repliesIds in place. The parent copy
                // takes offset and hasNext from the page so the next reply request continues from
                // there.
                it.repliesIds?.addAll(conversation.commentsIds)
                it.copy(
                    offset = conversation.offset,
                    hasNext = conversation.hasNext
                )
            }?.let {
                cachedCommentsIdsPair.second.commentsMapper[cachedCommentsIdsPair.second.commentsIds[position]] =
                    it
            }
            // The map must hold the replies before flattening, and flattenComments mutates these
            // same objects.
            cachedCommentsIdsPair!!.second.commentsMapper.putAll(repliesMap)
            // Replies flatten at the parent's depth plus one, under the parent's display name.
            // extractedList holds reply comments already in the cached list, so they are not
            // inserted twice.
            val flattenedIds = flattenComments(
                repliesList = repliesList,
                commentsMap = repliesMap,
                depth = comment?.depth?.plus(1) ?: 0,
                extractedList = ArrayList(
                    cachedCommentsIdsPair.second.commentsIds.let { commentsIds ->
                        mutableListOf<Comment>().also { newList ->
                            commentsIds.forEach {
                                repliesMap[it]?.let {
                                    newList.add(
                                        it
                                    )
                                }
                            }
                        }
                    }
                ),
                parentName = comment?.commentUser?.displayName,
                usersMap = conversation.users
            )
            // The flattened replies go directly after the parent, ahead of any replies already
            // shown beneath it.
            cachedCommentsIdsPair.second.commentsIds.addAll(position + 1, flattenedIds.map { it.id })
            postConversationUpdate(conversation.conversationId)
        }
    }

    // --- MarkVisible ---
    override fun markRepliesVisible(conversationId: String, comment: Comment) {
        // Number of leading reply ids that stay visible: 0 for a comment with a non-empty
        // parentId, 2 otherwise. For example, a top-level comment with repliesIds [r1,r2,r3]
        // leaves r1 and r2 unflagged and marks r3 as hidden.
        val offset = if (comment.parentId?.isEmpty() == false) 0 else 2
        val cachedPair = conversationsById[conversationId]
            ?: throw CachedConversationNotFoundException(conversationId)
        val cachedConv = cachedPair.second
        val conversationIds = cachedConv.commentsIds
        val commentsMap = cachedConv.commentsMapper
        // When the comment is not in the list, this is -1 and the scan below starts at index 0.
        val commentIndex = conversationIds.indexOf(comment.id)
        val repliesList = comment.repliesIds?.take(offset) ?: emptyList()
        var i = commentIndex + 1
        // Walks the comment's subtree, stopping at the first entry that is not deeper than the
        // comment or whose id is missing from the map. Each descendant is replaced in the map by a
        // flagged copy.
        while (i < conversationIds.size) {
            val cachedReply = commentsMap[conversationIds[i]] ?: break
            if (cachedReply.depth > comment.depth) {
                cachedReply.copy(
                    wasSomeRepliesHiden = repliesList.contains(cachedReply.id).not(),
                    shouldHandleRepliesNumVisibityState = cachedReply.commentRepliesSize > 0
                ).also { commentsMap[cachedReply.id] = it }
            } else break
            i++
        }
        // Copies the passed comment rather than the cached entry, so the caller's fields win.
        comment.copy(shouldHandleRepliesNumVisibityState = true).also { commentsMap[it.id] = it }
        postConversationUpdate(conversationId)
    }

    // --- FlattenComments ---
    fun flattenComments(
        repliesList: List<String>,
        commentsMap: Map<String, Comment>,
        depth: Int,
        extractedList: ArrayList<Comment>?,
        parentName: String?,
        usersMap: Map<String, User>
    ): ArrayList<Comment> {
        // Builds a depth-first pre-order list. For example, ids [a], where a replies [b] and b
        // replies [c], give [a,b,c]. depth is passed unchanged into the recursion and acts as a
        // threshold: with depth 1, comments at depth 2 or more get hide set, and comments at depth
        // 1 or more with replies get wasSomeRepliesHiden. Ids missing from commentsMap are skipped
        // along with their subtrees.
        val result = ArrayList<Comment>()
        repliesList.forEach {
            commentsMap[it]?.also { cachedComment ->
                if (extractedList?.contains(cachedComment) != true) {
                    result.add(cachedComment)
                }
                cachedComment.also { comment ->
                    comment.wasSomeRepliesHiden =
                        depth <= comment.depth && comment.commentRepliesSize > 0
                    comment.hide = depth < comment.depth
                    // Overwrites the user from usersMap, which leaves it null when the map lacks
                    // the userId.
                    comment.commentUser = usersMap[comment.userId]
                    comment.parentUserName = parentName
                    comment.reported = reportedComments[comment.id] ?: false
                    // Each child's parentName is this comment's user display name, which was just
                    // set above.
                    result.addAll(
                        flattenComments(
                            repliesList = cachedComment.repliesIds?.toList() ?: emptyList(),
                            commentsMap = commentsMap,
                            depth = depth,
                            extractedList = extractedList,
                            parentName = cachedComment.commentUser?.displayName,
                            usersMap = usersMap
                        )
                    )
                }
            }
        }
        return result
    }

    // --- PrependComment ---
    override fun prependComment(conversationId: String, comment: Comment) {
        // When nothing is cached, the edits go to temporary collections, the count update is
        // skipped, and postConversationUpdate posts null.
        val cachedPair = conversationsById[conversationId]
        val conversationIds = cachedPair?.second?.commentsIds
            ?: mutableListOf()
        val commentsMap = cachedPair?.second?.commentsMapper
            ?: mutableMapOf()
        val newCommentUser = comment.commentUser
        // Gives older comments by the same user id the new comment's User object. toList iterates
        // over a snapshot of the values.
        commentsMap.values.toList().forEach {
            if (it.commentUser?.id == newCommentUser?.id) it.commentUser = newCommentUser
        }
        conversationIds.add(0, comment.id)
        commentsMap[comment.id] = comment
        // Adds one to the cached count, counting from 0 when it is unset.
        conversationsById[conversationId]?.second?.also { it.messagesCount = (cachedPair?.second?.messagesCount ?: 0) + 1 }
        postConversationUpdate(conversationId)
    }

    // --- InsertReply ---
    override fun insertReply(conversationId: String, comment: Comment) {
        val cachedPair = conversationsById[conversationId]
            ?: throw CachedConversationNotFoundException(conversationId)
        val cachedConv = cachedPair.second
        val conversationIds = cachedConv.commentsIds
        val commentsMap = cachedConv.commentsMapper
        // The parent is looked up through parentId. If it is missing, it is treated as depth 0 at
        // index -1.
        val cachedComment = commentsMap[comment.parentId]
        val parentIndex = conversationIds.indexOfFirst { it == cachedComment?.id }
        // Finds the end of the parent's subtree, meaning the first later entry whose depth is not
        // greater than the parent's, or the end of the list. For example, with [p(0), r1(1),
        // r2(1), q(0)] and parent p, the index is 3, just before q. Ids missing from the map count
        // as depth 0.
        var idxToInsert = parentIndex + 1
        for (i in idxToInsert until conversationIds.size) {
            if ((commentsMap[conversationIds[i]]?.depth ?: 0) <= (cachedComment?.depth ?: 0)) {
                idxToInsert = i; break
            }
            idxToInsert = conversationIds.size
        }
        // The new id goes first in repliesIds but is placed after the existing replies in the
        // flattened list.
        cachedComment?.repliesIds?.add(0, comment.id)
        cachedComment?.let {
            // totalRepliesCount is raised only when it is already positive, so 0 stays 0.
            it.copy(
                offset = it.offset + 1,
                repliesCount = it.repliesCount + 1,
                totalRepliesCount = if (it.totalRepliesCount > 0) it.totalRepliesCount + 1 else it.totalRepliesCount
            )
        }?.let { commentsMap[it.id] = it }
        conversationIds.add(idxToInsert, comment.id)
        commentsMap[comment.id] = comment
        postConversationUpdate(conversationId)
    }

    // --- DeleteComment ---
    override fun deleteComment(conversationId: String, commentId: String) {
        val cachedPair = conversationsById[conversationId]
            ?: throw CachedConversationNotFoundException(conversationId)
        val cachedConv = cachedPair.second
        val conversationIds = cachedConv.commentsIds
        val commentsMap = cachedConv.commentsMapper
        // Only ids in the displayed list can be deleted. Others throw CommentNotFoundException.
        val commentIndex = conversationIds.indexOfFirst { commentId == it }
        if (commentIndex < 0) {
            throw CommentNotFoundException(commentId, conversationId)
        }
        val cachedComment = commentsMap[commentId]
        // A soft delete: the id stays in the list and the map gets a copy marked deleted.
        cachedComment?.copy(deleted = true, mode = CommentStatus.DELETED)?.also { commentsMap[commentId] = it }
        conversationsById[conversationId]?.second?.also {
            // The count never goes below zero. For example, 0 stays 0 and 5 becomes 4.
            it.messagesCount = ((cachedPair.second.messagesCount ?: 0) - 1).coerceAtLeast(0)
        }
        postConversationUpdate(conversationId)
    }

    // --- ApplyRealtimeData ---
    override suspend fun applyRealtimeData(conversationId: String, data: RealtimeData) {
        val cachedPair = conversationsById[conversationId]
            ?: throw CachedConversationNotFoundException(conversationId)
        val commentsMap = cachedPair.second.commentsMapper
        // Works on a snapshot of the map's values and mutates those Comment objects in place.
        // Nothing is posted.
        var commentsResponse = commentsMap.values.toMutableList()
        var onlineStatusMap = mutableMapOf<String?, Boolean>()
        // Authors of new messages take the cached user's online flag, or true when the user is
        // unknown. Authors of updated messages and listed online users are set to true. Later
        // writes override earlier ones, and users in no list keep their current flag.
        data.newMessages.forEach { onlineStatusMap[it.userId] = cachedPair.second.users[it.userId]?.online ?: true }
        data.updatedMessagesList.forEach { updatedComment ->
            updatedComment.userId?.let { onlineStatusMap[it] = true }
        }
        data.onlineUsers.forEach { onlineStatusMap[it.id] = true }
        commentsResponse.forEach { comment ->
            onlineStatusMap[comment.userId]?.also { isOnline ->
                comment.commentUser?.online = isOnline
            }
            // Replaces only ranksUp and ranksDown, using 0 when the update lacks a value.
            // rankedByCurrentUser is kept, and comments with a null rank are unchanged.
            data.updatedMessagesList.find { it.id == comment.id }?.let { updatedComment ->
                val newRank = updatedComment.rank
                comment.rank = comment.rank?.copy(
                    ranksUp = newRank?.ranksUp ?: 0,
                    ranksDown = newRank?.ranksDown ?: 0
                )
            }
        }
    }

    // --- ApplyRank ---
    override suspend fun applyRank(conversationId: String, request: RankCommentRequest) {
        val cachedPair = conversationsById[conversationId]
            ?: throw CachedConversationNotFoundException(conversationId)
        val commentsMap = cachedPair.second.commentsMapper
        val cachedComment = commentsMap[request.messageId]
        val cachedCommentRankedByCurrentUser = cachedComment?.rank?.rankedByCurrentUser
        // A like or dislike moves from NONE, or from the opposite vote, to the new vote, and
        // repeating the same vote changes nothing. For example, with up 5, down 2 and DISLIKE, a
        // RANK_LIKE gives up 6, down 1 and LIKE. Toggles decrement the count whatever the current
        // state is. A missing comment or rank leaves everything unchanged.
        when (request.operation) {
            RankOperation.RANK_LIKE.value -> when (cachedCommentRankedByCurrentUser) {
                NONE.state -> {
                    cachedComment?.rank?.ranksUp = cachedComment?.rank?.ranksUp?.plus(1) ?: 0
                    cachedComment?.rank?.rankedByCurrentUser = LIKE.state
                }
                DISLIKE.state -> {
                    cachedComment?.rank?.ranksDown = cachedComment?.rank?.ranksDown?.minus(1) ?: 0
                    cachedComment?.rank?.ranksUp = cachedComment?.rank?.ranksUp?.plus(1) ?: 0
                    cachedComment?.rank?.rankedByCurrentUser = LIKE.state
                }
            }
            RankOperation.RANK_LIKE_TOGGLE.value -> {
                cachedComment?.rank?.ranksUp = cachedComment?.rank?.ranksUp?.minus(1) ?: 0
                cachedComment?.rank?.rankedByCurrentUser = NONE.state
            }
            RankOperation.RANK_DISLIKE_TOGGLE.value -> {
                cachedComment?.rank?.ranksDown = cachedComment?.rank?.ranksDown?.minus(1) ?: 0
                cachedComment?.rank?.rankedByCurrentUser = NONE.state
            }
            RankOperation.RANK_DISLIKE.value -> when (cachedCommentRankedByCurrentUser) {
                NONE.state -> {
                    cachedComment?.rank?.ranksDown = cachedComment?.rank?.ranksDown?.plus(1) ?: 0
                    cachedComment?.rank?.rankedByCurrentUser = DISLIKE.state
                }
                LIKE.state -> {
                    cachedComment?.rank?.ranksDown = cachedComment?.rank?.ranksDown?.plus(1) ?: 0
                    cachedComment?.rank?.ranksUp = cachedComment?.rank?.ranksUp?.minus(1) ?: 0
                    cachedComment?.rank?.rankedByCurrentUser = DISLIKE.state
                }
            }
        }
        // Writes the same mutated object back. No post follows, so observers keep their earlier
        // copy.
        cachedComment?.also { commentsMap[it.id] = it }
    }

    override fun putComment(conversationId: String, commentId: String, comment: Comment) {
        // Stored under comment.id but not added to commentsIds, so it shows only where that id is
        // already listed. The post happens even when the conversation is missing.
        conversationsById[conversationId]?.second?.commentsMapper?.put(comment.id, comment)
        postConversationUpdate(conversationId)
    }

    override suspend fun updateRealTimeInfo(
        conversationId: String,
        data: RealtimeData,
        availability: RealTimeAvailability?
    ) {
        val cachedConversation = conversationsById[conversationId]?.second
            ?: throw CachedConversationNotFoundException(conversationId)
        val commentsIds = cachedConversation.commentsIds
        // Queues only top-level comments that are neither already queued nor already displayed,
        // placing the new batch in front. For example, queue [m1] plus batch [m3,m2] gives
        // [m3,m2,m1].
        val newMessages = (newMessagesByConversation[conversationId] ?: mutableListOf())
        newMessages.addAll(0,
            data.newMessages.filter {
                it.parentId.isNullOrEmpty() &&
                    !newMessages.contains(it) &&
                    !commentsIds.contains(it.id)
            }
        )
        newMessagesByConversation[conversationId] = newMessages
        val realTimeInfo = RealTimeInfo(
            type = when {
                // BLITZ requires a non-empty queue and blitz availability. A counter for an
                // unavailable feature is posted as 0. For example, with 3 queued, blitz available,
                // typing unavailable and typingCount 2, the result is BLITZ with counters 3 and 0.
                newMessages.isNotEmpty() && availability?.isBlitzAvailable == true -> BLITZ
                else -> TYPING
            },
            blitzCounter = if (availability?.isBlitzAvailable == true) newMessages.size else 0,
            typingCounter = if (availability?.isTypingAvailable == true) data.typingCount else 0
        )
        // Without a LiveData entry nothing is posted, but the queue above is still kept.
        realTimeLiveData[conversationId]?.postValue(realTimeInfo)
    }

    override suspend fun updateRealTimeAvailability(
        conversationId: String,
        availability: RealTimeAvailability?
    ) {
        // Reapplies availability to the last posted info, and posts null if there is none. Zeroed
        // counters are not restored here. A later updateRealTimeInfo recomputes them from the
        // queue.
        realTimeLiveData[conversationId]?.let { realTime ->
            realTime.postValue(
                realTime.value?.let {
                    it.copy(
                        type = when {
                            (realTime.value?.blitzCounter ?: 0) > 0 && availability?.isBlitzAvailable == true -> BLITZ
                            else -> TYPING
                        },
                        blitzCounter = if (availability?.isBlitzAvailable == true) {
                            realTime.value?.blitzCounter ?: 0
                        } else 0,
                        typingCounter = if (availability?.isTypingAvailable == true) {
                            realTime.value?.typingCounter ?: 0
                        } else 0
                    )
                }
            )
        }
    }

    override fun reportComment(
        conversationId: String,
        commentId: String,
        sharedPreferencesProvider: SharedPreferencesProvider
    ) {
        // Acts only when the comment is cached, and then persists the whole reportedComments map.
        // The post below happens either way.
        conversationsById[conversationId]?.second?.commentsMapper?.get(commentId)?.also {
            reportedComments[commentId] = true
            it.reported = true
            sharedPreferencesProvider.saveReportedComments(reportedComments)
        }
        postConversationUpdate(conversationId)
    }

    override fun muteUser(conversationId: String, userId: String) {
        val cachedConv = conversationsById[conversationId]?.second
            ?: throw CachedConversationNotFoundException(conversationId)
        cachedConv.commentsMapper.let { commentsMap ->
            commentsMap.forEach { (_, value) ->
                val commentUser = value.commentUser
                // Sets muted on the User objects held by the comments, in place.
                if (commentUser != null && commentUser.id == userId) commentUser.muted = true
            }
        }
        postConversationUpdate(conversationId)
    }

    override suspend fun setReportedComments(reportedComments: HashMap<String, Boolean>) {
        // Affects only later flattenComments runs. reportComment then mutates and saves this same
        // instance.
        this.reportedComments = reportedComments
    }

    override fun replaceComment(conversationId: String, comment: Comment) {
        val cachedPair = conversationsById[conversationId]
            ?: throw CachedConversationNotFoundException(conversationId)
        val cachedConv = cachedPair.second

        val conversationIds = cachedConv.commentsIds
        val commentsMap = cachedConv.commentsMapper

        // When the comment is not listed, this is -1 and the scan below covers the whole list.
        val commentIndex = conversationIds.indexOfFirst { it == comment.id }

        var totalReplies = comment.commentRepliesSize
        // Clears wasSomeRepliesHiden on up to commentRepliesSize later entries whose ids are in
        // repliesIds. For example, with a size of 2 and replies a, b and c all listed, a and b are
        // cleared and c is left as it was.
        for (i in (commentIndex + 1) until conversationIds.size) {
            val cachedComment = commentsMap[conversationIds[i]]
            if (cachedComment != null && comment.repliesIds?.contains(cachedComment.id) == true && totalReplies > 0) {
                cachedComment.copy(wasSomeRepliesHiden = false).also { commentsMap[it.id] = it }
                totalReplies -= 1
            }
        }

        // The passed comment replaces the cached entry. Its position in commentsIds does not
        // change.
        comment.copy(shouldHandleRepliesNumVisibityState = false).also { commentsMap[it.id] = it }

        postConversationUpdate(conversationId)
    }

    fun postConversationUpdate(conversationId: String) {
        // Posts null when the conversation is not cached. LiveData.postValue delivers on the main
        // thread, and if several posts arrive before dispatch only the last is delivered.
        liveDataByConversation[conversationId]?.postValue(conversationsById[conversationId]?.second)
    }

    override fun clearTyping(conversationId: String) {
        clearTypingState(conversationId)
    }

    // Posts a deep copy of each conversation.
    class ConversationLiveData : MutableLiveData<Conversation>() {
        /**
         * Each post is a snapshot, so later in-place changes to cached objects, such as those made
         * by applyRank, reach observers only with the next post.
         */
        override fun postValue(conversation: Conversation?) {
            super.postValue(conversation?.deepCopy())
        }
    }
}
