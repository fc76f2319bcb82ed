/*
 * The SSO completion answer: whether it succeeded, and a user id that may be null.
 */
package landaZo.core.data.remote.model.responses

import com.google.gson.annotations.SerializedName

data class CompleteSSORemote(
    @SerializedName("success") val success: Boolean,
    @SerializedName("user_id") val userId: String?
)
