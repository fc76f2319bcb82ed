package com.valsatec.article.ui.xray.config

/**
 * The X-Ray panel's settings: the site that its page is embedded for, and the language and region
 * that it is asked in when [useLocale] is set.
 */
data class XRayConfig(
    val site: String = "",
    val useLocale: Boolean = false,
    val lang: String = "",
    val region: String = ""
)
