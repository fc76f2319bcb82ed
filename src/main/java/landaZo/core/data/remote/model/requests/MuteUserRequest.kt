package landaZo.core.data.remote.model.requests

import com.google.gson.annotations.SerializedName

/** The body of the mute-user call: the user whose comments the current user no longer sees. */
data class MuteUserRequest(@SerializedName("user_id") val userId: String)
