package network

/**
 * A GET request of the ad client: its URL, the query parameters to add and the headers to send.
 */
open class NetworkRequest(
    val url: String,
    val headers: Map<String, String> = emptyMap(),
    val queryParameters: Map<String, String> = emptyMap()
) {
    override fun toString(): String = "NetworkRequest(url=$url, headers=$headers, queryParameters=$queryParameters)"
}
