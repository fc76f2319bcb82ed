/*
 * Hosts a sponsored-moments ad in an article section by placing the ad library's native view
 * inside a ComposeView through an AndroidView interop. The bind method reads feature and ads
 * config, may disable the section, and sizes it from the placement's state. The loadAd method asks
 * the placement for an ad view, sets adReady and passes the view to showAd, which composes it only
 * when the placement config passes the library check. The hideAd and adReady flags are shared
 * state: once disable sets hideAd, loadAd and showAd hide the view and isAdVisible returns false.
 * The onSMAdShown callback is told each time the ad is shown or hidden.
 */
package com.valsatec.article.ui.view.sections.compose.ads

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import com.quatador.mobile.ads.sponsoredmoments.R
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd
import com.quatador.mobile.ads.sponsoredmoments.ui.SMAdPlacement
import com.valsatec.article.ui.ArticleUiId
import com.valsatec.article.ui.ArticleUiLayout
import com.valsatec.article.ui.config.ArticleViewConfig
import com.valsatec.article.ui.databinding.ArticleSponsoredMomentsAdBinding
import com.valsatec.article.ui.extensions.ArticleViewExtensions
import com.valsatec.article.ui.interfaces.ArticleActionListener
import com.valsatec.article.ui.utils.ArticleLinkHelper
import com.valsatec.article.ui.utils.ArticleUtils
import com.valsatec.article.ui.view.sections.ArticleSectionView2
import com.valsatec.article.ui.viewmodel.ArticleContent
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import java.lang.ref.WeakReference

/**
 * The scroll container and callback come in through the constructor, so the standard XML inflation
 * constructors are absent, which is what the lint suppression covers.
 */
@SuppressLint("ViewConstructor")
open class ArticleSponsoredMomentsAdComposeView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    internal open var nestedScrollView: NestedScrollView?,
    internal open var onSMAdShown: ((Boolean) -> Unit)?
) : ArticleSectionView2(context, attrs, defStyleAttr) {

    private val binding: ArticleSponsoredMomentsAdBinding

    /**
     * No shown method sets this back to false once disable has set it.
     */
    internal var hideAd = false
    /**
     * Reused buffer filled by getGlobalVisibleRect in isAdVisible.
     */
    private val mVisibleRect = Rect()
    internal var adReady = false
    internal var debugMode = false

    init {
        View.inflate(context, ArticleUiLayout.article_ui_sdk_sm_ad_compose_view, this)
        // Binding is built by hand, so a layout without the compose view fails fast here instead
        // of later.
        val adContainer = ViewBindings.findChildViewById<ComposeView>(this, ArticleUiId.sm_ad_compose_view)
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(ArticleUiId.sm_ad_compose_view)
            )

        binding = ArticleSponsoredMomentsAdBinding(this, adContainer)
    }

    /**
     * On phones this is minus the status bar height, so a 72px bar gives -72 and isAdVisible then
     * requires the ad top to be at least 73px.
     */
    private val yOffset: Int
        get() = if (ArticleUtils.isTablet(context)) {
            0
        } else {
            -ArticleUtils.getStatusBarHeight(context)
        }

    internal val orientation: Int
        get() = resources.configuration.orientation

    /**
     * Each call replaces the composition's content with the given ad view.
     */
    private fun setContent(smAdView: View) {
        binding.adContainer.apply {
            // Dispose of the Composition when the view's LifecycleOwner is destroyed
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                SponsoredMomentAdView(smAdView)
            }
        }
    }

    /**
     * Drops only the held references; unlike clear, it does not call the superclass.
     */
    final override fun clearReferences() {
        nestedScrollView = null
        onSMAdShown = null
    }

    final override fun clear() {
        nestedScrollView = null
        onSMAdShown = null
        super.clear()
    }

    final override fun disposeContent() {
        // Releases the composition; a later setContent call composes again.
        binding.adContainer.disposeComposition()
    }

    final override fun updateVisibility() {
        // Landscape always hides, even when an ad is ready.
        if (orientation == Configuration.ORIENTATION_PORTRAIT && adReady) {
            show()
        } else {
            hide()
        }
    }

    @Composable
    fun SponsoredMomentAdView(view: View) {
        // The factory runs when the AndroidView first enters the composition; the ad view is
        // detached from any earlier parent first because addView throws if the child already has
        // one.
        AndroidView({ context ->
            ConstraintLayout(context).apply {
                (view.parent as ViewGroup?)?.removeView(view)
                addView(view)
            }

        })
    }

    fun isAdVisible(): Boolean {
        return if (hideAd) {
            false
        } else {
            val peekView = smAdPlacement
            // A null placement counts as visible; otherwise the placement's x flag must be false.
            val visible = (peekView == null || !peekView.x)
            if (visible) {
                val totalScrollAllowed =
                    -yOffset + 1
                val maxReal = resources.displayMetrics.heightPixels
                // With no placement the rect keeps its earlier values, and an untouched rect has
                // top 0, which fails the check.
                smAdPlacement?.getGlobalVisibleRect(mVisibleRect)
                val top = mVisibleRect.top
                // Example on a phone with a 72px status bar and a 2000px-tall screen: top 500
                // gives 73 <= 500 and 500 < 2000, so the ad is visible; top 40 is under the status
                // bar and fails. On tablets any top from 1 to below the screen height passes.
                totalScrollAllowed <= top && (top < maxReal)
            } else {
                false
            }
        }
    }

    fun hide() {
        onSMAdShown?.invoke(false)
        // Zero size plus GONE keeps the section from taking space in the article layout.
        ArticleViewExtensions.setSize(
            view = this,
            widthPx = 0,
            heightPx = 0
        )
        visibility = View.GONE
    }

    fun showAd(smAdView: View) {
        // Every one of these checks must pass; otherwise the view is hidden and the callback
        // receives false.
        if (!hideAd &&
            adReady == true &&
            smAdPlacementConfig != null &&
            com.quatador.mobile.ads.sponsoredmoments.manager.a.i.c(smAdPlacementConfig)
        ) {
            setContent(smAdView)
            visibility = View.VISIBLE
            onSMAdShown?.invoke(true)
        } else {
            hide()
        }
    }

    final override fun disable() {
        // The flag is set before the callback runs, so later loadAd and showAd calls take the hide
        // path.
        hideAd = true
        onSMAdShown?.invoke(false)
        super.disable()
    }

    override fun loadAd() {
        if (hideAd || smAdPlacementConfig == null ||
            !com.quatador.mobile.ads.sponsoredmoments.manager.a.i.c(smAdPlacementConfig)
        ) {
            hide()
        } else {
            try {
                // The placement receives this view when its x flag is true or there is no scroll
                // view, and the nested scroll view otherwise; a null placement yields a null view.
                val smAdView: View? = if (smAdPlacement?.x == true || nestedScrollView == null) {
                    this.smAdPlacement?.D(this)
                } else {
                    this.smAdPlacement?.D(nestedScrollView)
                }
                if (debugMode) {
                    // Used only in debug mode: reads a private library field by reflection, and a
                    // missing field throws into the catch below, which disables the ad.
                    val field = SMAdPlacement::class.java.getDeclaredField("mCurrentSMAd")
                    field.isAccessible = true
                    (field[smAdPlacement] as? SMAd)?.creativeId?.let { creativeId ->
                        // Create a TextView to show SMAd creative id to the user
                        val adIdTextView = TextView(context)
                        adIdTextView.text = "Ad ID: $creativeId"
                        adIdTextView.textSize = 20f
                        adIdTextView.setOnClickListener(
                            com.quatador.mobile.ads.sponsoredmoments.models.a(1, context, creativeId)
                        )

                        // Set the position of the TextView to be in the center
                        val layoutParams = ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.WRAP_CONTENT,
                            ConstraintLayout.LayoutParams.WRAP_CONTENT
                        )
                        // Constraining all four sides to the parent centres the label.
                        layoutParams.topToTop = ConstraintSet.PARENT_ID
                        layoutParams.bottomToBottom = ConstraintSet.PARENT_ID
                        layoutParams.startToStart = ConstraintSet.PARENT_ID
                        layoutParams.endToEnd = ConstraintSet.PARENT_ID
                        adIdTextView.layoutParams = layoutParams

                        // Add the TextView to the parent layout
                        this.addView(adIdTextView)
                    }
                }
                // Set even when no ad view came back, in which case showAd is skipped and nothing
                // is shown.
                adReady = true
                smAdView?.let {
                    showAd(it)
                }
            } catch (ex: Exception) {
                // Any exception from the steps above is logged as handled and then turns the ad
                // off for good.
                YCrashManager.logHandledException(ex)
                disable()
            }
        }
    }

    override fun bind(
        content: ArticleContent,
        articleViewConfig: ArticleViewConfig,
        actionListenerWR: WeakReference<ArticleActionListener>?,
        hostFragment: Fragment?,
        hashCode: Int?
    ) {
        super.bind(content, articleViewConfig, actionListenerWR, hostFragment, hashCode)
        val featureConfig = articleViewConfig.featureConfig
        debugMode = featureConfig.debugMode
        val adsConfig = featureConfig.adsConfig
        val isAdAllowed = adsConfig.adsAllowed
        // Ads are disabled only when the content calls for it and the ads config does not allow
        // them.
        if (ArticleLinkHelper.shouldDisableAds(content) && !isAdAllowed) {
            disable()
        } else {
            // Sizing happens only after loadAd has set adReady, so a bind that runs before loadAd
            // leaves the size unchanged.
            if (!hideAd && adReady && featureConfig.sponsoredMomentsEnabled) {
                smAdPlacement?.let {
                    // The height is WRAP_CONTENT when x is true, k when C is false, and
                    // WRAP_CONTENT otherwise.
                    val height = if (it.x) {
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    } else {
                        // Peek view height is looked up but not applied
                        it.resources.getDimensionPixelSize(R.dimen.sponsored_moments_peek_view_height)
                        if (!it.C) {
                            it.k
                        } else {
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        }
                    }
                    ArticleViewExtensions.setSize(
                        view = this,
                        widthPx = ViewGroup.LayoutParams.MATCH_PARENT,
                        heightPx = height
                    )
                } ?: run {
                    // With no placement the section takes a full screen height of space.
                    ArticleViewExtensions.setSize(
                        view = this,
                        widthPx = ViewGroup.LayoutParams.MATCH_PARENT,
                        heightPx = resources.displayMetrics.heightPixels
                    )
                }
            }
        }
    }
}
