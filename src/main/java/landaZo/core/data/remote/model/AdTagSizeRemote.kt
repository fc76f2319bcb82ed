/*
 * Ad tag width and height, both read as nullable strings.
 */
package landaZo.core.data.remote.model

import com.google.gson.annotations.SerializedName

data class AdTagSizeRemote(
    @SerializedName("width") val width: String?,
    @SerializedName("height") val height: String?,
)
