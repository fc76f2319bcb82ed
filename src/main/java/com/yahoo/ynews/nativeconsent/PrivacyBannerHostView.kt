package com.yahoo.ynews.nativeconsent

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import com.quatador.mobile.privacy.PrivacyUtils as s0
import com.quatador.mobile.privacy.PrivacyBannerView as u0
import expo.modules.kotlin.viewevent.EventDispatcher
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.views.ExpoView
import org.json.JSONObject
import kotlin.math.roundToInt

// Hosts the privacy library's consent banner view and reports its height and close events to JS.
//
// Consent requests are generation-guarded: a callback from an obsolete request is discarded (and any
// banner it carried is torn down) instead of replacing the active banner. An in-flight request holds
// rather than cancels; a new request is made once it has completed.
class PrivacyBannerHostView(
    context: Context,
    appContext: AppContext,
) : ExpoView(context, appContext) {
    // The account the banner is requested for, as the raw record set from the view's props. Its guid is
    // part of the request identity checked in propsDidUpdate.
    var account: NativeConsentModule.TrapAccountRecord? = null

    // forceBanner override, kept as the raw props record so its identity() can be compared.
    var forceBanner: NativeConsentModule.ForceBannerRecord? = null

    // The consumer's rerun key. It is part of the request identity, so a same-input remount with a new
    // key requests again when no banner is showing.
    var requestKey: Int = 0

    private var banner: u0? = null

    // Last banner height (dp) reported to JS, used to skip duplicate reports.
    private var lastReportedDp: Int = 0

    // The request last serviced; null when none has been made since the last reset or banner removal.
    private var served: ConsentRequest? = null

    // True while a request is kicked off and its banner (or absence of one) has not yet arrived.
    private var inFlight: Boolean = false

    // Bumped on every reset so a callback stamped with an older value can be discarded.
    private var generation: Int = 0

    /**
     * Both events are delegated properties bound to this view.
     */
    private val onHeightChange by EventDispatcher<Map<String, Any>>()
    private val onClose by EventDispatcher<Map<String, Any>>()

    // The banner this host removed itself, so its removal is not reported as a close.
    private var hostDismissed: u0? = null

    init {
        orientation = VERTICAL
    }

    /**
     * Any existing banner is detached first, so only one banner is ever attached at a time.
     */
    private fun attach(v: u0) {
        detachBanner()
        banner = v
        addView(v)
        requestLayout()
    }

    private fun currentRequest(): ConsentRequest =
        ConsentRequest(AccountScope(account?.guid, forceBanner?.identity()), requestKey)

    private fun detachBanner() {
        // Mark the host-initiated removal before tearing down, so the removal is not read as a close.
        val current = banner
        // hostDismissed is set before a() runs, because the teardown can trigger onViewRemoved
        // synchronously.
        hostDismissed = current
        current?.teardown()
    }

    private val measureAndLayout = Runnable {
        // Report the banner height, then measure exactly at the current size and lay out again.
        reportBannerHeight()
        measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY),
        )
        // Measuring and laying out at the current size applies the new banner height without
        // waiting for the parent.
        layout(left, top, right, bottom)
    }

    private fun report(heightDp: Int) {
        // Skips duplicate reports; lastReportedDp starts at 0, so a first height of 0 is never
        // sent.
        if (heightDp == lastReportedDp) return
        lastReportedDp = heightDp
        onHeightChange(mapOf("height" to heightDp))
    }

    private fun reportBannerHeight() {
        val b = banner
        if (b == null || width <= 0) return
        // The width is exact and the height unspecified, so the banner reports its natural height.
        b.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        // Converts pixels to dp; example: 315 px at density 2.625 gives 120 dp.
        val dp = (b.measuredHeight / resources.displayMetrics.density).roundToInt()
        report(dp)
    }

    // Requests a banner when none was served yet, when the scope (account + forceBanner) changed, or,
    // with no banner showing, when the request key changed. A scope change replaces a showing banner.
    private fun requestIfNeeded() {
        // A detached view never requests; onAttachedToWindow calls this again later.
        if (!isAttachedToWindow) return
        val w = currentRequest()
        val served = this.served
        val kind = when {
            inFlight -> PrivacyBannerRequestPolicy.Decision.HOLD
            served == null -> PrivacyBannerRequestPolicy.Decision.REQUEST
            served.scope != w.scope -> if (banner != null) PrivacyBannerRequestPolicy.Decision.REPLACE_AND_REQUEST else PrivacyBannerRequestPolicy.Decision.REQUEST
            // Same scope with a banner showing: already served.
            banner != null -> PrivacyBannerRequestPolicy.Decision.HOLD
            // Same scope, no banner: request again only for a new request key.
            served.key != w.key -> PrivacyBannerRequestPolicy.Decision.REQUEST
            else -> PrivacyBannerRequestPolicy.Decision.HOLD
        }
        when (kind) {
            PrivacyBannerRequestPolicy.Decision.HOLD -> return
            PrivacyBannerRequestPolicy.Decision.REPLACE_AND_REQUEST -> detachBanner()
            PrivacyBannerRequestPolicy.Decision.REQUEST -> Unit
        }
        // With no current activity this returns after any detach, leaving served unset so a later
        // call retries.
        val activity = appContext.currentActivity ?: return
        // served and inFlight are set before the call, so a callback that runs synchronously sees
        // consistent state.
        this.served = w
        inFlight = true
        val gen = generation
        // forceBanner is forwarded as JSON, or null when absent.
        s0.getPrivacyBanner(
            activity,
            account?.let { it.toConsentAccount() },
            forceBanner?.let { JSONObject(it.wireMap()) },
            { v: u0? ->
                // A result from an obsolete request is discarded, tearing down any banner it carried.
                if (gen != generation) {
                    v?.teardown()
                } else {
                    // A current result clears inFlight and re-evaluates, so props that changed
                    // during the request trigger one follow-up.
                    inFlight = false
                    if (v != null) attach(v)
                    requestIfNeeded()
                }
            },
        )
    }

    // Invalidates any in-flight request and removes the banner.
    private fun reset() {
        // Bumping generation makes every callback that captured an older gen discard its banner.
        generation++
        inFlight = false
        served = null
        detachBanner()
        lastReportedDp = 0
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Hand the view tree the activity as owner before requesting, when the activity provides one.
        (appContext.currentActivity as? LifecycleOwner)?.let { setViewTreeLifecycleOwner(it) }
        requestIfNeeded()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Re-measure when the width changes.
        if (w != oldw) post(measureAndLayout)
    }

    override fun onViewRemoved(child: View) {
        super.onViewRemoved(child)
        // The banner was removed: report a close unless this host removed it, then collapse the height.
        if (child === banner) {
            banner = null
            // Clearing served lets the next evaluation request again, even with an unchanged
            // identity.
            served = null
            if (child !== hostDismissed) {
                onClose(emptyMap())
            }
            // Collapses the reported height to 0 whether or not a close was reported.
            report(0)
        }
        // Cleared separately because a host-dismissed child has already stopped being the current
        // banner after attach.
        if (child === hostDismissed) hostDismissed = null
    }

    // Called after props change; requests again if the request identity changed.
    fun propsDidUpdate() {
        requestIfNeeded()
    }

    override fun requestLayout() {
        super.requestLayout()
        // Every layout request also queues a height report and a re-layout pass.
        post(measureAndLayout)
    }

    // Called when the view is torn down.
    fun tearDown() {
        reset()
    }

    companion object {
        /** Runs the host's measure-and-layout pass (the view kind of CallbackRunnable). */
        @JvmStatic
        fun runMeasureAndLayout(view: PrivacyBannerHostView) = view.measureAndLayout.run()
    }
}
