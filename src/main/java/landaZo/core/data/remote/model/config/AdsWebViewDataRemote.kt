package landaZo.core.data.remote.model.config

import d9.b_2

/**
 * Defaults of null let any subset of url, html and displayMode be omitted.
 */
data class AdsWebViewDataRemote(
    @b_2("url") val url: String? = null,
    @b_2("html") val html: String? = null,
    @b_2("displayMode") val displayMode: String? = null
)
