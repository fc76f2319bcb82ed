/*
 * Turns one NCPItem into an ArticleContent through its Builder, picking among alternative source
 * fields with fixed fallback orders for URLs, authors, images, captions and video IDs.
 * convertToArticleContent is the entry point. It calls the other public helpers: resolveArticleUrl
 * for links, getArticleType and hasTag360 for classification, toImageData, mapResolutions and
 * getImageCaption for images, and parseDate for the publish time. The object keeps no state
 * between calls, so the helpers can also be called alone in any order. Failures while parsing the
 * body markup or the publish date are logged to YCrashManager and replaced by empty or zero values
 * rather than thrown.
 */
package com.valsatec.article.core.utils

import android.os.Build
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valsatec.article.core.datamodel.NCPItem
import com.valsatec.article.ui.enums.ArticleType
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import com.yahoo.mobile.client.share.crashmanager.YCrashSeverity
import model.ArticleContent
import model.Audio
import model.Author
import model.ImageData
import model.Slideshow
import model.Slot
import model.XRayItem
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Converts [NCPItem]s into [ArticleContent].
 */
object ArticleDataConverter {

    /**
     * Converts an [NCPItem] into an [ArticleContent]
     *
     * @param ncpItem - The [NCPItem] to convert
     * @return [ArticleContent]
     */
    fun convertToArticleContent(ncpItem: NCPItem): ArticleContent {
        val content = ncpItem.content

        // The Builder's properties are set in sequence inside apply, and build() at the end
        // produces the result. Anything not assigned here keeps whatever the Builder starts with,
        // such as slotIds when slots is null.
        return ArticleContent.Builder().apply {
            id = ncpItem.id
            type = getArticleType(content)
            title = content.title
            link = resolveArticleUrl(content)

            // The share link prefers a non-blank AMP URL. Otherwise it equals link, resolved again
            // from clickThroughUrl, canonicalUrl and providerContentUrl in that order.
            shareLink = if (!content.ampUrl.isNullOrBlank()) {
                content.ampUrl!!
            } else {
                resolveArticleUrl(content)
            }

            // Null and blank summary values are dropped, so the list can be shorter than
            // structuredSummary.summaries, or empty.
            summaries = content.structuredSummary.summaries
                .map { it.value }
                .filterNot { it.isNullOrBlank() }

            summary = content.summary

            // Parse body into content bodies
            val markup = content.body.markup
            // Only markup whose first character is '[' is treated as a JSON array of strings. The
            // isNotBlank check keeps the [0] index off an empty string. Any other markup, blank
            // included, becomes a one-element list holding the raw text.
            contentBodies = if (markup.isNotBlank() && markup[0] == '[') {
                // JSON array format
                try {
                    Gson().fromJson(
                        markup,
                        object : TypeToken<List<String?>?>() {}.type
                    )
                } catch (e: Exception) {
                    // A malformed array is logged as a handled exception without the original
                    // cause, and the article gets no body sections instead of failing.
                    YCrashManager.logHandledException(Throwable("Article Caas parsing failed"))
                    emptyList()
                }
            } else {
                listOf(markup)
            }

            // Publisher info
            val provider = content.provider
            publisher = provider.displayName
            publisherLightLogo = provider.lightLogo.toImageData()
            publisherDarkLogo = provider.darkLogo.toImageData()
            publisherId = provider.id

            // Publish time in Unix seconds
            publishTime = content.pubDate?.takeIf { it.isNotEmpty() }?.let {
                try {
                    // Dividing the millisecond time by 1000 truncates to whole seconds, so
                    // 12,345,999 ms becomes 12,345. parseDate catches its own errors and returns
                    // null, which maps to 0, as does a null or empty pubDate.
                    parseDate(it)?.time?.div(1000L) ?: 0L
                } catch (e: Exception) {
                    YCrashManager.logException(e, YCrashSeverity.ERROR)
                    0L
                }
            } ?: 0L

            // Video UUID: prefer videoEnrichment.uuid, fallback to content ID for VIDEO type
            videoUuid = when {
                // The videoEnrichment uuid is checked first, with the same precedence as
                // getArticleType, so a non-empty uuid is used even when contentType is not video.
                // The contentType comparison is case-insensitive through uppercase.
                content.body.bodyData.partnerData.videoEnrichment.uuid.isNotEmpty() -> {
                    content.body.bodyData.partnerData.videoEnrichment.uuid
                }

                content.contentType.uppercase() == "VIDEO" -> {
                    content.id
                }

                else -> ""
            }

            readingTime = content.readingMeta.readingSeconds

            // Authors — prefer the authors list if present, fall back to content.author
            authors = if (!content.authors.isNullOrEmpty()) {
                content.authors
                    .filter { !it.author.displayName.isNullOrEmpty() }
                    .map { contributor ->
                        Author(
                            name = contributor.author.displayName,
                            title = contributor.author.byline,
                            image = contributor.author.image.toImageData()
                        )
                    }
            } else {
                listOf(
                    Author(
                        name = content.author.displayName,
                        title = content.author.byline,
                        image = content.author.image.toImageData()
                    )
                )
            }

            // Both flags drive the thumbnail fallbacks below, and is360 is also stored on the
            // builder. getArticleType is evaluated again here and gives the same result as type.
            val is360 = hasTag360(content.editorialTags)
            val isVideo = getArticleType(content) == ArticleType.VIDEO

            // Thumbnail: built from the cover image of the partnerData. The top image
            // uses the fit-width-820 resolution and, for 360/Video only, falls back to
            // content.thumbnail; the mid image uses the square-280 resolution and
            // falls back to content.thumbnail.
            val cover = content.body.bodyData.partnerData.cover.image
            val thumbnailMeta = content.thumbnail.toImageData()
            val needsWideAspect = is360 || isVideo
            var keyResolution: NCPItem.Content.Resolution? = null
            var backupUrl: String? = null
            var backupWidth = 0
            // One pass picks the fit-width-820 entry for the top image and the square-280 entry
            // for the mid image. If a tag occurs more than once, the last match wins.
            cover.resolutions.forEach { resolution ->
                if (resolution.tag == "fit-width-820") {
                    keyResolution = resolution
                }
                if (resolution.tag == "square-280") {
                    backupUrl = resolution.url
                    backupWidth = resolution.height
                }
            }
            // For 360 and video articles, the top URL, width and height fall back to
            // content.thumbnail's top values when no fit-width-820 entry exists. Other articles
            // get an empty URL and zero size instead.
            val topUrl: String = when {
                needsWideAspect -> keyResolution?.url ?: thumbnailMeta?.topUrl
                else -> keyResolution?.url
            } ?: ""
            val topWidth: Int = when {
                needsWideAspect -> keyResolution?.width ?: thumbnailMeta?.width ?: 0
                else -> keyResolution?.width ?: 0
            }
            val topHeight: Int = when {
                needsWideAspect -> keyResolution?.height ?: thumbnailMeta?.height ?: 0
                else -> keyResolution?.height ?: 0
            }
            // For every article type, the mid image uses the square-280 entry when one was found,
            // and otherwise the thumbnail's mid URL and mid width.
            val midUrl: String? = backupUrl ?: thumbnailMeta?.midUrl
            val midWidth: Int = if (backupUrl != null) backupWidth else thumbnailMeta?.midWidth ?: 0
            val thumbnailCaption: String = thumbnailMeta?.caption ?: ""
            // Resolutions of the cover image
            val thumbnailResolutions = mapResolutions(cover.resolutions)
            thumbnail = ImageData(
                midUrl = midUrl,
                topUrl = topUrl,
                caption = thumbnailCaption,
                width = topWidth,
                height = topHeight,
                midWidth = midWidth,
                resolutions = thumbnailResolutions
            )

            // Stock tickers
            stockTickers = content.financeContent.stockTickers
                .joinToString(",") { it.symbol.trim() }

            this.requestId = ncpItem.requestId
            hosted = content.isHosted
            this.is360 = is360

            // XRay items
            xrayItems = content.xrayData
                .filter { !it.id.isNullOrEmpty() }
                .map { xray ->
                    XRayItem(
                        id = xray.id ?: "",
                        type = xray.type ?: "",
                        subType = xray.subType,
                        shortName = xray.shortName ?: "",
                        longName = xray.longName ?: "",
                        sportsId = xray.sportsPlayerIds?.firstOrNull(),
                        leagueId = xray.sportsLeagueIds?.firstOrNull(),
                        image = xray.image.toImageData(isXRayItem = true)
                    )
                }

            // Audios
            audios = content.audios
                ?.filter { it.id.isNotEmpty() }
                ?.map { Audio(it.id) } ?: emptyList()

            commentsAllowed = content.commentsAllowed

            // Slot IDs
            content.body.bodyData.partnerData.slots?.let { slots ->
                slotIds = slots.filter { !it.id.isNullOrEmpty() }
                    .map { Slot(it.id!!) }
                    .toList()
            }

            readMoreList = content.readMoreList
            // adMeta is rebuilt from its string form. The JSONObject constructor throws
            // JSONException if that text is not a JSON object, and nothing in this method catches
            // it.
            content.adMeta?.let { adMeta = JSONObject(it.toString()) }

            // Slideshow — slide image resolutions come from the CaaS resolutions
            // array directly, and the caption fallback chain picks the first
            // non-empty field from caption → headline → altText.
            slideshow = if (content.slides.totalCount > 0) {
                Slideshow(
                    slides = content.slides.slideItems.map { slide ->
                        val itemImage = slide.itemImage
                        val slideImage = ImageData(
                            originUrl = itemImage.originalUrl,
                            caption = getImageCaption(itemImage),
                            height = itemImage.originalHeight,
                            width = itemImage.originalWidth,
                            resolutions = mapResolutions(itemImage.resolutions),
                        )
                        Slideshow.Slide(
                            id = slide.id,
                            contentType = slide.contentType,
                            caption = slide.caption,
                            headline = slide.headline,
                            image = slideImage
                        )
                    },
                    totalCount = content.slides.totalCount
                )
            } else {
                Slideshow(emptyList(), 0)
            }
        }.build()
    }

    /**
     * Resolve the canonical article URL from the content object.
     */
    fun resolveArticleUrl(content: NCPItem.Content): String {
        // Returns the first non-blank of clickThroughUrl.url, canonicalUrl.url and
        // providerContentUrl, or an empty string if none qualifies. Each !! is reached only after
        // the same value was checked non-blank.
        return when {
            !content.clickThroughUrl?.url.isNullOrBlank() -> content.clickThroughUrl!!.url
            !content.canonicalUrl?.url.isNullOrBlank() -> content.canonicalUrl!!.url
            !content.providerContentUrl.isNullOrBlank() -> content.providerContentUrl!!
            else -> ""
        }
    }

    /**
     * A non-empty videoEnrichment uuid wins over contentType. Otherwise contentType is matched
     * case-insensitively, so "SlideShow" gives SLIDE_SHOW, and any unknown or empty type becomes
     * STORY.
     */
    fun getArticleType(content: NCPItem.Content): ArticleType {
        return when {
            content.body.bodyData.partnerData.videoEnrichment.uuid.isNotEmpty() ->
                ArticleType.VIDEO

            else -> when (content.contentType.uppercase()) {
                "VIDEO" -> ArticleType.VIDEO
                "WEBPAGE" -> ArticleType.WEBPAGE
                "OFFNET" -> ArticleType.OFFNET
                "SLIDESHOW" -> ArticleType.SLIDE_SHOW
                else -> ArticleType.STORY
            }
        }
    }

    /** Caption fallback chain: caption → headline → altText. */
    fun getImageCaption(image: NCPItem.Content.Image?): String =
        image?.caption?.takeIf { it.isNotEmpty() }
            ?: image?.headline?.takeIf { it.isNotEmpty() }
            ?: image?.altText
            ?: ""

    /**
     * Converts [NCPItem.Content.Image] into an [ImageData].
     * Without resolutions, X-Ray items fall back to the original image.
     */
    fun NCPItem.Content.Image?.toImageData(isXRayItem: Boolean = false): ImageData? {
        // Index 0 is skipped whenever two or more resolutions exist. Three or more give the top
        // image from index 1 and the mid image from index 2, two give only a top from index 1, and
        // one gives a top from index 0. An empty list makes the when return null, so the run block
        // below handles both null and empty resolutions.
        return this?.resolutions?.let {
            when {
                (it.size > 2) -> {
                    // index 1 for the top image, index 2 for the mid image
                    ImageData(
                        topUrl = it[1].url,
                        midUrl = it[2].url,
                        caption = getImageCaption(this),
                        width = it[1].width,
                        height = it[1].height,
                        midWidth = it[2].width
                    )
                }

                (it.size == 2) -> {
                    // index 1 for the top image
                    ImageData(
                        topUrl = it[1].url,
                        caption = getImageCaption(this),
                        width = it[1].width,
                        height = it[1].height,
                    )
                }

                (it.size == 1) -> {
                    // Only one image - (this.resolutions)
                    ImageData(
                        topUrl = it[0].url,
                        caption = getImageCaption(this),
                        width = it[0].width,
                        height = it[0].height,
                    )
                }

                else -> null
            }
        } ?: run {
            // Only X-Ray images fall back to the original URL and dimensions. Other images without
            // usable resolutions, and a null receiver, give null.
            if (isXRayItem && this != null) {
                ImageData(
                    topUrl = this.originalUrl,
                    caption = getImageCaption(this),
                    width = this.originalWidth,
                    height = this.originalHeight
                )
            } else {
                null
            }
        }
    }

    /**
     * Check if the passed list has a 360 tag
     * @param tags - [List] of [String] to check for presence of 360
     *
     * @return - Return true or false based on presence of 360 in the tag
     */
    fun hasTag360(tags: List<String>): Boolean {
        // The match is exact, so tags such as "360-video" or " 360" do not count, and an empty
        // list gives false.
        return tags.any { it == "360" }
    }

    /**
     * Parse date string
     */
    fun parseDate(pubDate: String): Date? {
        try {
            val formatter: SimpleDateFormat?
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                if (pubDate.contains(".")) {
                    formatter = SimpleDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                        Locale.getDefault()
                    )
                } else {
                    formatter = SimpleDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ss'Z'",
                        Locale.getDefault()
                    )
                }
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"))
            } else if (pubDate.contains("Z") && pubDate.contains(".")) {
                // The string length picks the fraction width for 'Z' strings. Nineteen characters
                // of date and time plus "Z" and a dot give 22 for one fraction digit and 23 for
                // two; any other length expects three.
                formatter = when (pubDate.length) {
                    22 -> SimpleDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ss.S'Z'",
                        Locale.getDefault()
                    )

                    23 -> SimpleDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ss.SS'Z'",
                        Locale.getDefault()
                    )

                    else -> SimpleDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                        Locale.getDefault()
                    )
                }
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"))
            } else if (pubDate.contains(".")) {
                // This branch is reached only when there is no 'Z' and the string has a fraction,
                // so the zone is a numeric offset.
                formatter = SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss.SSSX",
                    Locale.getDefault()
                )
            } else {
                // This branch is reached on N and later when there is no fraction, whether the
                // zone is 'Z' or a numeric offset; the X letter accepts both forms.
                formatter = SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ssX",
                    Locale.getDefault()
                )
            }
            // parse reads from the start of the string and may leave trailing text unread. Any
            // exception is logged at ERROR and turned into null, so callers see null rather than a
            // throw.
            return formatter.parse(pubDate)
        } catch (e: Exception) {
            YCrashManager.logException(e, YCrashSeverity.ERROR)
            return null
        }
    }

    /**
     * Maps CaaS per-image `resolutions` into the [ImageData.Resolution] model.
     */
    fun mapResolutions(
        resolutions: List<NCPItem.Content.Resolution>?
    ): List<ImageData.Resolution> {
        // Null and empty inputs both give an empty list. Otherwise every entry is mapped
        // one-to-one, keeping its order.
        if (resolutions.isNullOrEmpty()) return emptyList()
        return resolutions.map { r ->
            ImageData.Resolution(
                height = r.height,
                tag = r.tag,
                url = r.url,
                width = r.width
            )
        }
    }
}
