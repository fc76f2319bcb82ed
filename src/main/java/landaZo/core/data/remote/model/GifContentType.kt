/*
 * Describes animated GIF content for Gson, with a URL, height and width for the original and the
 * same three for a preview.
 */
package landaZo.core.data.remote.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import landaZo.core.data.remote.model.requests.ContentType

/**
 * The type defaults to animation, so callers need not pass it; every other field is nullable and
 * may be missing.
 */
@Keep
class GifContentType(
    @SerializedName("type")
    override val type: String = "animation",
    @SerializedName("originalUrl")
    val originalUrl: String?,
    @SerializedName("originalHeight")
    val originalHeight: Int?,
    @SerializedName("originalWidth")
    val originalWidth: Int?,
    @SerializedName("previewUrl")
    val previewUrl: String?,
    @SerializedName("previewHeight")
    val previewHeight: Int?,
    @SerializedName("previewWidth")
    val previewWidth: Int?
) :
    ContentType
