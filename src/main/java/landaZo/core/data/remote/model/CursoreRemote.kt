/*
 * Internal Gson paging model with the same three JSON keys and types as CursorRemote.
 */
package landaZo.core.data.remote.model

import com.google.gson.annotations.SerializedName

internal data class CursoreRemote(
        @SerializedName("offset")
        val offset: Int,
        @SerializedName("count")
        val count: Int,
        @SerializedName("has_next")
        val hasNext: Boolean
)
