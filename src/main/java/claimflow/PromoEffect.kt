package claimflow

import ai.zalvilix.wire.writer.claim.ClaimWriterPromoFragment
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import sheet.getBottomSheetHost

/** Closes [fragment]'s promo (its sheet, or its place in the host's stack) once it is dismissed. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun PromoEffect(fragment: ClaimWriterPromoFragment, continuation: Any?): suspend CoroutineScope.() -> Unit = {
    snapshotFlow { fragment.isDismissed.value == true }.first { it }
    fragment.getBottomSheetHost()?.dismiss() ?: fragment.parentFragmentManager.popBackStack()
}
