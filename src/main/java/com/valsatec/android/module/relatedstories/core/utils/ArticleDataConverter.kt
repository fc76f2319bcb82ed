/*
 * Maps one feed item into a related-story record by setting builder fields one by one and then
 * building it. The story type and the video id both check a video enrichment id first, then the
 * content type string. Links come from the getArticleUrl fallback chain. The timestamp comes from
 * parseDate, which picks a pattern by platform level and by whether the string has fractional
 * seconds. Parse failures are logged to the crash manager and give 0 or null instead of throwing.
 */
package com.valsatec.android.module.relatedstories.core.utils

import android.os.Build
import com.valsatec.article.core.datamodel.NCPItem
import com.valsatec.android.module.relatedstories.ui.enums.RelatedStoryType
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import com.yahoo.mobile.client.share.crashmanager.YCrashSeverity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import vd.RelatedStoryItem
import vd.StoryImage

internal object ArticleDataConverter {

    fun convertToArticleContent(ncpItem: NCPItem): RelatedStoryItem {
        val albumBuilder = RelatedStoryItem.Builder()
        with(albumBuilder) {
            id = ncpItem.id
            type = ncpItem.content.let {
                when {
                    // A non-empty enrichment id forces VIDEO whatever contentType says, so
                    // contentType "story" with uuid "abc" gives VIDEO.
                    it.body.bodyData.partnerData.videoEnrichment.uuid.isNotEmpty() -> {
                        RelatedStoryType.VIDEO
                    }
                    else -> {
                        // The match ignores case, so "Slideshow" gives SLIDE_SHOW; any unlisted or
                        // empty type falls through to STORY.
                        when (it.contentType.uppercase()) {
                            "WEBPAGE" -> {
                                RelatedStoryType.WEBPAGE
                            }
                            "VIDEO" -> {
                                RelatedStoryType.VIDEO
                            }
                            "SLIDESHOW" -> {
                                RelatedStoryType.SLIDE_SHOW
                            }
                            "OFFNET" -> {
                                RelatedStoryType.OFFNET
                            }
                            else -> {
                                RelatedStoryType.STORY
                            }
                        }
                    }
                }
            }

            title = ncpItem.content.title
            link = getArticleUrl(ncpItem.content)
            // The share link uses a non-blank AMP url if there is one, and otherwise the same
            // fallback as link.
            shareLink = with(ncpItem.content) {
                if (ampUrl.isNullOrBlank()) {
                    getArticleUrl(this)
                } else {
                    ampUrl
                }
            }
            summary = ncpItem.content.summary
            with(ncpItem.content.provider) {
                publisher = displayName
                lightLogoUrl = lightLogo.originalUrl
                darkLogoUrl = darkLogo.originalUrl
                publisherId = id
            }

            timestamp = with(ncpItem.content) {
                val date = ncpItem.content.pubDate
                val displayDateTime = ncpItem.content.displayTime
                // displayTime is used when it is non-empty, and pubDate only otherwise; the result
                // is whole seconds, so a parsed instant of 1500 ms gives 1, and an unparseable
                // string gives 0.
                val timestamp: Long = try {
                    parseDate(
                        if (displayDateTime.isNotEmpty()) {
                            displayDateTime
                        } else {

                            date
                        }
                    )?.let {
                        it.time / 1000
                    } ?: 0
                } catch (e: Exception) {
                    YCrashManager.logException(e, YCrashSeverity.ERROR)
                    0
                }
                timestamp
            }

            videoUuid = with(ncpItem.content) {
                when {
                    // The enrichment id comes first; a plain VIDEO item uses its own content id;
                    // every other item gets an empty string.
                    body.bodyData.partnerData.videoEnrichment.uuid.isNotEmpty() -> {
                        body.bodyData.partnerData.videoEnrichment.uuid
                    }
                    contentType.uppercase() == "VIDEO" -> {
                        id
                    }
                    else -> {
                        ""
                    }
                }
            }

            image = with(ncpItem.content) {
                val coverImage = body.bodyData.partnerData.cover.image

                // Fallback image built from the second thumbnail resolution, sized by its width
                val thumbnail = ncpItem.content.thumbnail?.resolutions?.let {
                    // Fewer than two resolutions gives no fallback, and so does a null thumbnail
                    // or a null resolutions list.
                    if (it.size > 1) {
                        StoryImage(url = it[1].url, size = it[1].width)
                    } else {
                        null
                    }
                }

                var url: String? = null
                var height = 0
                // The loop scans every resolution without breaking, so if several carry the
                // square-280 tag, the last one wins.
                coverImage.resolutions.forEach {
                    if (it.tag == "square-280") {
                        url = it.url
                        height = it.height
                    }
                }
                // The thumbnail is used only when no square-280 entry exists, and then its width
                // is stored as the size; if neither exists, the url stays null and the size is 0.
                if (url == null) {
                    url = thumbnail?.url
                    height = thumbnail?.size ?: 0
                }
                StoryImage(url = url, size = height)
            }

            stockTickers = with(ncpItem.content) {
                // Symbols are trimmed and joined with commas, so " AAPL" and "MSFT " give
                // "AAPL,MSFT"; an empty list gives an empty string.
                this.financeContent.stockTickers.joinToString(",") { stockTicker ->
                    stockTicker.symbol.trim()
                }
            }

            requestId = ncpItem.requestId
        }

        return albumBuilder.build()
    }

    /**
     * Returns the first non-blank value of click-through url, canonical url and provider content
     * url, or an empty string if none is set.
     */
    private fun getArticleUrl(content: NCPItem.Content) = content.let {
        when {
            it.clickThroughUrl?.url?.isNotBlank() == true -> {
                it.clickThroughUrl!!.url
            }
            it.canonicalUrl?.url?.isNotBlank() == true -> {
                it.canonicalUrl!!.url
            }
            it.providerContentUrl?.isNotBlank() == true -> {
                it.providerContentUrl!!
            }
            else -> ""
        }
    }

    /**
     * Parses an ISO-8601 date string into a Date, or returns null if it can't be parsed
     */
    fun parseDate(date: String): Date? {
        val dateFormat: SimpleDateFormat
        try {
            // Below API level N the string must end in a literal Z and is read as UTC; from N on,
            // the X pattern reads the zone offset from the string itself.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
                // A dot is taken to mean milliseconds are present, such as a seconds field written
                // as 05.678 instead of 05.
                if (date.contains(".")) {
                    dateFormat =
                        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
                } else {
                    dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
                }
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"))
            } else {
                if (date.contains(".")) {
                    dateFormat =
                        SimpleDateFormat(
                            "yyyy-MM-dd'T'HH:mm:ss.SSSX",
                            Locale.getDefault()
                        )
                } else {
                    dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX", Locale.getDefault())
                }
            }
            // SimpleDateFormat.parse only needs a match at the start, so text after the pattern is
            // ignored; any failure is logged and gives null.
            return dateFormat.parse(date)
        } catch (e: Exception) {
            YCrashManager.logException(e, YCrashSeverity.ERROR)
        }
        return null
    }
}
