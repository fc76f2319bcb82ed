/*
 * Holds one sponsored-moments ad placement's settings and state flags. Configs are built through
 * Builder or the full constructor, which copies the given display options and resets every status
 * flag to its start value. When a JSON object is given, the constructor decodes it with Gson into
 * site, space, page URL, tag and rs fields and wraps them in an ArticleAdMeta; a decode failure is
 * logged to the crash manager and leaves the meta null. A successful decode also writes that meta
 * and a page-context map into PageContextUtils and sets a flag on AdsFetcher, so this process-wide
 * state follows the most recently built config that had meta.
 */
package com.quatador.mobile.ads.sponsoredmoments.config

import android.util.Log
import android.view.ViewGroup
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.quatador.mobile.ads.sponsoredmoments.admeta.models.ArticleAdMeta
import com.quatador.mobile.ads.sponsoredmoments.admeta.models.ArticleAdMetaDataObj
import com.quatador.mobile.ads.sponsoredmoments.fetcher.AdsFetcher
import com.quatador.mobile.ads.sponsoredmoments.utils.PageContextUtils
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import org.json.JSONObject
import java.util.StringTokenizer

/**
 * Sponsored Moments Ad placement configuration class for internal use.
 *
 * For internal use only
 */
class SMAdPlacementConfig {
    val placementId: Int
    val isTest: Boolean
    val listener: AdEventListener?
    val layoutParams: ViewGroup.MarginLayoutParams?
    val adUnitId: String?
    val placementName: String?
    val isEnabled: Boolean
    val isDebug: Boolean
    val tags: Array<String?>?
    var isActive = true
    val articleAdMeta: ArticleAdMeta?
    var hasPendingLoad = false
    /**
     * Both bounds start at -1, and the full constructor sets them back to -1.
     */
    var minPosition = -1
    var maxPosition = -1
    var isLoaded = false
    var showAdLabel = false
    var isHidden = false
    var isClicked = false
    var isRefreshing = false
    var isRegistered = false
    @JvmField
    var minHeight = 110
    var showDivider = false
    var isVisible = false
    var allowCollapse = false
    var isSticky = false
    var adCount = 0
    var hasCountdown = false
    var isCompact = false
    /**
     * Defaults to true, but the full constructor always replaces it with its showAdTag argument.
     */
    var showAdMeta = true
    var isEnabledForPage = false
    var showHeader = false
    var showFooter = false

    /**
     * @return returns boolean about the initialized status
     */
    var isInitialized = false

    var flashSaleCountdownType = FlashSaleCountdownType.FLASH_SALE_COUNTDOWN_TYPE_DEFAULT
    val siteId: String?
    var isTracked = false
    var isFallback = false
    var ratingCount = 0
    var appInstallRatingType = AppInstallRatingType.APP_INSTALL_RATING_TYPE_DEFAULT
    var isExpanded = false
    var isPrefetched = false
    var isMuted = false
    var isReady = false
    var isLocked = false
    /**
     * Holds the same HashMap instance the caller passed, not a copy, so later changes to that map
     * show up here.
     */
    val attributes: HashMap<String?, ArrayList<String?>?>?

    /**
     *
     * @return returns boolean if ads has been dismissed or not
     */
    var isDismissed = false
    var sequence = 0

    /**
     * The placement's display switches that SMAdPlacement reads: each is
     * off, and each size or layout unset (0), until the app sets it; metadata is null until set.
     */
    var feedbackDetailsEnabled = false
    var staticMode = false
    var showHiddenAdImage = false
    var hideAdImageEnabled = false
    var hideAdHeight = 0
    var customLayoutRes = 0
    var useV2Card = false
    var useVideoSdk = false
    var useAdFetchRequest = false
    var showGamPlaceholder = false
    var muteButtonEnabled = false
    var keepFeedbackManager = false
    var isVerticalDivider = false
    var isPanoramaDisabled = false
    var ignoreAutoPlayPrevention = false
    var forceAutoplay = false
    var autoPlayVideo = false
    var fixedVideoSize = false
    var fitImageToView = false
    var ctaAnimationEnabled = false
    var deferredBindEnabled = false
    var metadata: Map<String, String>? = null

    // unusable, always throws
    // Every usable instance must come from the full constructor, so this one throws on every
    // call, before the full constructor runs.
    constructor() : this(
        unusableConfig(), null, null, null, false, false, false, null, false, false, false, null,
        FlashSaleCountdownType.FLASH_SALE_COUNTDOWN_TYPE_DEFAULT, AppInstallRatingType.APP_INSTALL_RATING_TYPE_DEFAULT,
        HashMap(), false,
    )

    /**
     * The constructor for SMAdPlacementConfig class.For internal use only
     *
     * @param placementId Assign placement ID
     * @param listener    Assign Ad Listener
     * @param layoutParams layout params
     * @param articleAdMetaDataObj raw json object containing ad configuration
     */
    constructor(
        placementId: Int,
        listener: AdEventListener?,
        layoutParams: ViewGroup.MarginLayoutParams?,
        adUnitId: String?,
        showAdLabel: Boolean,
        showDivider: Boolean,
        allowCollapse: Boolean,
        tags: Array<String?>?,
        isSticky: Boolean,
        showHeader: Boolean,
        showFooter: Boolean,
        articleAdMetaDataObj: JSONObject?,
        flashSaleCountdownType: FlashSaleCountdownType,
        appInstallRatingType: AppInstallRatingType,
        attributes: HashMap<String?, ArrayList<String?>?>,
        showAdTag: Boolean,
    ) {
        // The var flags are assigned their declared start values again here, and each val field is
        // assigned exactly once on this path, which Kotlin requires before the constructor ends.
        this.placementId = placementId
        isTest = false
        this.listener = listener
        this.layoutParams = layoutParams
        this.adUnitId = adUnitId
        placementName = null
        isEnabled = true
        isDebug = false
        isActive = true
        hasPendingLoad = false
        minPosition = -1
        maxPosition = -1
        isLoaded = false
        this.showAdLabel = showAdLabel
        isHidden = false
        isClicked = false
        isRefreshing = false
        isRegistered = false
        minHeight = 110
        this.showDivider = showDivider
        isVisible = false
        this.allowCollapse = allowCollapse
        this.tags = tags
        this.showAdMeta = showAdTag
        this.isSticky = isSticky
        adCount = 0
        hasCountdown = false
        isCompact = false
        this.showHeader = showHeader
        this.showFooter = showFooter


        // articleAdMeta ends up null in three cases: no JSON was given, the decoded object has no
        // siteAttribute (the let below is skipped), or decoding throws.
        this.articleAdMeta = if (articleAdMetaDataObj != null) {
            try {
                // Gson maps the JSON text onto ArticleAdMetaDataObj; fields missing from the JSON
                // come back null, and the ArticleAdMeta call below turns those into empty strings,
                // except siteAttribute, which must be present.
                val articleAdMetaData = Gson().fromJson(
                    articleAdMetaDataObj.toString(),
                    ArticleAdMetaDataObj::class.java
                )
                val site = articleAdMetaData.site
                val siteAttribute = articleAdMetaData.siteAttribute
                val spaceId = articleAdMetaData.spaceId
                val pageUrl = articleAdMetaData.pageUrl
                val editorialTags = articleAdMetaData.hashTag
                val rs = articleAdMetaData.rs

                val siteAttributeMap = hashMapOf<String, String?>()
                // without site attributes there is no article ad meta
                siteAttribute?.let {
                    // Splitting on the equals sign, the double quote and the space turns an input
                    // of a="1" b="2" into the tokens a, 1, b, 2, which pair up into {a=1, b=2}. A
                    // trailing key with no value is dropped by the break below, and a repeated key
                    // keeps its last value.
                    val tokens = StringTokenizer(it, "=\" ")
                    while (tokens.hasMoreTokens()) {
                        val key = tokens.nextToken()
                        if (!tokens.hasMoreTokens()) {
                            break
                        }
                        val value = tokens.nextToken()
                        siteAttributeMap[key] = value
                    }

                    // ArticleAdMeta parses the attribute string into the same map itself.
                    ArticleAdMeta(
                        it, site ?: "", spaceId ?: "", pageUrl ?: "", editorialTags ?: "", rs ?: ""
                    )
                }
            } catch (e: JsonSyntaxException) {
                // Any failure in decoding or in building ArticleAdMeta is reported to the crash
                // manager as a handled exception, so the constructor still completes, with a null
                // articleAdMeta.
                Log.getStackTraceString(e)
                YCrashManager.logHandledException(e)
                null
            } catch (e: Exception) {
                Log.getStackTraceString(e)
                YCrashManager.logHandledException(e)
                null
            }
        } else null


        // The config always starts uninitialized; nothing in this class sets it to true.
        isInitialized = false
        this.flashSaleCountdownType = flashSaleCountdownType
        this.siteId = null
        isTracked = false
        isFallback = false
        ratingCount = 0
        this.appInstallRatingType = appInstallRatingType
        isExpanded = false
        isPrefetched = false
        isMuted = false
        isReady = false
        isLocked = false
        this.attributes = attributes
        isDismissed = false

        // This block only does work when meta was decoded. It stores the meta in
        // PageContextUtils.adMetaObj, then builds the page-context map from rs values (page type,
        // content type, design, product version, page name, lmsid, pstaid) and ad-meta values
        // (page URL, editorial tags), dropping any key whose value is null. Both are shared static
        // fields, and each config built with meta overwrites them.
        AdsFetcher.instance.let {
            if (articleAdMeta != null) {
                PageContextUtils.adMetaObj = articleAdMeta
                PageContextUtils.pageContextCustomMap = mapOf(
                        PageContextUtils.PageContextAttributes.PAGE_TYPE.attr to PageContextUtils.getRsValue(
                            PageContextUtils.PageContextAttributes.PAGE_TYPE
                        ),
                        PageContextUtils.PageContextAttributes.PAGE_CONTENT_TYPE.attr to PageContextUtils.getRsValue(
                            PageContextUtils.PageContextAttributes.PAGE_CONTENT_TYPE
                        ),
                        PageContextUtils.PageContextAttributes.PAGE_DESIGN.attr to PageContextUtils.getRsValue(
                            PageContextUtils.PageContextAttributes.PAGE_DESIGN
                        ),
                        PageContextUtils.PageContextAttributes.PRODUCT_VERSION.attr to PageContextUtils.getRsValue(
                            PageContextUtils.PageContextAttributes.PRODUCT_VERSION
                        ),
                        PageContextUtils.PageContextAttributes.PAGE_NAME.attr to PageContextUtils.getRsValue(
                            PageContextUtils.PageContextAttributes.PAGE_NAME
                        ),
                        PageContextUtils.PageContextAttributes.LMSID.attr to PageContextUtils.getRsValue(
                            PageContextUtils.PageContextAttributes.LMSID
                        ),
                        PageContextUtils.PageContextAttributes.PSTAID.attr to PageContextUtils.getRsValue(
                            PageContextUtils.PageContextAttributes.PSTAID
                        ),
                        PageContextUtils.PageContextAttributes.PAGE_URL.attr to PageContextUtils.getAdMetaValue(
                            PageContextUtils.PageContextAttributes.PAGE_URL
                        ),
                        PageContextUtils.PageContextAttributes.EDITORIAL_TAGS.attr to PageContextUtils.getAdMetaValue(
                            PageContextUtils.PageContextAttributes.EDITORIAL_TAGS
                        ),
                    )
                    .filterValues { it != null } as MutableMap<String, Any>
            }
        }
        // The AdsFetcher flag is set only when meta was decoded. Nothing here clears it, so a
        // later config built without meta leaves it true.
        articleAdMeta?.let {
            AdsFetcher.instance.hasArticleAdMeta = true
        }
    }

    enum class AppInstallRatingType {
        APP_INSTALL_RATING_TYPE_COMPACT, APP_INSTALL_RATING_TYPE_DEFAULT
    }

    enum class FlashSaleCountdownType {
        FLASH_SALE_COUNTDOWN_TYPE_FULL, FLASH_SALE_COUNTDOWN_TYPE_COMPACT, FLASH_SALE_COUNTDOWN_TYPE_DEFAULT
    }

    /**
     * Declares the callbacks for a placement's show, dismiss, countdown, refresh, expand, error
     * and landing-page events; the config only stores the listener it is given.
     */
    interface AdEventListener {

        fun onShow()

        fun onDismiss()

        fun onCountdownTick(remainingSeconds: Int)

        fun onRefresh()

        fun onExpand()

        /** The placement's ad failed with [errorCode]. */
        fun onAdError(errorCode: Int)

        /** The placement opens its ad's landing page. */
        fun openAdUrl()
    }

    /**
     * Collects options and passes them to the full constructor. Layout params and tags are always
     * passed as null, and the countdown and rating types are always DEFAULT, because those builder
     * fields are vals that cannot be changed.
     */
    class Builder {
        var listener: AdEventListener? = null
        var isTest = false
        var isEnabled = false
        var placementName: String? = null
        var showAdLabel = false
        var isDebug = false
        var isVisible = false
        var allowCollapse = false
        /**
         * When set, build() hands this to the constructor, which decodes it into article ad meta
         * and updates the shared page context.
         */
        var json: JSONObject? = null
        val countdownType = FlashSaleCountdownType.FLASH_SALE_COUNTDOWN_TYPE_DEFAULT
        val appInstallRatingType = AppInstallRatingType.APP_INSTALL_RATING_TYPE_DEFAULT
        /**
         * Each Builder creates one map and passes that same instance to every config it builds, so
         * configs from one Builder share their attributes.
         */
        val attributes: HashMap<String?, ArrayList<String?>?> = HashMap()
        var showAdMeta = true
        var sequence = 0
        /**
         * Each call creates a new config; when json is set, each call also repeats the decoding
         * and the PageContextUtils and AdsFetcher updates.
         */
        fun build(): SMAdPlacementConfig {
            var adPlacementConfig: SMAdPlacementConfig
            adPlacementConfig = SMAdPlacementConfig(
                sequence,
                listener,
                null,
                placementName,
                isTest,
                isEnabled,
                showAdLabel,
                null,
                isDebug,
                isVisible,
                allowCollapse,
                json,
                countdownType,
                appInstallRatingType,
                attributes,
                showAdMeta
            )
            return adPlacementConfig
        }

    }
}

/** What the unusable no-argument constructor passes first: it throws before any config is built. */
private fun unusableConfig(): Int = throw NullPointerException()
