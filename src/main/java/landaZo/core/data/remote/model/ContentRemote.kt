package landaZo.core.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * One part of a comment's content as the service sends it.
 */
data class ContentRemote(
    @SerializedName("id") val id: String? = null,
    @SerializedName("type") val type: ContentRemoteType?,
    @SerializedName("text") val text: String? = null,
    @SerializedName("image_id") val imageId: String? = null,
    @SerializedName("original_width") val originalWidth: Int? = null,
    @SerializedName("original_height") val originalHeight: Int? = null,
    @SerializedName("original_url") val originalUrl: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("indexes") val indexes: List<List<Int>>? = null
)
