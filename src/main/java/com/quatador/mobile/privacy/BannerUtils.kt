/*
 * Builds the cache file name for a privacy banner, gives the directory those files live in, and
 * turns a JSON array of banners into PrivacyBanner objects. The name is made from the guid, the
 * banner id, the banner version and a locale read from the query of the banner's htmlUrl. It is
 * then checked against validTokenPattern, so only plain tokens ever become a file under that
 * directory.
 */
package com.quatador.mobile.privacy

import android.content.Context
import android.net.Uri

import java.io.File

import org.json.JSONArray
import org.json.JSONObject

internal object BannerUtils {
    /**
     * Query parameter names tried in this order; the first one with a non-blank value becomes the
     * locale.
     */
    private val localeParams = listOf("lang", "locale")
    val validTokenPattern = """[A-Za-z0-9._-]+""".toRegex()
    val dateFormats = listOf("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'")

    fun getBannerFileName(guid: String, banner: JSONObject): String? {
        // Without an id or a version no name can be built, so the banner gets no file name at all.
        val bannerId = with(PrivacyUtils) { banner.optStringValue("id", null) } ?: return null
        val version = with(PrivacyUtils) { banner.optStringValue("version", null) } ?: return null
        val htmlUrl = with(PrivacyUtils) { banner.optStringValue("htmlUrl", null) }

        // The locale is empty when htmlUrl is null or blank, cannot be parsed, or has no non-blank
        // lang or locale parameter; a query of "lang=&locale=fr-FR" skips the blank lang and
        // yields "fr-FR".
        val locale = if (htmlUrl.isNullOrBlank()) {
            ""
        } else {
            runCatching { Uri.parse(htmlUrl) }
                .getOrNull()
                ?.let { uri ->
                    localeParams
                        .asSequence()
                        .mapNotNull { param ->
                            runCatching { uri.getQueryParameter(param) }.getOrNull()
                        }
                        .firstOrNull { it.isNotBlank() } ?: ""
                }
                ?: ""
        }

        // Spaces become dashes before the token check: guid "g1", id "b 7", version "3" and no
        // locale give "g1_b-7_3_", which passes and returns "g1_b-7_3_.html".
        val fileName = "${guid}_${bannerId}_${version}_$locale".replace(" ", "-")

        // The file is stored under the app's no-backup dir; this gate rejects banner-controlled
        // names that are not a plain token (e.g. containing '/') before they ever reach
        // `File(directory, fileName)`, so the cache write cannot leave `privacyBanners/`.
        if (!validTokenPattern.matches(fileName)) {
            PrivacyUtils.logError("privacy-banner", "Banners: rejecting banner whose file name is not a valid token", null)
            return null
        }
        return "$fileName.html"
    }

    /**
     * Creates the directory on first use, so callers can write into the returned File without
     * creating it themselves.
     */
    fun getBannerDirectory(context: Context): File {
        val absoluteFile = File(context.noBackupFilesDir, "privacyBanners")
        return absoluteFile.apply {
            if (!exists()) mkdirs()
        }
    }

    /**
     * A null array yields an empty list. Entries that are not objects, or whose id or version is
     * blank, are skipped. An exception on one entry is logged and the loop moves on, so one bad
     * entry does not drop the others.
     */
    fun parseBanners(array: JSONArray?): List<PrivacyBanner> {
        if (array == null) return emptyList()
        return buildList(array.length()) {
            for (i in 0 until array.length()) {
                try {
                    val json = array.get(i) as? JSONObject ?: continue
                    // Skip entries whose id or version is missing or blank.
                    if (with(PrivacyUtils) { json.optStringValue("id", null) }.isNullOrBlank()) continue
                    if (with(PrivacyUtils) { json.optStringValue("version", null) }.isNullOrBlank()) continue
                    add(PrivacyBanner(json))
                } catch (e: Exception) {
                    PrivacyUtils.logError("privacy-banner", "Error parsing banner entry at index $i", e)
                }
            }
        }
    }
}
