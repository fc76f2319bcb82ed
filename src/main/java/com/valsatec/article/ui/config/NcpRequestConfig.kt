package com.valsatec.article.ui.config

/**
 * A content service (NCP) stream request: the service's address, the query's namespace, id,
 * version and site, the language and region (empty: the device's), how many items, an optional
 * extra key and value and config id, extra query params and headers, and the field of the answer's
 * `data` that holds the stream.
 */
data class NcpRequestConfig(
    val baseUrl: String = System.getProperty("servers.news.url", "https://gateway.example/"),
    val namespace: String = "",
    val id: String = "",
    val version: String = "",
    val site: String = "",
    val lang: String = "",
    val region: String = "",
    val count: Int = 10,
    val extraKey: String = "",
    val extraValue: String? = null,
    val configId: String? = null,
    val extraParams: Map<String, String> = emptyMap(),
    val headers: Map<String, String> = emptyMap(),
    val ncpResponseField: String = "stream_view"
)
