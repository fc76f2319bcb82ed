package landaZo.core.data.remote.model.requests

import com.google.gson.annotations.SerializedName

/** An appeal of a rejected comment: the user's message, the comment's id and the chosen reason. */
internal data class AppealRequest(
    @SerializedName("message") val message: String,
    @SerializedName("message_id") val messageId: String,
    @SerializedName("reason") val reason: String
)
