/*
 * Gson model of image content, implementing ContentType with a type tag.
 */
package landaZo.core.data.remote.model

import com.google.gson.annotations.SerializedName
import landaZo.core.data.remote.model.requests.ContentType

/**
 * Only imageId is required; type defaults to "image", dimensions to null.
 */
internal class ImageContentType(
    @SerializedName("type")
    override val type: String = "image",
    @SerializedName("imageId")
    val imageId: String,
    @SerializedName("originalHeight")
    val originalHeight: Int? = null,
    @SerializedName("originalWidth")
    val originalWidth: Int? = null,
) : ContentType
