package landaZo.core.domain.model.config

import d9.b_2

/**
 * Every field defaults to null, so an empty instance is valid.
 */
data class AdsWebViewData(
        @field:b_2("url")
        val url: String? = null,
        @field:b_2("html")
        val html: String? = null,
        @field:b_2("displayMode")
        val displayMode: String? = null
)
