/*
 * Shows a sponsored-moments ad inside an article, filling the screen above the engagement bar in
 * portrait. loadAd builds a placement config from the ads settings and passes it to smAdPlacement.
 * onPause then replaces this view's children with the container returned by smAdPlacement, may
 * overlay a creative-id label, and sets adShown. onResume and showAd then either size the view or
 * collapse it to GONE. The hidden flag is set by hide(), which bindView, loadAd or a failed
 * onPause can call, and it keeps this instance collapsed from then on.
 */
package com.valsatec.article.ui.view.sections

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView

import com.quatador.mobile.ads.sponsoredmoments.ui.SMAdPlacement
import com.valsatec.article.ui.R
import com.valsatec.article.ui.config.ArticleViewConfig
import com.valsatec.article.ui.enums.ArticleType
import com.valsatec.article.ui.interfaces.IArticleActionListener
import com.valsatec.article.ui.utils.CreativeIdClickListener
import com.valsatec.article.ui.viewmodel.ArticleContent
import com.yahoo.mobile.client.share.crashmanager.YCrashManager

import j.k.f.g.n
import j.p.a.a.a.n.b
import j.p.a.a.a.r.e
import j.p.a.a.a.s.g

import java.lang.ref.WeakReference

/**
 * When nestedScrollView is given, onPause passes it to smAdPlacement instead of this view, unless
 * j0 is set; tearDown clears it.
 */
internal class ArticleSponsoredMomentsAdView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, private var nestedScrollView: NestedScrollView? = null
) : ArticleAdView(context, attrs, defStyleAttr) {

    /**
     * Copied from debugModeEnabled in bindView; when true, onPause adds a label with the current
     * ad's creative id.
     */
    private var showCreativeId = false
    /**
     * Set only by hide() and never cleared here; once true, onPause and showAd keep the view GONE
     * and isAdVisible returns false.
     */
    private var hidden = false
    /**
     * Set by onPause after the container is attached, and also after a caught failure; onResume
     * needs it before it calls showAd.
     */
    private var adShown = false
    /**
     * Reused by every isAdVisible call instead of allocating a new Rect each time.
     */
    private var visibleRect: Rect = Rect()

    /**
     * Fills the parent but leaves a bottom margin equal to the engagement bar height, so the ad
     * ends above the bar; loadAd passes it into the placement config.
     */
    private fun getMarginLayoutParams(): MarginLayoutParams {
        val params = MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.MATCH_PARENT)
        params.bottomMargin = context.resources.getDimensionPixelSize(R.dimen.article_ui_sdk_engagement_bar_height)
        return params
    }

    /**
     * Read on every access, so it reflects the current configuration after a rotation.
     */
    private val orientation: Int
        get() = context.resources.configuration.orientation

    /**
     * Negative status bar height, or 0 when the hosting activity has a translucent status bar.
     */
    private val yOffset: Int
        get() {
            var translucencyEnabled = false
            var statusBarId = 0
            var currentContext = context
            // Unwraps ContextWrapper layers until an Activity or a non-wrapper is reached; if no
            // Activity is found, translucency stays false and the status bar height is used.
            while (currentContext is ContextWrapper && currentContext !is Activity) {
                currentContext = currentContext.baseContext
            }
            if (currentContext is Activity) {
                translucencyEnabled = currentContext.window.attributes.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS == WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            }
            if (translucencyEnabled) {
                return statusBarId
            }
            val context = context
            var size = statusBarId
            // Looks up the platform status_bar_height dimen by name; if it is missing the id is 0
            // and the offset stays 0. For example, a 72 px status bar gives -72.
            val statusBarResId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            if (statusBarResId > 0) {
                size = context.resources.getDimensionPixelSize(statusBarResId)
            }
            return -size
        }

    fun loadAd(articleViewConfig: ArticleViewConfig) {
        val adConfig = articleViewConfig.featureConfig.adsConfig
        // An ad loads only when ads and sponsored-moments ads are both enabled and the primary
        // unit name is non-blank; otherwise the view is hidden.
        if (adConfig.adsEnabled && adConfig.smAdsEnabled && !adConfig.smAdUnitName.isBlank()) {
            var adUnitName: String? = null
            var adUnitNames: Array<String>? = null
            // With an enabled, named secondary unit, both names go in adUnitNames and adUnitName
            // stays null; otherwise only the primary name is passed, so exactly one of the two is
            // set.
            if (adConfig.secondarySmAdUnitEnabled && !adConfig.secondarySmAdUnitName.isBlank()) {
                adUnitNames = arrayOf(adConfig.smAdUnitName, adConfig.secondarySmAdUnitName)
            } else {
                adUnitName = adConfig.smAdUnitName
            }

            // The arguments are positional. yOffset and the margin params are the only values
            // taken from this view; onPause and showAd later check the stored config.
            smAdPlacementConfig = b(
                0,
                yOffset,
                false,
                this,
                getMarginLayoutParams(),
                adUnitName,
                null,
                true,
                false,
                true,
                false,
                -1,
                -1,
                false,
                false,
                false,
                false,
                false,
                110,
                false,
                false,
                false,
                false,
                adUnitNames,
                null
            )
            smAdPlacement.a(smAdPlacementConfig)
        } else {
            hide()
        }
    }

    override fun hide() {
        // The flag is recorded before delegating, so later onPause and onResume calls keep the
        // view collapsed.
        hidden = true
        super.hide()
    }

    /**
     * We are done using this view. Release the scroll view and remove all views.
     */
    override fun tearDown() {
        // After this, onPause passes this view itself to smAdPlacement.
        nestedScrollView = null
        removeAllViews()
    }

    override fun onResume() {
        // Only portrait with an ad already attached is resized; landscape, or any call before the
        // first successful onPause, collapses the view.
        if (orientation == ORIENTATION_PORTRAIT && adShown) {
            showAd()
        } else {
            hideAd()
        }
    }

    override fun onPause() {
        if (!hidden && e.h.a(smAdPlacementConfig)) {
            try {
                // The returned view replaces all current children of this view.
                val containerView = if (smAdPlacement.j0 || nestedScrollView == null) {
                    smAdPlacement.a(this)
                } else {
                    smAdPlacement.a(nestedScrollView!!)
                }
                removeAllViews()
                addView(containerView)
                if (showCreativeId) {
                    // Shows the creative id of the current ad on top of it
                    val mCurrentSMAd = SMAdPlacement::class.java.getDeclaredField("mCurrentSMAd")
                    mCurrentSMAd.isAccessible = true
                    val currentAd = mCurrentSMAd.get(smAdPlacement) as? g
                    currentAd?.let {
                        val creativeId = currentAd.b()
                        val infoTextView = TextView(context).apply {
                            text = "Ad ID: $creativeId"
                            setTextSize(20f)

                            setOnClickListener(CreativeIdClickListener(context, creativeId))

                            // Constraining all four edges to id 0, ConstraintLayout's PARENT_ID,
                            // centres the label.
                            val layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
                                topToTop = 0
                                bottomToBottom = 0
                                startToStart = 0
                                endToEnd = 0
                            }
                            setLayoutParams(layoutParams)
                        }
                        addView(infoTextView)
                    }
                }
            } catch (e: Exception) {
                // The failure is logged and the view hidden; adShown is still set, but showAd then
                // collapses the view because hidden is true.
                YCrashManager.logHandledException(e)
                hide()
            }
            adShown = true
            showAd()
        } else {
            hideAd()
        }
    }

    internal fun isAdVisible(): Boolean {
        // Otherwise the ad's on-screen top must lie between just below the status bar and the
        // screen height. With yOffset -72 the lower bound is 73; with a translucent bar (offset 0)
        // it is 1.
        if (hidden || smAdPlacement.j0) {
            return false
        }
        val adTopMargin = yOffset
        val adBottomMargin = (context.resources).displayMetrics.heightPixels
        smAdPlacement.getGlobalVisibleRect(visibleRect)
        return 1 - adTopMargin <= visibleRect.top && adBottomMargin > visibleRect.top
    }

    private fun hideAd() {
        // Collapses the view by passing zero width and height to n.a and setting it GONE.
        n.a(this, 0, 0)
        visibility = View.GONE
    }

    private fun showAd() {
        // Collapses instead when the view is hidden, no ad has been attached yet, or e.h.a rejects
        // the config.
        if (hidden || !adShown || !e.h.a(smAdPlacementConfig)) {
            hideAd()
        } else {
            // Height is WRAP_CONTENT when j0 is set; otherwise it is screen height minus the bar,
            // for example 2000 - 150 = 1850 px.
            val height: Int = if (smAdPlacement.j0) {
                ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                (context.resources).displayMetrics.heightPixels - context.resources.getDimensionPixelSize(R.dimen.article_ui_sdk_engagement_bar_height)
            }
            n.a(this, ViewGroup.LayoutParams.MATCH_PARENT, height)
            visibility = View.VISIBLE
        }
    }

    override fun bindView(content: ArticleContent, articleViewConfig: ArticleViewConfig, actionListenerRef: WeakReference<IArticleActionListener?>?, slotPosition: Int?) {
        super.bindView(content, articleViewConfig, actionListenerRef, slotPosition)
        showCreativeId = articleViewConfig.featureConfig.debugModeEnabled
        // The view hides when ads are not allowed or the type is OFFNET or WEBPAGE, and never
        // hides for VIDEO. Any other type hides only when every body paragraph is null or blank,
        // which includes an empty list.
        val shouldHide = if (content.adsAllowed) {
            when (content.type) {
                ArticleType.VIDEO -> {
                    false
                }
                ArticleType.OFFNET, ArticleType.WEBPAGE -> {
                    true
                }
                else -> {
                    var fields = true
                    for (f in content.bodyParagraphs) {
                        if (!f.isNullOrBlank()) {
                            fields = false
                            break
                        }
                    }

                    fields
                }
            }
        } else {
            true
        }

        // A false result does not undo an earlier hide, because hidden is never cleared.
        if (shouldHide) {
            hide()
        }
    }
}
