/*
 * Shows a promo screen for claiming writers. It reads the writer ids and log source lazily from
 * arguments and holds a dismissal flag as Compose state. Content launches PromoEffect once per
 * entry into composition, then wraps a remembered composable lambda in AppTheme. screenProperties
 * reports the ids as one bracketed, comma-joined string together with the source.
 */
package ai.zalvilix.wire.writer.claim

import ai.zalvilix.wire.common.fragment.WireComposeFragment
import analytics.ScreenAnalytics
import claimflow.PromoEffect
import components.Components
import lambdas.ComposableLambda
import lazyinit.LazyFactory
import lazyinit.LazyMode
import lazyinit.LazyValue
import promo.ArgumentLambda
import recompose.FragmentRecomposer
import runtime.ComposeComposer
import runtime.ComposerImpl
import runtime.EffectHandler
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.runtime.mutableStateOf
import theme.AppTheme

class ClaimWriterPromoFragment : WireComposeFragment(), ScreenAnalytics {

    override val screenName = "claim_writer_promo"

    @JvmField
    val writerIds: LazyValue = LazyFactory.create(LazyMode.NONE, ArgumentLambda(21, this))

    @JvmField
    val logSource: LazyValue = com.bumptech.glide.c_2.f1(this, "log_source")

    @JvmField
    val isDismissed: MutableState<Any?> = mutableStateOf(false, structuralEqualityPolicy())

    override fun Content(composer: ComposeComposer, changed: Int) {
        val impl = composer as ComposerImpl
        impl.startRestartGroup(-487100962)
        // Keyed on Unit, so PromoEffect starts once when Content enters composition and is not
        // relaunched on recomposition.
        EffectHandler.launchedEffect(Unit, PromoEffect(this, null), impl)
        AppTheme.wrap(false, null, false, Components.rememberLambda(impl, 2056497896, ComposableLambda(22, this)), impl, 3072, 7)
        impl.endRestartGroup()?.block = FragmentRecomposer(this, changed, 10)
    }

    fun getSource(): String? {
        // Returns the lazily read "log_source" value, which may be null.
        return logSource.getValue() as String?
    }

    override fun screenProperties(): Map<String, Any?>? {
        // Joins the ids as one string; for example ["1","2"] becomes "[1,2]", and an empty list
        // becomes "[]".
        val ids = (writerIds.getValue() as List<*>).joinToString(",", "[", "]")
        return mapOf(Pair("writer_ids", ids), Pair("source", getSource()))
    }
}
