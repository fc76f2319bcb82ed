/*
 * Binds a fetched Taboola native ad into a host ViewGroup through one FrameLayout container, which
 * bindAdView returns to the caller at once, before any content is attached. bindAdView routes
 * attachAdView onto the main thread. attachAdView then picks either a Compose card (stream or
 * pencil) or the view-by-view graphical large card, and moves the container into the host layout.
 * Calls from other threads go through a main-dispatcher coroutine scope that onDetachedFromWindow
 * cancels. On the large card, the feedback button toggles a Boolean state that a Compose feedback
 * sheet reads.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.view

import android.content.Context
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.testTag
import coil3.imageLoader
import coil3.request.ImageRequest
import coil3.request.target
import com.quatador.mobile.ads.adFeedback.presentation.items.AdFeedbackComposableItem
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsId
import com.quatador.mobile.ads.sponsoredmoments.adFeedbackModule.composables.FeedbackOptionSheet
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiPlacementResponse
import com.quatador.mobile.ads.sponsoredmoments.fetcher.SMAdFetcher
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.quatador.mobile.ads.sponsoredmoments.models.BaseAdState
import com.quatador.mobile.ads.sponsoredmoments.models.taboola.SMTaboolaNativeAd
import com.quatador.mobile.ads.sponsoredmoments.ui.SponsoredMomentsMarker
import com.quatador.mobile.ads.sponsoredmoments.ui.composables.TaboolaPencilAdCard
import com.quatador.mobile.ads.sponsoredmoments.ui.composables.TaboolaStreamAdCard
import com.quatador.mobile.ads.sponsoredmoments.utils.AdUtils
import com.quatador.mobile.ads.sponsoredmoments.utils.findViewSafely
import com.quatador.mobile.ads.sponsoredmoments.utils.logTag
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class SMTaboolaNativeAdView(
    context: Context,
    private val taboolaAdStatus: SMAdFetcher.AdFetchedStatus,
    audioFocus: androidx.media3.exoplayer.audio.PlacementViewOptions?,
    private val position: Int,
    private val feedbackConfig: SponsoredMomentsMarker?
) : View(context) {

    companion object {
        val TAG: String = SMTaboolaNativeAdView::class.java.getSimpleName()
    }

    /**
     * Assigned by attachAdView before any binding step runs, so bindCustomAdView and the feedback
     * sheet must only run after attachAdView has set it.
     */
    lateinit var tblNativeAdLayout: View
    val viewModel = SponsoredAdViewModel()

    /**
     * The empty exception handler means an exception thrown inside a launched block is dropped
     * without logging. Launched blocks run on the main dispatcher supplied by
     * SponsoredMomentsComponents.
     */
    private val scope = CoroutineScope(
        CoroutineExceptionHandler { _, _ -> } + SponsoredMomentsComponents.instance.mainDispatcherDelegate
    )
    /**
     * Created on first access, which is usually bindAdView's return. The same instance is reused
     * across binds, so each attach detaches it from its previous parent first.
     */
    private val tblNativeAdContainer: FrameLayout by lazy { FrameLayout(context) }

    /**
     * Always yields null, and that value is passed unchanged to FeedbackOptionSheet.
     */
    private val customAdFeedbackOptionList: List<AdFeedbackComposableItem>?
        get() = null

    //the function will be always called on UI thread.
    private fun attachAdView(adLayout: View, adUnitAd: BaseAdState?, layout: ViewGroup?) {
        // Any exception here is only logged, which can leave the container unattached to the
        // layout.
        try {
            tblNativeAdLayout = adLayout
            val ad = adUnitAd as? SMTaboolaNativeAd
            val placement = ad?.tblAd?.placement
            // If there is no placement and the status is LOADING, the container is removed and the
            // method returns. If there is no placement and the status is anything else, no new
            // content is bound, but the container is still re-added below.
            if (placement == null) {
                if (taboolaAdStatus == SMAdFetcher.AdFetchedStatus.LOADING) {
                    bindNativeAdOnUiThread { layout?.removeView(tblNativeAdContainer) }
                    return
                }
            } else {
                // This cast cannot fail, because a non-null placement means the safe cast on
                // adUnitAd already succeeded.
                val taboolaAd = adUnitAd as SMTaboolaNativeAd
                // The graphical large card layout is bound view by view from its child ids; any
                // other layout uses the Compose rendering.
                if (tblNativeAdLayout.id != SponsoredMomentsId.graphical_large_card_layout) {
                    // These bind calls run inline, because attachAdView already runs on the main
                    // thread and bindNativeAdOnUiThread checks the current looper.
                    bindNativeAdOnUiThread { addComposeAdView(taboolaAd) }
                } else {
                    bindNativeAdOnUiThread { bindCustomAdView(placement, taboolaAd, layout) }
                }
                // record the in-view time and log the ad latency, as TaboolaClassicAdView does
                taboolaAd.sessionTracker?.let { t ->
                    val components = SponsoredMomentsComponents.instance
                    // The in-view time is stamped when this bind runs, then handed to the latency
                    // log together with the tracker.
                    t.inViewTime = components.timeProvider.currentTimeMillis()
                    components.analyticsTracker.logTabolaAdLatency(t)
                }
            }
            // A View can have only one parent, and addView on a view that still has one throws
            // IllegalStateException, so the container is detached first.
            if (tblNativeAdContainer.parent != null)
                (tblNativeAdContainer.parent as? ViewGroup)?.removeView(tblNativeAdContainer)
            // The container fills the layout's width, and its height wraps its content.
            layout?.addView(tblNativeAdContainer, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        } catch (throwable: Exception) {
            Log.e(TAG, "Error on attach Taboola native ad view: $throwable")
        }
    }

    private fun addComposeAdView(shared: SMTaboolaNativeAd) {
        try {
            // Each call adds one more ComposeView to the container and keeps any children already
            // there.
            val composeView = ComposeView(context)

            composeView.setContent {
                Box(
                    modifier = Modifier.testTag("ad_feedback_button")
                ) {
                    // The card type follows the ad unit string. A stream unit renders
                    // TaboolaStreamAdCard, and every other unit renders TaboolaPencilAdCard.
                    if (SponsoredMomentsComponents.instance.adManager.isTaboolaStreamUnit(shared.adUnitString)) {
                        SponsoredMomentsComponents.instance.adManager.getAdUnitConfig(shared.adUnitString)
                        TaboolaStreamAdCard(shared, viewModel)
                    } else {
                        SponsoredMomentsComponents.instance.adManager.getAdUnitConfig(shared.adUnitString)
                        TaboolaPencilAdCard(shared, viewModel)
                    }
                }
            }

            tblNativeAdContainer.addView(composeView)
        } catch (e: Throwable) {
            Log.e(TAG, "Error loading Taboola Native compose view", e)
        }
    }

    /**
     * runCatching catches any failure in the binding and hands it to onFailure for logging. The
     * resulting Result is not used by the caller.
     */
    private fun bindCustomAdView(nativeUnit: TaboolaApiPlacementResponse, smAd: SMTaboolaNativeAd, layout: ViewGroup?) = runCatching {
        // Starts false. The feedback button flips it, and FeedbackOptionSheet receives the same
        // state object.
        val showFeedback: MutableState<Boolean?> = mutableStateOf(false)
        val imageView = tblNativeAdLayout.findViewSafely(SponsoredMomentsId.iv_large_card_image_rounded, TAG) as ImageView?
        val adIconImageView = tblNativeAdLayout.findViewSafely(SponsoredMomentsId.iv_large_card_image_icon, TAG) as ImageView?
        val titleText = tblNativeAdLayout.findViewSafely(SponsoredMomentsId.tv_large_card_ad_title, TAG) as TextView?
        val sponsoredText = tblNativeAdLayout.findViewSafely(SponsoredMomentsId.tv_large_card_ad_sponsor, TAG) as TextView?
        val adFeedbackBtn = tblNativeAdLayout.findViewSafely(SponsoredMomentsId.large_card_ad_feedback_btn, TAG) as AppCompatImageView?
        val sampleAdTextView = tblNativeAdLayout.findViewSafely(SponsoredMomentsId.display_ad_type, logTag) as TextView?
        sampleAdTextView?.visibility = View.GONE

        // Only the first item of the placement list is bound. If the list is null or empty, no
        // image, text or click listener is set, but the feedback button is still configured and
        // the layout is still attached.
        val bindData = nativeUnit.list?.firstOrNull()
        val imageUrls = bindData?.thumbnail
        if (bindData != null) {
            imageView?.apply {
                val imageUrl = imageUrls?.firstOrNull()?.url
                context.imageLoader.enqueue(ImageRequest.Builder(context).data(imageUrl).target(this).build())
                visibility = View.VISIBLE
            }

            adIconImageView?.apply {
                // Use dedicated iconUrl, fall back to thumbnail, then hide
                val iconUrl = bindData.iconUrl?.takeUnless { it.isBlank() }
                    ?: imageUrls?.firstOrNull()?.url
                if (!iconUrl.isNullOrBlank()) {
                    context.imageLoader.enqueue(ImageRequest.Builder(context).data(iconUrl).target(this).build())
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }

            titleText?.apply {
                // A null name or branding shows as empty text rather than leaving earlier text in
                // place.
                text = bindData.name ?: ""
                visibility = View.VISIBLE
            }

            sponsoredText?.apply {
                text = bindData.branding ?: ""
                visibility = View.VISIBLE
            }

            // The whole card layout is clickable, not only the title or image.
            tblNativeAdLayout.setOnClickListener(
                AdClickListener(bindData, 0, this, smAd)
            )
        }

        adFeedbackBtn?.apply {
            if (SMAdManager.getInstance().isConfigured()) {
                SMAdManager.getInstance().config!!.adFeedbackConfig
            }
            visibility = View.GONE
            setOnClickListener {
                // The toggle maps false or null to true, and true to false.
                showFeedback.value = showFeedback.value != true
                // Each click builds and adds a new sheet view, without removing the one from an
                // earlier click.
                val feedbackView = ComposeView(context)
                feedbackView.setContent {
                    val nativeAdLayout = tblNativeAdLayout
                    SponsoredMomentsComponents.instance.adManager.getAdUnitConfig(smAd.adUnitString)
                    SponsoredMomentsComponents.instance.adManager.getAdUnitConfig(smAd.adUnitString)
                    FeedbackOptionSheet(nativeAdLayout, smAd, position, viewModel, showFeedback, feedbackConfig, customAdFeedbackOptionList)
                }
                // If layout is null, the state still toggles but no sheet is shown.
                layout?.addView(feedbackView)
            }
        }
        // Moves the bound card into the container, detaching it from any earlier parent for the
        // same single-parent reason as the container itself.
        if (tblNativeAdLayout.parent != null) (tblNativeAdLayout.parent as? ViewGroup)?.removeView(tblNativeAdLayout)
        tblNativeAdContainer.addView(tblNativeAdLayout)
    }.onFailure { e ->
        e.printStackTrace()
        Log.e(TAG, "Error in loading Taboola Native custom view ${e.message}")
    }

    /**
     * Returns the container immediately. When this is called off the main thread, its content
     * arrives later, once the posted attach runs.
     */
    fun bindAdView(layout: ViewGroup?, adUnitAd: BaseAdState?, adLayout: View): View {
        bindNativeAdOnUiThread { attachAdView(adLayout, adUnitAd, layout) }
        return tblNativeAdContainer
    }

    /**
     * Runs the block inline on the main thread, and otherwise launches it on the main-dispatcher
     * scope.
     */
    fun bindNativeAdOnUiThread(function: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) function.invoke()
        else scope.launch { function.invoke() }
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After cancellation the scope accepts no new work, so later calls to
        // bindNativeAdOnUiThread from other threads no longer run, and pending ones are dropped.
        scope.cancel()
    }
}
