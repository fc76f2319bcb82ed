package landaZo.core.data.remote.model.requests

import com.google.gson.annotations.SerializedName

/** Asks the profile service for a single-use token of the signed-in user's session. */
data class SingleUseTokenRequest(
    @SerializedName("user_id") val userId: String,
    @SerializedName("session_token") val sessionToken: String
)
