/*
 * Starts SSO with an SSO key and a redirect URL, either of which may be null.
 */
package landaZo.core.data.remote.model.requests

import com.google.gson.annotations.SerializedName

data class StartSSORequest(
    @SerializedName("sso_key") val ssoKey: String?,
    @SerializedName("redirect_url") val redirectUrl: String?
)
