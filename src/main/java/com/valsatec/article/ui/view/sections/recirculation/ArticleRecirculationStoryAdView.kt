/*
 * Shows one ad slot in the recirculation list and builds on ArticleAdView's placement handling.
 * displayAd clears the slot when the placement config is invalid. Otherwise it inflates the ad
 * layout and swaps it in when an ad is available. adReady and adListener report whether the latest
 * attempt ended loaded or cleared.
 */
package com.valsatec.article.ui.view.sections.recirculation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.valsatec.article.ui.view.sections.ArticleAdView
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import lib.article.sdk.ui.R
import lib.common.view.util.DrawableUtil
import lib.mobile.core.ads.placement.config.PlacementConfigHelper

internal class ArticleRecirculationStoryAdView(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
) : ArticleAdView(context, attrs, defStyleAttr) {
    internal interface AdStateListener {
        fun onAdLoaded()
        fun onAdCleared()
    }

    var updatedAt: Long = 0
    var position: Int = 0
    var adListener: AdStateListener? = null
    var adReady = false

    /**
     * adReady is reset before the listener is called, so onAdCleared sees a slot that is already
     * marked not ready.
     */
    override fun clearAd() {
        super.clearAd()
        adReady = false
        adListener?.onAdCleared()
    }

    override fun displayAd() {
        val smConfig = smAdPlacementConfig
        if (!PlacementConfigHelper.isValid(smConfig)) {
            clearAd()
        } else {
            try {
                val adView = smAdPlacement.createAdView(
                        this,
                        R.layout.article_ui_sdk_recirc_story_ad,
                        0
                )
                // Existing children are replaced only when the placement reports an ad, so with no
                // ad the earlier content stays.
                if (smAdPlacement.isAdAvailable) {
                    removeAllViews()
                    addView(adView)
                    adReady = true
                    adListener?.onAdLoaded()
                }
            } catch (e: Exception) {
                // Any failure is logged and treated like an invalid config, so the listener gets
                // onAdCleared.
                YCrashManager.logHandledException(e)
                clearAd()
            }
            // Sizing and visibility run whenever the config is valid, even when no ad was added or
            // the exception path cleared it.
            DrawableUtil.setLayoutOrientation(this, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            visibility = View.VISIBLE
        }
    }
}
