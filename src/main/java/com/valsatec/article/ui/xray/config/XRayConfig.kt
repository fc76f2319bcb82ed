package com.valsatec.article.ui.xray.config

/**
 * The X-Ray panel's settings: the site that its page is embedded for, and the language and region
 * that it is asked in when [useLocale] is set; whether the article's entities are fetched, and the
 * content service that they are fetched from.
 */
data class XRayConfig(
    val site: String = "",
    val useLocale: Boolean = false,
    val lang: String = "",
    val region: String = "",
    val xrayEnabled: Boolean = true,
    val networkConfig: NetworkConfig = NetworkConfig()
) {
    /** The content service's address and the namespace, id, version and app id of its query; a [site] here wins over the panel's. */
    data class NetworkConfig(
        val baseUrl: String = System.getProperty("servers.news.url", "https://gateway.example/"),
        val namespace: String = "",
        val id: String = "",
        val version: String = "",
        val appId: String = "",
        val site: String? = null
    )
}
