/*
 * Declares the Canvass REST endpoints as a Retrofit interface: each method maps to one URL
 * relative to the Retrofit base URL, with @Path values substituted into the template and @Query
 * values appended in declaration order. Every method returns a c0_2, the import alias of RxJava's
 * Single, which yields one converted response body or an error. Most routes nest as
 * ns/{namespace}/contexts/{contextId}/messages/{messageId}/replies/{replyId}, so reads, posts,
 * votes and deletes for a comment and for its replies differ only by the extra replyId segment.
 * Region and lang are passed on every call.
 */
package com.yahoo.canvass.stream.data.service

import com.yahoo.canvass.stream.data.entity.app.config.ClientAppConfigWrapper
import com.yahoo.canvass.stream.data.entity.count.CanvassMessagesCount
import com.yahoo.canvass.stream.data.entity.count.CanvassRepliesCount
import com.yahoo.canvass.stream.data.entity.gif.GifStream
import com.yahoo.canvass.stream.data.entity.heartbeat.Heartbeat
import com.yahoo.canvass.stream.data.entity.heartbeat.HeartbeatResponse
import com.yahoo.canvass.stream.data.entity.mute.BlockedUsersWrapper
import com.yahoo.canvass.stream.data.entity.post.Post
import com.yahoo.canvass.stream.data.entity.post.PostResponse
import com.yahoo.canvass.stream.data.entity.post.SmartLinkResponseWrapper
import com.yahoo.canvass.stream.data.entity.presence.CanvassPresenceWrapper
import com.yahoo.canvass.stream.data.entity.presence.MessageIds
import com.yahoo.canvass.stream.data.entity.stream.CanvassContextTagsWrapper
import com.yahoo.canvass.stream.data.entity.stream.CanvassMessageWrapper
import com.yahoo.canvass.stream.data.entity.stream.CanvassMessages
import com.yahoo.canvass.stream.data.entity.stream.CanvassReplies
import com.yahoo.canvass.stream.data.entity.stream.CanvassReplyDeeplink
import com.yahoo.canvass.stream.data.entity.user.UserResponseWrapper
import com.yahoo.canvass.stream.data.entity.vote.AbuseVote
import com.yahoo.canvass.stream.data.entity.vote.ClearVote
import com.yahoo.canvass.stream.data.entity.vote.DownVote
import com.yahoo.canvass.stream.data.entity.vote.UpVote
import io.reactivex.Single as c0_2
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface CanvassApi {

    /**
     * Fetches one page of top-level messages: with contextId c1, namespace n1, sortBy s, index i5
     * and count 10 the request is ns/n1/contexts/c1/messages?sortBy=s&index=i5&count=10 followed
     * by region, lang, type and userActivity. The Kotlin parameter topComments is sent under the
     * userActivity key.
     */
    @GET("ns/{namespace}/contexts/{contextId}/messages")
    @Suppress("LongParameterList")
    fun getStreamByContext(
        @Path("contextId") contextId: String,
        @Path("namespace") namespace: String,
        @Query("sortBy") sortBy: String,
        @Query("index") index: String,
        @Query("count") count: Int,
        @Query("region") region: String,
        @Query("lang") lang: String,
        @Query("type") type: String,
        @Query("userActivity") topComments: Boolean
    ): c0_2<CanvassMessages>

    /**
     * Same paging keys as getStreamByContext on the messageswithreplies route, plus two nullable
     * tag filters; Retrofit leaves out a query key whose value is null, so passing null for
     * containTags or filterTags sends no tag filtering.
     */
    @GET("ns/{namespace}/contexts/{contextId}/messageswithreplies")
    @Suppress("LongParameterList")
    fun getStreamWithRepliesByContext(
        @Path("contextId") contextId: String,
        @Path("namespace") namespace: String,
        @Query("sortBy") sortBy: String,
        @Query("index") index: String,
        @Query("count") count: Int,
        @Query("region") region: String,
        @Query("lang") lang: String,
        @Query("type") type: String,
        @Query("userActivity") topComments: Boolean,
        @Query("containTags") containTags: String?,
        @Query("filterTags") filterTags: String?
    ): c0_2<CanvassMessages>

    /**
     * Pages the replies under one message; it sends no type or userActivity keys, and because
     * messageId is a path segment Retrofit percent-encodes it, so a slash in an id does not split
     * the path.
     */
    @GET("ns/{namespace}/contexts/{contextId}/messages/{messageId}/replies")
    @Suppress("LongParameterList")
    fun getRepliesForAMessage(
        @Path("contextId") contextId: String,
        @Path("namespace") namespace: String,
        @Path("messageId") messageId: String,
        @Query("sortBy") sortBy: String,
        @Query("index") index: String,
        @Query("count") count: Int,
        @Query("region") region: String,
        @Query("lang") lang: String
    ): c0_2<CanvassReplies>

    @GET("ns/{namespace}/contexts/{contextId}/messages/{messageId}")
    fun getMessageDeeplinkResponse(
        @Path("namespace") namespace: String,
        @Path("contextId") contextId: String,
        @Path("messageId") messageId: String,
        @Query("region") region: String,
        @Query("lang") lang: String
    ): c0_2<CanvassMessageWrapper>

    /**
     * Resolves a reply deep link; the path needs both the parent messageId and the replyId and
     * ends in the fixed deeplink segment.
     */
    @GET("ns/{namespace}/contexts/{contextId}/messages/{messageId}/replies/{replyId}/deeplink")
    fun getReplyDeeplinkResponse(
        @Path("namespace") namespace: String,
        @Path("contextId") contextId: String,
        @Path("messageId") messageId: String,
        @Path("replyId") replyId: String,
        @Query("region") region: String,
        @Query("lang") lang: String
    ): c0_2<CanvassReplyDeeplink>

    /**
     * Posts a new top-level message: the Post body is serialized by the Retrofit converter, while
     * region and lang still travel as query keys on the POST URL.
     */
    @POST("ns/{namespace}/contexts/{contextId}/messages")
    fun postMessage(
        @Path("contextId") contextId: String,
        @Path("namespace") namespace: String,
        @Body post: Post,
        @Query("region") region: String,
        @Query("lang") lang: String
    ): c0_2<PostResponse>

    /**
     * Sends a Heartbeat body to the context's heartbeat route; like getMessageDeeplinkResponse it
     * takes namespace before contextId.
     */
    @POST("ns/{namespace}/contexts/{contextId}/heartbeat")
    fun createHeartbeat(
        @Path("namespace") namespace: String,
        @Path("contextId") contextId: String,
        @Body heartbeat: Heartbeat,
        @Query("region") region: String,
        @Query("lang") lang: String
    ): c0_2<HeartbeatResponse>

    /**
     * Posts a reply under messageId with the same Post body and PostResponse result as
     * postMessage.
     */
    @POST("ns/{namespace}/contexts/{contextId}/messages/{messageId}/replies")
    fun postReply(
        @Path("contextId") contextId: String,
        @Path("namespace") namespace: String,
        @Path("messageId") messageId: String,
        @Body post: Post,
        @Query("region") region: String,
        @Query("lang") lang: String
    ): c0_2<PostResponse>

    /**
     * Upvotes a reply with a PUT that carries no body; the result holds a Vote under the upVote
     * key. Each comment and reply vote pair differs only by the /replies/{replyId} segment.
     */
    @PUT("ns/{namespace}/contexts/{contextId}/messages/{messageId}/replies/{replyId}/vote/up")
    fun upVoteOnReply(
        @Path("contextId") contextId: String,
        @Path("namespace") namespace: String,
        @Path("messageId") messageId: String,
        @Path("replyId") replyId: String,
        @Query("region") region: String,
        @Query("lang") lang: String
    ): c0_2<UpVote>

    /**
     * Comment-level upvote on the same route minus the replies segment, so it needs no replyId.
     */
    @PUT("ns/{namespace}/contexts/{contextId}/messages/{messageId}/vote/up")
    fun upVoteOnComment(
        @Path("contextId") contextId: String,
        @Path("namespace") namespace: String,
        @Path("messageId") messageId: String,
        @Query("region") region: String,
        @Query("lang") lang: String
    ): c0_2<UpVote>

    /**
     * Flags a reply as abusive; abuseReason is sent as a query key rather than in a body, and the
     * answer is read as AbuseVote.
     */
    @PUT("ns/{namespace}/contexts/{contextId}/messages/{messageId}/replies/{replyId}/vote/abuse")
    fun abuseVoteOnReply(
        @Path("contextId") contextId: String,
        @Path("namespace") namespace: String,
        @Path("messageId") messageId: String,
        @Path("replyId") replyId: String,
        @Query("abuseReason") abuseReason: String,
        @Query("region") region: String,
        @Query("lang") lang: String
    ): c0_2<AbuseVote>

    /**
     * Comment-level abuse flag with the same abuseReason query key and no replyId.
     */
    @PUT("ns/{namespace}/contexts/{contextId}/messages/{messageId}/vote/abuse")
    fun abuseVoteOnComment(
        @Path("contextId") contextId: String,
        @Path("namespace") namespace: String,
        @Path("messageId") messageId: String,
        @Query("abuseReason") abuseReason: String,
        @Query("region") region: String,
        @Query("lang") lang: String
    ): c0_2<AbuseVote>

    /**
     * Downvotes a reply; the Vote comes back under the downVote key.
     */
    @PUT("ns/{namespace}/contexts/{contextId}/messages/{messageId}/replies/{replyId}/vote/down")
    fun downVoteOnReply(
        @Path("contextId") contextId: String,
        @Path("namespace") namespace: String,
        @Path("messageId") messageId: String,
        @Path("replyId") replyId: String,
        @Query("region") region: String,
        @Query("lang") lang: String
    ): c0_2<DownVote>

    @PUT("ns/{namespace}/contexts/{contextId}/messages/{messageId}/vote/down")
    fun downVoteOnComment(
        @Path("contextId") contextId: String,
        @Path("namespace") namespace: String,
        @Path("messageId") messageId: String,
        @Query("region") region: String,
        @Query("lang") lang: String
    ): c0_2<DownVote>

    /**
     * Clears a vote on a comment with DELETE on vote/clear, unlike the PUT used to cast up, down
     * and abuse votes.
     */
    @DELETE("ns/{namespace}/contexts/{contextId}/messages/{messageId}/vote/clear")
    fun clearVoteOnComment(
        @Path("contextId") contextId: String,
        @Path("namespace") namespace: String,
        @Path("messageId") messageId: String,
        @Query("region") region: String,
        @Query("lang") lang: String
    ): c0_2<ClearVote>

    /**
     * Reply-level clear; needs both messageId and replyId.
     */
    @DELETE("ns/{namespace}/contexts/{contextId}/messages/{messageId}/replies/{replyId}/vote/clear")
    fun clearVoteOnReply(
        @Path("contextId") contextId: String,
        @Path("namespace") namespace: String,
        @Path("messageId") messageId: String,
        @Path("replyId") replyId: String,
        @Query("region") region: String,
        @Query("lang") lang: String
    ): c0_2<ClearVote>

    /**
     * Searches GIFs by keyword; offset is typed String and is sent as given, while count is sent
     * as its decimal value.
     */
    @GET("gifs/search")
    fun searchGifs(
        @Query("keyword") keyword: String,
        @Query("region") region: String,
        @Query("lang") lang: String,
        @Query("offset") offset: String,
        @Query("count") count: Int
    ): c0_2<GifStream>

    /**
     * Same paging keys as searchGifs without a keyword; both GIF routes sit outside the
     * ns/contexts tree.
     */
    @GET("gifs/popular")
    fun getPopularGifs(
        @Query("region") region: String,
        @Query("lang") lang: String,
        @Query("offset") offset: String,
        @Query("count") count: Int
    ): c0_2<GifStream>

    /**
     * No user id appears in the path or query, so the call names no user itself; the Author comes
     * back under the userprofile key of UserResponseWrapper.
     */
    @GET("userprofile/me")
    fun getLoggedInUserDetails(
        @Query("region") region: String,
        @Query("lang") lang: String
    ): c0_2<UserResponseWrapper>

    /**
     * Counts messages relative to index on the same messages/count route as getTotalMessageCount;
     * only this method sends index, excludeCurrentUser and userActivity. Null tag filters are
     * dropped from the URL.
     */
    @Suppress("LongParameterList")
    @GET("ns/{namespace}/contexts/{contextId}/messages/count")
    fun getNewMessageCount(
        @Path("contextId") contextId: String,
        @Path("namespace") namespace: String,
        @Query("sortBy") sortBy: String,
        @Query("index") index: String,
        @Query("region") region: String,
        @Query("lang") lang: String,
        @Query("excludeCurrentUser") excludeCurrentUser: Boolean,
        @Query("userActivity") topComments: Boolean,
        @Query("containTags") containTags: String?,
        @Query("filterTags") filterTags: String?
    ): c0_2<CanvassMessagesCount>

    /**
     * Total count on the same route: with no index, excludeCurrentUser or userActivity keys the
     * request carries only sort, locale and optional tag filters.
     */
    @Suppress("LongParameterList")
    @GET("ns/{namespace}/contexts/{contextId}/messages/count")
    fun getTotalMessageCount(
        @Path("contextId") contextId: String,
        @Path("namespace") namespace: String,
        @Query("sortBy") sortBy: String,
        @Query("region") region: String,
        @Query("lang") lang: String,
        @Query("containTags") containTags: String?,
        @Query("filterTags") filterTags: String?
    ): c0_2<CanvassMessagesCount>

    /**
     * Reply counterpart of getNewMessageCount under messages/{messageId}/replies/count; it has no
     * tag filter keys.
     */
    @GET("ns/{namespace}/contexts/{contextId}/messages/{messageId}/replies/count")
    @Suppress("LongParameterList")
    fun getNewRepliesCount(
        @Path("contextId") contextId: String,
        @Path("namespace") namespace: String,
        @Path("messageId") messageId: String,
        @Query("sortBy") sortBy: String,
        @Query("index") index: String,
        @Query("region") region: String,
        @Query("lang") lang: String,
        @Query("excludeCurrentUser") excludeCurrentUser: Boolean,
        @Query("userActivity") topComments: Boolean
    ): c0_2<CanvassRepliesCount>

    /**
     * Fetches the client config; only region and lang vary the request.
     */
    @GET("config")
    fun getClientAppConfig(
        @Query("region") region: String,
        @Query("lang") lang: String
    ): c0_2<ClientAppConfigWrapper>

    /**
     * Asks for presence in a context for a set of messages. MessageIds is not a String, so
     * Retrofit turns it into the messageIds value through a registered string converter, or its
     * toString() when none applies, meaning a change to that class can change the URL. Null
     * containTags drops that key.
     */
    @GET("ns/{namespace}/contexts/{contextId}/presence")
    fun getCanvassPresence(
        @Path("namespace") namespace: String,
        @Path("contextId") contextId: String,
        @Query("messageIds") messageIds: MessageIds,
        @Query("region") region: String,
        @Query("lang") lang: String,
        @Query("containTags") containTags: String?
    ): c0_2<CanvassPresenceWrapper>

    /**
     * Requests smart-link data for a link; the Kotlin parameter embedLink is sent under the url
     * key and Retrofit query-encodes it, so callers pass the raw link.
     */
    @GET("smartlink")
    fun getSmartLink(
        @Query("url") embedLink: String,
        @Query("region") region: String,
        @Query("lang") lang: String
    ): c0_2<SmartLinkResponseWrapper>

    /**
     * Lists tags for a context; count is sent as its decimal value.
     */
    @GET("ns/{namespace}/contexts/{contextId}/tags")
    fun getTagsForContext(
        @Path("contextId") contextId: String,
        @Path("namespace") namespace: String,
        @Query("count") count: Int,
        @Query("region") region: String,
        @Query("lang") lang: String
    ): c0_2<CanvassContextTagsWrapper>

    /**
     * Blocks blockedUserId for userId with a POST that has no body; both ids are path segments, so
     * Retrofit percent-encodes them.
     */
    @POST("users/{userId}/blockedusers/{blockedUserId}")
    fun blockNewUser(
        @Path("userId") userId: String,
        @Path("blockedUserId") blockedUserId: String,
        @Query("region") region: String,
        @Query("lang") lang: String
    ): c0_2<BlockedUsersWrapper>

    /**
     * Deletes a comment with DELETE; the response is read as the same PostResponse type used by
     * postMessage.
     */
    @DELETE("ns/{namespace}/contexts/{contextId}/messages/{messageId}")
    fun deleteComment(
        @Path("contextId") contextId: String,
        @Path("namespace") namespace: String,
        @Path("messageId") messageId: String,
        @Query("region") region: String,
        @Query("lang") lang: String
    ): c0_2<PostResponse>

    /**
     * Deletes one reply; both messageId and replyId must be given because the reply route nests
     * under its message.
     */
    @DELETE("ns/{namespace}/contexts/{contextId}/messages/{messageId}/replies/{replyId}")
    fun deleteReply(
        @Path("contextId") contextId: String,
        @Path("namespace") namespace: String,
        @Path("messageId") messageId: String,
        @Path("replyId") replyId: String,
        @Query("region") region: String,
        @Query("lang") lang: String
    ): c0_2<PostResponse>

    /**
     * Searches trending tags. encoded = true makes Retrofit send query without percent-encoding
     * it, so callers must encode spaces and reserved characters first. The body type is Any, so
     * the converter picks the runtime type and callers must inspect it.
     */
    @GET("trends/tags/search")
    fun getTrendingTags(
        @Query("query", encoded = true) query: String,
        @Query("region") region: String,
        @Query("lang") lang: String
    ): c0_2<Any>
}
