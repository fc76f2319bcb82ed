/*
 * Bundles a list of notifications with a cursor object, both read from JSON.
 */
package landaZo.core.data.remote.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
internal data class NotificationsRemote(
    @SerializedName("notifications")
    val notifications: List<NotificationRemote>,
    @SerializedName("cursor")
    val cursor: CursoreRemote
)
