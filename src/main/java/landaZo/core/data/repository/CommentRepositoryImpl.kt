/*
 * Implements the comment repository by passing each call to a remote network source, a local cache
 * source, or both, turning post ids into cache keys along the way. Calls that touch both sides
 * differ in order: delete and mute call the remote source first and change the cache only after it
 * returns, while report and rank change the cache before the remote call. So a remote exception
 * leaves a report or rank visible locally but leaves a delete or mute unapplied. createComment
 * makes two remote calls in sequence, and updateConversationInRealtime runs four local calls whose
 * order matters. The class holds no state of its own beyond its three injected collaborators.
 */
package landaZo.core.data.repository

import androidx.lifecycle.LiveData
import landaZo.core.data.dataenum.Operations
import landaZo.core.data.remote.model.OWConversationSortOption
import landaZo.core.data.remote.model.RankInfo
import landaZo.core.data.remote.model.requests.ActionCommentRequest
import landaZo.core.data.remote.model.requests.CloudinaryLoginRequest
import landaZo.core.data.remote.model.requests.CreateCommentRequest
import landaZo.core.data.remote.model.requests.EditCommentRequest
import landaZo.core.data.remote.model.requests.MuteUserRequest
import landaZo.core.data.remote.model.requests.RankCommentRequest
import landaZo.core.data.remote.model.requests.TypingCommentRequest
import landaZo.core.data.source.comment.CommentDataSource
import landaZo.core.data.source.comment.CommentRemoteDataSource
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.appenum.CommentStatus
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.Conversation
import landaZo.core.domain.model.RealTimeAvailability
import landaZo.core.domain.model.RealTimeInfo
import landaZo.core.domain.model.RealtimeData
import landaZo.core.domain.repository.CommentRepository

/**
 * Bridges two sources: remote calls go through CommentRemoteDataSource, cached state through
 * CommentDataSource, and every local call except clearConversation, updateConversation,
 * updateCommentsData and saveConversation is keyed by the conversation key that
 * SharedPreferencesProvider derives from the post id.
 */
internal class CommentRepositoryImpl(
    private val commentRemoteDataSource: CommentRemoteDataSource,
    private val commentLocalDataSource: CommentDataSource,
    private val sharedPreferencesProvider: SharedPreferencesProvider
) : CommentRepository {
    /**
     * The typing signal goes straight to the remote source; nothing is cached for it.
     */
    override suspend fun sendTypingComment(
        postID: String,
        request: TypingCommentRequest
    ) = commentRemoteDataSource.sendTypingComment(postID, request)

    override fun saveComment(postID: String, comment: Comment?) {
        val key = sharedPreferencesProvider.getConversationKey(postID)
        commentLocalDataSource.saveComment(key, comment)
    }

    /**
     * The status lookup needs the id returned by the create call, so the two remote calls cannot
     * run in parallel. If the status map has no "status" entry, the comment keeps the status it
     * arrived with from the create response. The new comment is returned without being written to
     * the local cache here.
     */
    override suspend fun createComment(postId: String, request: CreateCommentRequest): Comment {
        val localComment = commentRemoteDataSource.createComment(postId, request)
        val commentStatus = commentRemoteDataSource.getCommentStatus(postId, localComment.id)

        commentStatus["status"]?.let {
            localComment.status = CommentStatus.fromValue(it)
        }

        return localComment
    }

    override fun updateComment(postID: String, comment: Comment?) {
        val key = sharedPreferencesProvider.getConversationKey(postID)
        commentLocalDataSource.updateComment(key, comment)
    }

    override fun clearConversation(conversationId: String) {
        commentLocalDataSource.clearConversation(conversationId)
    }

    override suspend fun cloudinarySign(postId: String, request: CloudinaryLoginRequest): String {
        val response = commentRemoteDataSource.cloudinarySign(postId, request)
        // The !! throws a NullPointerException when the response carries no signature, so callers
        // get an exception instead of a null string.
        return response.signature!!
    }

    override fun storeCommentWithPost(postId: String, postTitle: String?, commentLocal: Comment?) {
        val key = sharedPreferencesProvider.getConversationKey(postId)
        commentLocalDataSource.storeCommentWithPost(key, postTitle, commentLocal)
    }

    override suspend fun getShareLink(postId: String, request: ActionCommentRequest): String {
        val response = commentRemoteDataSource.getShareLink(postId, request)
        // As with cloudinarySign, a response without a reference makes this throw instead of
        // returning null.
        return response.reference!!
    }

    override fun clearComments(postId: String) {
        val key = sharedPreferencesProvider.getConversationKey(postId)
        commentLocalDataSource.clearComments(key)
    }

    override suspend fun updateConversation(
        serverConversation: Conversation,
        sortOption: OWConversationSortOption
    ) {
        commentLocalDataSource.updateConversation(serverConversation, sortOption)
    }

    override fun storeComment(postId: String, comment: Comment?) {
        val key = sharedPreferencesProvider.getConversationKey(postId)
        commentLocalDataSource.storeComment(key, comment)
    }

    /**
     * The cached comment is removed only after the remote delete returns, so a failed remote call
     * leaves it in the cache.
     */
    override suspend fun deleteComment(postId: String, request: ActionCommentRequest) {
        commentRemoteDataSource.deleteComment(postId, request)

        val key = sharedPreferencesProvider.getConversationKey(postId)
        val msgId = request.messageId
        commentLocalDataSource.deleteCommentLocally(key, msgId)
    }

    override suspend fun reportComment(postId: String, request: ActionCommentRequest) {
        val key = sharedPreferencesProvider.getConversationKey(postId)
        val msgId = request.messageId

        // The report is marked locally before the server is told, and the preferences provider is
        // handed to the local source along with the message id. Nothing here undoes the mark if
        // the remote call below throws.
        commentLocalDataSource.markCommentReported(key, msgId, sharedPreferencesProvider)
        commentRemoteDataSource.reportComment(postId, request)
    }

    override suspend fun rankComment(
        postId: String,
        request: RankCommentRequest
    ): RankInfo? {
        // The rank is applied to the cache first. The server's RankInfo is returned as is and may
        // be null; it is not written back to the cache here.
        val key = sharedPreferencesProvider.getConversationKey(postId)
        commentLocalDataSource.rankCommentLocally(key, request)

        val response = commentRemoteDataSource.rankComment(postId, request)
        return response.rankInfo
    }

    override fun onCommentAdded(
        postID: String,
        commentLocal: Comment?
    ) {
        val key: String = sharedPreferencesProvider.getConversationKey(postID)
        // The !! throws on a null comment before any cache change is made, so a null argument
        // leaves the cache untouched.
        val user = commentLocal!!.commentUser
        commentLocalDataSource.updateUser(key, user)

        // The key is asked for again before each step. The steps run as user update, comment count
        // plus one, then adding the comment itself.
        val conversationKey: String = sharedPreferencesProvider.getConversationKey(postID)
        commentLocalDataSource.updateCommentsCount(conversationKey, Operations.PLUS)

        val key2: String = sharedPreferencesProvider.getConversationKey(postID)
        commentLocalDataSource.addComment(key2, commentLocal)
    }

    override suspend fun updateCommentsData(
        serverConversation: Conversation,
        sortOption: OWConversationSortOption
    ) {
        // The flags from preferences are pushed into the local source before the server
        // conversation's comments are updated, so they are already in place during that update.
        val commentFlags: HashMap<String, Boolean> = sharedPreferencesProvider.getCommentFlags()

        commentLocalDataSource.updateCommentFlags(commentFlags)
        commentLocalDataSource.updateConversationComments(serverConversation, sortOption)
    }

    /**
     * The returned LiveData comes from the local source under the derived key and may be null.
     */
    override fun getConversationLiveData(postId: String): LiveData<Conversation?>? {
        val key = sharedPreferencesProvider.getConversationKey(postId)
        return commentLocalDataSource.getConversationLiveData(key)
    }

    override fun deleteConversation(postId: String) {
        val key = sharedPreferencesProvider.getConversationKey(postId)
        commentLocalDataSource.deleteConversation(key)
    }

    override suspend fun updateRealTimeAvailability(
        postId: String,
        availability: RealTimeAvailability
    ) {
        val key = sharedPreferencesProvider.getConversationKey(postId)
        commentLocalDataSource.updateRealTimeAvailability(key, availability)
    }

    override suspend fun resetRealTime(postId: String) {
        val key = sharedPreferencesProvider.getConversationKey(postId)
        commentLocalDataSource.resetRealTime(key)
    }

    override suspend fun updateUserStatus(postId: String, userId: String) {
        val key = sharedPreferencesProvider.getConversationKey(postId)
        commentLocalDataSource.updateUserStatus(key, userId)
    }

    override suspend fun muteComment(postId: String, request: MuteUserRequest) {
        // The user is muted locally only after the remote mute returns, and the user is identified
        // by request.userId.
        commentRemoteDataSource.muteComment(postId, request)

        val key = sharedPreferencesProvider.getConversationKey(postId)
        commentLocalDataSource.muteUserLocally(key, request.userId)

    }

    override suspend fun updateConversationInRealtime(
        postID: String,
        currentRealtimeData: RealtimeData,
        realTimeAvailability: RealTimeAvailability
    ) {
        val key = sharedPreferencesProvider.getConversationKey(postID)
        // The realtime data is saved under the key, applied to the conversation together with the
        // availability, applied again through updateRealtimeConversation, and then cleared.
        // Because of this, the saved copy exists only while the two update calls run.
        commentLocalDataSource.saveRealtimeData(key, currentRealtimeData)
        commentLocalDataSource.updateConversationInRealtime(
            key, currentRealtimeData, realTimeAvailability
        )

        commentLocalDataSource.updateRealtimeConversation(key, currentRealtimeData)
        commentLocalDataSource.clearRealtimeData(key)
    }

    override fun saveConversation(conversation: Conversation?) {
        commentLocalDataSource.saveConversation(conversation)
    }

    override suspend fun editComment(
        postId: String,
        editCommentRequest: EditCommentRequest?
    ): Comment? {
        // The request may be null and is passed through unchanged. The edited comment goes back to
        // the caller, and the local cache is not touched here.
        val editedComment = commentRemoteDataSource.editComment(postId, editCommentRequest)
        return editedComment
    }

    /**
     * Like getConversationLiveData, this returns whatever LiveData the local source holds for the
     * derived key, which may be null.
     */
    override fun getRealTimeInfo(postId: String): LiveData<RealTimeInfo?>? {
        val key = sharedPreferencesProvider.getConversationKey(postId)
        return commentLocalDataSource.getRealTimeInfo(key)
    }
}
