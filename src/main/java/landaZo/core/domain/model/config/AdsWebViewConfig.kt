package landaZo.core.domain.model.config

import d9.b_2

/**
 * All four slots are nullable, so any unset slot simply stays null.
 */
data class AdsWebViewConfig (
        @field:b_2("A")
        val adsWebViewA: AdsWebViewData?,
        @field:b_2("B")
        val adsWebViewB: AdsWebViewData?,
        @field:b_2("C")
        val adsWebViewC: AdsWebViewData?,
        @field:b_2("D")
        val adsWebViewD: AdsWebViewData?
)
