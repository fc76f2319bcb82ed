/*
 * One web view entry's url, html and display mode; every field defaults to null.
 */
package landaZo.core.data.remote.model.config

import com.google.gson.annotations.SerializedName

data class AdsWebViewDataRemote(
    @SerializedName("url") val url: String? = null,
    @SerializedName("html") val html: String? = null,
    @SerializedName("displayMode") val displayMode: String? = null
)
