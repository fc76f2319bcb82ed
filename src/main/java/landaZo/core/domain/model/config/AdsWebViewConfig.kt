/*
 * Maps the JSON keys "A" to "D" onto four nullable ad web view entries through Gson, so an absent
 * key leaves its field null.
 */
package landaZo.core.domain.model.config

import com.google.gson.annotations.SerializedName

data class AdsWebViewConfig (
        @field:SerializedName("A")
        val adsWebViewA: AdsWebViewData?,
        @field:SerializedName("B")
        val adsWebViewB: AdsWebViewData?,
        @field:SerializedName("C")
        val adsWebViewC: AdsWebViewData?,
        @field:SerializedName("D")
        val adsWebViewD: AdsWebViewData?
)
