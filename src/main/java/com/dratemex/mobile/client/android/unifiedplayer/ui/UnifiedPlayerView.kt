/*
 * Video player view that labels itself as the player container for accessibility, keeps an ad
 * overlay listener registered only while attached to a window, and reports IMA ad control views
 * found under an ad container. Every constructor applies the same content description because each
 * delegates to a different PlayerView constructor. collectAdOverlayInfos walks the view tree
 * recursively, and each level of that recursion catches and logs its own exceptions.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.dratemex.mobile.client.android.analytics.events.player.AdOverlayInfoEvent
import com.dratemex.mobile.client.android.log.TinyLogger
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.ViewIds
import com.dratemex.mobile.client.android.player.ui.accessibility.UIAccessibilityUtil
import com.dratemex.mobile.client.android.player.ui.accessibility.UIAccessibilityUtil.ContentDescription
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig
import com.dratemex.mobile.client.android.unifiedplayer.PlayerViewIds
import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager

open class UnifiedPlayerView : PlayerView {

    private val tag = UnifiedPlayerView::class.java.name
    /**
     * Read from UnifiedPlayerManager on every access instead of being stored, so it reflects
     * whatever instance the manager holds at that moment.
     */
    private val featureManager: FeatureManager
        get() = UnifiedPlayerManager.featureManager

    constructor(context: Context) : super(context) {
        UIAccessibilityUtil.applyContentDescription(this, ContentDescription.VIDEO_PLAYER_VIEW_CONTAINER)
    }

    constructor(
            context: Context,
            attrs: AttributeSet
    ) : super(context, attrs) {
        UIAccessibilityUtil.applyContentDescription(this, ContentDescription.VIDEO_PLAYER_VIEW_CONTAINER)
    }

    constructor(
            context: Context,
            attrs: AttributeSet,
            defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        UIAccessibilityUtil.applyContentDescription(this, ContentDescription.VIDEO_PLAYER_VIEW_CONTAINER)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        UIAccessibilityUtil.applyContentDescription(this, ContentDescription.VIDEO_PLAYER_VIEW_CONTAINER)
    }

    override fun setPlayer(player: VDMSPlayer?) {
        super.setPlayer(player)
        if (player != null) {
            if (player is VDMSPlayerImpl) {
                val streamBreakManager = player.getLiveInStreamBreakManager()
                val uplynkConfigScheme = SapiMediaItemProviderConfig.instance.getNewUplynkLiveBreakScheme()
                val legacyConfigScheme = SapiMediaItemProviderConfig.instance.getOldUplynkLiveBreakScheme()
            }
        }
    }

    /**
     * The same instance is added in onAttachedToWindow and removed in onDetachedFromWindow, so
     * removal matches the registration.
     */
    private val adOverlayTracker = EmptyPlayerListener()

    /**
     * Exposed as a read-only Map; the LinkedHashMap keeps iteration in insertion order.
     */
    val plugins: Map<String, Plugin> = LinkedHashMap<String, Plugin>()

    /**
     * Final together with onDetachedFromWindow, so subclasses cannot break the add/remove pairing.
     */
    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        addEventListener(adOverlayTracker)
    }

    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeEventListener(adOverlayTracker)
    }

    /**
     * Depth-first: a child's own match is added before those of its descendants, and every
     * ViewGroup child is searched whether or not it matched. A container holding an
     * ima_ad_play_pause view and a group with an ima_ad_player_controls view yields [play pause,
     * controls]; an empty container yields an empty list.
     */
    final override fun collectAdOverlayInfos(adViewParent: ViewGroup): ArrayList<AdOverlayInfoEvent.AdOverlayInfoYahoo> {
        val overlayInfos = ArrayList<AdOverlayInfoEvent.AdOverlayInfoYahoo>()
        try {
            for (count in 0 until adViewParent.childCount) {
                adViewParent.getChildAt(count).apply {
                    when (id) {
                        PlayerViewIds.ima_ad_play_pause ->
                            overlayInfos.add(AdOverlayInfoEvent.AdOverlayInfoYahoo(this, AdOverlayInfoEvent.Purpose.PURPOSE_CONTROLS, "ima overlay play pause"))
                        ViewIds.ima_ad_player_controls ->
                            overlayInfos.add(AdOverlayInfoEvent.AdOverlayInfoYahoo(this, AdOverlayInfoEvent.Purpose.PURPOSE_CONTROLS, "ima overlay controls"))
                    }
                    if (this is ViewGroup) {
                        overlayInfos.addAll(collectAdOverlayInfos(this))
                    }
                }
            }
        } catch (e: Exception) {
            // A failure ends this level's loop but keeps the infos gathered so far; a failure
            // inside a nested call is logged there, and the outer loop goes on with the next
            // child.
            TinyLogger.instance.k(tag, "problem in populating adoverlay info ${e.message}")
        }
        return overlayInfos
    }
}
