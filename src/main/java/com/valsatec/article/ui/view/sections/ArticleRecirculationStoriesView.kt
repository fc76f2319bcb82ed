/*
 * Shows a list of recirculation story cards below an article, with optional ad cards among them.
 * The stories either come embedded in the content or are fetched through a shared view model. bind
 * picks the module config. It then either renders embedded related stories at once or, inside
 * launch, prepares ad views once and observes the view model's LiveData, whose observer reads the
 * cache and calls renderStories. renderStories builds one card per story, inserts ads and hands
 * the list to layoutViews, which arranges the cards in a one- or two-column Flow. A
 * ScrollOffsetTracker registered on attach keeps scrollOffset current, so updateItemsVisibility
 * can estimate which cards are on screen and track impressions.
 */
package com.valsatec.article.ui.view.sections

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.text.format.DateUtils
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.TypefaceCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.ScrollingView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import articleconfig.ArticleViewConfig
import articleconfig.StoriesViewConfig
import articlecontent.ArticleContent
import articleimages.ImageLoader
import articlelisteners.ArticleViewActionListener
import articlelisteners.RelatedStoryViewProvider
import articlestyle.TitleTextStyle
import articleui.ArticleUiSdk
import articleui.R
import com.bumptech.glide.load.DecodeFormat
import com.valsatec.article.ui.config.RelatedStoriesCustomViewStyle
import com.valsatec.article.ui.fragment.RecirculationViewModel
import com.valsatec.article.ui.utils.ArticleViewUtils
import com.valsatec.article.ui.utils.HtmlEscapeUtils
import com.valsatec.article.ui.utils.ScrollOffsetTracker
import com.valsatec.article.ui.utils.ThemeUtils
import com.valsatec.article.ui.view.sections.relatedstories.RelatedStoryAdView
import com.valsatec.article.ui.view.sections.relatedstories.RelatedStoryItemView
import java.io.IOException
import java.io.StringWriter
import java.lang.ref.WeakReference
import kotlin.math.max
import kotlinx.coroutines.launch
import relatedclicks.StoryClickListener
import relatedclicks.StoryImageClickListener
import relatedimages.PublisherLogoLoadListener
import relatedimages.StoryImageLoadListener

/**
 * Displays a recirculation stories module (read more or related stories) as a list of
 * story cards, optionally mixed with ads.
 */
@SuppressLint("ViewConstructor")
class ArticleRecirculationStoriesView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    private val moduleType: String,
    val viewConfig: ArticleViewConfig?
) : ArticleSectionView(context, attrs, defStyleAttr), RelatedStoryAdView.AdViewListener {

    /**
     * Builds the view in code for a given module type; no XML attributes or default style are
     * used.
     */
    constructor(
        context: Context,
        moduleType: String,
        viewConfig: ArticleViewConfig?
    ) : this(context, null, 0, moduleType, viewConfig)

    /**
     * Used when the view is inflated from XML; it falls back to the related stories module type
     * and a fresh default ArticleViewConfig.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : this(context, attrs, defStyleAttr, "MODULE_TYPE_RELATED_STORIES", ArticleViewConfig())

    /** Vertical offset of this view inside its scrolling parent, updated by [ScrollOffsetTracker]. */
    var scrollOffset = 0

    /**
     * Source tag copied from the bound content and passed to the stories fetch; content without a
     * tag leaves the previous value in place.
     */
    private var sourceTag: String? = null

    /**
     * Set under a lock the first time ads are prepared, so later bind calls on the same view never
     * create ad views again.
     */
    private var adsLoaded: Boolean = false

    private var storiesConfig: StoriesViewConfig? = null

    /**
     * Held weakly; once the provider is collected, cards fall back to the built-in
     * RelatedStoryItemView and release skips onDestroy.
     */
    private var customViewProviderRef: WeakReference<RelatedStoryViewProvider>? = null

    /**
     * The single ad card, used only when singleAdMode is true.
     */
    private var adView: RelatedStoryAdView? = null

    /**
     * Ad cards for the repeating-ad mode, created in bind and inserted by renderStories at
     * computed positions.
     */
    private var adViews: ArrayList<RelatedStoryAdView>? = null

    /**
     * Visible position of the module, passed to every card and ad; it defaults to 1 when bind gets
     * no index.
     */
    private var moduleIndex: Int? = 1

    private val adsEnabled: Boolean = true

    /**
     * Cards currently laid out, stories and ads in display order; the indices here are the ones
     * used for impression tracking.
     */
    private val childViews = ArrayList<View>()

    /**
     * The last rendered stories, compared with the cache in dataObserver so an identical list is
     * not rendered again.
     */
    private var stories: List<ArticleContent> = emptyList()

    private val scrollTracker = ScrollOffsetTracker()

    /**
     * True when adInterval is 1; chosen in bind and read again in renderStories and
     * handleModuleEvent.
     */
    private var singleAdMode: Boolean = true

    /**
     * Minimum number of story cards needed before the single ad is inserted in a multi-column
     * layout.
     */
    private val adThreshold = 3

    /**
     * Columns in the multi-column layout; it sets both the Flow wrap count and each card's width.
     */
    private val columnCount = 2

    /**
     * The context must be a LifecycleOwner, or this cast throws during construction; the owner is
     * held weakly and observing is skipped once it is gone.
     */
    private val lifecycleOwnerRef: WeakReference<LifecycleOwner> = WeakReference(context as LifecycleOwner)

    /**
     * Scoped to the context's ViewModelStore, so every stories view on the same Activity shares
     * one RecirculationViewModel and its cache; the context must also be a ViewModelStoreOwner.
     */
    private val storiesViewModel: RecirculationViewModel? =
        ViewModelProvider(context as ViewModelStoreOwner, ViewModelProvider.NewInstanceFactory())
            .get(RecirculationViewModel::class.java)

    var viewActionListener: WeakReference<ArticleViewActionListener> = ArticleUiSdk.defaultViewActionListener()

    init {
        // Inflates the layout into this view itself, adding the divider, decoration, title and
        // Flow as its children.
        View.inflate(context, R.layout.article_ui_sdk_related_stories_view, this)

        setPaddingRelative(
            0, 0, 0,
            context.resources.getDimensionPixelOffset(R.dimen.article_ui_sdk_related_bottom_margin)
        )
    }

    /**
     * These lookups are declared after the init block, and Kotlin runs initializers in declaration
     * order, so they see the inflated layout; placed above init they would be null.
     */
    private val dividerView: View? = findViewById(R.id.article_ui_sdk_related_divider)

    private val decorationView: View? = findViewById(R.id.article_ui_sdk_related_title_decoration)

    private val titleView: TextView? = findViewById(R.id.article_ui_sdk_related_title)

    private val flowView: Flow? = findViewById(R.id.article_ui_sdk_related_flow)

    /**
     * Ignores the emitted map and reads the view model's cache instead, keyed by module type and
     * article uuid.
     */
    private val dataObserver: Observer<HashMap<*, *>> = Observer<HashMap<*, *>> { _ ->

        val uuid = uuid

        if (!uuid.isNullOrBlank()) {

            val viewModel = storiesViewModel

            val cacheKey = if (viewModel != null) {
                RecirculationViewModel.cacheKey(moduleType, this.uuid!!)
            } else {
                null
            }

            if (!cacheKey.isNullOrBlank()) {

                val items = viewModel?.storiesCache?.get(cacheKey) ?: emptyList()

                // Renders only a changed, non-empty list. An empty or unchanged result hides the
                // module only when nothing has been rendered yet, so an earlier list stays on
                // screen.
                if (this.stories != items && items.isNotEmpty()) {
                    renderStories(items)
                } else if (this.stories.isEmpty()) {
                    visibility = View.GONE
                }
            }
        }
    }

    override fun bind(
        content: ArticleContent,
        articleViewConfig: ArticleViewConfig,
        actionListener: WeakReference<ArticleViewActionListener>?,
        lifecycleOwner: Fragment?,
        visibleIndex: Int?
    ) {
        super.bind(content, articleViewConfig, actionListener, lifecycleOwner, visibleIndex)

        // A null index falls back to 1, matching the field's default.
        moduleIndex = visibleIndex ?: 1

        // Read more and related modules each have their own config; any other module type uses the
        // generic recirculation config.
        val storiesModuleConfig = when (moduleType) {
            "MODULE_TYPE_READ_MORE_STORIES" -> articleViewConfig.features.readMoreStoriesConfig
            "MODULE_TYPE_RELATED_STORIES" -> articleViewConfig.features.relatedStoriesConfig
            else -> articleViewConfig.features.recirculationStoriesConfig
        }
        storiesConfig = storiesModuleConfig.viewConfig

        // Related stories carried in the content are rendered directly and nothing is fetched, so
        // on this path no ads are prepared and no observer is added.
        if (moduleType == "MODULE_TYPE_RELATED_STORIES") {
            val relatedStories = content.relatedStories
            if (relatedStories.isNotEmpty()) {
                renderStories(relatedStories)
                return
            }
        }

        // The rest runs inside launch; uuid and sourceTag are set from the content there, and an
        // empty uuid hides the module.
        launch {
            uuid = content.uuid

            content.sourceTag?.let { sourceTag = it }

            if (!uuid.isNullOrEmpty()) {

                val config = storiesModuleConfig.viewConfig
                storiesConfig = config
                if (config?.customViewProvider != null) {
                    customViewProviderRef = WeakReference<RelatedStoryViewProvider>(storiesConfig?.customViewProvider)
                }

                // Ads are prepared only when ArticleViewUtils does not disable them for these
                // features and this content.
                if (!ArticleViewUtils.areAdsDisabled(articleViewConfig.features, content)) {
                    val adsConfig = storiesConfig
                    val adTargeting = content.adTargeting
                    // The lock and the adsLoaded flag make ad creation happen at most once per
                    // view, even if bind is called again.
                    synchronized(this@ArticleRecirculationStoriesView) {
                        if (adsConfig != null && !adsLoaded) {
                            adsLoaded = true

                            val adConfig = adsConfig.adConfig
                            val adEnabled = adConfig.enabled
                            val adUnitId = adConfig.adUnitId
                            // An interval of 1 selects one ad card; any other interval creates
                            // several ad cards for repeating positions.
                            singleAdMode = adConfig.adInterval == 1
                            if (adEnabled && adUnitId.isNotBlank()) {
                                // The V2 layout overrides the layout id given in the ad config.
                                val adLayoutId =
                                    if (adsConfig.useV2Layout) {
                                        R.layout.article_ui_sdk_related_ad_v2
                                    } else {
                                        adsConfig.adConfig.layoutId
                                    }
                                if (singleAdMode) {
                                    adView = RelatedStoryAdView(
                                        context, layoutId = adLayoutId
                                    ).also { it.loadAd(adUnitId, adTargeting) }
                                } else {
                                    // Counts ads for up to ten slots with integer division: with
                                    // startPosition 2 and adInterval 3 this is 1 + 8 / 3 = 3 ads.
                                    val adCount = 1 + (10 - adConfig.startPosition) / adConfig.adInterval
                                    for (index in 0 until adCount) {
                                        val newAdView = RelatedStoryAdView(
                                            context, layoutId = adLayoutId, useV2Layout = adsConfig.useV2Layout
                                        )
                                        newAdView.loadAd(adUnitId, adTargeting)
                                        // The list is created on the first pass, so adViews stays
                                        // null when adCount is zero or less.
                                        if (index == 0) {
                                            adViews = ArrayList()
                                        }
                                        adViews!!.add(newAdView)
                                    }
                                }
                            }
                        }
                    }
                }

                val requestParams = storiesModuleConfig.fetchConfig?.requestParams
                val articleUuid = uuid
                val contentSourceTag = sourceTag
                if (articleUuid != null) {
                    // Detaches dataObserver from the stories LiveData before observing again, so
                    // repeated bind calls do not stack observers on it.
                    storiesViewModel?.getStories(moduleType, articleUuid, null, null, false)
                        ?.removeObserver(dataObserver)
                }
                // Fetching needs request params in the fetch config; without them no observer is
                // added and only the header is styled.
                if (requestParams != null && articleUuid != null) {
                    lifecycleOwnerRef.get()?.let { owner ->
                        storiesViewModel?.getStories(moduleType, articleUuid, contentSourceTag, requestParams, true)
                            ?.observe(owner, dataObserver)
                    }
                }
                applyTitle(moduleType, storiesConfig?.title)
                storiesConfig?.titleTextStyle?.let { applyTextStyle(it) }
                storiesConfig?.let { applyDividerStyle(it.showDivider) }
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
    }

    override fun release() {
        // Lets a custom view provider, if still alive, release its resources before the base class
        // releases the view.
        customViewProviderRef?.get()?.onDestroy()
        super.release()
    }

    /**
     * An orientation change re-runs layoutViews, which switches between one and two columns as
     * needed.
     */
    override fun onConfigChanged() {
        handleModuleEvent("MODULE_VIEW_ORIENTATION_CHANGED")
    }

    /**
     * Rebuilds the children in a fixed order: divider, decoration, title, Flow, then the cards.
     * Each card is first removed from the Flow and removeAllViews detaches everything, so the same
     * cards can be added again. Every card is then added as a child and also referenced by the
     * Flow, which positions the children it references.
     */
    fun layoutViews(views: ArrayList<View>) {
        for (view in views) {
            flowView?.removeView(view)
        }
        removeAllViews()
        addView(dividerView)
        addView(decorationView)
        addView(titleView)
        addView(flowView)

        // Runs TitlePreDrawAction once, just before the title's next draw.
        titleView?.let { title ->
            OneShotPreDrawListener.add(title, TitlePreDrawAction(title, this))
        }

        views.forEach {
            addView(it)
            flowView?.addView(it)
        }

        // Single column: one card per row, each as wide as the parent.
        if (ArticleViewUtils.isMultiColumn(this).not()) {
            flowView?.setOrientation(Flow.VERTICAL)
            flowView?.setMaxElementsWrap(1)
            flowView?.setWrapMode(Flow.WRAP_NONE)
            for (item in views) {
                item.layoutParams = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        } else {
            // Multi column: cards wrap into aligned rows of columnCount, with the width taken from
            // the display rather than this view; a 1080 pixel wide display gives cards 540 pixels
            // wide.
            flowView?.setOrientation(Flow.HORIZONTAL)
            flowView?.setMaxElementsWrap(columnCount)
            flowView?.setWrapMode(Flow.WRAP_ALIGNED)
            // The context must be an Activity here, or this cast throws.
            val displayMetrics = DisplayMetrics()
            (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
            val width = displayMetrics.widthPixels / columnCount
            for (item in views) {
                item.layoutParams = ConstraintLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
    }

    /**
     * Builds every card from the stories, inserts ad cards, lays them out and styles the header.
     * uuid must be set before the call, or the first line throws. With an empty list visibility is
     * set to GONE, but the final step sets it back to VISIBLE.
     */
    fun renderStories(stories: List<ArticleContent>) {
        this.stories = stories

        val articleUuid = uuid!!
        val storiesConfig = this.storiesConfig ?: StoriesViewConfig()
        val viewActionListener = viewActionListener
        val trackingParams = additionalTrackingParams
        val visiblePosition = moduleIndex
        uuid = articleUuid
        this.storiesConfig = storiesConfig
        additionalTrackingParams = trackingParams
        moduleIndex = visiblePosition ?: 1
        // Cards are rebuilt from scratch on every call, so old cards and ads are dropped from
        // childViews.
        childViews.clear()
        if (stories.isEmpty()) {
            visibility = View.GONE
        } else {
            setStoriesDecoration(storiesConfig)
            this.stories = stories

            // Each card comes from the custom provider when one is still held; otherwise it is a
            // RelatedStoryItemView built with the config's layout.
            stories.forEachIndexed { index, item ->

                val storyView =
                    customViewProviderRef?.get()?.getView() ?: RelatedStoryItemView(
                        context,
                        layoutId = storiesConfig.itemLayoutId,
                        useV2Layout = storiesConfig.useV2Layout
                    )

                // Each card gets its own copy of the tracking params, so the per-story _rid
                // request id does not leak into the shared map or into other cards.
                val storyTrackingParams = HashMap(trackingParams)
                item.requestId?.let { storyTrackingParams["_rid"] = it }
                // Besides its own position, each card receives the full story list and uuid list,
                // the listener and the module data.
                storyView.position = index
                storyView.uuid = item.uuid
                storyView.link = item.link
                storyView.requestId = item.requestId ?: ""
                storyView.stories = stories
                storyView.storyUuids = stories.map { it.uuid }
                storyView.trackingParams = storyTrackingParams
                storyView.actionListener = viewActionListener
                storyView.moduleIndex = visiblePosition
                storyView.moduleType = moduleType

                val imageUrl = item.image?.url
                val storyImage = storyView.imageView
                val storyTitle = item.title

                // A blank or missing image URL hides the image view. Otherwise the image is loaded
                // with a listener tied to this card and decoded preferring RGB_565, which in Glide
                // uses less memory per pixel than ARGB_8888.
                if (!imageUrl.isNullOrBlank()) {
                    storyImage?.apply {
                        visibility = View.VISIBLE
                        ImageLoader.loadImage(
                            this,
                            imageUrl,
                            20,
                            StoryImageLoadListener(this, storyView),
                            null,
                            DecodeFormat.PREFER_RGB_565
                        )
                        contentDescription = storyTitle
                    }
                } else {
                    storyImage?.visibility = View.GONE
                }

                val publisherNameView = storyView.publisherNameView
                val publisher = item.publisher
                publisherNameView?.text = publisher

                val publisherLogoView = storyView.publisherLogoView
                var showPublisherName = true
                // The logo is picked for the current theme, using the dark variant in dark mode.
                // It replaces the publisher name only when its URL is not blank and the layout is
                // not V2. In every other case showPublisherName stays true and the name is shown.
                if (storiesConfig.showPublisherLogo) {
                    val logoUrl = when {
                        !ThemeUtils.isDarkMode(storyView.context) -> item.publisherLogo

                        else -> item.publisherLogoDark
                    }?.originalUrl

                    if (!logoUrl.isNullOrBlank() && !storiesConfig.useV2Layout) {
                        publisherNameView?.visibility = View.GONE
                        publisherLogoView?.visibility = View.VISIBLE
                        publisherLogoView?.let { logoView ->
                            ImageLoader.loadImage(
                                logoView,
                                logoUrl,
                                0,
                                PublisherLogoLoadListener(logoView, storyView),
                                null,
                                null
                            )
                        }
                        publisherLogoView?.contentDescription = publisher
                        showPublisherName = false
                    }
                }
                if (showPublisherName) {
                    publisherNameView?.visibility = View.VISIBLE
                    publisherLogoView?.visibility = View.GONE
                }

                // The title is unescaped before display; a missing title becomes an empty string.
                storyView.titleView?.let { titleText ->
                    val rawTitle = storyTitle ?: ""
                    val translator = HtmlEscapeUtils.UNESCAPE_HTML
                    // Unescapes HTML entities code point by code point
                    val unescapedTitle: String
                    try {
                        // The writer starts at twice the title length, so it rarely needs to grow
                        // during the loop.
                        val writer = StringWriter(rawTitle.length * 2)
                        val length = rawTitle.length
                        var charIndex = 0
                        while (charIndex < length) {
                            // translate reports how many code points it consumed at charIndex and
                            // writes any output to writer. Zero means nothing was translated at
                            // this point, so the code point is copied through unchanged.
                            val consumed = translator.translate(rawTitle, charIndex, writer)
                            if (consumed == 0) {
                                val chars = Character.toChars(Character.codePointAt(rawTitle, charIndex))
                                writer.write(chars)
                                charIndex += chars.size
                                continue
                            }
                            // The consumed count is in code points, so each step advances by one
                            // or two chars; a character outside the BMP, such as an emoji, takes
                            // two chars.
                            for (step in 0 until consumed) {
                                charIndex += Character.charCount(Character.codePointAt(rawTitle, charIndex))
                            }
                        }
                        unescapedTitle = writer.toString()
                    } catch (e: IOException) {
                        // Any IOException from the translator is rethrown unchecked.
                        throw RuntimeException(e)
                    }
                    // Trimming happens after unescaping, so whitespace produced by entities is
                    // trimmed as well.
                    titleText.text = unescapedTitle.trim()
                }

                val resources = storyView.context.resources

                val timeInMillisSince1970 = System.currentTimeMillis()
                // publishedAt is in seconds and is converted to milliseconds; a publish time in
                // the future clamps to zero elapsed.
                val storyTime = item.publishedAt * 1000L
                val elapsedTime = max(timeInMillisSince1970 - storyTime, 0L)

                // The largest whole unit wins. For example, 90 minutes is 5,400,000 ms, which
                // passes the hour check and shows 1 hour, while 59 seconds shows in seconds.
                // Counts are truncated, not rounded.
                val timeAgo = when {
                    elapsedTime >= DateUtils.DAY_IN_MILLIS -> {
                        val subjectCount = (elapsedTime / DateUtils.DAY_IN_MILLIS).toInt()
                        String.format(
                            resources.getString(R.string.article_ui_sdk_related_elapsed_time_days),
                            subjectCount.toString()
                        )
                    }
                    elapsedTime >= DateUtils.HOUR_IN_MILLIS -> {
                        val subjectCount = (elapsedTime / DateUtils.HOUR_IN_MILLIS).toInt()
                        String.format(
                            resources.getString(R.string.article_ui_sdk_related_elapsed_time_hours),
                            subjectCount.toString()
                        )
                    }
                    elapsedTime >= DateUtils.MINUTE_IN_MILLIS -> {
                        val subjectCount = (elapsedTime / DateUtils.MINUTE_IN_MILLIS).toInt()
                        String.format(
                            resources.getString(R.string.article_ui_sdk_related_elapsed_time_minutes),
                            subjectCount.toString()
                        )
                    }
                    else -> {
                        val subjectCount = (elapsedTime / DateUtils.SECOND_IN_MILLIS).toInt()
                        String.format(
                            resources.getString(R.string.article_ui_sdk_related_elapsed_time_seconds),
                            subjectCount.toString()
                        )
                    }
                }

                // The elapsed text is then wrapped in the relative published time string.
                storyView.publishedTimeView?.text = storyView.context.resources
                    .getString(R.string.article_ui_sdk_related_relative_published_time, timeAgo)

                storyView.iconView?.visibility = View.GONE

                // The image and the whole card get separate click listeners, and each listener
                // carries the story.
                storyImage?.setOnClickListener(
                    StoryImageClickListener(
                        2,
                        storyView,
                        item
                    )
                )
                storyView.setOnClickListener(
                    StoryClickListener(
                        storyView,
                        1,
                        item
                    )
                )

                childViews.add(storyView)
            }

            // Ads are inserted only after all story cards are built.
            val adConfig = storiesConfig.adConfig
            if (singleAdMode) {
                val singleAdView = adView
                // In a single-column layout the ad is always inserted. In multi-column it needs at
                // least adThreshold cards, so two stories in two columns show no ad.
                if (singleAdView != null &&
                    (ArticleViewUtils.isMultiColumn(this).not() || childViews.size >= adThreshold)
                ) {
                    // The ad's position is the configured startPosition, and the ad gets the same
                    // module index, tracking params and listeners as the stories.
                    val pos = adConfig.startPosition
                    singleAdView.moduleIndex = visiblePosition ?: 1
                    singleAdView.additionalTrackingParams = trackingParams
                    singleAdView.adListener = this
                    singleAdView.actionListener = this.viewActionListener
                    singleAdView.moduleType = moduleType
                    com.google.android.datatransport.runtime.dagger.internal.d.J(pos, singleAdView, childViews)
                }
            } else {
                // The first ad goes at startPosition and each later one at startPosition +
                // (adInterval + 1) * index; with start 2 and interval 3 that gives 2, 6 and 10. An
                // ad is placed only while its position is below the current childViews size;
                // otherwise it is skipped.
                adViews?.let { ads ->
                    for (index in 0 until ads.size) {
                        val storyAdView = ads[index]
                        val pos = if (index == 0) {
                            adConfig.startPosition
                        } else {
                            adConfig.startPosition + (adConfig.adInterval + 1) * index
                        }

                        if (pos < childViews.size) { // prevent exceeding array length
                            storyAdView.moduleIndex = visiblePosition ?: 1
                            storyAdView.additionalTrackingParams = trackingParams
                            storyAdView.adListener = this
                            storyAdView.actionListener = this.viewActionListener
                            storyAdView.moduleType = moduleType
                            com.google.android.datatransport.runtime.dagger.internal.d.J(pos, storyAdView, childViews)
                        }
                    }
                }
            }

            layoutViews(childViews)
            visibility = View.VISIBLE
        }

        // The header is styled whether or not any stories were given.
        applyTitle(
            moduleType = moduleType,
            title = this.storiesConfig?.title
        )

        this.storiesConfig?.titleTextStyle?.let { applyTextStyle(it) }

        this.storiesConfig?.let { applyDividerStyle(it.showDivider) }

        visibility = View.VISIBLE
    }

    /**
     * Shows the accent decoration only when the config asks for it. Its background is the resource
     * id stored in customViewStyles under VIEW_HEADER_ICON_COLOR, falling back to the default
     * decoration color.
     */
    private fun setStoriesDecoration(storiesConfig: StoriesViewConfig) {
        decorationView?.visibility = when {
            storiesConfig.showTitleDecoration -> View.VISIBLE
            else -> View.GONE
        }
        val colorRes = storiesConfig.customViewStyles[RelatedStoriesCustomViewStyle.VIEW_HEADER_ICON_COLOR] as Int?
            ?: R.color.article_ui_sdk_recirc_title_decoration_color
        decorationView?.background = ContextCompat.getDrawable(context, colorRes)
    }

    /**
     * Unknown events and MODULE_VIEW_REMOVE_AD do nothing. A refresh acts only on ad cards that
     * are currently visible, in whichever ad mode bind chose.
     */
    fun handleModuleEvent(event: String) {
        when (event) {
            "MODULE_VIEW_ORIENTATION_CHANGED" -> layoutViews(childViews)

            "MODULE_VIEW_REFRESH_AD" -> {
                if (singleAdMode) {
                    adView?.let {
                        if (it.visibility == View.VISIBLE) {
                            it.adPlacement?.Y()
                        }
                    }
                } else {
                    adViews?.forEach { adView ->
                        if (adView.visibility == View.VISIBLE) {
                            adView.adPlacement?.Y()
                        }
                    }
                }
            }

            "MODULE_VIEW_REMOVE_AD" -> {}
        }
    }

    /**
     * Estimates which cards are on screen from percentages of visibilityBounds.totalHeight and
     * calls trackImpression on each, skipping ad cards marked removed. It assumes the cards share
     * the space below scrollOffset equally, rather than measuring them.
     */
    fun updateItemsVisibility(visibilityBounds: ArticleViewUtils.VisibilityBounds) {
        if (childViews.isNotEmpty()) {

            val adPosition = storiesConfig?.adConfig?.startPosition ?: -1
            // The flag ends as the isRemoved of the last ad card in childViews. With no ad card it
            // keeps this start value, which is true only when no config gives a start position.
            var adRemovedFromTheSet = adPosition == -1
            for (index in 0 until childViews.size) {
                if (childViews[index] is RelatedStoryAdView) {
                    adRemovedFromTheSet = (childViews[index] as RelatedStoryAdView).isRemoved
                }
            }
            var totalItems = childViews.size
            if (!adsEnabled) {
                adRemovedFromTheSet = false
            }
            // A removed ad takes no slot, so one fewer item shares the space.
            if (adRemovedFromTheSet) {
                totalItems--
            }
            // For example, scrollOffset 500 in a total height of 2000 gives an offset of 25
            // percent.
            val offsetPercentage = scrollOffset.toFloat() / visibilityBounds.totalHeight * 100

            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // The remaining percentage is split evenly: with a 25 percent offset and 5 items
                // each item takes 15 percent, so item 2 spans 55 to 70. An item is tracked when it
                // overlaps the range from visibleStart to visibleStart + visibleRange.
                val itemPercentage = (100f - offsetPercentage) / totalItems
                for (index in 0 until childViews.size) {

                    // When the ad is removed, items at or after its position move up one slot, so
                    // they fill the gap.
                    val currentItem =
                        if (adRemovedFromTheSet && index >= adPosition) {
                            index - 1
                        } else {
                            index
                        }

                    val bottomHalf = (currentItem + 1) * itemPercentage + offsetPercentage

                    if (bottomHalf < visibilityBounds.visibleStart) { continue }

                    val topHalf = currentItem * itemPercentage + offsetPercentage

                    if (topHalf > visibilityBounds.visibleStart + visibilityBounds.visibleRange) { continue }

                    val view = childViews[index]
                    if (view is RelatedStoryItemView) {
                        view.trackImpression(index)
                    } else if (view is RelatedStoryAdView) {
                        if (view.isRemoved.not()) {
                            view.trackImpression(index)
                        }
                    }
                }
            } else {
                // In landscape two cards share each row, so the row count rounds up: 7 items give
                // 3 full rows plus 1, that is 4 rows.
                var itemTotal = childViews.size
                if (adRemovedFromTheSet) {
                    itemTotal--
                }

                var itemCount = itemTotal / 2
                itemCount = if (itemTotal % 2 > 0) { itemCount + 1 } else { itemCount }
                val itemPercentage = (100f - offsetPercentage) / itemCount

                for (index in 0 until itemCount) {

                    val bottomHalf = ((index + 1) * itemPercentage) + offsetPercentage

                    if (bottomHalf < visibilityBounds.visibleStart) { continue }

                    val topHalf = (index * itemPercentage) + offsetPercentage

                    if (topHalf > visibilityBounds.visibleStart + visibilityBounds.visibleRange) {
                        continue
                    }

                    // Each visible row tracks childViews[index] and childViews[index + itemCount];
                    // with 4 rows, row 1 tracks indices 1 and 5. When the ad is removed, both
                    // indices are moved past it, and the bounds checks below drop any index past
                    // the end.
                    var firstIndex = index
                    var adjustedIndex = index + itemCount

                    if (adRemovedFromTheSet) {
                        if (index == adPosition) {
                            adjustedIndex++
                            firstIndex = index + 1
                        } else if (adjustedIndex >= adPosition) {
                            adjustedIndex++
                        }
                    }

                    if (firstIndex <= childViews.size - 1) {
                        val firstHalf = childViews[firstIndex]
                        if (firstHalf is RelatedStoryItemView) {
                            firstHalf.trackImpression(firstIndex)
                        } else if (firstHalf is RelatedStoryAdView) {
                            if (firstHalf.isRemoved.not()) {
                                firstHalf.trackImpression(firstIndex)
                            }
                        }
                    }
                    if (adjustedIndex <= childViews.size - 1) {
                        val secondHalf = childViews[adjustedIndex]
                        if (secondHalf is RelatedStoryItemView) {
                            secondHalf.trackImpression(adjustedIndex)
                        } else if (secondHalf is RelatedStoryAdView) {
                            if (secondHalf.isRemoved.not()) {
                                secondHalf.trackImpression(adjustedIndex)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies the style's font, color, size and line height to the title. Android P and later load
     * the font through Resources.getFont, while older versions use ResourcesCompat and
     * TypefaceCompat. Colors are read with Color.parseColor, which throws IllegalArgumentException
     * on an unparseable string.
     */
    fun applyTextStyle(textStyle: TitleTextStyle) {
        val title = titleView
        if (title != null) {
            title.typeface = when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> resources.getFont(textStyle.fontId)
                    .let {
                        androidx.transition.a_2.b(
                            it
                        )
                    }
                else -> TypefaceCompat.create(
                    context,
                    ResourcesCompat.getFont(context, textStyle.fontId),
                    900
                )
            }
        }
        when {
            ThemeUtils.isDarkMode(context) -> title?.setTextColor(Color.parseColor(textStyle.textColorDark))

            else -> title?.setTextColor(Color.parseColor(textStyle.textColor))
        }
        title?.setTextSize(TypedValue.COMPLEX_UNIT_SP, textStyle.textSize)
        val lineHeight = textStyle.lineHeight
        // A line height of 0 keeps the title's existing spacing. On P and later the value is set
        // as the line height in pixels; earlier versions add it as extra line spacing with a
        // multiplier of 1.
        if (lineHeight != 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                title?.lineHeight = lineHeight
            } else {
                val height =
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_PX,
                        lineHeight.toFloat(),
                        resources.displayMetrics
                    )
                title?.setLineSpacing(height, 1f)
            }
        }
    }

    /**
     * false leaves the divider untouched; true sets its height to 10 pixels and gives it a
     * background color that depends on the theme.
     */
    fun applyDividerStyle(dividerStyle: Boolean) {
        if (dividerStyle) {
            dividerView?.layoutParams?.height = 10
            when {
                ThemeUtils.isDarkMode(context) -> dividerView?.setBackgroundColor(Color.parseColor("#1D2228"))
                else -> dividerView?.setBackgroundColor(Color.parseColor("#F0F3F5"))
            }
        }
    }

    /**
     * A non-blank configured title wins. Otherwise only the read more module gets a default
     * string, and other modules keep the layout's text.
     */
    fun applyTitle(moduleType: String, title: String?) {
        if (!title.isNullOrBlank()) {
            titleView?.text = title
        } else {
            if (moduleType == "MODULE_TYPE_READ_MORE_STORIES") {
                titleView?.text = resources.getString(R.string.article_ui_sdk_read_more_stories)
            }
        }
    }

    /**
     * Read from the current resources on each access, so it reflects the latest configuration.
     */
    private val orientation: Int get() = context.resources.configuration.orientation

    /**
     * In landscape both onHidden and onShown re-run layoutViews on the current cards; in portrait
     * they do nothing.
     */
    override fun onHidden() {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutViews(childViews)
        }
    }

    override fun onShown() {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutViews(childViews)
        }
    }

    /**
     * Binds scrollTracker to this view and its nearest scrolling ancestor. Any earlier
     * registration is removed first, so reattaching does not add a second scroll listener.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        scrollTracker.apply {
            scrollView?.let {
                it.viewTreeObserver.removeOnScrollChangedListener(this)
                targetView = null
                scrollView = null
            }
            targetView = this@ArticleRecirculationStoriesView

            var parent = this@ArticleRecirculationStoriesView.parent
            var scrollParent: ViewParent? = null
            // Walks up the parents to the first ScrollView, NestedScrollView or ScrollingView. If
            // there is none, no listener is added and updateOffset runs only once, here.
            while (scrollParent == null && parent != null) {
                if (parent is ScrollView || parent is NestedScrollView || parent is ScrollingView) {
                    scrollParent = parent
                } else {
                    parent = parent.parent
                }
            }

            if (scrollParent != null) {
                val parentScrollView = scrollParent as View
                scrollView = parentScrollView
                parentScrollView.viewTreeObserver.addOnScrollChangedListener(this)

                updateOffset()
            } else {
                updateOffset()
            }
        }
    }

    /**
     * Undoes the work of onAttachedToWindow and bind: dataObserver is detached from the stories
     * LiveData and the scroll listener is removed, so a detached view gets no more updates from
     * either.
     */
    override fun onDetachedFromWindow() {

        uuid?.let { articleUuid ->
            storiesViewModel?.getStories(moduleType, articleUuid, null, null, false)?.removeObserver(dataObserver)
        }

        scrollTracker.scrollView?.let {
            it.viewTreeObserver.removeOnScrollChangedListener(scrollTracker)
            scrollTracker.targetView = null
            scrollTracker.scrollView = null
        }
        super.onDetachedFromWindow()
    }
}
