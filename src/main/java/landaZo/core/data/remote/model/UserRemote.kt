/*
 * Gson model of a user, which UserMapper copies field for field into the domain User. Two fields
 * are renamed there: userName becomes username and registered becomes isRegistered.
 */
package landaZo.core.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * A user as the conversation service sends it.
 */
data class UserRemote(
    @SerializedName("id") val id: String,
    @SerializedName("display_name") val displayName: String?,
    @SerializedName("user_name") val userName: String?,
    @SerializedName("image_id") val imageId: String?,
    @SerializedName("is_admin") val isAdmin: Boolean = false,
    @SerializedName("is_moderator") val isModerator: Boolean = false,
    @SerializedName("is_super_admin") val isSuperAdmin: Boolean = false,
    @SerializedName("is_journalist") val isJournalist: Boolean = false,
    @SerializedName("online") val online: Boolean = false,
    @SerializedName("registered") val registered: Boolean = false,
    @SerializedName("is_muted") val isMuted: Boolean = false,
    @SerializedName("sso_primary_key") val ssoPrimaryKey: String? = null,
    @SerializedName("sso_data") val ssoData: SsoDataRemote? = null
) {
    /**
     * Only is_subscriber is read from sso_data. The mapper wraps it in User.SsoData, and a user
     * without sso_data gets null there.
     */
    data class SsoDataRemote(@SerializedName("is_subscriber") val isSubscriber: Boolean = false)
}
