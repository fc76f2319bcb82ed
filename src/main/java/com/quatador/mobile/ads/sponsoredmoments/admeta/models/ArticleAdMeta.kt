/*
 * Holds serializable metadata for an article ad and, when an instance is created, turns the
 * siteAttribute string into an ordered key/value map. The map is marked transient, so only the raw
 * fields go through serialization, and the map is rebuilt from siteAttribute each time an object
 * is constructed. Equality and hashing compare this parsed map rather than the raw string.
 */
package com.quatador.mobile.ads.sponsoredmoments.admeta.models

import java.util.Objects
import java.util.StringTokenizer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
class ArticleAdMeta(
        val siteAttribute: String = "",
        val site: String = "",
        @SerialName("spaceId") val spaceID: String = "",
        val pageUrl: String = "",
        val hashtag: String = "",
        val rs: String = ""
) {
    /**
     * Built during construction from the siteAttribute property, so it always matches that string
     * for the life of the object.
     */
    @Transient val siteAttributeMap: Map<String, String> =
            parseSiteAttribute(siteAttribute)

    // Parse site attributes string into key/value pairs
    private fun parseSiteAttribute(siteAttributeString: String?): Map<String, String> {
        // A string made only of delimiters also gives an empty map, because the tokenizer then
        // finds no tokens.
        if (siteAttributeString == null || siteAttributeString.isEmpty()) {
            return emptyMap<String, String>()
        }

        // Tokens are split on '=', '"' and space and then read in pairs, so a="1" b="2" yields a
        // to 1 and b to 2.
        val stringTokenizer =
                StringTokenizer(siteAttributeString, "=\" ")
        // Insertion order is kept, and a repeated key keeps its first position but takes its last
        // value.
        val extractedData = LinkedHashMap<String, String>()

        while (stringTokenizer.hasMoreTokens()) {
            val attribute: String = stringTokenizer.nextToken()
            if (!stringTokenizer.hasMoreTokens()) {
                // a trailing token without a value is ignored
                break
            }
            val value: String = stringTokenizer.nextToken()
            extractedData.put(attribute, value)
        }
        return extractedData
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }

        if (other !is ArticleAdMeta) return false

        // siteAttribute is compared through its parsed map
        val meta: ArticleAdMeta = other

        return this.rs == meta.rs &&
                this.site == meta.site &&
                this.pageUrl == meta.pageUrl &&
                this.hashtag == meta.hashtag &&
                this.spaceID == meta.spaceID &&
                this.siteAttributeMap == meta.siteAttributeMap
    }

    /**
     * Uses the same six values as equals, so equal objects hash alike.
     */
    override fun hashCode(): Int {
        return Objects.hash(siteAttributeMap, site, spaceID, pageUrl, hashtag, rs)
    }
}
