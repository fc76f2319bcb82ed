/*
 * Shows a module of related story cards, optionally mixed with native ad views, inside a
 * ConstraintLayout whose Flow helper arranges them in one column or a two-column grid. bindView
 * reads a StoriesPayload: it creates ad views once, then either binds the payload's stories
 * straight away through bindStories, or hides the module and observes the view model's stories,
 * whose observer calls bindStories when a list arrives. bindStories builds one card per item,
 * inserts the ads into the shared views list at configured positions and hands that list to
 * layoutViews, which rebuilds the children and Flow membership. The same views list backs
 * trackVisibleItems, which fires impressions for entries that fall within the visible scroll
 * range, and the ad and control callbacks that re-run layoutViews. lifecycleOwner must be set
 * before bindView reaches the observing path.
 */
package com.valsatec.android.module.relatedstories.ui.view

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.u1_2
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.TypefaceCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import autodispose2.o_2
import com.bumptech.glide.load.DecodeFormat
import com.google.android.play.core.assetpacks.k0_2
import com.valsatec.android.module.relatedstories.ui.enums.RelatedStoriesCustomViewStyle
import com.valsatec.android.module.relatedstories.ui.tracking.RelatedStoriesTrackingUtils
import featureconfig.FeatureConfig
import images.setImage
import java.io.IOException
import java.io.StringWriter
import java.lang.ref.WeakReference
import kotlin.math.max
import listeners.ActionListener
import listeners.ViewActionHost
import listeners.ViewLoadListener
import lists.ListUtils
import model.RelatedStoryItem
import moduledata.ViewData
import payloads.StoriesPayload
import relatedstories.R
import relatedstories.ViewProvider
import scroll.ScrollTracker
import tracking.TrackingParams
import utils.HtmlEscapers
import utils.ScrollBounds

/**
 * Acts as the AdListener for the ad views it inserts, so ad loads and removals can re-run layout,
 * and as a ViewActionHost that exposes itself through view.
 */
@Suppress("TooManyFunctions")
internal class RelatedStoriesView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : SectionView(context, attrs, defStyleAttr), RelatedStoryAdView.AdListener,
    ViewActionHost {

    companion object {
        /**
         * Zero serves as the start, top and end padding, as the "unset" line height in a title
         * style, and as the lower bound for elapsed publish time.
         */
        private const val DEFAULT_VALUE = 0
    }

    /**
     * Pixel offset that trackVisibleItems turns into a percentage of ScrollBounds.totalHeight; it
     * is set from outside this class.
     */
    internal var scrollOffset: Int = 0

    /**
     * Started when the view attaches to a window and stopped when it detaches.
     */
    private val scrollTracker = ScrollTracker()
    /**
     * Fixed children looked up once in init; layoutViews re-adds them ahead of the cards every
     * time it rebuilds the layout.
     */
    private val dividerView: View?
    private val titleDecorationView: View?
    private val titleView: TextView?
    private val flowView: Flow?
    private val adsAllowed = true
    /**
     * Checked and set under synchronized(this), so ad views are built and loaded at most once per
     * instance, however often bindView runs.
     */
    private var adsInitialized = false
    /**
     * Becomes true when the ad config interval is 1; it chooses between the single adView and the
     * adViews list when binding, refreshing and inserting ads.
     */
    private var singleAdMode = true

    /**
     * Used only in single-ad mode; adViews is used otherwise and stays null until the first
     * multi-mode ad is created.
     */
    var adView: RelatedStoryAdView? = null
    var adViews: ArrayList<RelatedStoryAdView>? = null
    internal var listUUIDToDedup: String? = null
    var requestKey: String? = null
    /**
     * Drives the query parameters of the fallback stories request and is copied onto each card and
     * ad.
     */
    internal var moduleType: String = "MODULE_TYPE_RELATED_STORIES"
    var viewModel: RelatedStoriesViewModel? = null
    private var storyItems = listOf<RelatedStoryItem>()
    /**
     * Cards and ad views in display order; bindStories rebuilds it, and layoutViews,
     * trackVisibleItems and setViewActionListener all read it.
     */
    private val views = ArrayList<View>()
    /**
     * Held weakly so this view does not keep the listener alive; storiesObserver notifies it when
     * a fetched list arrives.
     */
    internal var viewLoadListener: WeakReference<ViewLoadListener>? = null

    override val view: View
        get() = this

    override fun onModuleResumed() = Unit

    init {
        // Inflates the module layout into this view; the findViewById lookups below rely on this
        // having run first.
        inflate(context, R.layout.related_stories_module_sdk_stories_view, this)

        // Only the bottom padding comes from resources; start, top and end stay at zero.
        setPaddingRelative(
            DEFAULT_VALUE,
            DEFAULT_VALUE,
            DEFAULT_VALUE,
            context.resources.getDimensionPixelOffset(R.dimen.related_stories_module_sdk_bottom_margin)
        )

        dividerView = findViewById(R.id.related_stories_module_sdk_divider)
        titleDecorationView = findViewById(R.id.related_stories_module_sdk_title_decoration)
        titleView = findViewById(R.id.related_stories_module_sdk_title)
        flowView = findViewById(R.id.related_stories_module_sdk_flow)
        context.resources.getDimensionPixelSize(R.dimen.related_stories_module_sdk_top_bottom_half_margin)
    }

    /**
     * Must be initialised before bindView takes the empty-stories path, or reading it there throws
     * UninitializedPropertyAccessException; the weak reference keeps the view from pinning the
     * owner.
     */
    lateinit var lifecycleOwner: WeakReference<LifecycleOwner>

    /**
     * Stores the listeners first. For a StoriesPayload it then either hides the module or sets up
     * ads, binds or requests stories, and styles the title and divider; payloads of any other type
     * only update the listeners and tracking params.
     */
    override fun bindView(
        payload: Any,
        viewData: ViewData?,
        viewLoadListener: ViewLoadListener?,
        viewActionListener: ActionListener?,
        additionalTrackingParams: TrackingParams?
    ) {
        viewLoadListener?.let {
            this.viewLoadListener = WeakReference(it)
        }
        viewActionListener?.let {
            setViewActionListener(WeakReference(it))
        }
        additionalTrackingParams?.let {
            setAdditionalTrackingParams(it.asMap())
        }
        if (payload is StoriesPayload) {
            uuid = payload.uuid
            listUUIDToDedup = payload.listUuidToDedup
            val stories = payload.stories
            // A null or empty uuid hides the module and skips every later step, including ad
            // setup, the stories request and title styling.
            if (uuid.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                featureConfig = payload.moduleConfig.featureConfig
                // When present, viewProvider supplies card views in bindStories in place of the
                // default RelatedStoryItemView.
                featureConfig?.viewProvider?.let { viewProvider = WeakReference(it) }
                requestKey = payload.requestKey
                val apsAdRequestOptions = payload.adRequestOptions

                synchronized(this) {
                    featureConfig?.let { config ->
                        if (!adsInitialized) {
                            adsInitialized = true
                            val adConfig = config.adConfig
                            val enabled = adConfig.enabled
                            val adUnit = adConfig.adUnitId
                            singleAdMode = (adConfig.interval == 1)

                            if (enabled && adUnit.isNotBlank()) {
                                // Small-view mode forces the v2 ad layout; otherwise the layout id
                                // from the ad config is used.
                                val adLayout = if (config.smallViewEnabled) {
                                    R.layout.related_stories_module_sdk_ad_v2
                                } else {
                                    adConfig.layoutId
                                }
                                if (singleAdMode) {
                                    val ad = RelatedStoryAdView(
                                        context,
                                        adLayoutId = adLayout
                                    )
                                    ad.loadAd(adUnit, apsAdRequestOptions)
                                    adView = ad
                                } else {
                                    val nativeAdMaxCount = 10
                                    // Number of ad slots within a ten-item stream. For
                                    // startPosition 2 and interval 3 it is (10 - 2) / 3 + 1 = 3
                                    // ads, and each one starts loading here, before any stories
                                    // are bound.
                                    val adCount = ((nativeAdMaxCount - adConfig.startPosition) / adConfig.interval) + 1
                                    for (i in 0 until adCount) {
                                        val ad = RelatedStoryAdView(
                                            context,
                                            adLayoutId = adLayout,
                                            isSmall = config.smallViewEnabled
                                        )
                                        ad.loadAd(adUnit, apsAdRequestOptions)
                                        if (i == 0) {
                                            // The list is created on the first pass, so adViews
                                            // stays null when adCount is zero or negative.
                                            adViews = arrayListOf()
                                        }
                                        adViews!!.add(ad)
                                    }
                                }
                            }
                        }
                    }
                }

                // Sets a flag shared through RelatedStoriesTrackingUtils, so the module bound most
                // recently decides whether tracking is on.
                RelatedStoriesTrackingUtils.trackingEnabled = featureConfig?.trackingEnabled == true

                // Payload stories are bound at once, and a missing feature config falls back to a
                // default FeatureConfig.
                if (stories.isNotEmpty()) {
                    bindStories(
                        uuid!!,
                        stories,
                        featureConfig ?: FeatureConfig(),
                        this.viewActionListener,
                        this.additionalTrackingParams
                    )
                } else {
                    // With no stories the module hides itself until storiesObserver receives a
                    // list and bindStories makes it visible again.
                    visibility = View.GONE
                    val currentModuleType = moduleType
                    val currentUuid = uuid
                    val dedupListId = listUUIDToDedup
                    val requestConfig = payload.moduleConfig.networkConfig?.requestConfig
                    // Request parameters depend on the kind of module
                    val ncpRequestConfig = if (requestConfig != null) {
                        // Copies the configured query params so the keys added below do not change
                        // requestConfig's own map; a null request config passes null on to
                        // getStories.
                        val queryParams = HashMap<String, String>()
                        queryParams.putAll(requestConfig.queryParams)
                        if (!dedupListId.isNullOrBlank()) {
                            queryParams["readmoreListId"] = dedupListId
                        }
                        val count = requestConfig.count.toString()
                        if (!currentUuid.isNullOrBlank()) {
                            queryParams["uuid"] = currentUuid
                            queryParams["uuids"] = currentUuid
                        }
                        // For a read-more module with count 5 this sends count=0, snippetCount=0,
                        // readmoreSnippetCount=5 and stream "readmoreStream". Related and
                        // additional modules send count=5 and snippetCount=5 with
                        // readmoreSnippetCount=0 and keep the configured stream name. Other module
                        // types only get the uuid and dedup keys.
                        val streamName = when (currentModuleType) {
                            "MODULE_TYPE_READ_MORE_STORIES" -> {
                                queryParams["relatedEnabled"] = "false"
                                queryParams["readmoreEnabled"] = "true"
                                queryParams["count"] = "0"
                                queryParams["snippetCount"] = "0"
                                queryParams["readmoreSnippetCount"] = count
                                "readmoreStream"
                            }
                            "MODULE_TYPE_RELATED_STORIES", "MODULE_TYPE_ADDITIONAL_STORIES" -> {
                                queryParams["relatedEnabled"] = "true"
                                queryParams["readmoreEnabled"] = "false"
                                queryParams["count"] = count
                                queryParams["snippetCount"] = count
                                queryParams["readmoreSnippetCount"] = "0"
                                requestConfig.streamName
                            }
                            else -> requestConfig.streamName
                        }
                        requestConfig.copy(streamName = streamName, queryParams = queryParams)
                    } else {
                        null
                    }
                    val storiesUuid = uuid
                    if (storiesUuid != null) {
                        // Detaches storiesObserver from whatever getStories returns for these keys
                        // before observing again, so a repeated bind does not register the same
                        // observer twice when the same object comes back.
                        viewModel?.getStories(moduleType, storiesUuid, requestKey)?.removeObserver(storiesObserver)
                    }
                    if (storiesUuid != null) {
                        // Nothing is observed once the lifecycle owner has been collected, and
                        // then no stories arrive through this path.
                        lifecycleOwner.get()?.let { owner ->
                            viewModel?.getStories(moduleType, storiesUuid, requestKey, ncpRequestConfig)
                                ?.observe(owner, storiesObserver)
                        }
                    }
                }

                val titleOverriden = featureConfig?.title
                // A non-blank configured title wins; otherwise only read-more modules replace the
                // layout's default title text.
                if (!titleOverriden.isNullOrBlank()) {
                    titleView?.text = titleOverriden
                } else {
                    if (moduleType == "MODULE_TYPE_READ_MORE_STORIES") {
                        titleView?.text = resources.getString(R.string.read_more_stories_module_sdk_more_articles)
                    }
                }

                // Before API P the typeface is built through TypefaceCompat with weight 900; on P
                // and later the font resource is passed to u1_2.b.
                featureConfig?.titleStyle?.let { titleStyleConfig ->
                    titleView?.typeface = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        u1_2.b(resources.getFont(titleStyleConfig.fontResId))
                    } else {
                        TypefaceCompat.create(
                            context,
                            ResourcesCompat.getFont(context, titleStyleConfig.fontResId),
                            900
                        )
                    }
                    // When k0_2.d(context) is true the style's darkTextColor is used, otherwise
                    // textColor; Color.parseColor throws IllegalArgumentException on a malformed
                    // colour string.
                    if (k0_2.d(context)) {
                        titleView?.setTextColor(Color.parseColor(titleStyleConfig.darkTextColor))
                    } else {
                        titleView?.setTextColor(Color.parseColor(titleStyleConfig.textColor))
                    }
                    titleView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleStyleConfig.textSize)
                    // A zero line height keeps the TextView's own spacing.
                    if (titleStyleConfig.lineHeight != DEFAULT_VALUE) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            titleView?.lineHeight = titleStyleConfig.lineHeight
                        } else {
                            // Below API P the value becomes extra line spacing with multiplier 1;
                            // applyDimension with COMPLEX_UNIT_PX returns it unchanged, so 24
                            // gives 24 px of extra spacing.
                            titleView?.setLineSpacing(
                                TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_PX,
                                    titleStyleConfig.lineHeight.toFloat(),
                                    resources.displayMetrics
                                ),
                                1f
                            )
                        }
                    }
                }

                if (featureConfig?.largeDividerEnabled == true) {
                    // The height is in raw pixels, so it does not scale with screen density;
                    // k0_2.d again picks between the two background colours.
                    dividerView?.layoutParams?.height = 10
                    if (k0_2.d(context)) {
                        dividerView?.setBackgroundColor(Color.parseColor("#1D2228"))
                    } else {
                        dividerView?.setBackgroundColor(Color.parseColor("#F0F3F5"))
                    }
                }
            }
        }
    }

    /**
     * Unknown control names and the remove-ad name do nothing.
     */
    override fun onModuleControl(controlName: String, data: Any?) {
        when (controlName) {
            "MODULE_VIEW_REMOVE_AD" -> Unit
            "MODULE_VIEW_ORIENTATION_CHANGED" -> {
                // Rebuilds the layout from the current views list, which re-evaluates the column
                // mode and the half-display card width.
                layoutViews(views)
            }
            "MODULE_VIEW_REFRESH_AD" -> {
                // Y() is called only on the placements of ads that are currently VISIBLE; hidden
                // ads and ads without a placement are skipped.
                if (singleAdMode) {
                    val ad = adView
                    if (ad != null && ad.visibility == View.VISIBLE) {
                        ad.smAdPlacement?.Y()
                    }
                } else {
                    adViews?.forEach { adView ->
                        if (adView.visibility == View.VISIBLE) {
                            adView.smAdPlacement?.Y()
                        }
                    }
                }
            }
        }
    }

    override fun onModulePaused() = Unit

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        scrollTracker.start(this)
    }

    /**
     * Removes storiesObserver so a late list does not rebind a detached view, then stops scroll
     * tracking before calling super.
     */
    override fun onDetachedFromWindow() {
        uuid?.let {
            viewModel?.getStories(moduleType, it, requestKey)?.removeObserver(storiesObserver)
        }
        scrollTracker.stop()
        super.onDetachedFromWindow()
    }

    /**
     * A loaded or removed ad re-runs layout only in landscape; in portrait the views are left as
     * they are.
     */
    override fun onAdLoaded() {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutViews(views)
        }
    }

    override fun onAdRemoved() {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutViews(views)
        }
    }

    /**
     * Wraps a non-null listener weakly, then pushes viewActionListener to every SectionView in
     * views; a null argument keeps the previous listener but still passes it on again.
     */
    override fun setViewActionListener(actionListener: ActionListener?) {
        actionListener?.let { setViewActionListener(WeakReference(it)) }
        views.forEach {
            (it as? SectionView)?.setActionListener(viewActionListener)
        }
    }

    /**
     * The decoration is shown only when titleDecorationEnabled is set; its drawable comes from the
     * VIEW_HEADER_ICON_COLOR custom style or a default colour resource.
     */
    private fun setStoriesDecoration(config: FeatureConfig) {
        titleDecorationView?.visibility = if (config.titleDecorationEnabled) View.VISIBLE else View.GONE
        ContextCompat.getDrawable(
            context,
            config.customViewStyles[RelatedStoriesCustomViewStyle.VIEW_HEADER_ICON_COLOR]
                ?: R.color.related_stories_module_sdk_title_decoration_color
        ).let { titleDecorationView?.background = it }
    }

    /**
     * Stores the binding state first. An empty list then hides the module and returns; otherwise
     * each item becomes a configured card, ads are inserted, and the result is laid out and made
     * visible.
     */
    fun bindStories(
        uuid: String,
        items: List<RelatedStoryItem>,
        config: FeatureConfig,
        viewActionListener: WeakReference<ActionListener>?,
        additionalTrackingParams: HashMap<String, String>
    ) {
        this.uuid = uuid
        featureConfig = config
        this.viewActionListener = viewActionListener
        this.additionalTrackingParams = additionalTrackingParams
        // Clearing first drops cards from an earlier bind; layoutViews later removes their old
        // children.
        views.clear()
        if (items.isEmpty()) {
            visibility = View.GONE
            return
        }
        setStoriesDecoration(config)
        items.let {
            storyItems = it
            it.forEachIndexed { index, item ->
                val view = viewProvider?.get()?.getView()?.let {
                    it
                } ?: RelatedStoryItemView(
                    context = context,
                    layoutId = config.itemLayoutId,
                    useSmallView = config.smallViewEnabled
                )
                val imageUrl = item.image?.url ?: ""
                // The same additionalTrackingParams map is changed on every pass, so after the
                // loop its "_rid" holds the last item's uuid.
                additionalTrackingParams.put("_rid", item.uuid)
                view.position = index
                view.requestId = item.requestId
                view.contentType = item.contentType
                view.itemUuid = item.uuid
                view.items = items
                view.setAdditionalTrackingParams(additionalTrackingParams)
                view.setViewActionListener(viewActionListener)
                view.modulePosition = null
                view.moduleType = moduleType
                val contentDescription = item.title
                val imageView = view.imageView
                // Images load with 20 px rounded corners in RGB_565; a blank or missing URL hides
                // the image view instead.
                if (imageUrl.isNotBlank()) {
                    imageView?.let { image ->
                        image.visibility = View.VISIBLE
                        image.setImage(
                            url = imageUrl,
                            cornerPixelSize = 20,
                            listener = ImageLoadListener(image, view),
                            decodeFormat = DecodeFormat.PREFER_RGB_565
                        )
                        image.contentDescription = contentDescription
                    }
                } else {
                    imageView?.visibility = View.GONE
                }
                view.providerView?.text = item.provider
                val providerLogo = view.providerLogoView
                var isProviderViewSetVisible = true
                // The logo replaces the provider name only when logos are enabled, small view is
                // off and the chosen URL is non-blank. In every other case
                // isProviderViewSetVisible stays true, so the name shows and the logo is hidden.
                if (config.providerLogoEnabled) {
                    // The dark logo URL is chosen when k0_2.d returns true for the card's context.
                    val providerLogoUrl = if (k0_2.d(view.context)) {
                        item.providerDarkLogoUrl
                    } else {
                        item.providerLogoUrl
                    }
                    if (!providerLogoUrl.isNullOrBlank() && !config.smallViewEnabled) {
                        view.providerView?.visibility = View.GONE
                        providerLogo?.visibility = View.VISIBLE
                        providerLogo?.let { logo ->
                            logo.setImage(
                                url = providerLogoUrl,
                                listener = ProviderLogoLoadListener(logo, view)
                            )
                        }
                        view.providerLogoView?.contentDescription = item.provider
                        isProviderViewSetVisible = false
                    }
                }

                if (isProviderViewSetVisible) {
                    view.providerView?.visibility = View.VISIBLE
                    providerLogo?.visibility = View.GONE
                }
                view.titleView?.let { titleTextView ->
                    val title = contentDescription ?: ""
                    // Unescape HTML entities one code point at a time
                    val translator = HtmlEscapers.UNESCAPE_HTML
                    // Walks the title one code point at a time. When the translator consumes
                    // nothing, that code point is copied as is; otherwise position moves past the
                    // consumed code points. For "a&amp;b" the translator consumes five at index 1,
                    // giving "a&b". A null title becomes empty text.
                    val unescapedTitle = try {
                        val writer = StringWriter(title.length * 2)
                        var position = 0
                        while (position < title.length) {
                            val consumed = translator.translate(title, position, writer)
                            if (consumed == 0) {
                                val chars = Character.toChars(Character.codePointAt(title, position))
                                writer.write(chars)
                                position += chars.size
                            } else {
                                for (i in 0 until consumed) {
                                    position += Character.charCount(Character.codePointAt(title, position))
                                }
                            }
                        }
                        writer.toString()
                    } catch (e: IOException) {
                        // Any IOException is rethrown unchecked, so a failure here aborts the
                        // whole bind.
                        throw RuntimeException(e)
                    }
                    titleTextView.text = unescapedTitle.trim()
                }

                val currentTime = System.currentTimeMillis()
                val resources = view.context.resources
                // publishedAt is in seconds and is scaled to milliseconds; a future timestamp is
                // clamped to zero and shows as zero seconds.
                val timestampInMs = item.publishedAt * 1000L
                val publishedTimeAgo =
                    max(currentTime - timestampInMs, DEFAULT_VALUE.toLong()).let {
                        // The largest unit that fits wins, and the division truncates: an age of
                        // 7,500,000 ms shows 2 hours, and 90,000 ms shows 1 minute.
                        when {
                            it >= 86400000L -> {
                                val days = (it / 86400000L).toInt()
                                String.format(
                                    resources.getString(
                                        R.string.related_stories_module_sdk_elapsed_time_days
                                    ),
                                    days.toString()
                                )
                            }
                            it >= 3600000L -> {
                                val hours = (it / 3600000L).toInt()
                                String.format(
                                    resources.getString(
                                        R.string.related_stories_module_sdk_elapsed_time_hours
                                    ),
                                    hours.toString()
                                )
                            }
                            it >= 60000L -> {
                                val minutes = (it / 60000L).toInt()
                                String.format(
                                    resources.getString(
                                        R.string.related_stories_module_sdk_elapsed_time_minutes
                                    ),
                                    minutes.toString()
                                )
                            }
                            else -> {
                                val seconds = (it / 1000L).toInt()
                                String.format(
                                    resources.getString(
                                        R.string.related_stories_module_sdk_elapsed_time_seconds
                                    ),
                                    seconds.toString()
                                )
                            }
                        }
                    }
                // The elapsed-time string is wrapped in a second resource template.
                view.publishedTimeView?.text = resources.getString(
                    R.string.related_stories_module_sdk_relative_published_time,
                    publishedTimeAgo
                )
                view.shareView?.visibility = View.GONE
                // Taps on the image are forwarded to the card, whose click listener records
                // "imageClick" tracking.
                imageView?.setOnClickListener {
                    view.performClick()
                }
                view.setOnClickListener {
                    view.trackClick("imageClick")
                }
                views.add(view)
            }
        }
        // Ads are inserted only after all cards are in views, using the startPosition from the
        // config passed in.
        config.adConfig.let { adConfig ->
            if (singleAdMode) {
                val ad = adView
                // The single ad goes in at startPosition when o_2.h(this) is false, or when there
                // are at least three cards.
                if (ad != null && (!o_2.h(this) || views.size >= 3)) {
                    ad.position = 1
                    ad.setAdditionalTrackingParams(additionalTrackingParams)
                    ad.adListener = this
                    ad.setViewActionListener(this.viewActionListener)
                    ad.moduleType = moduleType
                    ListUtils.insertAt(views, adConfig.startPosition, ad)
                }
            } else {
                adViews?.forEachIndexed { index, adView ->
                    val adPositionInStream =
                        if (index == 0) adConfig.startPosition else adConfig.startPosition + (adConfig.interval + 1) * index
                    if (adPositionInStream < views.size) {
                        // Every ad, like the single ad, gets position 1 wherever it lands in
                        // views.
                        adView.position = 1
                        adView.setAdditionalTrackingParams(additionalTrackingParams)
                        adView.adListener = this
                        adView.setViewActionListener(this.viewActionListener)
                        adView.moduleType = moduleType
                        ListUtils.insertAt(views, adPositionInStream, adView)
                    }
                }
            }
        }
        layoutViews(views)
        visibility = View.VISIBLE
    }

    fun getModuleType(): String {
        return "MODULE_TYPE_RELATED_STORIES"
    }

    /**
     * Detaches each view from the Flow, clears all children, then re-adds the four fixed views and
     * each card or ad. Each card or ad is added both as a child and as a Flow reference, because
     * Flow only arranges children of its own ConstraintLayout.
     */
    fun layoutViews(views: ArrayList<View>) {
        views.forEach {
            flowView?.removeView(it)
        }
        removeAllViews()
        addView(dividerView)
        addView(titleDecorationView)
        addView(titleView)
        addView(flowView)

        // TitlePreDrawAction runs once, just before the title's next draw.
        titleView?.let {
            OneShotPreDrawListener.add(it, TitlePreDrawAction(it, this))
        }

        views.forEach {
            addView(it)
            flowView?.addView(it)
        }
        // When o_2.h(this) is false, cards form one full-width vertical column. Otherwise they
        // form two aligned columns, each card half the display width, so 1080 px gives 540 px per
        // card; that branch casts context to Activity and throws ClassCastException for any other
        // context.
        if (!o_2.h(this)) {
            flowView?.setOrientation(Flow.VERTICAL)
            flowView?.setMaxElementsWrap(1)
            flowView?.setWrapMode(Flow.WRAP_NONE)
            views.forEach { view ->
                view.layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
            }
        } else {
            flowView?.setOrientation(Flow.HORIZONTAL)
            flowView?.setMaxElementsWrap(2)
            flowView?.setWrapMode(Flow.WRAP_ALIGNED)
            val displayMetrics = DisplayMetrics()
            (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
            val widthConstraint = displayMetrics.widthPixels / 2
            views.forEach { view ->
                view.layoutParams = ConstraintLayout.LayoutParams(
                    widthConstraint,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
            }
        }
    }

    /**
     * Estimates which entries of views fall within ScrollBounds from their share of the scroll
     * range and fires impressions for cards and unhidden ads; it returns early before any bind.
     */
    fun trackVisibleItems(scrollBounds: ScrollBounds) {
        if (views.isEmpty()) return

        // adHidden starts true only when there is no ad config. Each ad in views then overwrites
        // it with its own hidden flag, so the last ad decides, and a hidden ad is left out of the
        // slot count.
        val nativeAdPosition = featureConfig?.adConfig?.startPosition ?: -1
        var adHidden = nativeAdPosition == -1
        views.forEach {
            if (it is RelatedStoryAdView) {
                adHidden = it.hidden
            }
        }
        var viewCount = views.size
        if (!adsAllowed) adHidden = false

        if (adHidden) {
            --viewCount
        }
        // scrollY is the offset as a percentage of totalHeight, and each slot gets an equal share
        // of the rest. An offset of 200 out of 1000 gives 20, and five views get 16 each, so slot
        // 0 spans 20 to 36; a slot is skipped when it ends before top or starts after top plus
        // height.
        val scrollY: Float = (scrollOffset.toFloat() / scrollBounds.totalHeight * 100)
        val featureHeight = scrollBounds.height
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            val ypos: Float = (100f - scrollY) / viewCount
            for (i in views.indices) {
                var pos = i
                // Views after a hidden ad move up one slot, so the hidden ad takes no space.
                if (adHidden && pos >= nativeAdPosition) {
                    --pos
                }
                if (((pos + 1) * ypos + scrollY) < scrollBounds.top ||
                    ((pos) * ypos + scrollY) > (scrollBounds.top + featureHeight)
                ) {
                    continue
                }
                when (val view = views[i]) {
                    is RelatedStoryItemView -> view.trackImpression(i)
                    is RelatedStoryAdView -> {
                        if (!view.hidden) {
                            view.trackImpression(i)
                        }
                    }
                }
            }
        } else {
            // Two columns: each row holds the item at i and the one at i + half
            viewCount = views.size
            if (adHidden) {
                --viewCount
            }
            // half is the row count rounded up. Five views give three rows pairing index 0 with 3,
            // 1 with 4 and 2 with 5, and 5 is out of range and ignored.
            var half = viewCount / 2
            if (viewCount % 2 > 0) ++half
            val ypos = (100f - scrollY) / half
            for (i in 0 until half) {
                if (((i + 1) * (ypos) + scrollY) < scrollBounds.top ||
                    ((i) * (ypos) + scrollY) > (scrollBounds.top + featureHeight)
                ) {
                    continue
                }
                var pos1 = i
                var pos2 = i + half
                // With a hidden ad, a row whose left index lands on the ad shifts both indices
                // right, and a right index at or past the ad shifts right by one.
                if (adHidden) {
                    if (pos1 == nativeAdPosition) {
                        ++pos1
                        ++pos2
                    } else if (pos2 >= nativeAdPosition) {
                        ++pos2
                    }
                }
                // These bounds checks drop indices past the end, such as the right-hand entry of
                // the last row when the count is odd.
                if (pos1 <= views.size - 1) {
                    when (val view = views[pos1]) {
                        is RelatedStoryItemView -> view.trackImpression(pos1)
                        is RelatedStoryAdView -> {
                            if (!view.hidden) {
                                view.trackImpression(pos1)
                            }
                        }
                    }
                }

                if (pos2 <= views.size - 1) {
                    when (val view = views[pos2]) {
                        is RelatedStoryItemView -> view.trackImpression(pos2)
                        is RelatedStoryAdView -> {
                            if (!view.hidden) {
                                view.trackImpression(pos2)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Read on every access, so it follows the current configuration.
     */
    private val orientation: Int
        get() = context.resources.configuration.orientation

    internal var viewProvider: WeakReference<ViewProvider>? = null

    /**
     * Ignores anything that is not a List. Otherwise, when a uuid is set, it binds the list's
     * RelatedStoryItem entries and drops any other types, then reports success when the raw list
     * is non-empty; an empty list hides the module through bindStories and reports failure.
     */
    private val storiesObserver = Observer<Any?> { data: Any? ->
        (data as? List<*>)?.let {
            val currentUuid = uuid
            if (currentUuid != null) {
                bindStories(
                    currentUuid,
                    it.filterIsInstance<RelatedStoryItem>(),
                    featureConfig ?: FeatureConfig(),
                    viewActionListener,
                    additionalTrackingParams
                )
            }
            viewLoadListener?.get()?.onLoadFinished(
                loadSuccess = it.isNotEmpty(),
                loadMessage = if (it.isNotEmpty()) "Load Success" else "Load fail"
            )
        }
    }

    /**
     * Only a non-null listener replaces the stored one; null is ignored.
     */
    fun setViewLoadListener(viewLoadListener: ViewLoadListener?) {
        viewLoadListener?.let { this.viewLoadListener = WeakReference(it) }
    }
}
