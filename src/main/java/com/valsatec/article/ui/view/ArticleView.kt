/*
 * Hosts an article screen: bindView builds an ordered list of ArticleSectionView children with
 * buildArticleSections, adds them to the content container and binds each one in a posted
 * callback. The engagement bar, the next article banner and the inline consent view are bound
 * separately. One scroll listener, added in setupUiElement, drives handleScrollChanged, which
 * restyles the back button, shows the banner, animates the engagement bar through
 * EngagementBarAnimator and reports read progress from getScrollMetrics. Lifecycle calls (onPause,
 * onResume, unbindView, releaseResources) are passed on to every section. Saved scroll position
 * and player ids only affect the layout if they are restored before bindView runs.
 */
package com.valsatec.article.ui.view

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Point
import android.graphics.drawable.GradientDrawable
import android.os.Parcelable
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.quatador.mobile.analytics.Config.EventTrigger
import com.quatador.mobile.analytics.Config.EventType
import com.quatador.mobile.privacy.o0
import com.quatador.mobile.privacy.r0
import com.valsatec.android.module.modulesdk.interfaces.IModuleView
import com.valsatec.article.ui.ArticleUiColorIds
import com.valsatec.article.ui.ArticleUiDimen
import com.valsatec.article.ui.ArticleUiDrawable
import com.valsatec.article.ui.ArticleUiId
import com.valsatec.article.ui.ArticleUiLayout
import com.valsatec.article.ui.ArticleUiStringIds
import com.valsatec.article.ui.config.ArticleViewConfig
import com.valsatec.article.ui.config.FeatureConfig
import com.valsatec.article.ui.config.RecirculationConfig
import com.valsatec.article.ui.databinding.ArticleViewBinding
import com.valsatec.article.ui.databinding.ErrorViewBinding
import com.valsatec.article.ui.enums.ArticleType
import com.valsatec.article.ui.enums.CustomArticleViewStyle
import com.valsatec.article.ui.enums.FontSize
import com.valsatec.article.ui.interfaces.ArticleActionListener
import com.valsatec.article.ui.interfaces.ArticleFontSizeListener
import com.valsatec.article.ui.interfaces.CookieProvider
import com.valsatec.article.ui.interfaces.IArticleReloadClickListener
import com.valsatec.article.ui.interfaces.IArticleView
import com.valsatec.article.ui.interfaces.IArticleWebViewListener
import com.valsatec.article.ui.interfaces.events.listeners.ArticleEventListener
import com.valsatec.article.ui.slideshow.carousel.SlideshowCarouselView
import com.valsatec.article.ui.swipe.interfaces.ArticleSwipeListener
import com.valsatec.article.ui.tracking.ArticleTrackingUtils
import com.valsatec.article.ui.utils.ArticleLayoutUtils
import com.valsatec.article.ui.utils.ArticleSectionUtils
import com.valsatec.article.ui.utils.ArticleUiDefaults
import com.valsatec.article.ui.utils.ArticleUiPreferences
import com.valsatec.article.ui.utils.ConsentStrings
import com.valsatec.article.ui.utils.extractLanguageFromContent
import com.valsatec.article.ui.utils.getLocalizedCountryCode
import com.valsatec.article.ui.utils.isFullScreen
import com.valsatec.article.ui.utils.statusBarHeight
import com.valsatec.article.ui.view.behavior.ArticleCoordinatorLayoutBehavior
import com.valsatec.article.ui.view.rubix.ArticleWebViewWithFloatingModules
import com.valsatec.article.ui.view.sections.ArticleHeaderUpsellContainer
import com.valsatec.article.ui.view.sections.ArticleHeaderView
import com.valsatec.article.ui.view.sections.ArticleHeroHeaderView
import com.valsatec.article.ui.view.sections.ArticleHeroImageView
import com.valsatec.article.ui.view.sections.ArticlePrestigeBylineView
import com.valsatec.article.ui.view.sections.ArticlePrestigeDividerView
import com.valsatec.article.ui.view.sections.ArticlePrestigeFullViewportHeaderView
import com.valsatec.article.ui.view.sections.ArticlePrestigeHeaderStandardView
import com.valsatec.article.ui.view.sections.ArticleReadMoreView
import com.valsatec.article.ui.view.sections.ArticleSectionFactory
import com.valsatec.article.ui.view.sections.ArticleSectionView
import com.valsatec.article.ui.view.sections.ArticleSpacerView
import com.valsatec.article.ui.view.sections.ArticleSummaryView
import com.valsatec.article.ui.view.sections.ArticleVideoView
import com.valsatec.article.ui.view.sections.ArticleWebView
import com.valsatec.article.ui.view.sections.AuthorDescriptionView
import com.valsatec.article.ui.view.sections.JavascriptResultCallback
import com.valsatec.article.ui.view.sections.NotificationUpsellContainer
import com.valsatec.article.ui.view.sections.OnceGlobalLayoutListener
import com.valsatec.article.ui.view.sections.compose.ArticlePlayerAudioComposeView
import com.valsatec.article.ui.view.sections.compose.ads.ArticleInlineAdComposeView
import com.valsatec.article.ui.view.sections.compose.ads.ArticleSponsoredMomentsAdComposeView
import com.valsatec.article.ui.view.state.ArticleViewSavedState
import com.valsatec.article.ui.view.theme.ArticleThemeUtils
import com.valsatec.article.ui.viewmodel.ArticleContent
import com.yahoo.android.comments.CommentsSDK
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import java.lang.ref.WeakReference
import java.util.Locale
import kotlin.math.min
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * A RelativeLayout that renders an article as a list of section views inside a scroll view,
 * together with a back button, an engagement bar and an optional next article banner.
 */
open class ArticleView @JvmOverloads constructor(
    context: Context,
    articleViewConfig: ArticleViewConfig,
    actionListener: WeakReference<ArticleActionListener>?,
    sharedCookieProvider: WeakReference<CookieProvider>?,
    eventListenerRef: WeakReference<ArticleEventListener>?,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyle, defStyleRes), IArticleView, IArticleWebViewListener,
    ArticleFontSizeListener, ArticleCoordinatorLayoutBehavior.Callback, OnSharedPreferenceChangeListener {

    /**
     * Replaced on every bindView call. The tracking parameters read by unbindView, the back button
     * listener and the event loggers come from whichever config was bound last.
     */
    internal var articleViewConfig: ArticleViewConfig = articleViewConfig

    /**
     * Held weakly so the listener's owner can still be collected. bindView replaces it with a new
     * reference to the listener it receives, or with null when none is passed.
     */
    internal var articleActionListener: WeakReference<ArticleActionListener>? = actionListener

    internal var cookieProvider: WeakReference<CookieProvider>? = sharedCookieProvider

    /**
     * Open so a subclass can supply its own event listener reference instead of the one from the
     * constructor.
     */
    internal open val articleEventListener: WeakReference<ArticleEventListener>? = eventListenerRef

    /**
     * Sections in display order, as returned by buildArticleSections; every lifecycle loop and
     * every getArticleSection lookup walks this list. If building the sections throws in bindView,
     * the previous list stays in place.
     */
    internal var articleSections: List<ArticleSectionView> = emptyList()

    /**
     * The ArticleWebView entries of articleSections, in the same order. updateSecondWebView treats
     * index 1 as the second web view, and onKeyUp hides custom views on all of them.
     */
    internal var articleWebViews: List<ArticleWebView> = emptyList()

    /**
     * Captured once from the constructor's config and not refreshed when bindView replaces
     * articleViewConfig, so feature switches read through this field keep their construction-time
     * values.
     */
    private val featureConfig: FeatureConfig = articleViewConfig.featureConfig

    // -1 so that a progress of 0 is still reported
    private var lastReportedProgress = -1

    /**
     * Set to false by displayError for a non-recoverable error; while it is false,
     * showNextArticleBanner makes the banner visible immediately.
     */
    private var errorRecoverable = true

    /**
     * Read from preferences on first use and then kept. Later preference changes reach the
     * sections through onSharedPreferenceChanged, not through this value.
     */
    private val defaultFontSize: FontSize by lazy { ArticleUiPreferences.getFontSize(context) }

    /**
     * Shared with the full viewport prestige header, and used by bindView and scrollToDiv to move
     * the scroll view.
     */
    private val scrollController = ScrollController()

    /**
     * Assigned in setupUiElement, which init reaches through setupUiView; any access before that
     * throws. An override of setupUiView must therefore still pass a binding to setupUiElement.
     */
    lateinit var binding: ArticleViewBinding

    /**
     * Restored scroll offset. bindView replays it after the last posted section bind, and only
     * when it is greater than zero.
     */
    private var savedScrollY: Int = 0
    /**
     * Player ids restored from saved state and passed to buildArticleSections, so the rebuilt
     * video and audio sections can reuse them.
     */
    private var savedVideoPlayerId: String? = null
    private var savedAudioPlayerId: String? = null
    /**
     * Assigned for each ArticleWebView in bindView's loop, so it ends up holding the last web view
     * in articleSections; scrollToDiv works against it.
     */
    private var firstWebView: ArticleWebView? = null
    private var backButtonListener: BackButtonListener? = null
    /**
     * Looked up after the sections are built. While either view reports an ad showing, the next
     * article banner stays hidden and pastNinetyPercent stays false.
     */
    private var sponsoredAdView: ArticleSponsoredMomentsAdComposeView? = null
    private var promoAdView: ArticleSponsoredMomentsAdComposeView? = null
    private var headerUpsellContainer: ArticleHeaderUpsellContainer? = null
    /**
     * Created in setupUiElement; updateEngagementBar returns early while it is null.
     */
    private var engagementBarAnimator: EngagementBarAnimator? = null
    /**
     * Set only on the non-themed path of displayError, and cleared when a successful load removes
     * the error views.
     */
    private var errorBinding: ErrorViewBinding? = null
    /**
     * Kept so a later bindView can remove the earlier layout listener from the comments icon
     * before adding a new one, so tooltip triggers do not stack.
     */
    private var commentsTipLayoutListener: View.OnLayoutChangeListener? = null
    /**
     * The bound article; null until bindView runs, so tracking maps built before then use an empty
     * article id.
     */
    private var content: ArticleContent? = null
    /**
     * Present only when setupUiElement installed a behavior; onDrag and onStateChanged arrive
     * through it.
     */
    private var coordinatorBehavior: ArticleCoordinatorLayoutBehavior<View>? = null
    /**
     * Becomes true once the read percentage reaches 100. From then on handleScrollChanged keeps
     * reporting 100, even if the user scrolls back up.
     */
    private var reachedEnd = false
    /**
     * Recomputed only while the engagement bar is not visible; animateWithoutUpsell treats a true
     * value like a downward scroll and opens the bar.
     */
    private var pastNinetyPercent = false
    /**
     * Set by showNextArticleBanner once a banner has been bound. handleScrollChanged and
     * displayError change the banner's visibility only after that.
     */
    private var nextBannerShown = false
    /**
     * While false, handleArticleContentLoaded logs the render duration on every call; this class
     * only reads the flag.
     */
    var renderTracked = false
    /**
     * Stamped at the start of bindView; handleArticleContentLoaded subtracts it from
     * renderStartTime to get the render duration.
     */
    internal var articleStartLoadingTime: Long = 0
    /**
     * Stamped by handleArticleContentLoaded; unbindView measures time on content from this value.
     */
    private var renderStartTime: Long = 0
    /**
     * When true, bindView logs an article view event and may update the tracking origin.
     */
    var stateFlag = false
    /**
     * Last orientation seen; onOrientationChanged notifies the sections only when a new value
     * differs from it.
     */
    private var orientation: Int

    init {
        // Lets the framework call onSaveInstanceState and onRestoreInstanceState for this view.
        isSaveEnabled = true
        ArticleUiDefaults.initialize()

        // One-time removal of preference keys that are no longer used
        synchronized(ArticleUiPreferences) {
            // The flag on ArticleUiPreferences is checked and set while holding its lock, so among
            // views built in the same process only the first runs the cleanup. All removals go out
            // in a single apply.
            if (!ArticleUiPreferences.migrated) {
                ArticleUiPreferences.migrated = true
                val pref = PreferenceManager.getDefaultSharedPreferences(context)
                val edit = pref.edit()
                val prefsToRemove = emptyList<String>()
                for (key in prefsToRemove) {
                    edit.remove(key)
                }
                edit.apply()
            }
        }

        // Seeded before any sections exist, so the first onResume notifies sections only if the
        // orientation really changed.
        orientation = resources.configuration.orientation
        // Uses the first locale of the configuration and falls back to the JVM default when none
        // is set.
        val locale = context.resources.configuration.locales.get(0) ?: Locale.getDefault()
        val progressTitle = o0.b(context, locale, r0.pce_consent_progress_title)
        val progressDescription = o0.b(context, locale, r0.pce_consent_progress_description)
        val progressFooter = o0.b(context, locale, r0.pce_consent_progress_footer)
        // Stored on ConsentStrings and shared, so each newly constructed view overwrites the
        // strings set by any earlier one.
        ConsentStrings.progressStrings = ConsentStrings.ProgressStrings(
            progressTitle,
            progressDescription,
            progressFooter
        )

        // Runs last so that featureConfig and the other initialized fields are ready when the
        // layout is inflated and styled.
        setupUiView()
    }

    @SuppressLint("NewApi", "ClickableViewAccessibility")
    open fun setupUiView() {
        // Inflates the layout attached to this view and passes the binding on; subclasses can
        // override this to supply a different binding.
        setupUiElement(ArticleViewBinding.inflate(LayoutInflater.from(context), this))
    }

    /**
     * Forwarded to onOrientationChanged, which ignores the call when the orientation has not
     * changed.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        newConfig?.apply {
            onOrientationChanged(this.orientation)
        }
    }

    final override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed only while the full-screen container is VISIBLE, which
        // showFullScreenView sets when its fade-in ends. Each web view's chrome client is then
        // asked to hide its custom view; all other keys fall through to the default handling.
        if (event?.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            if (binding.articleUiSdkFullScreenVideoContainer.visibility == View.VISIBLE) {
                articleWebViews.forEach {
                    it.chromeClient?.onHideCustomView()
                }
                return true
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    /**
     * Only ArticleViewSavedState carries these values. They affect the layout only if bindView
     * runs after this call.
     */
    final override fun onRestoreInstanceState(state: Parcelable?) {
        when (state) {
            is ArticleViewSavedState -> {
                super.onRestoreInstanceState(state.superState)
                savedScrollY = state.scrollPosition
                savedVideoPlayerId = state.videoPlayerId
                savedAudioPlayerId = state.audioPlayerId
            }
            else -> super.onRestoreInstanceState(state)
        }
    }

    /**
     * The super state is unwrapped with a non-null assertion, so a null super state throws. Player
     * ids come from the first video and audio sections, and are null when those sections are
     * absent.
     */
    final override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        return ArticleViewSavedState(superState!!).apply {
            scrollPosition = binding.articleUiSdkScrollView.scrollY
            videoPlayerId = getArticleSection<ArticleVideoView>()?.getPlayerId()
            audioPlayerId = getArticleSection<ArticlePlayerAudioComposeView>()?.getPlayerId()
        }
    }

    /**
     * Only the font size key is handled, and the new size is read back through
     * ArticleUiPreferences rather than from the passed preferences object.
     */
    final override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences?,
        key: String?
    ) {
        if (key == context.getString(ArticleUiStringIds.article_ui_sdk_font_size_pref) && sharedPreferences != null) {
            onFontSizeChanged(ArticleUiPreferences.getFontSize(context))
        }
    }

    // ---- start public methods ----

    /**
     * Should be called from the host's onPause() to pause the article sections.
     */
    fun onPause() {
        // Unregistering here stops font size updates until bindView registers the listener again.
        // Any open comments tooltip is dismissed as well.
        for (section in articleSections) {
            section.onPause()
        }

        val spf = PreferenceManager.getDefaultSharedPreferences(context)
        spf.unregisterOnSharedPreferenceChangeListener(this)
        binding.tooltipLayout.dismiss()
    }

    /**
     * Should be called from the host's onResume() to resume the article sections.
     */
    fun onResume() {
        // Sections resume before the engagement bar and banner. The orientation check catches a
        // rotation that happened while the view was paused.
        for (section in articleSections) {
            section.onResume()
        }
        binding.articleUiSdkEngagementBar.onResume()
        binding.articleUiSdkNextArticleBanner.onResume()
        onOrientationChanged(resources.configuration.orientation)
    }

    fun releaseResources() {
        // The behavior callback and the layout params behavior are cleared so the behavior holds
        // no reference to this view; the back button listener's weak reference is cut too.
        coordinatorBehavior?.callback = null
        (binding.articleUiSdkArticleContainer.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior = null
        coordinatorBehavior = null
        backButtonListener?.articleViewRef = null
        backButtonListener = null
        for (section in articleSections) {
            section.release()
        }
        binding.articleUiSdkEngagementBar.release()
        binding.articleUiSdkNextArticleBanner.release()
        // All children of the article container are removed only after every section, the bar and
        // the banner have released.
        binding.articleUiSdkArticleContainer.removeAllViews()
    }

    /**
     * Shows the given view in the full screen video container, or clears the container when null.
     *
     * @param view The view to be displayed (null to remove)
     */
    override fun showFullScreenView(view: View?) {
        // To show, the view is added at alpha 0 and faded in over 250 ms, and the container
        // becomes VISIBLE only when the fade ends. With null, the container is cleared, faded out
        // and set to GONE; a null call on an empty container does nothing.
        with(binding.articleUiSdkFullScreenVideoContainer) {
            if (view != null) {
                addView(view)
                alpha = 0f
                animate()
                    .alpha(1f)
                    .setDuration(250L)
                    .withEndAction { visibility = View.VISIBLE }
            } else if (childCount > 0) {
                removeAllViews()
                animate()
                    .alpha(0f)
                    .setDuration(250L)
                    .withEndAction { visibility = View.GONE }
            }
        }
    }

    /**
     * Reports the read progress and detaches listeners when the article is no longer shown.
     */
    override fun unbindView() {
        // The first value of the triple, the read percentage, is not used here; the read and
        // content heights go into the progress event.
        val (_, readHeight, contentHeight) = getScrollMetrics()
        // Time on content counts from the most recent handleArticleContentLoaded call.
        val timeOnContent = System.currentTimeMillis() - renderStartTime
        // When there is no content the event is still sent, with an empty article id.
        val articleId = content?.uuid ?: ""
        val language = content.extractLanguageFromContent()
        val map = ArticleTrackingUtils.buildTrackingParams(
            content.getLocalizedCountryCode(),
            language,
            content?.format,
            articleViewConfig.trackingParams
        ).apply {
            put("pstaid", articleId)
            put("A_cpm", contentHeight.toString())
            put("A_cpr", readHeight.toString())
            put("A_cpt", language)
            put("pl3", timeOnContent.toString())
            put("pt", "content")
        }
        ArticleTrackingUtils.logUserEvent(
            ArticleTrackingUtils.FlurryEvents.ARTICLE_CONTENT_PROGRESS,
            EventTrigger.UNCATEGORIZED,
            map
        )
        // Clearing the scroll listeners stops handleScrollChanged. setupUiElement is the only
        // place in this class that adds that listener.
        binding.articleUiSdkScrollView.scrollListeners.clear()
        // Marks the coordinator behavior as released but keeps it attached; releaseResources
        // detaches it.
        coordinatorBehavior?.isReleased = true
        for (section in articleSections) {
            section.onUnbind()
        }
        binding.articleUiSdkEngagementBar.onUnbind()
        binding.articleUiSdkNextArticleBanner.swipeListener = null
        PreferenceManager.getDefaultSharedPreferences(context).unregisterOnSharedPreferenceChangeListener(this)
    }

    /**
     * Handle functionality for toggling engagementBar when Header Upsell is active.
     *
     * @param view - the article view
     * @param isActive - if the view is active
     */
    final override fun onEngagementBarToggled(view: View?, isActive: Boolean) {
        // The bar is asked to open only when no sponsored ad is showing and the header upsell is
        // not active; otherwise it is asked to collapse.
        updateEngagementBar(sponsoredAdView?.isAdShowing() != true && !isActive)
    }

    /**
     * Dims the background and scales the article container while it is dragged.
     */
    final override fun onDrag(
        view: View?,
        offset: Int,
        slideOffset: Float
    ) {
        // Example: with 2000 px available and an offset of 400 px, scaleFactor is 1 - 400 * 0.55 /
        // 2000 = 0.89, and a slideOffset of 0.5 gives a dim alpha of 0.45.
        if (featureConfig.dragScaleEnabled && featureConfig.swipeEnabled && context != null) {
            binding.dimBackground.alpha = slideOffset * 0.9f
            val context = context
            val displayMetrics = context.resources.displayMetrics
            val screenHeight = displayMetrics.heightPixels
            // The status bar height is subtracted unless the context reports full screen.
            val availableHeight =
                if (!context.isFullScreen()) screenHeight - context.statusBarHeight() else screenHeight
            val scaleFactor = 1.0f - offset * 0.55f / availableHeight
            with(binding.articleUiSdkArticleContainer) {
                scaleX = scaleFactor
                scaleY = scaleFactor
            }
        }
    }

    /**
     * Display the Article content to the user
     *
     * @param content the Article Content to display
     */
    override fun bindView(
        content: ArticleContent,
        articleViewConfig: ArticleViewConfig,
        actionListener: ArticleActionListener?,
        hostFragment: Fragment?,
        bottomSheetConfig: RecirculationConfig?
    ) {
        // Starts the render timer that handleArticleContentLoaded reports.
        articleStartLoadingTime = System.currentTimeMillis()
        this.content = content
        this.articleViewConfig = articleViewConfig
        this.articleActionListener = actionListener?.let { WeakReference(it) }
        // Old section views leave the container before the new ones are built; if building fails,
        // the container stays empty.
        binding.articleUiSdkContentContainer.removeAllViews()
        // A hidden module list containing "all" disables the passed bottom sheet config, which
        // turns off all three story module sections built in buildArticleSections.
        if (content.hiddenModules?.contains("all") == true) {
            bottomSheetConfig?.enabled = false
        }
        // The cast of hostFragment throws when it is null or not an IArticleReloadClickListener.
        // Like any other failure while building, that shows the failed state and a toast, then
        // returns before articleSections is replaced.
        articleSections = try {
            buildArticleSections(
                content,
                hostFragment as IArticleReloadClickListener,
                bottomSheetConfig
            )
        } catch (e: Exception) {
            YCrashManager.logHandledException(Exception("Failed to build article sections"))
            handleArticleContentLoaded(true)
            Toast.makeText(context, "Failed to load article", Toast.LENGTH_LONG).show()
            return
        }
        // The ad and upsell sections are looked up once per bind, for the scroll and engagement
        // bar checks.
        sponsoredAdView = getArticleSection<ArticleSponsoredMomentsAdComposeView>()
        promoAdView = getArticleSection<ArticleInlineAdComposeView>()
        headerUpsellContainer = getArticleSection<ArticleHeaderUpsellContainer>()
        articleWebViews = articleSections.filterIsInstance<ArticleWebView>()
        // With loadSecondWebView on, the second web view, if there is one, is told to show its
        // content and load.
        if (featureConfig.articleWebViewConfig.loadSecondWebView) {
            updateSecondWebView(true)
        }
        // All sections are added before any is bound, so each bind runs on a view that is already
        // in the hierarchy.
        for (articleSection in articleSections) {
            binding.articleUiSdkContentContainer.addView(articleSection)
        }
        // Counts down as the posted sections get bound
        var sectionCount = 1
        for (articleSection in articleSections) {
            if (articleSection is ArticleWebView) {
                articleSection.setWebViewListener(this)
                firstWebView = articleSection
            }
            // Example: three sections raise sectionCount from 1 to 4 here. The posted binds run
            // only after this loop returns and lower it to 3, 2 and 1; the third bind restores the
            // saved scroll.
            sectionCount++
            articleSection.postDelayed(
                {
                    // Receives the listener field, not the parameter, so the bind gets the weak
                    // reference set earlier in this method.
                    articleSection.bindContent(content, articleViewConfig, articleActionListener, hostFragment)
                    // Restore the saved scroll position once the last section is bound
                    if (--sectionCount == 1 && savedScrollY > 0) {
                        scrollController.targetScrollY = savedScrollY
                        scrollController.restoreScroll()
                    }
                },
                10L
            )
            // The font size is applied at once, before the posted bind, using the size read once
            // from preferences.
            articleSection.onFontSizeChanged(defaultFontSize)
        }
        // A hero layout starts with the opaque back button; handleScrollChanged does not restyle
        // the button in this case.
        if (hasHeroLayout()) {
            val backButton = binding.articleUiSdkBackButton
            // The tag records the current background so handleScrollChanged can skip restyling
            // when the style already matches.
            backButton.tag = ArticleUiDrawable.article_ui_sdk_back_button
            styleBackButton(backButton, false)
        }
        binding.articleUiSdkEngagementBar.bindContent(
            content,
            articleViewConfig,
            articleActionListener,
            hostFragment
        )
        if (stateFlag) {
            // An origin type of 1 copies the "origin" tracking parameter, when present, into
            // ArticleTrackingUtils before the view is logged.
            if (ArticleTrackingUtils.getOriginType(articleViewConfig.trackingParams) == 1) {
                articleViewConfig.trackingParams["origin"]?.let {
                    ArticleTrackingUtils.origin = it
                }
            }
            ArticleTrackingUtils.logArticleView(
                content.uuid,
                content.getLocalizedCountryCode(),
                content.extractLanguageFromContent(),
                content.format ?: "",
                content.mediaItems.size,
                articleViewConfig.trackingParams,
                content.isLiveBlog
            )
        }
        // The banner receives the new article's uuid and country; a banner already on screen
        // refreshes right away.
        with(binding.articleUiSdkNextArticleBanner) {
            currentUuid = content.uuid
            currentCountryCode = content.getLocalizedCountryCode()
            if (visibility == View.VISIBLE) {
                refreshBanner()
            }
        }
        // The padding depends on both the content and the sections, so it is updated only after
        // both are set.
        updateTopPadding()
        val spf = PreferenceManager.getDefaultSharedPreferences(context)
        // Registers for font size preference changes; onPause and unbindView unregister.
        spf.registerOnSharedPreferenceChangeListener(this)
        // Marks a successful load: hides the loader, shows the content and removes any error
        // views.
        handleArticleContentLoaded(false)

        synchronized(this) {
            // prevent show comments tip if comment sdk is disabled
            val config = this.articleViewConfig.featureConfig
            // The tip is shown only while the stored COMMENTS_TIP_SHOWN count is zero or less, the
            // engagement bar and comments are enabled, comments are allowed, and the uuid is not
            // blank.
            if (config.engagementBarEnabled && config.commentsEnabled && CommentsSDK.a && content.commentsAllowed &&
                !content.uuid.isBlank() &&
                PreferenceManager.getDefaultSharedPreferences(context).getInt("COMMENTS_TIP_SHOWN", 0) <= 0
            ) {
                val tooltipView = LayoutInflater.from(context).inflate(
                    ArticleUiLayout.article_ui_sdk_comments_tip_view,
                    null
                )
                val commentsIcon = findViewById<View>(ArticleUiId.article_ui_sdk_engagement_bar_comments_icon)
                val toolTipLayout = binding.tooltipLayout
                toolTipLayout.setTooltipView(tooltipView)
                // A listener left by an earlier bind is removed first, so the icon never holds
                // two.
                commentsTipLayoutListener?.let { commentsIcon.removeOnLayoutChangeListener(it) }
                // The tooltip is shown again on every layout change of the comments icon until it
                // is dismissed.
                val layoutListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                    toolTipLayout.showTooltip(commentsIcon)
                }
                commentsTipLayoutListener = layoutListener
                commentsIcon.addOnLayoutChangeListener(layoutListener)
                // The count goes up right away only when this view is on screen. Dismissing the
                // tooltip removes the layout listener and raises the count as well.
                if (ArticleLayoutUtils.isVisibleOnScreen(this)) {
                    incrementCommentsTipCount()
                }
                toolTipLayout.setDismissListener {
                    commentsIcon.removeOnLayoutChangeListener(layoutListener)
                    incrementCommentsTipCount()
                }
            } else {
                // When the tip should not show, any earlier layout listener is removed and an open
                // tooltip is dismissed.
                commentsTipLayoutListener?.let {
                    findViewById<View>(ArticleUiId.article_ui_sdk_engagement_bar_comments_icon)?.removeOnLayoutChangeListener(it)
                }
                commentsTipLayoutListener = null
                binding.tooltipLayout.dismiss()
            }
        }

        // Under the theme that ArticleThemeUtils flags, the content container gets the layout
        // background color.
        if (ArticleThemeUtils.isGtAmericaTheme()) {
            binding.articleUiSdkContentContainer.findViewById<LinearLayout>(
                ArticleUiId.article_ui_sdk_content_container
            ).setBackgroundColor(
                context.getColor(ArticleUiColorIds.article_ui_sdk_background_layout)
            )
        }
        // Sports layouts override the background color of the article container.
        if (featureConfig.sportsLayoutEnabled) {
            binding.articleUiSdkArticleContainer.findViewById<ConstraintLayout>(
                ArticleUiId.article_ui_sdk_article_container
            ).setBackgroundColor(
                context.getColor(ArticleUiColorIds.article_ui_sdk_sports_background_layout)
            )
        }
        // The inline consent view is bound last; it becomes visible only through the callback
        // given to the web view in buildArticleSections.
        binding.articleUiSdkBlockingInlinePce.bindContent(
            content,
            articleViewConfig,
            articleActionListener,
            hostFragment
        )
    }

    /**
     * Closes the hosting activity when the article was swiped away.
     *
     * @param state new state of the coordinator behavior
     * @param view the dragged view
     */
    final override fun onStateChanged(
        state: Int,
        view: View?
    ) {
        // Only state 4 closes the screen, and only when a live activity is found from the context.
        // A swipe dismiss event is logged before onBackPressed.
        if (state == 4) {
            val activity = com.google.android.gms.ads.internal.client.ActivityContextHelper.findActivity(context) as? Activity
            if (com.google.android.gms.ads.internal.client.ActivityContextHelper.isAlive(activity)) {
                val articleId = content?.uuid ?: ""
                val map = ArticleTrackingUtils.buildTrackingParams(
                    content.getLocalizedCountryCode(),
                    content.extractLanguageFromContent(),
                    null,
                    articleViewConfig.trackingParams
                ).apply {
                    put("pstaid", articleId)
                    put("pt", "content")
                }
                ArticleTrackingUtils.logEvent(
                    ArticleTrackingUtils.FlurryEvents.ARTICLE_SWIPE_DISMISS,
                    EventTrigger.SWIPE,
                    EventType.STANDARD,
                    map
                )
                activity?.onBackPressed()
            }
        }
    }

    /**
     * Sections get the new size first. slk is the ordinal plus one, so the third FontSize constant
     * is reported as "3".
     */
    override fun onFontSizeChanged(fontSize: FontSize) {
        articleSections.forEach { it.onFontSizeChanged(fontSize) }
        val articleId = content?.uuid ?: ""
        val slk = fontSize.ordinal.plus(1)
        val map = ArticleTrackingUtils.buildTrackingParams(
            content.getLocalizedCountryCode(),
            content.extractLanguageFromContent(),
            content?.format,
            articleViewConfig.trackingParams
        ).apply {
            put("sec", "engagement_bar")
            put("elm", "font_size")
            put("slk", slk.toString())
            put("pstaid", articleId)
            put("pt", "content")
        }
        ArticleTrackingUtils.logEvent(
            ArticleTrackingUtils.FlurryEvents.ARTICLE_FONT_COMPLETE,
            EventTrigger.TAP,
            EventType.STANDARD,
            map
        )
    }

    // ---- end public methods ----

    private inline fun <reified T> getArticleSection(): T? =
        articleSections.firstOrNull { it is T } as? T

    /**
     * Example: scrollY 500 with a 2500 px content child on a 2000 px screen gives 500 / 500 * 100
     * = 100. Unlike getScrollMetrics, this value is not capped and measures the whole scroll
     * content.
     */
    private val scrollPercentage: Int
        get() {
            val scrollView = binding.articleUiSdkScrollView
            val screenHeight = resources.displayMetrics.heightPixels
            return ((scrollView.scrollY.toFloat() / (scrollView.getChildAt(0).height - screenHeight)).toDouble() * 100).toInt()
        }

    private fun handleScrollChanged(scrollY: Int) {
        val isAdVisible = sponsoredAdView?.isAdShowing() ?: false
        val isPromoAdVisible = promoAdView?.isAdShowing() ?: false
        // percent comes from getScrollMetrics, so it covers only the content up to the web view.
        var percent = getScrollMetrics().first

        // Show next article banner past half of the content
        if (nextBannerShown) {
            // Example: with no ads showing, a percent of 51 shows the banner and 50 hides it.
            binding.articleUiSdkNextArticleBanner.visibility =
                if (!isAdVisible && !isPromoAdVisible && percent > 50) View.VISIBLE else View.GONE
        }

        if (!hasHeroLayout()) {
            val backButton = binding.articleUiSdkBackButton
            com.google.android.play.core.appupdate.d.s(backButton, featureConfig.showBackButton, null)
            // The tag check keeps the background from being reloaded on every scroll event once it
            // is already in the right style.
            if (scrollY == 0) {
                // Back button is transparent while at the top
                if (backButton.tag != android.R.color.transparent && !shouldHideBackButton()) {
                    backButton.tag = android.R.color.transparent
                    styleBackButton(backButton, true)
                }
            } else {
                if (backButton.tag != ArticleUiDrawable.article_ui_sdk_back_button) {
                    backButton.tag = ArticleUiDrawable.article_ui_sdk_back_button
                    styleBackButton(backButton, false)
                }
            }
        }

        val isHeaderUpsellVisible = headerUpsellContainer?.isUpsellShown() ?: false
        // Back at the very top, the bar always expands, with its own upsell hidden when the header
        // upsell is showing.
        if (scrollPercentage == 0) {
            engagementBarAnimator?.animateToFullHeight(isHeaderUpsellVisible)
        }

        // While the bar is hidden, passing 90% with no ad showing opens it. Once the bar is
        // visible, pastNinetyPercent keeps its last value.
        if (binding.articleUiSdkEngagementBar.visibility != View.VISIBLE) {
            pastNinetyPercent = !isAdVisible && !isPromoAdVisible && scrollPercentage > 90
            if (pastNinetyPercent) {
                updateEngagementBar(true)
            }
        }

        // Report the read progress once the content has been added
        if (binding.articleUiSdkScrollView.childCount > 0) {
            if (!reachedEnd) {
                if (percent >= 100) {
                    reachedEnd = true
                }
            } else {
                // once the end was reached the article counts as fully read
                percent = 100
            }

            val currentContent = content
            // Each percentage is reported only once; lastReportedProgress starting at -1 lets the
            // first 0 through.
            if (currentContent != null && lastReportedProgress != percent) {
                lastReportedProgress = percent
                articleActionListener?.get()?.onScrollProgressChanged(percent, currentContent, context)
            }
        }
    }

    /**
     * Swaps the background between transparent and the back button drawable. Under the flagged
     * theme, the drawable is recolored when it is a GradientDrawable, and a failure there is only
     * printed.
     */
    private fun styleBackButton(backButton: ImageView, isTransparent: Boolean) {
        val backgroundRes = if (isTransparent) {
            android.R.color.transparent
        } else {
            ArticleUiDrawable.article_ui_sdk_back_button
        }
        backButton.background = ContextCompat.getDrawable(backButton.context, backgroundRes)
        if (ArticleThemeUtils.isGtAmericaTheme()) {
            val backgroundColor = ContextCompat.getColor(
                backButton.context,
                ArticleUiColorIds.article_ui_sdk_gt_america_back_button_background_color
            )
            try {
                val drawableCompat = backButton.background as? GradientDrawable
                drawableCompat?.setColor(backgroundColor)
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
    }

    /**
     * Runs only when engagement bar animation and swipe are both enabled, the bar is not GONE and
     * the animator exists.
     */
    fun updateEngagementBar(isScrollingDown: Boolean) {
        if (featureConfig.engagementBarAnimationEnabled && featureConfig.swipeEnabled) {
            if (binding.articleUiSdkEngagementBar.visibility == View.GONE) {
                return
            }
            val upsellConfig = featureConfig.upsellConfig
            val engagementBarUpsellEnabled = upsellConfig.engagementBarUpsellEnabled
            val animator = engagementBarAnimator ?: return
            val isHeaderUpsellVisible = headerUpsellContainer?.isUpsellShown() ?: false
            val isHeaderUpsellDismissed = headerUpsellContainer?.isDismissed == true
            val isSponsoredAdVisible = sponsoredAdView?.isAdShowing() == true
            // True when the engagement bar holds no live upsell container.
            val hasNoEngagementBarUpsell =
                WeakReference(binding.articleUiSdkEngagementBar.upsellContainerRef?.get()).get() == null
            val isFullViewportPrestige = content?.let {
                it.articleViewType == "prestige" && it.prestigeConfig?.headerStyle == "full_viewport"
            } == true
            // A full viewport prestige article at scroll 0 keeps the bar closed in
            // animateWithoutUpsell.
            val isFullViewportAtTop = isFullViewportPrestige && scrollPercentage == 0
            // The live blog rule applies only when it is configured and the content is a live
            // blog.
            val isHiddenForLiveBlog =
                featureConfig.hideEngagementBarForLiveBlog && content?.isLiveBlog == true
            val headerUpsellEnabled = upsellConfig.headerUpsellEnabled
            // With both upsells enabled: a visible header upsell hides the bar's own upsell; at
            // the top, with the header upsell not dismissed, the bar expands fully; otherwise the
            // bar's upsell drives its height.
            if (engagementBarUpsellEnabled && headerUpsellEnabled) {
                if (isHeaderUpsellVisible) {
                    animator.animateWithoutUpsell(isScrollingDown, isFullViewportAtTop, isHiddenForLiveBlog)
                } else if (scrollPercentage == 0 && !isHeaderUpsellDismissed) {
                    animator.animateToFullHeight(true)
                } else {
                    animator.animateWithUpsell(isSponsoredAdVisible, isScrollingDown, hasNoEngagementBarUpsell)
                }
            } else if (engagementBarUpsellEnabled && !headerUpsellEnabled) {
                animator.animateWithUpsell(isSponsoredAdVisible, isScrollingDown, hasNoEngagementBarUpsell)
            } else {
                animator.animateWithoutUpsell(isScrollingDown, isFullViewportAtTop, isHiddenForLiveBlog)
            }
        }
    }

    /**
     * Forwards the updated content and refresh flag to each section in display order.
     */
    fun updateArticleContent(content: ArticleContent, isRefresh: Boolean) {
        for (section in articleSections) {
            section.onContentUpdated(content, isRefresh)
        }
    }

    /**
     * Returns the read percentage, the read height and the height of the content up to the web view.
     */
    fun getScrollMetrics(): Triple<Int, Int, Int> {
        val scrollView = binding.articleUiSdkScrollView
        val screenHeight = resources.displayMetrics.heightPixels
        val scrollY = scrollView.scrollY
        var container = scrollView.getChildAt(0) as ViewGroup
        var webViewIndex = -1
        // The loop keeps the last matching index, so with two web views the second one ends the
        // measured content.
        container.children.forEachIndexed { index, child ->
            if (child is ArticleWebView) {
                webViewIndex = index
            }
        }
        // When the top container holds no web view, the search is repeated one level down, inside
        // its first child, if that child is a LinearLayout.
        if (webViewIndex < 0) {
            val firstChild = container.getChildAt(0)
            if (firstChild is LinearLayout) {
                container = firstChild
                var nestedWebViewIndex = -1
                container.children.forEachIndexed { index, child ->
                    if (child is ArticleWebView) {
                        nestedWebViewIndex = index
                    }
                }
                webViewIndex = nestedWebViewIndex
            }
        }
        // Sums the visible children up to and including the web view, skipping sponsored moments
        // ads; when no web view was found, the loop does not run.
        var contentHeight = 0
        for (i in 0 until webViewIndex + 1) {
            val childView = container.getChildAt(i)
            if (childView.visibility == View.VISIBLE && childView !is ArticleSponsoredMomentsAdComposeView) {
                contentHeight += childView.height
            }
        }
        // Example: scrollY 1000 on a 2000 px screen with 4000 px of content gives viewportBottom
        // 3000, readHeight 3000 and percent 75. At scrollY 3000, viewportBottom is 5000,
        // readHeight is capped at 4000 and percent at 100.
        val viewportBottom = scrollY + screenHeight
        val readHeight = min(viewportBottom, contentHeight)
        // Zero content height returns 0 percent before the division.
        if (contentHeight == 0) {
            return Triple(0, readHeight, contentHeight)
        }
        val percent = min(100, ((viewportBottom.toFloat() / contentHeight).toDouble() * 100).toInt())
        return Triple(percent, readHeight, contentHeight)
    }

    internal val topPadding: Int
        get() {
            // For hero layouts, the padding is the bottom margin only when a hero image section
            // exists but is GONE; otherwise it is 0.
            if (hasHeroLayout()) {
                val heroImageView = getArticleSection<ArticleHeroImageView>()
                return if (heroImageView != null && heroImageView.visibility == View.GONE) {
                    resources.getDimensionPixelSize(ArticleUiDimen.article_ui_sdk_bottom_margin)
                } else {
                    0
                }
            }
            val needPrestigeTopPadding = featureConfig.prestigeEnabled && content?.articleViewType == "prestige"
            // Other layouts reserve the header bar height for the overlaid back button. The
            // exceptions are prestige content with prestige enabled, and cases where the button is
            // hidden or turned off.
            return if (!needPrestigeTopPadding && !shouldHideBackButton() && featureConfig.showBackButton) {
                // offset for header bar
                resources.getDimensionPixelOffset(ArticleUiDimen.article_ui_sdk_header_bar_height)
            } else {
                0
            }
        }

    /**
     * Shows second web view after refresh.
     */
    fun updateSecondWebView(show: Boolean) {
        // Does nothing with fewer than two web views. Index 1 is treated as the second one, and
        // loading always restarts with the show flag just set.
        if (articleWebViews.size > 1) {
            val secondWebView = articleWebViews[1]
            val webView = secondWebView.binding.webView
            secondWebView.showContent = show
            secondWebView.loadContent(webView)
        }
    }

    /**
     * Show the "next article" banner below the article content. No action if content does not
     * support a next article.
     *
     * @param isGestureBasedOrBackButtonDismiss - how the back button was triggered
     * @param uuid - uuid of the next article
     * @param countryCode - localized country code of the next article
     * @param articleContent - article content of the next article
     * @param articleViewConfig - config of the next article
     * @param articleSwipeListener - listener notified when the banner is used
     * @param hostFragment - host fragment
     */
    fun showNextArticleBanner(
        isGestureBasedOrBackButtonDismiss: Boolean,
        uuid: String?,
        countryCode: String?,
        articleContent: ArticleContent?,
        articleViewConfig: ArticleViewConfig?,
        articleSwipeListener: ArticleSwipeListener?,
        hostFragment: Fragment
    ) {
        // The banner needs portrait orientation, a gesture or back button dismissal, the feature
        // switch in the passed config and a non-blank next article id. It is hidden first in every
        // case.
        val enableFromConfig =
            resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT &&
                isGestureBasedOrBackButtonDismiss && articleViewConfig?.featureConfig?.nextArticleBannerEnabled == true
        val hasNextArticle = !articleContent?.nextArticleId.isNullOrBlank()
        val nextArticleBanner = binding.articleUiSdkNextArticleBanner
        nextArticleBanner.visibility = View.GONE
        if (enableFromConfig && hasNextArticle && articleContent != null && articleViewConfig != null) {
            nextBannerShown = true
            nextArticleBanner.bindContent(
                articleContent,
                articleViewConfig,
                articleActionListener,
                hostFragment
            )
            nextArticleBanner.setup(uuid, countryCode, articleSwipeListener)
            // After a non-recoverable error the banner shows at once; otherwise
            // handleScrollChanged shows it past half of the content.
            if (!errorRecoverable) {
                nextArticleBanner.visibility = View.VISIBLE
            }
            // use the contrast divider color while the banner is shown
            val engagementBar = binding.articleUiSdkEngagementBar
            val dividerColor = ContextCompat.getColor(
                engagementBar.context,
                ArticleUiColorIds.article_ui_sdk_engagement_bar_divider_color_with_contrast
            )
            // The divider switches to the contrast color while a banner is bound.
            engagementBar.binding.divider.setBackgroundColor(dividerColor)
        }
    }

    fun buildArticleSections(
        content: ArticleContent,
        articleReloadClickListener: IArticleReloadClickListener?,
        bottomSheetConfig: RecirculationConfig?
    ): ArrayList<ArticleSectionView> {
        val context = context
        val articleViewConfig = this.articleViewConfig
        val onNotificationContext = this::sendNotificationContext
        val videoPlayerId = savedVideoPlayerId
        val audioPlayerId = savedAudioPlayerId
        val blockingInlinePce = binding.articleUiSdkBlockingInlinePce
        // Handed to the web view so it can reveal the inline consent view bound in bindView.
        val showBlockingInlinePce: () -> Unit = { blockingInlinePce.visibility = View.VISIBLE }
        val config = articleViewConfig.featureConfig
        // The header upsell counts as available only when it is enabled and a controller is found
        // under MODULE_TYPE_ARTICLE_HEADER_UPSELL.
        val isHeaderUpsellAvailable = if (config.upsellConfig.headerUpsellEnabled) {
            val controller =
                com.valsatec.android.module.modulesdk.a.a["MODULE_TYPE_ARTICLE_HEADER_UPSELL"]?.get()
            if (controller != null) {
                controller.b(context)
                true
            } else {
                false
            }
        } else {
            false
        }
        val isSecondWebViewEnabled =
            !ArticleLayoutUtils.isSingleWebView(config, content) && config.articleWebViewConfig.loadSecondWebView
        val hasFloatingModules = com.bumptech.glide.load.engine.cache.b.d(config)
        // The floating modules variant replaces the plain web view; hasFloatingModules also
        // decides below whether a second insertion pass runs.
        val articleWebView: ArticleWebView = if (hasFloatingModules) {
            ArticleWebViewWithFloatingModules(context, articleReloadClickListener, showBlockingInlinePce)
        } else {
            ArticleWebView(context, articleReloadClickListener, showBlockingInlinePce, null, 0)
        }
        val isPrestige = ArticleLayoutUtils.isPrestigeEnabled(config, content)
        val subheadline = content.subheadline
        val prestigeConfig = content.prestigeConfig
        // Each story module needs the bottom sheet config to be present and enabled, plus its own
        // switch; a null config turns all three off.
        val readMoreStoriesEnabled = bottomSheetConfig?.let { it.enabled && it.readMoreStoriesEnabled } == true
        val relatedStoriesEnabled = bottomSheetConfig?.let { it.enabled && it.relatedStoriesEnabled } == true
        val additionalStoriesEnabled = bottomSheetConfig?.let { it.enabled && it.additionalStoriesEnabled } == true
        // The first matching branch wins. The first two branches take all content for which
        // isPrestigeEnabled holds, so the later prestige branches only see content where it is
        // false. Null entries mark optional sections and are dropped below.
        val sections: List<ArticleSectionView?> = when {
            isPrestige && prestigeConfig?.headerStyle == "full_viewport" -> listOf(
                ArticlePrestigeFullViewportHeaderView(context, scrollController),
                ArticlePrestigeDividerView(context, null, 0),
                ArticlePrestigeBylineView(context, null, 0),
                if (subheadline.isNullOrBlank()) {
                    // In the first two prestige layouts, the top section is added only when there
                    // is no subheadline.
                    ArticleSectionFactory.createTopSection(config, isHeaderUpsellAvailable, content, context, bottomSheetConfig)
                } else {
                    null
                },
                ArticleSectionFactory.createAudioPlayerSection(context, config, content, audioPlayerId),
                articleWebView,
                ArticleReadMoreView(context, null, 0),
                ArticleSpacerView(context, null, 0),
                ArticleSectionFactory.createNotificationUpsellSection(config, context, onNotificationContext, content, bottomSheetConfig),
                null,
                ArticleSectionFactory.createModuleSection(config, context, articleViewConfig, "MODULE_TYPE_READ_MORE_STORIES", readMoreStoriesEnabled),
                ArticleSectionFactory.createModuleSection(config, context, articleViewConfig, "MODULE_TYPE_RELATED_STORIES", relatedStoriesEnabled),
                ArticleSectionFactory.createModuleSection(config, context, articleViewConfig, "MODULE_TYPE_ADDITIONAL_STORIES", additionalStoriesEnabled)
            )
            ArticleLayoutUtils.isPrestigeEnabled(config, content) -> listOf(
                ArticlePrestigeHeaderStandardView(context, null, 0),
                ArticlePrestigeDividerView(context, null, 0),
                ArticlePrestigeBylineView(context, null, 0),
                if (subheadline.isNullOrBlank()) {
                    ArticleSectionFactory.createTopSection(config, isHeaderUpsellAvailable, content, context, bottomSheetConfig)
                } else {
                    null
                },
                ArticleSectionFactory.createAudioPlayerSection(context, config, content, audioPlayerId),
                articleWebView,
                ArticleReadMoreView(context, null, 0),
                ArticleSpacerView(context, null, 0),
                ArticleSectionFactory.createNotificationUpsellSection(config, context, onNotificationContext, content, bottomSheetConfig),
                null,
                ArticleSectionFactory.createModuleSection(config, context, articleViewConfig, "MODULE_TYPE_READ_MORE_STORIES", readMoreStoriesEnabled),
                ArticleSectionFactory.createModuleSection(config, context, articleViewConfig, "MODULE_TYPE_RELATED_STORIES", relatedStoriesEnabled),
                ArticleSectionFactory.createModuleSection(config, context, articleViewConfig, "MODULE_TYPE_ADDITIONAL_STORIES", additionalStoriesEnabled)
            )
            // Sports layouts put the video section first.
            config.sportsLayoutEnabled && ArticleLayoutUtils.isPrestigeContent(content) -> listOf(
                ArticleVideoView(context, config.videoConfig.videoExperienceType, videoPlayerId, config),
                ArticlePrestigeHeaderStandardView(context, null, 0),
                ArticlePrestigeBylineView(context, null, 0),
                ArticleSectionFactory.createTopSection(config, isHeaderUpsellAvailable, content, context, bottomSheetConfig),
                articleWebView,
                ArticleReadMoreView(context, null, 0),
                ArticleSectionFactory.createNotificationUpsellSection(config, context, onNotificationContext, content, bottomSheetConfig),
                null,
                AuthorDescriptionView(context, null, 0),
                ArticleSectionFactory.createModuleSection(config, context, articleViewConfig, "MODULE_TYPE_READ_MORE_STORIES", readMoreStoriesEnabled),
                ArticleSectionFactory.createModuleSection(config, context, articleViewConfig, "MODULE_TYPE_RELATED_STORIES", relatedStoriesEnabled),
                ArticleSectionFactory.createModuleSection(config, context, articleViewConfig, "MODULE_TYPE_ADDITIONAL_STORIES", additionalStoriesEnabled)
            )
            config.sportsLayoutEnabled -> listOf(
                ArticleVideoView(context, config.videoConfig.videoExperienceType, videoPlayerId, config),
                ArticleHeaderView(context, null, 0),
                ArticlePrestigeBylineView(context, null, 0),
                if (config.upsellConfig.headerUpsellEnabled && isHeaderUpsellAvailable) {
                    ArticleHeaderUpsellContainer(context, null, 0)
                } else {
                    null
                },
                ArticleSectionFactory.createTopSection(config, isHeaderUpsellAvailable, content, context, bottomSheetConfig),
                articleWebView,
                ArticleReadMoreView(context, null, 0),
                ArticleSectionFactory.createNotificationUpsellSection(config, context, onNotificationContext, content, bottomSheetConfig),
                null,
                ArticleSectionFactory.createModuleSection(config, context, articleViewConfig, "MODULE_TYPE_READ_MORE_STORIES", readMoreStoriesEnabled),
                ArticleSectionFactory.createModuleSection(config, context, articleViewConfig, "MODULE_TYPE_RELATED_STORIES", relatedStoriesEnabled),
                ArticleSectionFactory.createModuleSection(config, context, articleViewConfig, "MODULE_TYPE_ADDITIONAL_STORIES", additionalStoriesEnabled)
            )
            config.prestigeEnabled && ArticleLayoutUtils.isPrestigeContent(content) &&
                prestigeConfig?.headerStyle == "standard" -> listOf(
                ArticlePrestigeHeaderStandardView(context, null, 0),
                ArticlePrestigeBylineView(context, null, 0),
                ArticleSectionFactory.createTopSection(config, isHeaderUpsellAvailable, content, context, bottomSheetConfig),
                ArticleSectionFactory.createAudioPlayerSection(context, config, content, audioPlayerId),
                articleWebView,
                ArticleReadMoreView(context, null, 0),
                ArticleSectionFactory.createNotificationUpsellSection(config, context, onNotificationContext, content, bottomSheetConfig),
                null,
                ArticleSectionFactory.createPublisherSection(context, config, content),
                ArticleSectionFactory.createAuthorSection(context, config, content),
                ArticleSectionFactory.createModuleSection(config, context, articleViewConfig, "MODULE_TYPE_READ_MORE_STORIES", readMoreStoriesEnabled),
                ArticleSectionFactory.createModuleSection(config, context, articleViewConfig, "MODULE_TYPE_RELATED_STORIES", relatedStoriesEnabled),
                ArticleSectionFactory.createModuleSection(config, context, articleViewConfig, "MODULE_TYPE_ADDITIONAL_STORIES", additionalStoriesEnabled)
            )
            config.prestigeEnabled && ArticleLayoutUtils.isPrestigeContent(content) &&
                prestigeConfig?.headerStyle == "full_viewport" -> listOf(
                ArticlePrestigeFullViewportHeaderView(context, scrollController),
                ArticlePrestigeDividerView(context, null, 0),
                ArticlePrestigeBylineView(context, null, 0),
                ArticleSectionFactory.createTopSection(config, isHeaderUpsellAvailable, content, context, bottomSheetConfig),
                ArticleSectionFactory.createAudioPlayerSection(context, config, content, audioPlayerId),
                articleWebView,
                ArticleReadMoreView(context, null, 0),
                ArticleSectionFactory.createNotificationUpsellSection(config, context, onNotificationContext, content, bottomSheetConfig),
                null,
                ArticleSectionFactory.createPublisherSection(context, config, content),
                ArticleSectionFactory.createAuthorSection(context, config, content),
                ArticleSectionFactory.createModuleSection(config, context, articleViewConfig, "MODULE_TYPE_READ_MORE_STORIES", readMoreStoriesEnabled),
                ArticleSectionFactory.createModuleSection(config, context, articleViewConfig, "MODULE_TYPE_RELATED_STORIES", relatedStoriesEnabled),
                ArticleSectionFactory.createModuleSection(config, context, articleViewConfig, "MODULE_TYPE_ADDITIONAL_STORIES", additionalStoriesEnabled)
            )
            // Hero layouts place the hero image above the video and use the hero header.
            config.heroImageEnabled && content.isHeroLayout -> listOf(
                ArticleHeroImageView(context, null, 0),
                ArticleVideoView(context, config.videoConfig.videoExperienceType, videoPlayerId, config),
                ArticleHeroHeaderView(context, null, 0),
                ArticleSectionFactory.createBylineSection(context, config, content),
                ArticleSectionFactory.createAudioPlayerSection(context, config, content, audioPlayerId),
                if (config.summaryEnabled) ArticleSummaryView(context, null, 0) else null,
                articleWebView,
                ArticleReadMoreView(context, null, 0),
                ArticleSectionFactory.createAuthorSection(context, config, content),
                ArticleSectionFactory.createNotificationUpsellSection(config, context, onNotificationContext, content, bottomSheetConfig),
                null,
                ArticleSectionFactory.createModuleSection(config, context, articleViewConfig, "MODULE_TYPE_READ_MORE_STORIES", readMoreStoriesEnabled),
                ArticleSectionFactory.createModuleSection(config, context, articleViewConfig, "MODULE_TYPE_RELATED_STORIES", relatedStoriesEnabled),
                ArticleSectionFactory.createModuleSection(config, context, articleViewConfig, "MODULE_TYPE_ADDITIONAL_STORIES", additionalStoriesEnabled)
            )
            else -> listOf(
                ArticleVideoView(context, config.videoConfig.videoExperienceType, videoPlayerId, config),
                ArticleHeaderView(context, null, 0),
                ArticleSectionFactory.createBylineSection(context, config, content),
                if (config.upsellConfig.headerUpsellEnabled && isHeaderUpsellAvailable) {
                    ArticleHeaderUpsellContainer(context, null, 0)
                } else {
                    null
                },
                ArticleSectionFactory.createTopSection(config, isHeaderUpsellAvailable, content, context, bottomSheetConfig),
                if (config.slideshowCarouselEnabled) SlideshowCarouselView(context, config) else null,
                ArticleSectionFactory.createAudioPlayerSection(context, config, content, audioPlayerId),
                if (config.summaryEnabled) ArticleSummaryView(context, null, 0) else null,
                articleWebView,
                ArticleReadMoreView(context, null, 0),
                ArticleSectionFactory.createNotificationUpsellSection(config, context, onNotificationContext, content, bottomSheetConfig),
                null,
                ArticleSectionFactory.createAuthorSection(context, config, content),
                ArticleSectionFactory.createPublisherSection(context, config, content),
                ArticleSectionFactory.createModuleSection(config, context, articleViewConfig, "MODULE_TYPE_READ_MORE_STORIES", readMoreStoriesEnabled),
                ArticleSectionFactory.createModuleSection(config, context, articleViewConfig, "MODULE_TYPE_RELATED_STORIES", relatedStoriesEnabled),
                ArticleSectionFactory.createModuleSection(config, context, articleViewConfig, "MODULE_TYPE_ADDITIONAL_STORIES", additionalStoriesEnabled)
            )
        }
        // Drop the sections that have nothing to show for this content
        val filteredSections = sections.filterNotNull().toMutableList().filterNot { section ->
            val type = content.type
            (section is ArticleHeroImageView && (type == ArticleType.VIDEO || type == ArticleType.SLIDE_SHOW ||
                ArticleSectionUtils.getHeroImageUrl(content).isEmpty())) ||
                (section is ArticleVideoView && type != ArticleType.VIDEO) ||
                (section is ArticlePlayerAudioComposeView && content.audioItems.isEmpty()) ||
                (section is ArticleSummaryView && content.summaries.isEmpty()) ||
                (section is ArticleReadMoreView && !ArticleSectionUtils.hasReadMoreContent(content))
        }
        // insertModuleSections runs first with the web view as its last argument. Without floating
        // modules, it runs a second time on that result with null.
        val sectionsWithModules =
            ArticleSectionFactory.insertModuleSections(context, ArrayList(filteredSections), articleWebView)
        return if (!hasFloatingModules) {
            ArticleSectionFactory.insertModuleSections(context, sectionsWithModules, null)
        } else {
            sectionsWithModules
        }
    }

    fun displayError(
        reloadClickListener: IArticleReloadClickListener?,
        message: String?,
        isRecoverable: Boolean
    ) {
        // Recorded first, so a later showNextArticleBanner sees whether the error was recoverable.
        errorRecoverable = isRecoverable
        if (ArticleThemeUtils.isGtAmericaTheme()) {
            // Recoverable errors retry through the reload listener; other errors press back on the
            // activity found from the context.
            val onActionInvoked: () -> Unit = {
                if (isRecoverable) {
                    reloadClickListener?.onReloadClick()
                } else {
                    (com.google.android.gms.ads.internal.client.ActivityContextHelper.findActivity(context) as? Activity)?.onBackPressed()
                }
            }
            val errorText: String
            val buttonName: String
            if (isRecoverable) {
                errorText = resources.getString(ArticleUiStringIds.article_ui_sdk_recoverable_error_message)
                buttonName = resources.getString(ArticleUiStringIds.article_ui_sdk_try_again)
            } else {
                errorText = resources.getString(ArticleUiStringIds.article_ui_sdk_content_error_message)
                buttonName = resources.getString(ArticleUiStringIds.article_ui_sdk_back)
                if (nextBannerShown) {
                    binding.articleUiSdkNextArticleBanner.visibility = View.VISIBLE
                }
            }

            // The themed path renders the error with Compose and creates no errorBinding, so the
            // block below skips it.
            val composeView = binding.composeErrorView
            composeView.run {
                // The composition is disposed when the view tree's lifecycle is destroyed.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    ArticleComposeErrorView(errorText, buttonName, onActionInvoked)
                }
            }
        } else if (errorBinding == null) {
            // The classic error view is inflated once and kept; later calls reuse it and only
            // update its text and click handler.
            errorBinding = ErrorViewBinding.inflate(LayoutInflater.from(context), this, false)
            binding.articleUiSdkArticleContainer.addView(errorBinding!!.root)
        }

        errorBinding?.let {
            val errorTextView = it.articleUiSdkErrorMessageTextView
            val errorButton = it.articleUiSdkErrorMessageButton
            if (isRecoverable) {
                errorTextView.text =
                    resources.getString(ArticleUiStringIds.article_ui_sdk_recoverable_error_message)
                errorButton.text = resources.getString(ArticleUiStringIds.article_ui_sdk_try_again)
                errorButton.setOnClickListener {
                    reloadClickListener?.onReloadClick()
                }
            } else {
                errorTextView.text =
                    resources.getString(ArticleUiStringIds.article_ui_sdk_content_error_message)
                errorButton.text = resources.getString(ArticleUiStringIds.article_ui_sdk_back)
                errorButton.setOnClickListener {
                    (com.google.android.gms.ads.internal.client.ActivityContextHelper.findActivity(context) as? Activity)?.onBackPressed()
                }
                // The next article banner is revealed here only after a banner has been bound.
                if (nextBannerShown) {
                    binding.articleUiSdkNextArticleBanner.visibility = View.VISIBLE
                }
            }
        }
        // The failure path hides the back button and the loader, and still reports the render
        // time.
        handleArticleContentLoaded(true)
    }

    fun handleArticleContentLoaded(isFailed: Boolean) {
        renderStartTime = System.currentTimeMillis()
        binding.articleUiSdkContentContainer.visibility = View.VISIBLE
        // The back button shows only after success, when the feature is on and the content does
        // not call for hiding it.
        val showBackButton = featureConfig.showBackButton && !shouldHideBackButton() && !isFailed
        com.google.android.play.core.appupdate.d.s(binding.articleUiSdkBackButton, showBackButton, null)
        // Passing true asks the bar to open, subject to the rules in updateEngagementBar.
        updateEngagementBar(true)
        // Remove the error views once content is shown
        if (!isFailed) {
            // Error views are removed on success when the inflated one is attached or the themed
            // one was used.
            if ((errorBinding?.root?.isAttachedToWindow == true) || ArticleThemeUtils.isGtAmericaTheme()) {
                binding.articleUiSdkArticleContainer.removeView(errorBinding?.root)
                binding.articleUiSdkArticleContainer.removeView(binding.composeErrorView)
                errorBinding = null
            }
        }

        // Hide loader
        with(binding.articleUiSdkProgressBarContainer) {
            // The loader fades out over 500 ms and then becomes GONE.
            animate()
                .alpha(0f)
                .setDuration(500L)
                .withEndAction { visibility = View.GONE }
        }

        // Report render duration
        if (!renderTracked) {
            // Example: bindView at 10000 ms and this call at 11200 ms report 1200 ms, both as an
            // event parameter and as a logged duration.
            val renderTimeWithMedia = renderStartTime.minus(articleStartLoadingTime)
            val articleId = content?.uuid ?: ""
            val countryCode = content.getLocalizedCountryCode()
            val language = content.extractLanguageFromContent()
            val format = content?.format ?: ""
            val map = ArticleTrackingUtils.buildTrackingParams(
                countryCode,
                language,
                format,
                articleViewConfig.trackingParams
            ).apply {
                put("pstaid", articleId)
                put("pl3", renderTimeWithMedia.toString())
                put("pt", "content")
            }
            ArticleTrackingUtils.logEvent(
                ArticleTrackingUtils.FlurryEvents.ARTICLE_RENDER_DURATION,
                EventTrigger.UNCATEGORIZED,
                EventType.STANDARD,
                map
            )
            ArticleTrackingUtils.logDuration("articleRenderingDuration", renderTimeWithMedia, map)
        }
    }

    fun hasHeroLayout(): Boolean =
        featureConfig.heroImageEnabled && content?.isHeroLayout == true

    /**
     * The back button counts as hidden when the content has an image URL (originalUrl is used when
     * url is blank) or when a video section is visible.
     */
    fun shouldHideBackButton(): Boolean {
        val videoView = getArticleSection<ArticleVideoView>()
        var imageUrl: String? = null
        content?.image?.let { image ->
            imageUrl = image.url
            if (imageUrl.isNullOrBlank()) {
                imageUrl = image.originalUrl ?: ""
            }
        }
        return !imageUrl.isNullOrBlank() || videoView?.visibility == View.VISIBLE
    }

    /**
     * Adds one to the stored count and writes it back with apply. Example: a stored 0 becomes 1,
     * after which bindView no longer shows the tip.
     */
    fun incrementCommentsTipCount() {
        val commentsTooltipShownCount =
            PreferenceManager.getDefaultSharedPreferences(context).getInt("COMMENTS_TIP_SHOWN", 0) + 1
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putInt("COMMENTS_TIP_SHOWN", commentsTooltipShownCount)
            .apply()
    }

    /**
     * Empty hook for subclasses that work from a layout id; nothing in this class calls it.
     */
    open fun setupUiElement(layoutId: Int) {}

    /**
     * Passed to the notification upsell factory as onNotificationContext. Only the first
     * NotificationUpsellContainer is used, and the cast throws if its moduleView is not an
     * IModuleView.
     */
    fun sendNotificationContext(moduleContext: Any?) {
        val notificationContainers = articleSections.filterIsInstance<NotificationUpsellContainer>()
        if (notificationContainers.isNotEmpty()) {
            val moduleView = notificationContainers[0].moduleView as IModuleView
            moduleView.k("NOTIFICATION_MODULE_CONTEXT", moduleContext)
        }
    }

    fun onOrientationChanged(newOrientation: Int) {
        // Sections are notified once per actual change, not on every configuration call.
        if (orientation != newOrientation) {
            orientation = newOrientation
            for (section in articleSections) {
                section.onOrientationChanged()
            }
        }
    }

    fun scrollToDiv(postUuid: String) {
        var divPos = 0
        // divPos is filled by findDivPosition's callback and is used only when the script returns
        // no point.
        firstWebView?.findDivPosition(postUuid) {
            divPos = it
        }
        firstWebView?.let { webView ->
            val onLastPostPosition: (Point?) -> Unit = { point ->
                firstWebView?.let { view ->
                    val layoutListener = OnceGlobalLayoutListener(
                        {
                            scrollController.scrollTo(point?.y ?: divPos, true)
                        },
                        view
                    )
                    view.articleWebView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
                }
            }
            // The script returns the page position of the last element with the caas-liveblogpost
            // class, or null. The scroll then waits for the next global layout of the web view and
            // runs smoothly over two seconds.
            webView.binding.webView.evaluateJavascript(
                """
                    (function() {
                        var timestamps = document.querySelectorAll('.caas-liveblogpost');
                        var lastTimestamp = timestamps[timestamps.length - 1];
                        if (lastTimestamp) {
                            var rect = lastTimestamp.getBoundingClientRect();
                            var scrollTop = window.pageYOffset || document.documentElement.scrollTop;
                            var scrollLeft = window.pageXOffset || document.documentElement.scrollLeft;
                            return { top: rect.top + scrollTop, left: rect.left + scrollLeft };
                        }
                        return null;
                    })();
            """.trimIndent(),
                JavascriptResultCallback(onLastPostPosition)
            )
        }
    }

    // Keeps the content below the overlaid back button
    open fun updateTopPadding() {
        // Only the top padding changes; start, end and bottom padding are kept.
        val padding = topPadding
        with(binding.articleUiSdkContentContainer) {
            setPaddingRelative(
                paddingStart,
                padding,
                paddingEnd,
                paddingBottom
            )
        }
    }

    open fun setupUiElement(binding: ArticleViewBinding) {
        this.binding = binding
        engagementBarAnimator = EngagementBarAnimator()
        isFocusableInTouchMode = true
        requestFocus()
        // A custom background from the feature config is used when set; if that resource cannot be
        // found, the default background is used instead.
        val backgroundColorRes = featureConfig.customViewStyles[CustomArticleViewStyle.ARTICLE_VIEW_BACKGROUND_COLOR]
            ?: ArticleUiColorIds.article_ui_sdk_background
        val backgroundColor = try {
            ContextCompat.getColor(context, backgroundColorRes)
        } catch (e: Resources.NotFoundException) {
            ContextCompat.getColor(context, ArticleUiColorIds.article_ui_sdk_background)
        }
        val articleContainer = binding.articleUiSdkArticleContainer
        articleContainer.setBackgroundColor(backgroundColor)
        binding.articleUiSdkEngagementBar.setBackgroundColor(backgroundColor)
        binding.articleUiSdkProgressBarContainer.setBackgroundColor(backgroundColor)
        // The single scroll listener that feeds handleScrollChanged; unbindView clears it.
        binding.articleUiSdkScrollView.scrollListeners.add { _: NestedScrollView, scrollY: Int ->
            handleScrollChanged(scrollY)
        }
        val dragScaleEnabled = featureConfig.dragScaleEnabled
        val swipeEnabled = featureConfig.swipeEnabled
        // The coordinator behavior is installed only when swipe is enabled and at least one of
        // enter animation, drag scale or engagement bar animation is on. The safe cast skips
        // layout params that are not CoordinatorLayout ones.
        if (swipeEnabled && (featureConfig.enterAnimationEnabled || dragScaleEnabled || featureConfig.engagementBarAnimationEnabled)) {
            val behavior = ArticleCoordinatorLayoutBehavior<View>()
            coordinatorBehavior = behavior
            behavior.callback = this
            // Starts the behavior in drag state 0, and enables scaling only when drag scale is on.
            behavior.setDragState(0)
            coordinatorBehavior?.isScaleEnabled = dragScaleEnabled
            (articleContainer.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior = coordinatorBehavior
        }
        // The listener holds this view weakly and releaseResources clears it, so the click handler
        // does not keep the view alive.
        val listener = BackButtonListener(WeakReference(this))
        backButtonListener = listener
        binding.articleUiSdkBackButton.setOnClickListener(listener)
        if (featureConfig.enterAnimationEnabled && swipeEnabled) {
            val container = this.binding.articleUiSdkArticleContainer
            // Scales from zero to full size around the horizontal middle and 30% down, keeps the
            // end state and lasts 500 ms; the dim background fades to 0.6 at the same time.
            val animation: Animation = ScaleAnimation(
                0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.3f
            )
            animation.fillAfter = true
            animation.duration = 500
            container.startAnimation(animation)
            val dimBackground = this.binding.dimBackground
            if (dimBackground.visibility != View.VISIBLE) {
                dimBackground.visibility = View.VISIBLE
                dimBackground.animate().alpha(0.6f).setDuration(500L).setListener(null)
            }
        }
    }

    /**
     * Does nothing once the view is gone or the activity is not alive. Otherwise it logs a back
     * click with the article id under both pstaid and g, then presses back.
     */
    class BackButtonListener(var articleViewRef: WeakReference<ArticleView>?) : View.OnClickListener {

        override fun onClick(view: View?) {
            val articleView = articleViewRef?.get() ?: return
            val activity = com.google.android.gms.ads.internal.client.ActivityContextHelper.findActivity(articleView.context) as? Activity
            if (com.google.android.gms.ads.internal.client.ActivityContextHelper.isAlive(activity)) {
                val content = articleView.content
                val articleId = content?.uuid ?: ""
                val map = ArticleTrackingUtils.buildTrackingParams(
                    content.getLocalizedCountryCode(),
                    content.extractLanguageFromContent(),
                    content?.format,
                    articleView.articleViewConfig.trackingParams
                ).apply {
                    put("pstaid", articleId)
                    put("slk", "back")
                    put("pt", "content")
                    put("g", articleId)
                }
                ArticleTrackingUtils.logUserEvent(
                    ArticleTrackingUtils.FlurryEvents.ARTICLE_BACK_CLICK,
                    EventTrigger.TAP,
                    map
                )
                activity?.onBackPressed()
            }
        }
    }

    /**
     * Animates the height of the engagement bar and the visibility of its upsell.
     */
    inner class EngagementBarAnimator {
        /**
         * Each frame writes the animated height into the bar's layout params and requests layout;
         * the whole change takes 100 ms.
         */
        fun animateHeight(
            start: Int,
            finish: Int
        ) {
            val animator = ValueAnimator.ofInt(start, finish)
            animator.duration = 100L
            animator.addUpdateListener {
                val engagementBar = binding.articleUiSdkEngagementBar
                engagementBar.layoutParams.height = animator.animatedValue as Int
                engagementBar.requestLayout()
            }
            animator.start()
        }

        /**
         * Hides the bar's upsell. The bar opens to its standard height when scrolling down or past
         * 90%, unless the full viewport top or the live blog rule applies; otherwise it closes to
         * 0.
         */
        fun animateWithoutUpsell(
            isScrollingDown: Boolean,
            isFullViewportAtTop: Boolean,
            isHiddenForLiveBlog: Boolean
        ) {
            setUpsellVisibility(false)
            val start = binding.articleUiSdkEngagementBar.height
            val finish =
                if ((isScrollingDown || pastNinetyPercent) && !isFullViewportAtTop && !isHiddenForLiveBlog) {
                    resources.getDimensionPixelSize(ArticleUiDimen.article_ui_sdk_engagement_bar_height)
                } else {
                    0
                }
            animateHeight(start, finish)
        }

        /**
         * Shows the bar's upsell unless the header upsell is visible, and opens the bar to its
         * standard height.
         */
        fun animateToFullHeight(isHeaderUpsellVisible: Boolean) {
            setUpsellVisibility(!isHeaderUpsellVisible)
            val start = binding.articleUiSdkEngagementBar.height
            val finish = resources.getDimensionPixelSize(
                ArticleUiDimen.article_ui_sdk_engagement_bar_height
            )
            animateHeight(start, finish)
        }

        /**
         * The upsell is visible unless a sponsored ad is. When scrolling down, the bar opens to
         * the taller upsell height once scrolled away from the top, or to the standard height at
         * the top or without an upsell. Otherwise only the upsell strip height is kept, or 0 when
         * an ad shows or there is no upsell.
         */
        fun animateWithUpsell(
            isSponsoredAdVisible: Boolean,
            isScrollingDown: Boolean,
            hasNoUpsell: Boolean
        ) {
            setUpsellVisibility(!isSponsoredAdVisible)
            val start = binding.articleUiSdkEngagementBar.height
            val finish = when {
                isScrollingDown -> {
                    val engagementBarHeightRes = if (scrollPercentage != 0 && !hasNoUpsell) {
                        ArticleUiDimen.article_ui_sdk_engagement_bar_height_with_crypto_upsell
                    } else {
                        ArticleUiDimen.article_ui_sdk_engagement_bar_height
                    }
                    resources.getDimensionPixelSize(engagementBarHeightRes)
                }
                !isSponsoredAdVisible && !hasNoUpsell -> {
                    resources.getDimensionPixelSize(ArticleUiDimen.article_ui_sdk_engagement_bar_crypto_upsell_height)
                }
                else -> 0
            }
            animateHeight(start, finish)
        }

        /**
         * Does nothing when the bar has no upsell container.
         */
        fun setUpsellVisibility(isVisible: Boolean) {
            val upsellContainer = WeakReference(binding.articleUiSdkEngagementBar.upsellContainerRef?.get()).get()
            upsellContainer?.apply {
                visibility = if (isVisible) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Scrolls the article scroll view, e.g. to restore a saved position.
     */
    inner class ScrollController {
        /**
         * Set by bindView from the restored offset before restoreScroll runs.
         */
        var targetScrollY = 0

        fun scrollTo(
            y: Int,
            smooth: Boolean
        ) {
            // Smooth scrolls last two seconds; otherwise the jump is immediate.
            val duration = 2.toDuration(DurationUnit.SECONDS).inWholeMilliseconds.toInt()
            if (smooth) {
                WeakReference<NestedScrollView>(binding.articleUiSdkScrollView).get()?.smoothScrollTo(0, y, duration)
            } else {
                WeakReference<NestedScrollView>(binding.articleUiSdkScrollView).get()?.scrollTo(0, y)
            }
        }

        /**
         * Smoothly scrolls to targetScrollY over one second.
         */
        fun restoreScroll() {
            val scrollView = WeakReference<NestedScrollView>(binding.articleUiSdkScrollView).get()
            if (scrollView != null) {
                scrollView.smoothScrollTo(
                    0,
                    targetScrollY,
                    1.toDuration(DurationUnit.SECONDS).inWholeMilliseconds.toInt()
                )
            }
        }
    }
}
