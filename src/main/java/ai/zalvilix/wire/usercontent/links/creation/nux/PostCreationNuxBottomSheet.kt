/*
 * Shows a post-creation walkthrough in a bottom sheet that opens expanded, backed by a
 * NuxViewModel obtained through ViewModelLazies. Content remembers a coroutine scope, a list
 * copied from NuxPages.pages, a derived page state over that list and a reader lambda for that
 * state. It then starts two effects keyed on Unit and renders NuxSheetContent inside
 * SheetContainer with these values. Each remembered value is created only while its composition
 * slot is empty and is reused on later recompositions.
 */
package ai.zalvilix.wire.usercontent.links.creation.nux

import ai.zalvilix.wire.common.fragment.WireComposeFragment
import androidx.lifecycle.ViewModelLazy
import com.google.android.material.bottomsheet.BottomSheetBehavior
import composegroups.GroupHelpers
import composeutil.ComposeRuntimeHelpers
import inlinehelpers.InlineHelpers
import interaction.InteractionStates
import kotlin.coroutines.EmptyCoroutineContext
import lazyinit.LazyFactory
import lazyinit.LazyMode
import lazyproducers.ExtrasProducer
import lazyproducers.FragmentProducer
import lazyproducers.StateReader
import lazyproducers.StoreProducer
import listutil.ListUtils
import nux.NuxCollectEffect
import nux.NuxFactoryProducer
import nux.NuxLaunchEffect
import nux.NuxPages
import nux.NuxViewModel
import owners.OwnerProducer
import restarters.FragmentRestarter
import runtime.Composer
import runtime.ComposerImpl
import runtime.EmptyMarker
import runtime.RuntimeFunctions
import runtime.ScopeHolder
import runtime.StateValue
import selection.SelectionLambda
import sheetlambdas.NuxSheetContent
import sheetui.SheetContainer
import viewmodels.ViewModelLazies
import wireui.WireComponents

class PostCreationNuxBottomSheet : WireComposeFragment() {
    @JvmField
    val viewModel: ViewModelLazy<*>

    init {
        val factoryProducer = NuxFactoryProducer(this, 1)
        val fragmentProducer = FragmentProducer(this, 22)
        // A single owner lazy is shared by the store and extras producers, so both resolve against
        // the same owner, and the factory comes from NuxFactoryProducer.
        val ownerLazy = LazyFactory.create(LazyMode.NONE, OwnerProducer(5, fragmentProducer))
        viewModel = ViewModelLazies.create(
            this,
            NuxViewModel::class,
            StoreProducer(ownerLazy, 15),
            ExtrasProducer(ownerLazy, 15),
            factoryProducer,
        )
    }

    override fun configureSheet() {
        super.configureSheet()
        WireComponents.sheetState(this)?.setFlags(8)
        WireComponents.sheetBehavior(this)?.run {
            // The sheet opens fully expanded; the field written next belongs to the same behaviour
            // instance.
            this.K(BottomSheetBehavior.STATE_EXPANDED)
            this.J = true
        }
    }

    override fun Content(
        composer: Composer?,
        changed: Int,
    ) {
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(150597096)
        // Remembered coroutine scope tied to the composition.
        composerImpl.startReplaceableGroup(773894976)
        composerImpl.startReplaceableGroup(-492369756)
        // The coroutine scope is created and wrapped by rememberScopeHolder only when the slot
        // still holds EmptyMarker.VALUE; later compositions get the stored holder, and the scope
        // is read from it.
        val remembered = composerImpl.rememberedValue()
        val empty = EmptyMarker.VALUE
        val scopeHolder =
            if (remembered == empty) {
                InlineHelpers.rememberScopeHolder(
                    RuntimeFunctions.createCoroutineScope(EmptyCoroutineContext, composerImpl),
                    composerImpl,
                )
            } else {
                remembered
            }
        composerImpl.end(false)
        val coroutineScope = (scopeHolder as ScopeHolder).scope
        composerImpl.end(false)
        val host = WireComponents.currentHost(composerImpl)
        composerImpl.startReplaceableGroup(644005358)
        var pagesValue = composerImpl.rememberedValue()
        if (pagesValue == empty) {
            // The pages are copied into a list once and remembered, so the derived state below
            // always closes over the same list instance.
            pagesValue = ListUtils.toList(NuxPages.pages)
            composerImpl.updateRememberedValue(pagesValue)
        }
        val pages = pagesValue as List<*>
        var stateValue = GroupHelpers.nextRememberedValue(composerImpl, false, 644007328)
        if (stateValue == empty) {
            // The derived state recomputes only when state read inside SelectionLambda changes,
            // not on every recomposition; the lambda holds the remembered pages and this fragment.
            stateValue = ComposeRuntimeHelpers.derivedStateOf(SelectionLambda(21, pages, this))
            composerImpl.updateRememberedValue(stateValue)
        }
        val pageState = stateValue as StateValue<*>
        var readerValue = GroupHelpers.nextRememberedValue(composerImpl, false, 644013816)
        if (readerValue == empty) {
            // StateReader wraps the page state and is then cast to a no-argument lambda, which
            // rememberHandle receives.
            readerValue = StateReader(pageState, 6)
            composerImpl.updateRememberedValue(readerValue)
        }
        val readPage = readerValue as () -> Unit
        composerImpl.end(false)
        val interaction = InteractionStates.rememberHandle(composerImpl, readPage)
        val unit = Unit
        // With Unit as the key, each effect starts once when Content enters the composition and is
        // not relaunched by recomposition.
        RuntimeFunctions.launchedEffect(unit, NuxLaunchEffect(this, null), composerImpl)
        RuntimeFunctions.launchedEffect(unit, NuxCollectEffect(this, null), composerImpl)
        SheetContainer.render(
            true,
            0L,
            false,
            ComposeRuntimeHelpers.composableLambda(
                composerImpl,
                2064279410,
                NuxSheetContent(this, interaction, pageState, host, coroutineScope, 6),
            ),
            composerImpl,
            3078,
            6,
        )
        val scope = composerImpl.endRestartGroup()
        if (scope != null) {
            scope.updateBlock = FragmentRestarter(this, changed, 18)
        }
    }
}
