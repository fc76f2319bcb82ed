package com.quatador.mobile.ads.sponsoredmoments

import java.net.URI
import java.net.URLDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Reads the ad targeting that a page URL carries (used by the Taboola pblob
 * builder): the URL's query parameters, each a custom targeting key and value.
 */
object AdMetaParser {

    /** The targeting read from a page. */
    class PageAdData(val customTargetingParams: JsonObject?)

    /** The page's query parameters as targeting; null when [pageUrl] is no URL. */
    @JvmStatic
    fun fromPageUrl(pageUrl: String): PageAdData? {
        val query = try {
            URI(pageUrl).rawQuery
        } catch (e: Exception) {
            return null
        } ?: return PageAdData(null)
        val params = LinkedHashMap<String, JsonPrimitive>()
        for (pair in query.split('&')) {
            val key = pair.substringBefore('=')
            if (key.isEmpty()) continue
            params[URLDecoder.decode(key, "UTF-8")] =
                JsonPrimitive(URLDecoder.decode(pair.substringAfter('=', ""), "UTF-8"))
        }
        return PageAdData(JsonObject(params))
    }
}
