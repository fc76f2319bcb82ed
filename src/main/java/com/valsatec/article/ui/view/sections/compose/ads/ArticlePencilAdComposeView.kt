/*
 * Shows a pencil-style sponsored ad inside an article section by hosting the ad's Android view in
 * a Compose host. bind records whether the content is a web page. loadAd then either skips the ad
 * and only adjusts padding, or inflates the ad layout through the placement, fills in its
 * sponsored label and passes it to attachAdView. attachAdView pads this section and sets the
 * Compose content. That content reads adsConfig, so adsConfig must be assigned before it runs.
 */
package com.valsatec.article.ui.view.sections.compose.ads

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import com.quatador.mobile.ads.sponsoredmoments.manager.a
import com.valsatec.article.ui.R
import com.valsatec.article.ui.config.AdsConfig
import com.valsatec.article.ui.config.ArticleViewConfig
import com.valsatec.article.ui.databinding.PencilAdComposeBinding
import com.valsatec.article.ui.databinding.SponsoredLabelBinding
import com.valsatec.article.ui.enums.ArticleType
import com.valsatec.article.ui.interfaces.ArticleActionListener
import com.valsatec.article.ui.view.sections.ArticleSectionView2
import com.valsatec.article.ui.viewmodel.ArticleContent
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import java.lang.ref.WeakReference

/** Sponsored Moments Ad Placement Type: Pencil Ad */
internal class ArticlePencilAdComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ArticleSectionView2(context, attrs, defStyleAttr) {

    /**
     * Inflated with this view as its parent, so the compose host belongs to the section from
     * construction.
     */
    private val binding =
        PencilAdComposeBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Read inside the composition, so it must be set before attachAdView is called or access
     * throws UninitializedPropertyAccessException.
     */
    lateinit var adsConfig: AdsConfig
    /**
     * Written by bind and read by loadAd, so bind must run first for the flag to match the current
     * content.
     */
    private var isWebPage = false

    private fun setContent(view: View) {
        with(binding.composeView) {
            // The composition survives detach and reattach until the view tree's lifecycle owner
            // is destroyed; disposeComposition below can release it earlier.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                PencilAdComposable(view = view, adsConfig = adsConfig)
            }
        }
    }

    fun attachAdView(view: View) {
        // Start, end and bottom padding come from dimensions, and the existing top padding is
        // kept.
        val verticalPadding = resources.getDimensionPixelOffset(R.dimen.article_ui_sdk_bottom_margin)
        val horizontalPadding = resources.getDimensionPixelOffset(R.dimen.article_ui_sdk_start_end_margin)
        setPaddingRelative(horizontalPadding, paddingTop, horizontalPadding, verticalPadding)
        setContent(view)
    }

    /**
     * After the superclass sets padding, the compose host takes the same start, top and end values
     * with a bottom of zero.
     */
    override fun updatePadding() {
        super.updatePadding()
        binding.composeView.setPaddingRelative(
            paddingStart, paddingTop,
            paddingEnd, 0
        )
    }

    override fun loadAd() {
        val smAdPlacementConfig = smAdPlacementConfig
        // With no ad shown, the section still gets its padding before returning.
        if (isWebPage || smAdPlacementConfig == null || !a.i.c(smAdPlacementConfig)) {
            updatePadding()
            return
        }

        try {
            // A null result leaves the section without an ad and without the padding that
            // attachAdView would set.
            val pencilAdView =
                smAdPlacement?.E(this, R.layout.article_ui_sdk_pencil_ad)
            a.i.W()
            val sponsoredLabelBinding = pencilAdView?.let { SponsoredLabelBinding.bind(it) }

            // Attaching needs both a non-null view and smAdPlacement?.x equal to true; a null
            // placement fails the check.
            if (pencilAdView != null && smAdPlacement?.x == true) {
                val adType = resources.getString(R.string.article_ui_sdk_ad)
                // The label text is built by inserting the ad type string into a template.
                sponsoredLabelBinding?.sponsoredLabel?.text =
                    resources.getString(R.string.article_ui_sdk_ad_type_template, adType)
                attachAdView(pencilAdView)
            }
        } catch (exception: Exception) {
            YCrashManager.logHandledException(exception)
            updatePadding()
        }
    }

    override fun bind(
        content: ArticleContent,
        articleViewConfig: ArticleViewConfig,
        refv2: WeakReference<ArticleActionListener>?,
        fragmentReference: Fragment?,
        tileStreamOrdinalPosition: Int?
    ) {
        super.bind(content, articleViewConfig, refv2, fragmentReference, tileStreamOrdinalPosition)
        // Web pages get padding right away and set the flag, so a later loadAd returns early.
        if (content.articleType == ArticleType.WEBPAGE) {
            updatePadding()
            isWebPage = true
        } else {
            isWebPage = false
        }
    }

    override fun disposeComposition() {
        binding.composeView.disposeComposition()
    }
}
