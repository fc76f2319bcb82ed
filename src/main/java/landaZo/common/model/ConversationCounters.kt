/*
 * Holds comment and reply counts, filled by Gson from JSON.
 */
package landaZo.common.model

import com.google.gson.annotations.SerializedName

data class ConversationCounters(
    @SerializedName("comments")
    val comments: Int,
    @SerializedName("replies")
    val replies: Int
)
