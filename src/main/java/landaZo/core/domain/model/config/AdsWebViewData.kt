/*
 * Gson model for one ad web view, with an optional URL, inline HTML and display mode string.
 */
package landaZo.core.domain.model.config

import com.google.gson.annotations.SerializedName

data class AdsWebViewData(
        @field:SerializedName("url")
        val url: String? = null,
        @field:SerializedName("html")
        val html: String? = null,
        @field:SerializedName("displayMode")
        val displayMode: String? = null
)
