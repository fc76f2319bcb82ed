/*
 * Function object with two unrelated behaviours that share seven untyped fields; what each field
 * means depends on the constructor used. Mode 0 takes the Result of an ad fetch. On success it
 * caches the ad in SponsoredBridgeRegistry.pendingAds when the placement has a non-empty adRef,
 * then posts a mode 2 BridgeAdResultPoster on the bridge's main handler; on failure it posts an
 * error task instead. Mode 1 handles a TextFieldValue change: it caps the text at maxLength,
 * stores the value, then reports a selection change and a text change, each only if it differs
 * from the previous stored value.
 */
package expo.modules.smsdk.bridge

import android.os.Handler
import android.view.ViewGroup
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.google.firebase.remoteconfig.j
import com.quatador.mobile.ads.sponsoredmoments.models.BaseAdState
import com.quatador.mobile.ads.sponsoredmoments.ui.SponsoredMomentsAdContainer
import expo.modules.ui.state.ObservableState
import expo.modules.ui.state.WorkletCallback
import expo.modules.ui.textfield.TextFieldSelectionPayload
import expo.modules.ui.textfield.TextFieldValuePayload

// Handles a fetched ad result (mode 0) or a text field value change (mode 1).
class BridgeEventHandler : (Any?) -> Any? {
    /**
     * Set only by the constructors: 0 for the ad result constructor and 1 for the text field
     * constructor. invoke then casts the fields to the types that mode stored.
     */
    val mode: Int

    // Roles are given as "mode 0 / mode 1".
    val maxLength: Int?            // forwarded value / maximum text length
    val callback: (Any?) -> Any?   // result callback / selection change callback
    val bridge: Any?               // SMAdBridge / committed text field value state
    val adUnitId: Any?             // ad unit id / selection state
    val decodedErrorCode: Any?     // String / text state
    val container: Any?            // ViewGroup / value change callback
    val registry: Any?             // placement view / WorkletCallback?

    constructor(
        handler: SMAdBridge,
        adUnitId: String,
        container: ViewGroup,
        registry: SponsoredMomentsAdContainer,
        errorTypeOrdinal: Int?,
        callback: (Result<Any?>) -> Unit,
        decodedErrorCode: String
    ) {
        mode = 0
        this.bridge = handler
        this.adUnitId = adUnitId
        this.container = container
        this.registry = registry
        // In mode 0 this value is never used as a length; it is passed unchanged as the limit
        // argument of BridgeAdResultPoster.
        this.maxLength = errorTypeOrdinal
        @Suppress("UNCHECKED_CAST")
        this.callback = callback as (Any?) -> Any?
        this.decodedErrorCode = decodedErrorCode
    }

    constructor(
        maxLength: Int?,
        committed: MutableState<*>,
        mergedState: ObservableState,
        emitSelection: (Any?) -> Any?,
        textState: ObservableState,
        emitText: (Any?) -> Any?,
        workletCallback: WorkletCallback?
    ) {
        mode = 1
        this.maxLength = maxLength
        this.bridge = committed
        this.adUnitId = mergedState
        this.callback = emitSelection
        this.decodedErrorCode = textState
        this.container = emitText
        this.registry = workletCallback
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (mode) {
        0 -> {
            val bridge = this.bridge as SMAdBridge
            val mainHandler: Handler = bridge.mainHandler
            val adUnitId = this.adUnitId as String
            val container = this.container as ViewGroup
            val registry = this.registry as SponsoredMomentsAdContainer
            val decodedErrorCode = this.decodedErrorCode as String
            // In mode 0 the argument must be a Result, or this cast throws.
            val result = p1 as Result<*>
            val ad = result.getOrNull()
            val error = result.exceptionOrNull()
            val callback = this.callback
            if (error == null) {
                val rAd = ad as BaseAdState
                // Cache the fetched ad when the placement has an ad ref.
                val placement = bridge.placements[adUnitId]
                val cellRef = placement?.adRef
                // A missing placement, a null adRef or an empty adRef skips the cache, but the ad
                // is still posted below.
                if (cellRef != null && cellRef.isNotEmpty()) {
                    SponsoredBridgeRegistry.pendingAds.put(adUnitId, rAd)
                }
                // The arguments fill the mode 2 constructor in order (container, ad,
                // placementView, bridge, limit, adUnitId, adKey, callback). So decodedErrorCode
                // fills the adUnitId slot and adUnitId fills the adKey slot.
                mainHandler.post(BridgeAdResultPoster(container, rAd, registry, bridge, maxLength, decodedErrorCode, adUnitId, callback))
            } else {
                // An exception with a null message gets this fallback text, which names the unit
                // id.
                val errMsg = error.message ?: "Fetch failed during refresh for adRef: $adUnitId"
                mainHandler.post(j(callback, error, bridge, decodedErrorCode, errMsg))
            }
            Unit
        }
        else -> {
            // Mode 1: cap the text length, store the value, then report selection and text changes.
            val committed = this.bridge as MutableState<Any?>
            val mergedState = this.adUnitId as ObservableState
            val textState = this.decodedErrorCode as ObservableState
            val emitText = this.container as (Any?) -> Any?
            val workletCallback = this.registry as WorkletCallback?
            val batch = p1 as TextFieldValue
            // maxLength null means no cap. Example: with maxLength 5, "abcdefg" with selection
            // 7..7 becomes "abcde" with 5..5, and a selection of 2..6 becomes 2..5. Text of five
            // characters or fewer is kept as is.
            val ml = maxLength
            val finalBatch: TextFieldValue = if (ml != null) {
                var current: TextFieldValue? = null
                if (batch.text.length > ml.toInt()) {
                    current = batch.copy(
                        batch.text.substring(0, ml.toInt()),
                        TextRange(
                            batch.selection.start.coerceAtMost(ml.toInt()),
                            batch.selection.end.coerceAtMost(ml.toInt())
                        )
                    )
                }
                current ?: batch
            } else {
                batch
            }

            // The previous value is read before it is overwritten, because both comparisons below
            // are against it; committed must already hold a TextFieldValue, or the cast throws.
            val old = committed.value as TextFieldValue
            // The capped value is stored before any callback runs, so code called from those
            // callbacks reads the new value.
            committed.value = finalBatch

            val textSel = finalBatch.selection
            val nextText = finalBatch.text

            // Mirror a changed selection to the selection state and report it.
            if (textSel != old.selection) {
                // A missing map, or a start or end that is missing or not a number, gives null.
                // Null never equals an Int, so the selection is then always written.
                val mergedMap = mergedState.c.value as? Map<*, *>
                val cStart = (mergedMap?.get("start") as? Number)?.toInt()
                val cEnd = (mergedMap?.get("end") as? Number)?.toInt()
                val nextStart = textSel.start
                val nextEnd = textSel.end
                // The selection state is written only when its stored pair differs, but the
                // selection callback below still fires on any change from the previous committed
                // selection.
                if (cStart != nextStart || cEnd != nextEnd) {
                    mergedState.i(
                        mapOf(
                            "start" to nextStart,
                            "end" to nextEnd
                        )
                    )
                }
                callback(TextFieldSelectionPayload(nextStart, nextEnd))
            }

            // Mirror new text to the textState ObservableState.
            // A selection-only change emits no text event.
            if (nextText != old.text) {
                // A paste cut down by maxLength is reported here with the capped text, not the
                // typed text.
                textState.i(nextText)
                emitText(TextFieldValuePayload(
                    nextText,
                    TextFieldSelectionPayload(textSel.start, textSel.end)))
                // The worklet callback is optional and gets only the new text, after the text
                // event.
                if (workletCallback != null) workletCallback.i(nextText)
            }
            Unit
        }
    }
}
