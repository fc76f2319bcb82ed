/*
 * Public Gson paging model with offset, count and a has_next flag from JSON.
 */
package landaZo.core.data.remote.model

import com.google.gson.annotations.SerializedName

data class CursorRemote(
    @SerializedName("offset")
    val offset: Int,
    @SerializedName("count")
    val count: Int,
    @SerializedName("has_next")
    val hasNext: Boolean
)
