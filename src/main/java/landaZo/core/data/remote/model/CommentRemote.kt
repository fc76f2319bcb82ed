/*
 * Gson model of one comment, which RemoteMappers turns into the domain Comment. replies nests the
 * same type, so a thread arrives as a tree that addComments flattens. id and userId are the only
 * fields without a default.
 */
package landaZo.core.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * A comment (or reply) as the conversation service sends it; new realtime messages carry their
 * writers in [users].
 */
data class CommentRemote(
    @SerializedName("id") val id: String,
    @SerializedName("parent_id") val parentId: String? = null,
    @SerializedName("root_comment") val rootComment: String? = null,
    @SerializedName("depth") val depth: Int = 0,
    @SerializedName("content") val content: List<ContentRemote> = emptyList(),
    @SerializedName("deleted") val deleted: Boolean = false,
    @SerializedName("edited") val edited: Boolean = false,
    @SerializedName("has_next") val hasNext: Boolean = false,
    @SerializedName("offset") val offset: Int = 0,
    @SerializedName("rank") val rank: RankRemote? = null,
    @SerializedName("replies") val replies: List<CommentRemote>? = null,
    @SerializedName("replies_count") val repliesCount: Int = 0,
    @SerializedName("total_replies_count") val totalRepliesCount: Int = 0,
    @SerializedName("status") val status: String? = null,
    @SerializedName("time") val time: Long = 0,
    @SerializedName("user_id") val userId: String,
    @SerializedName("written_at") val writtenAt: Long = 0,
    @SerializedName("published") val published: Boolean = true,
    @SerializedName("additional_data") val additionalData: AdditionalDataRemote? = null,
    @SerializedName("users") val users: Map<String, UserRemote> = emptyMap()
) {
    /**
     * rankedByCurrentUser is an Int, not a Boolean. The mapper copies it into Rank unchanged,
     * along with the up and down counts.
     */
    data class RankRemote(
        @SerializedName("ranked_by_current_user") val rankedByCurrentUser: Int = 0,
        @SerializedName("ranks_down") val ranksDown: Int = 0,
        @SerializedName("ranks_up") val ranksUp: Int = 0
    )

    /**
     * additional_data is read only for its labels; Gson ignores any other keys in that object.
     */
    data class AdditionalDataRemote(
        @SerializedName("labels") val labels: LabelsRemote? = null
    )

    /**
     * section and ids become one CommentLabels together, and either one may be null.
     */
    data class LabelsRemote(
        @SerializedName("section") val section: String?,
        @SerializedName("ids") val ids: List<String>?
    )
}
