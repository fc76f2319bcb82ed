/*
 * Holds one notification read from JSON: its event, the entity and post it concerns, a message,
 * the users involved and an update time.
 */
package landaZo.core.data.remote.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Gson fills fields by reflection, so a missing key can leave null in these non-null properties.
 */
@Keep
data class NotificationRemote(
    @SerializedName("event_name")
    val eventName: String,
    @SerializedName("entity_id")
    val entityId: String,
    @SerializedName("post_title")
    val postTitle: String,
    @SerializedName("origin_url")
    val originUrl: String,
    @SerializedName("spot_name")
    val spotName: String,
    @SerializedName("message")
    val message: MessageRemote,
    @SerializedName("users")
    val users: List<NotificationUserRemote>,
    @SerializedName("updated_at")
    val updatedAt: Long
)
