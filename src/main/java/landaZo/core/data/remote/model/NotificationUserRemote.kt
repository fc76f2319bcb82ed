/*
 * Describes one user attached to a notification: display name, avatar and creation time, read from
 * JSON.
 */
package landaZo.core.data.remote.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class NotificationUserRemote(
    @SerializedName("created_at")
    val createdAt: Long,
    @SerializedName("display_name")
    val displayName: String,
    @SerializedName("avatar")
    val avatar: String
)
