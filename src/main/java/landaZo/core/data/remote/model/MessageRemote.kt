package landaZo.core.data.remote.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** The message a notification is about. */
@Keep
data class MessageRemote(
    @SerializedName("id")
    val id: String?,
    @SerializedName("content")
    val content: String?
)
