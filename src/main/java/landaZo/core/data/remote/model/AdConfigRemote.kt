/*
 * Gson-mapped ad configuration response; all fields are nullable, and the tags list may contain
 * null entries.
 */
package landaZo.core.data.remote.model

import com.google.gson.annotations.SerializedName

data class AdConfigRemote(
    @SerializedName("geo") val geo: String?,
    @SerializedName("monetization_id") val monetizationId: String?,
    @SerializedName("success") val success: Boolean?,
    @SerializedName("tags") val tags: List<AdTagRemote?>?,
)
