package landaZo.core.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Each field maps to the JSON key in its SerializedName annotation; all may be absent or null.
 */
data class AdTagRemote(
    @SerializedName("code") val code: String?,
    @SerializedName("component") val component: String?,
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("server") val server: String?,
    @SerializedName("size") val size: AdTagSizeRemote?,
    @SerializedName("type") val type: String?,
)
