/*
 * Gson fills these fields from the snake_case keys of an SSO completion reply. userId is the only
 * nullable field.
 */
package landaZo.common.model

import com.google.gson.annotations.SerializedName

data class CompleteSSOResponse(
    @SerializedName("auto_complete")
    val autoComplete: Boolean,
    @SerializedName("network_id")
    val networkId: String,
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("token")
    val token: String,
    @SerializedName("user_id")
    val userId: String?
)
