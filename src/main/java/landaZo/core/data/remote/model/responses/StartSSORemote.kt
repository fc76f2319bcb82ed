/*
 * The answer to starting SSO: whether it succeeded, the auto_complete flag, and a code A and a
 * user, both possibly null.
 */
package landaZo.core.data.remote.model.responses

import com.google.gson.annotations.SerializedName
import landaZo.core.data.remote.model.UserRemote

data class StartSSORemote(
    @SerializedName("auto_complete") val autoComplete: Boolean,
    @SerializedName("code_a") val codeA: String?,
    @SerializedName("success") val success: Boolean,
    @SerializedName("user") val user: UserRemote?
)
