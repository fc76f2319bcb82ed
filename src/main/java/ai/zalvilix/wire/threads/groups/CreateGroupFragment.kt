/*
 * Shows a bottom sheet for building a group from chosen members, seeding the selection from lazily
 * read arguments in onCreate. When the sheet is ready it sets the header text and action, sizes
 * the sheet, and starts collecting a snapshot flow whose emissions go to a collector bound to this
 * fragment. MessageScreen remembers an input state, two derived states and a content handle across
 * recompositions, then passes them with the fragment into the surface content. The member map and
 * the two state fields are held on the fragment, so they outlive any single composition.
 */
package ai.zalvilix.wire.threads.groups

import ai.zalvilix.wire.common.fragment.WireComposeFragment

import android.os.Bundle

import androidx.compose.ui.input.nestedscroll.nestedScroll

import apputil.AppUtils

import compose.ComposeRuntimeHelpers

import composegroups.GroupHelpers

import content.ContentHandle

import creategroup.CreateGroupArgs
import creategroup.CreateGroupCallback
import creategroup.CreateGroupCollector

import derivations.InputDerivation

import flows.FlowOps

import fragmentext.BottomSheetHelpers

import lazyinit.LazyFactory
import lazyinit.LazyMode
import lazyinit.LazyValue

import lists.NoItems

import restart.RecomposeCallback

import runtime.ComposeContext
import runtime.ComposeContextDefaults
import runtime.ComposeContextImpl
import runtime.MutableValue
import runtime.ReadableValue
import runtime.StructuralEquality

import statemap.StateMap

import surfaces.Containers

import theme.ThemeColors

import tracking.ScreenLogger

import ui.UiModifier

import unnamed.CreateGroupContent
import unnamed.SelectionDerivation

/**
 * Bottom sheet for creating a group from a set of selected members.
 */
class CreateGroupFragment : WireComposeFragment(), ScreenLogger {

    /**
     * The first read happens in onCreate, so the callback must be able to produce the arguments by
     * then.
     */
    val args: LazyValue<CreateGroupArgs> = LazyFactory.create(LazyMode.NONE, CreateGroupCallback(this, 3))

    /**
     * Works as a set: keys are member ids and every value is Unit, so a repeated id from the
     * arguments collapses into one entry.
     */
    val selectedMembers = StateMap<String, Unit>()

    val isSubmitting = ComposeRuntimeHelpers.mutableStateOf(false, StructuralEquality)
    val errorMessage = ComposeRuntimeHelpers.mutableStateOf(null, StructuralEquality)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Seed the selection with the members passed in.
        args.value.memberIds.forEach { id -> selectedMembers[id] = Unit }
    }

    override fun onSheetReady() {
        super.onSheetReady()
        BottomSheetHelpers.sheetState(this)?.let { sheet ->
            sheet.setTitle(resources.getString(2131951809))
            sheet.setSubtitle(resources.getString(2131951807))
            sheet.onHeaderAction = CreateGroupCallback(this, 1)
        }
        BottomSheetHelpers.bottomSheetBehavior(this)?.apply {
            // The value passed is 70% of the screen height, multiplied before dividing in integer
            // math, so a 2000 px screen gives 14000 / 10 = 1400.
            J(AppUtils.screenHeight() * 7 / 10)
            K = true
        }
        val changes = ComposeRuntimeHelpers.snapshotFlow(CreateGroupCallback(this, 2))
        // Each change emitted by the snapshot flow passes through onEach to the collector, running
        // in the scope this fragment returns.
        FlowOps.launchIn(
            FlowOps.onEach(CreateGroupCollector(this, null), changes),
            ComposeRuntimeHelpers.lifecycleScope(this),
        )
    }

    override fun MessageScreen(composer: ComposeContext, changed: Int) {
        val impl = composer as ComposeContextImpl
        // Both groups opened here must be closed in reverse order: the replace group at the end
        // call and the restart group at endRestartGroup.
        impl.startRestartGroup(-1222471766)
        impl.startReplaceGroup(654063386)
        // Each value below is created once and then remembered across recompositions.
        var remembered = impl.rememberedValue()
        val empty = ComposeContextDefaults.EMPTY
        if (remembered === empty) {
            remembered = ComposeRuntimeHelpers.mutableStateOf(args.value.initialText, StructuralEquality)
            impl.updateRememberedValue(remembered)
        }
        val input = remembered as MutableValue
        // Remembered slots are matched by position, so these reads must keep the same order in
        // every composition or a slot would be cast to the wrong type.
        var derived = GroupHelpers.nextGroupValue(impl, false, 654065905)
        if (derived === empty) {
            derived = ComposeRuntimeHelpers.derivedStateOf(InputDerivation(input, 8))
            impl.updateRememberedValue(derived)
        }
        val derivedInput = derived as ReadableValue
        var selection = GroupHelpers.nextGroupValue(impl, false, 654070498)
        if (selection === empty) {
            // Depends on both the input and its derived value, which is why it is created after
            // them.
            selection = ComposeRuntimeHelpers.derivedStateOf(SelectionDerivation(this, input, derivedInput, 14))
            impl.updateRememberedValue(selection)
        }
        val derivedSelection = selection as ReadableValue
        var handle = GroupHelpers.nextGroupValue(impl, false, 654086368)
        if (handle === empty) {
            handle = ContentHandle()
            impl.updateRememberedValue(handle)
        }
        val contentHandle = handle as ContentHandle
        // Closes the replace group before the surface is emitted, so the surface is not part of
        // the remembered block.
        impl.end(false)
        Containers.surface(
            UiModifier.nestedScroll(com.bumptech.glide.d_2.u0(impl), null),
            null,
            ThemeColors.sheetBackground,
            0L,
            null,
            0.0f,
            ComposeRuntimeHelpers.composableLambda(
                impl,
                49823726,
                CreateGroupContent(this, contentHandle, input, derivedSelection),
            ),
            impl,
            1573248,
            58,
        )
        val scope = impl.endRestartGroup()
        // A null scope means no restart is needed; otherwise recomposition calls back into this
        // method with the same changed flags.
        if (scope != null) {
            scope.onRestart = RecomposeCallback(this, changed, 7)
        }
    }

    override fun getExtras(): Map<*, *>? {
        // Supplies no extra map to the screen logger.
        return null
    }

    override val sheetTag: String = "create_group_sheet"
    /**
     * Always returns the shared empty list.
     */
    override val filters: List<Nothing?> get() = NoItems
}
