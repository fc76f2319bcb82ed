package landaZo.core.data.remote.model.requests

import com.google.gson.annotations.SerializedName

/** The body of the calls that act on one comment (share, report, delete). */
data class ActionCommentRequest(
    @SerializedName("message_id") val messageId: String,
    @SerializedName("user_id") val userId: String? = null
)
