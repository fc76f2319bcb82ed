/*
 * Shows a referral bottom sheet: a column holding a title, a subtitle, a weighted element and an
 * action that receives an error flag. composeContent reads ReferralParams from the "params"
 * argument once and remembers it. It then starts two one-time effects, one given those params and
 * one given the current navigator, and calls renderLayout, which builds the Column node by hand.
 * busy and errorMessage are observable state; errorMessage is read during layout. logError reports
 * failures under the event name plus "_error".
 */
package ai.zalvilix.wire.invites.announcements

import ai.zalvilix.wire.R
import ai.zalvilix.wire.common.fragment.WireComposeFragment
import android.os.Bundle
import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.layout.LayoutWeightElement
import arrangement.Arrangements
import arrangement.Columns
import arrangement.VerticalArrangement
import bundles.ClaimDialogs
import common.SheetEvents
import dimens.Dimens
import font.Weights
import lambda.ComposableContent
import lazies.LazyFactory
import lazies.LazyMode
import material.Texts
import measure.MeasureRule
import modifiers.Alignments
import modifiers.HorizontalAlignment
import modifiers.Modifier
import navigation.Navigation
import node.NodeFactory
import node.NodeSetter
import node.NodeSetters
import referral.ReferralAction
import referral.ReferralNavigatorEffect
import referral.ReferralParams
import referral.ReferralParamsEffect
import referral.ReferralRestart
import res.StringResources
import resources.ViewModelProvider
import runtime.ComposeComposer
import androidx.compose.runtime.Composer
import runtime.ComposerImpl
import runtime.EffectHandler
import runtime.LocalMap
import runtime.NodeApplier
import runtime.NodeUpdater
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.structuralEqualityPolicy
import sheets.SheetUtils
import spacing.Paddings
import state.States
import style.TextAlignment
import text.Strings
import unnamed.ComposeHelpers
import util.UiUtils

class ReferralLinkFragment : WireComposeFragment() {

    /**
     * Built on first read by ReferralAction index 1; composeContent reads its own ReferralParams
     * from the arguments, not from this field.
     */
    @JvmField
    val params = LazyFactory.create(LazyMode.NONE, ReferralAction(this, 1))

    /**
     * Built on first read by ReferralAction index 4 and read as a String through getEventName.
     */
    @JvmField
    val eventName = LazyFactory.create(LazyMode.NONE, ReferralAction(this, 4))

    /**
     * Starts false; with structural equality, writing a value equal to the current one does not
     * notify readers.
     */
    @JvmField
    val busy: MutableState<Any?> = States.mutableState(false, structuralEqualityPolicy())

    /**
     * Null means no error; renderLayout reads it to set hasError, so any change recomposes that
     * layout.
     */
    @JvmField
    val errorMessage: MutableState<Any?> = States.mutableState(null, structuralEqualityPolicy())

    override fun setupToolbar() {
        super.setupToolbar()
        SheetUtils.getBehavior(this)?.run {
            l = UiUtils.screenHeight() / 2
            K = true
        }
        SheetUtils.getHeader(this)?.run {
            setButtonText(getString(R.string.wire_close))
            // The header button runs ReferralAction index 2, and the layout's action uses index 0.
            onButtonClick = ReferralAction(this@ReferralLinkFragment, 2)
        }
    }

    override fun composeContent(composer: ComposeComposer, changed: Int) {
        val composerImpl = composer as ComposerImpl

        composerImpl.startRestartGroup(-749236683)

        // Read the referral parameters once and keep them across recompositions
        composerImpl.startReplaceGroup(-674484115)
        var remembered = composerImpl.rememberedValue()
        // Composer.Empty marks a slot that was never written, so the argument lookup runs only on
        // first composition. A null result is stored too and, since it is not Composer.Empty, it
        // is never looked up again.
        if (remembered === Composer.Empty) {
            remembered = this.arguments?.let {
                ClaimDialogs.getParcelableCompat(it, "params", ReferralParams::class.java)
            }
            composerImpl.updateRememberedValue(remembered)
        }
        // Nullable because the arguments bundle or its params entry may be absent.
        val referralParams = remembered as ReferralParams?
        composerImpl.end(false)

        // Both effects are keyed on Unit, so recompositions do not start them again; this one
        // receives the params, which may be null.
        EffectHandler.launchedEffect(Unit, ReferralParamsEffect(referralParams, this, null), composerImpl)
        // The navigator comes from the Navigation.localNavigator composition local, not from the
        // fragment.
        val navigator = composerImpl.consume(Navigation.localNavigator)
        EffectHandler.launchedEffect(Unit, ReferralNavigatorEffect(navigator, this, null), composerImpl)

        renderLayout(composerImpl, 8)

        composerImpl.endRestartGroup()?.let { it.block = ReferralRestart(this, changed, 0) }
    }

    fun renderLayout(
        composer: ComposeComposer,
        changed: Int
    ) {
        val composerImpl = composer as ComposerImpl

        composerImpl.startRestartGroup(-138735228)

        val alignment: HorizontalAlignment = Alignments.centerHorizontally
        val empty = Modifier.empty
        val fill: FillElement = androidx.compose.foundation.layout.d_2.b
        val padding = 32f
        // padding (32f) is also used below as the subtitle's spacing value, so changing it affects
        // both.
        val paddedModifier = Paddings.pad(fill, padding, 16f)
        val verticalArrangement: VerticalArrangement = Arrangements.top

        // Column layout node
        composerImpl.startReplaceGroup(-483455358)
        val measureRule: MeasureRule = Columns.measureRule(verticalArrangement, alignment, composerImpl)
        composerImpl.startReplaceGroup(-1323940314)
        val keyHash = composerImpl.compoundKeyHash
        val localMap: LocalMap = composerImpl.currentLocalMap()
        val factory: NodeFactory = NodeSetters.create
        val content: ComposableContent = androidx.compose.ui.layout.a_2.j(paddedModifier)
        // The node below can only be built under a NodeApplier; any other applier leads to
        // States.invalidApplier before startNode.
        if (composerImpl.applier !is NodeApplier) {
            States.invalidApplier()
        }
        composerImpl.startNode()
        // inserting is true on first composition, when a node is created from NodeSetters.create;
        // later passes reuse the existing node.
        if (composerImpl.inserting) {
            composerImpl.createNode(factory)
        } else {
            composerImpl.useNode()
        }
        States.update(composerImpl, measureRule, NodeSetters.setMeasureRule)
        States.update(composerImpl, localMap, NodeSetters.setLocalMap)
        val keyHashSetter: NodeSetter = NodeSetters.setCompositeKeyHash
        // The key hash is written on insert, or when the remembered value differs; on a
        // recomposition with an unchanged compoundKeyHash, the update is skipped.
        if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
            ComposeHelpers.updateKeyHash(keyHash, composerImpl, keyHash, keyHashSetter)
        }
        ComposeHelpers.startMaterialized(0, content, NodeUpdater(composerImpl), composerImpl, 2058660585)

        // The title uses spacing 24f and 24 sp text with titleWeight; the subtitle uses 32f and 16
        // sp with bodyLineHeight, in the same color resource.
        val title = SheetEvents.spacedString(empty, 24f, composerImpl, 2131952083, composerImpl)
        val titleSize = StringResources.sp(24)
        val titleWeight = Weights.titleWeight
        Texts.text(
            title, null, ViewModelProvider.colorResource(2131100693, composerImpl), titleSize, null, titleWeight,
            null, 0L, null, TextAlignment(3), 0L, 0, false, 0, 0, null, null, composerImpl, 199680, 0, 130514
        )

        val subtitle = SheetEvents.spacedString(empty, padding, composerImpl, 2131952080, composerImpl)
        val subtitleColor = ViewModelProvider.colorResource(2131100693, composerImpl)
        val subtitleSize = StringResources.sp(16)
        val lineHeight = Dimens.bodyLineHeight
        Texts.text(
            subtitle, null, subtitleColor, subtitleSize, null, null, null, 0L, null, TextAlignment(3),
            lineHeight, 0, false, 0, 0, null, null, composerImpl, 3072, 6, 129522
        )

        if (!(1.0f > 0.0)) {
            val message = ComposeHelpers.format("invalid weight ", 1.0f, "; must be greater than zero")
            throw IllegalArgumentException(message.toString())
        }
        // LayoutWeightElement gets weight 1.0 with fill true; it is the only weighted element
        // created in this column.
        androidx.compose.foundation.layout.a_2.d(
            LayoutWeightElement(kotlin.ranges.f_2.c(1.0f, Float.MAX_VALUE), true),
            composerImpl
        )

        val buttonText = StringResources.string(2131952079, composerImpl)
        // Reading errorMessage.value during composition ties this layout to that state, so setting
        // an error recomposes it.
        val hasError = errorMessage.value != null
        com.bumptech.glide.c_2.D(
            buttonText, ReferralAction(this, 0), null, hasError, false, null, null, null, composerImpl, 0, 244
        )

        // ReferralRestart index 1 is this layout's restart block, while composeContent installs
        // index 0.
        ComposeHelpers.endLayout(composerImpl, false, true, false, false)?.let {
            it.block = ReferralRestart(this, changed, 1)
        }
    }

    /**
     * Forces the eventName lazy; a value that is not a String makes the cast throw
     * ClassCastException.
     */
    fun getEventName(): String {
        return eventName.value as String
    }

    companion object {

        const val DEFAULT_INDEX = 0

        /**
         * Logs an "error" event with the message and the fragment's route, named with the event
         * name plus "_error"; for example, "signup" gives "signup_error".
         */
        @JvmStatic
        fun logError(fragment: ReferralLinkFragment, message: String) {
            SheetEvents.logEvent(
                "error",
                message,
                UiUtils.routeOf(Navigation.navigatorOf(fragment)),
                Strings.concat(fragment.getEventName(), "_error")
            )
        }

    }

}
