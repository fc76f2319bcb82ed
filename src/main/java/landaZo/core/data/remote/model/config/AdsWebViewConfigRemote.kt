/*
 * Groups four web view data entries read from JSON keys A, B, C and D; any of them may be null.
 */
package landaZo.core.data.remote.model.config

import com.google.gson.annotations.SerializedName

data class AdsWebViewConfigRemote(
    @SerializedName("A") val adsWebViewA: AdsWebViewDataRemote?,
    @SerializedName("B") val adsWebViewB: AdsWebViewDataRemote?,
    @SerializedName("C") val adsWebViewC: AdsWebViewDataRemote?,
    @SerializedName("D") val adsWebViewD: AdsWebViewDataRemote?,
)
