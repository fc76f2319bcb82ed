/*
 * Shows paywalled publishers in a bottom sheet and lets the user choose which ones to subscribe
 * to. onCreate reads the IN_NUX argument and builds a GET to /publishers/paywalled that carries
 * the flag. It registers a session callback and the subscription callbacks, then attaches the call
 * to the fragment. onCreateView gives a ComposeView a SubscriptionContent block. content lays out
 * a transparent scaffold tied to nested scrolling, publisherRow draws one clickable publisher
 * whose trailing icon depends on the session's subscribed ids, and subscribeButton draws a divider
 * and a full-width button between two spacers.
 */
package ai.zalvilix.wire.feed.subscription

import util.Extensions
import util.ModifierResources
import util.NestedScrollInterop
import util.PainterResources
import util.StateFactory
import util.StringResources
import util.Widgets

import recompose.RecomposeCallback

import interaction.InteractionSource

import layout.Arrangements
import layout.RowPolicies

import builders.StringBuilderHelper

import node.NodeOps

import state.SubscriptionCallback
import state.SubscriptionCompletion
import state.SubscriptionContent
import state.SubscriptionState

import material.Icons
import material.Layouts
import material.Ripples
import material.Texts

import ai.zalvilix.wire.common.fragment.WireFragment
import ai.zalvilix.wire.models.Publisher
import ai.zalvilix.wire.models.responses.PaywalledResponse

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.foundation.layout.d_2
import androidx.compose.ui.platform.ComposeView

import runtime.EqualityPolicy
import runtime.GroupComposer
import runtime.InstanceHolder
import runtime.NodeApplier
import runtime.UncaughtHandler

import diagnostics.MetadataStore

import network.ApiCall
import network.HttpMethod
import network.Requests

import snapshot.ObservableSet

import images.PrivacyClient

import modifier.Breadcrumbs
import modifier.EmptyModifier
import modifier.ModifierMaterializer

import session.Sessions

import composition.KeyHashUpdater

import shapes.Shapes

import colors.Palette

import composable.ComposableLambda
import composable.ComposableLambdas

import restart.RestartCallback

import lambdas.ClickAction
import lambdas.SessionCallback

class PublisherSubscriptionFragment : WireFragment() {

    /**
     * Filled from the IN_NUX argument in onCreate and sent as the in_nux request parameter, so the
     * value must be read before the request is built.
     */
    var inNux = false

    val subscribedIds = ObservableSet<String>()
    /**
     * Observable flag that starts at false and compares values with the structural policy.
     */
    val subscribing = StateFactory.mutableStateOf(false, EqualityPolicy.structural)

    /**
     * Each step is guarded by a null check: with no behaviour the sheet is not expanded, and with
     * no sheet state none of the view, title or primary action is touched.
     */
    override fun configureSheet() {
        // Expand the bottom sheet
        val behavior = Extensions.bottomSheetBehavior(this)
        if (behavior != null) {
            behavior.J = true
            behavior.J(3)
        }

        val dialogState = Extensions.sheetState(this)
        if (dialogState != null) {
            // Show the sheet's compose view
            val bottomSheetView = dialogState.host.bottomSheetView
            if (bottomSheetView != null) {
                // A null compose view passes the nullable cast, but a non-null view of another
                // type makes the cast throw ClassCastException.
                val root = bottomSheetView.composeView as ComposeView?
                if (root != null) {
                    root.visibility = View.VISIBLE
                }
            }

            // The title uses the same string resource as the button label in subscribeButton.
            dialogState.title.value = getString(2131886285)
            // Variant 2 of SubscriptionCallback; variants 0 and 1 are the success and failure
            // slots registered on the request in onCreate.
            dialogState.primaryAction = SubscriptionCallback(this, 2)
        }
    }

    /**
     * Emits a divider, an 8f spacer, the full-width primary button and another 8f spacer, and
     * skips all of them when onClick is unchanged and the composer allows skipping.
     */
    fun subscribeButton(onClick: Function0<Unit>, composer: UncaughtHandler, changed: Int) {
        val composerImpl = composer as GroupComposer
        composerImpl.startRestartGroup(1839903278)
        // When the low field of changed (mask 0xe) holds nothing for onClick, the composer is
        // asked directly: 4 if onClick differs from last time, otherwise 2. For example, changed=0
        // with the same lambda gives dirty=2.
        val dirty = if ((changed and 0xe) == 0) {
            (if (composerImpl.changed(onClick)) 4 else 2) or changed
        } else {
            changed
        }
        // With dirty=2, dirty and 0xb is 2, so a skipping composer jumps to the group end. With
        // dirty=4 the result is 4 and the body runs again.
        if ((dirty and 0xb) == 2 && composerImpl.isSkipping()) {
            composerImpl.skipToGroupEnd()
        } else {
            Layouts.divider(0.0f, 0.0f, 384, 11, 0L, composerImpl, null)
            val modifier = EmptyModifier.instance
            val spacing = 8f
            androidx.compose.foundation.layout.a_2.d(d_2.f(modifier, spacing), composerImpl)
            Widgets.primaryButton(
                StringResources.stringResource(2131886285, composerImpl),
                onClick,
                androidx.compose.foundation.layout.a_2.u(d_2.e(modifier, 1.0f), 16f, 0.0f, 2),
                false,
                false,
                null,
                null,
                null,
                composerImpl,
                ((dirty shl 3) and 0x70) or 0x180,
                248,
            )
            androidx.compose.foundation.layout.a_2.d(d_2.f(modifier, spacing), composerImpl)
        }
        // When a scope comes back, its block reruns this method through RecomposeCallback with the
        // same changed and onClick.
        val scope = composerImpl.endRestartGroup()
        if (scope != null) {
            scope.block = RecomposeCallback(this, changed, 9, onClick)
        }
    }

    /**
     * Builds an outer row spanning the width, with two children: an inner row holding the
     * publisher image and name, and a trailing icon. The icon shows whether item.id is in the
     * session's subscribed ids. The whole row is clickable.
     */
    fun publisherRow(item: Publisher, composer: UncaughtHandler, changed: Int) {
        val composerImpl = composer as GroupComposer
        composerImpl.startRestartGroup(-1542196103)

        // Subscribed publisher ids from the user's session, remembered across recompositions
        composerImpl.startReplaceGroup(-433559829)
        // The empty sentinel means nothing is stored yet. Only then are the ids read from the
        // session, so later recompositions reuse the first set object instead of reading the
        // session again.
        var rememberedIds = composerImpl.rememberedValue()
        val empty = InstanceHolder.empty
        if (rememberedIds == empty) {
            // Throws ClassCastException if the session's subscription state value is not a
            // SubscriptionState.
            rememberedIds = (Sessions.userSession(this).subscriptionState.value as SubscriptionState).subscribedIds
            composerImpl.updateRememberedValue(rememberedIds)
        }
        @Suppress("UNCHECKED_CAST")
        val ids = rememberedIds as ObservableSet<String>
        composerImpl.end(false)

        // Read on every recomposition. This single lookup selects the branch below that draws the
        // trailing icon.
        val subscribed = ids.contains(item.id)
        val modifier = EmptyModifier.instance
        val fillWidth = d_2.e(modifier, 1.0f)

        composerImpl.startReplaceGroup(-433549139)
        // The interaction source comes from the remembered slot, or is created when the slot holds
        // the empty sentinel.
        val rememberedSource = composerImpl.rememberedValue()
        val interactionSource = (
            if (rememberedSource == empty) StringBuilderHelper.newInteractionSource(composerImpl) else rememberedSource
            ) as InteractionSource
        composerImpl.end(false)

        // The fill-width modifier is combined with the interaction source, a ripple and a
        // ClickAction built from this fragment and the item, and then given a default minimum
        // size.
        val rowModifier = ModifierResources.defaultMinSize(
            androidx.compose.foundation.a_2.j(
                fillWidth,
                interactionSource,
                Ripples.ripple(true, 0L, 6),
                false,
                null,
                ClickAction(22, this, item),
                28,
            ),
            0.0f,
            0.0f,
            3,
        )

        // Outer row node
        val centerVertically = Breadcrumbs.centerVertically
        // spaceBetween with two children puts the inner row at the start and the state icon at the
        // end, both centred vertically.
        val rowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.spaceBetween, centerVertically, composerImpl, 54)
        val keyHash = composerImpl.compoundKeyHash
        val locals = composerImpl.currentLocals()
        val materialized = ModifierMaterializer.materialize(composerImpl, rowModifier)
        val constructor = NodeOps.constructor
        // Checked once and reused for the inner node; a non-NodeApplier applier is reported to
        // MetadataStore, and composition then continues.
        val hasApplier = composerImpl.applier is NodeApplier
        if (!hasApplier) {
            MetadataStore.invalidApplier()
        }
        composerImpl.startReusableNode()
        // A new node is created only while inserting; on recomposition the existing node is reused
        // and only its properties are reset below.
        if (composerImpl.inserting) {
            composerImpl.createNode(constructor)
        } else {
            composerImpl.useNode()
        }
        val setMeasurePolicy = NodeOps.setMeasurePolicy
        Widgets.setNode(composerImpl, rowPolicy, setMeasurePolicy)
        val setLocals = NodeOps.setLocals
        Widgets.setNode(composerImpl, locals, setLocals)
        val setKeyHash = NodeOps.setKeyHash
        // The key hash is written only on first insertion or when the remembered value differs
        // from the current one.
        if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
            KeyHashUpdater.update(keyHash, composerImpl, keyHash, setKeyHash)
        }
        val setModifier = NodeOps.setModifier
        Widgets.setNode(composerImpl, materialized, setModifier)

        // Inner row node with the icon and the name
        val padding = 8f
        val innerModifier = androidx.compose.foundation.layout.a_2.u(modifier, padding, 0.0f, 2)
        val innerPolicy = RowPolicies.rowMeasurePolicy(Arrangements.start, centerVertically, composerImpl, 48)
        val innerKeyHash = composerImpl.compoundKeyHash
        val innerLocals = composerImpl.currentLocals()
        val innerMaterialized = ModifierMaterializer.materialize(composerImpl, innerModifier)
        if (!hasApplier) {
            MetadataStore.invalidApplier()
        }
        composerImpl.startReusableNode()
        if (composerImpl.inserting) {
            composerImpl.createNode(constructor)
        } else {
            composerImpl.useNode()
        }
        Widgets.setNode(composerImpl, innerPolicy, setMeasurePolicy)
        Widgets.setNode(composerImpl, innerLocals, setLocals)
        if (composerImpl.inserting || composerImpl.rememberedValue() != innerKeyHash) {
            KeyHashUpdater.update(innerKeyHash, composerImpl, innerKeyHash, setKeyHash)
        }
        Widgets.setNode(composerImpl, innerMaterialized, setModifier)

        val icon = item.icon
        // icon?.file yields null when the publisher has no icon, and that null is passed to the
        // image call. The clip shape reuses the 8f padding value as its corner size.
        PrivacyClient.image(
            icon?.file,
            null,
            androidx.compose.ui.draw.a_2.b(
                androidx.compose.foundation.layout.a_2.f(d_2.m(modifier, 48f), 1.0f, false),
                Shapes.rounded(padding),
            ),
            null,
            composerImpl,
            48,
            4088,
        )
        androidx.compose.foundation.layout.a_2.d(d_2.q(modifier, 12f), composerImpl)
        val nameColor = ModifierResources.colorResource(2131035224, composerImpl)
        Texts.text(
            item.name, null, nameColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
            composerImpl, 0, 0, 131066,
        )
        // Closing the inner node here makes the state icon a sibling of the inner row inside the
        // outer row, rather than a child of it.
        composerImpl.end(true)

        // Each branch has its own replace-group key, so switching between subscribed and not
        // subscribed replaces the icon group instead of updating it in place.
        if (subscribed) {
            composerImpl.startReplaceGroup(-411329102)
            val painter = PainterResources.painterResource(2131165588, composerImpl, 0)
            // The subscribed icon sits on a 24f circle filled with its own color resource and
            // inset by 4f; the other branch draws a plain 24f icon with a different tint.
            val iconModifier = androidx.compose.foundation.layout.a_2.s(
                androidx.compose.foundation.a_2.e(
                    d_2.m(modifier, 24f),
                    ModifierResources.colorResource(2131035235, composerImpl),
                    Shapes.circle,
                ),
                4f,
            )
            Icons.icon(56, 0, ModifierResources.colorResource(2131035234, composerImpl), composerImpl, iconModifier, painter, null)
            composerImpl.end(false)
        } else {
            composerImpl.startReplaceGroup(-410812332)
            val painter = PainterResources.painterResource(2131165602, composerImpl, 0)
            val iconModifier = d_2.m(modifier, 24f)
            Icons.icon(440, 0, ModifierResources.colorResource(2131035126, composerImpl), composerImpl, iconModifier, painter, null)
            composerImpl.end(false)
        }
        // Closes the outer row node opened above.
        composerImpl.end(true)

        // Uses the same RecomposeCallback class as subscribeButton, but with selector 10 and the
        // item in place of onClick.
        val scope = composerImpl.endRestartGroup()
        if (scope != null) {
            scope.block = RecomposeCallback(this, changed, 10, item)
        }
    }

    /**
     * Wraps the remembered SubscriptionContent variant 0 in a scaffold with a transparent color
     * and a nested-scroll connection remembered in this composition.
     */
    fun content(composer: UncaughtHandler, changed: Int) {
        val composerImpl = composer as GroupComposer
        composerImpl.startRestartGroup(-276712885)
        Layouts.scaffold(
            androidx.compose.ui.input.nestedscroll.a_2.a(
                EmptyModifier.instance,
                NestedScrollInterop.rememberConnection(composerImpl),
                null,
            ),
            null,
            Palette.transparent,
            0L,
            null,
            0.0f,
            ComposableLambdas.rememberLambda(675482767, SubscriptionContent(this, 0), composerImpl),
            composerImpl,
            1573248,
            58,
        )
        val scope = composerImpl.endRestartGroup()
        if (scope != null) {
            scope.block = RestartCallback(this, changed, 13)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to false when the fragment has no arguments.
        inNux = arguments?.getBoolean("IN_NUX") ?: false

        val session = Sessions.userSession(this)
        val inNuxFlag = inNux
        // The request is bound to the current user session and parsed into PaywalledResponse.
        val builder = Requests.builder(session)
        builder.method = HttpMethod.GET
        builder.path("/publishers/paywalled")
        builder.param("in_nux", inNuxFlag)
        builder.responseClass = PaywalledResponse::class.java
        val call = builder.build()
        // First registration: only the SessionCallback, in the fourth slot.
        ApiCall.addCallbacks(call, null, null, null, SessionCallback(session, 9), 7)
        // Second registration: SubscriptionCallback variants 0 and 1 in the first two slots, and a
        // SubscriptionCompletion in the fourth.
        ApiCall.addCallbacks(call, SubscriptionCallback(this, 0), SubscriptionCallback(this, 1), null, SubscriptionCompletion(this, 0), 4)
        // Attached only after both callback sets are registered.
        call.attach(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // requireContext throws IllegalStateException if the fragment is not attached to a
        // context.
        val view = ComposeView(requireContext())
        val content = SubscriptionContent(this, 2)
        // The lambda wraps SubscriptionContent variant 2, which differs from the variant 0 that
        // content passes to the scaffold.
        view.setContent(ComposableLambda(content, true, -1139988213))
        return view
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
