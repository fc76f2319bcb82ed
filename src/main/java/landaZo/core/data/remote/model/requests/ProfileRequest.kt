/*
 * Gson request body carrying one user id, serialized as user_id.
 */
package landaZo.core.data.remote.model.requests

import com.google.gson.annotations.SerializedName

internal data class ProfileRequest(
    @SerializedName("user_id")
    val userId: String
)
