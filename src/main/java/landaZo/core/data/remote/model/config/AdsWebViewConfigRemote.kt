package landaZo.core.data.remote.model.config

import d9.b_2

/**
 * Each slot A to D reads its own JSON key and may be null independently of the others.
 */
data class AdsWebViewConfigRemote(
    @b_2("A") val adsWebViewA: AdsWebViewDataRemote?,
    @b_2("B") val adsWebViewB: AdsWebViewDataRemote?,
    @b_2("C") val adsWebViewC: AdsWebViewDataRemote?,
    @b_2("D") val adsWebViewD: AdsWebViewDataRemote?,
)
