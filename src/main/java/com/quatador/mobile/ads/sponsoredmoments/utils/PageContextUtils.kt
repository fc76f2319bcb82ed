/*
 * Reads page context values from a shared ArticleAdMeta and custom map, both assigned from outside
 * before any read. Rs values come from the meta's rs string, or from the site attribute map's "rs"
 * entry when that string is empty, parsed as "key:value" pairs split by ";".
 */
package com.quatador.mobile.ads.sponsoredmoments.utils

import android.text.TextUtils
import com.quatador.mobile.ads.sponsoredmoments.admeta.models.ArticleAdMeta

object PageContextUtils {
    private val TAG = PageContextUtils::class.simpleName
    private const val RS_MAP_DELIMITER = ";"
    private const val RS_ATTR_DELIMITER = ":"
    private const val PSTAID_LP = "lpstaid"

    lateinit var adMetaObj: ArticleAdMeta
    lateinit var pageContextCustomMap: Map<String, Any?>

    /**
     * Only PAGE_URL and EDITORIAL_TAGS resolve; hashtag "a;b" becomes [a, b], and every other key
     * gives null.
     */
    fun getAdMetaValue(adMetaKey: PageContextAttributes): Any? {
        // fails fast when the ad meta has not been set yet
        adMetaObj
        return when (adMetaKey) {
            PageContextAttributes.PAGE_URL -> adMetaObj.pageUrl
            PageContextAttributes.EDITORIAL_TAGS ->
                if (adMetaObj.hashtag != null) adMetaObj.hashtag?.split(";") as MutableList<String> else null
            else -> {
                null
            }
        }
    }

    fun getRsValue(param: PageContextAttributes): String? {
        return when {
            !TextUtils.isEmpty(adMetaObj.rs) -> resolveAttributeValue(param, adMetaObj.rs)
            adMetaObj.siteAttributeMap.containsKey("rs") -> resolveAttributeValue(
                param,
                adMetaObj.siteAttributeMap["rs"]
            )
            else -> null
        }
    }

    private fun resolveAttributeValue(
        attributes: PageContextAttributes,
        rs: String?
    ): String? {
        return try {
            val rsMap = getAttribute(rs)
            rsMap?.run {
                // if we do not have 'lpstaid', then we look for 'pstaid'.
                val attribute =
                    if (containsKey(PSTAID_LP) && attributes.attr == PageContextAttributes.PSTAID.attr) PSTAID_LP
                    else attributes.attr
                // For "pstaid:1;lpstaid:2", PSTAID returns "2"; other keys look up their own code.
                rsMap[attribute]
            }
        } catch (ex: Exception) {
            ex.toString()
            null
        }
    }

    /**
     * Returns a one-entry map keyed by the attribute code, holding whatever the custom map has for
     * it.
     */
    fun getCustomAttribute(param: PageContextAttributes): Map<String, String> =
        mutableMapOf(param.attr to pageContextCustomMap[param.attr]) as MutableMap<String, String>

    /**
     * Pieces without ":" are dropped; "pd:a:b" keeps only pd to a, and a repeated key keeps its
     * last value.
     */
    private fun getAttribute(rs: String?): Map<String, String>? {
        return rs?.split(RS_MAP_DELIMITER)?.filter { it.contains(RS_ATTR_DELIMITER) }?.associate {
            val (key, value) = it.split(RS_ATTR_DELIMITER)
            key to value
        }
    }

    enum class PageContextAttributes(val attr: String) {
        PAGE_TYPE("pt"),
        PAGE_CONTENT_TYPE("pct"),
        PAGE_DESIGN("pd"),
        PRODUCT_VERSION("ver"),
        PAGE_NAME("pg_name"),
        PAGE_URL("pu"),
        LMSID("lmsid"),
        PSTAID("pstaid"),
        EDITORIAL_TAGS("hashtag"),
    }
}
