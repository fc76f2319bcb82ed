/*
 * Shows the topic-training bottom sheet. On a fresh creation it writes a seen flag to the
 * session's preferences, keyed by popupKey plus "_seen". It sets the sheet height to four fifths
 * of the screen and renders its body through SheetContainer. The TopicList companion function lays
 * out a column with Header first, then either the topic chooser or, while the topic list is still
 * null, a centered progress spinner. Each composable method opens a restart group and, when the
 * runtime returns a scope, attaches a restarter holding its arguments so the runtime can call it
 * again with them.
 */
package ai.zalvilix.wire.topictraining

import ai.zalvilix.wire.common.fragment.WireComposeFragment
import android.os.Bundle
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.a_2
import androidx.compose.foundation.layout.d_2
import appcore.AppUtils
import composebase.ComposePreconditions
import composebase.WireTypography
import composegroups.GroupHelpers
import composeutil.ComposeRuntimeHelpers
import fonts.FontWeights
import inlinehelpers.InlineHelpers
import layoutpolicies.Arrangements
import layoutpolicies.BoxPolicies
import layoutpolicies.ColumnPolicies
import layoutpolicies.RowPolicies
import lazyinit.LazyFactory
import lazyinit.LazyMode
import material.MaterialButtons
import material.MaterialProgress
import material.MaterialText
import prefs.PreferenceHelpers
import runtime.Composer
import runtime.ComposerImpl
import runtime.EmptyMarker
import runtime.NodeApplier
import runtime.RuntimeFunctions
import runtime.UpdaterScope
import session.UserSessionProvider
import sheetcontent.ComposableLambda
import sheetui.SheetContainer
import support.SessionAccess
import topicui.TopicComposables
import topicui.TopicFragmentAction
import topicui.TopicFragmentRestarter
import topicui.TopicListRestarter
import topicui.TopicSelection
import uimodel.Alignments
import uimodel.EmptyModifier
import uimodel.UiModifier
import uinode.UiNodeCompanion
import wireui.WireComponents

class PopupTopicTrainingFragment : WireComposeFragment() {
    @JvmField
    val topicSource = LazyFactory.create(LazyMode.NONE, TopicFragmentAction(this, 2))

    /**
     * Read in onCreate and cast to String, so its initializer must produce a String; a key "x"
     * gives the preference name "x_seen".
     */
    @JvmField
    val popupKey = LazyFactory.create(LazyMode.NONE, TopicFragmentAction(this, 3))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Record the popup as seen on first creation only.
        if (savedInstanceState == null) {
            // A non-null bundle means the fragment is being recreated from saved state, so the
            // flag is written once per fresh show and not again after recreation.
            PreferenceHelpers.markSeen(
                SessionAccess.preferences(UserSessionProvider.from(this)),
                (popupKey.value as String) + "_seen",
            )
        }
    }

    override fun configureSheet() {
        super.configureSheet()
        // The null-checked call skips the flags when no sheet state is available, and the same
        // applies to the behaviour block below.
        WireComponents.sheetState(this)?.setFlags(8)
        // Size the sheet to four fifths of the screen height.
        WireComponents.sheetBehavior(this)?.run {
            // Multiplying before dividing keeps integer precision: a 2400 px screen gives 2400 * 4
            // = 9600, then / 5 = 1920, whereas 4 / 5 on its own would be 0 in integer math.
            val height = AppUtils.screenHeight() * 4 / 5
            // The same computed height goes both to this field and to the call below.
            this.l = height
            this.J(height)
        }
    }

    /**
     * Renders the sheet body inside a restart group by passing SheetContainer a composable lambda.
     * On restart, TopicFragmentRestarter replays this method with the same changed flags.
     */
    override fun Content(composer: Composer?, changed: Int) {
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(-1647175512)
        SheetContainer.render(
            false,
            0L,
            false,
            ComposeRuntimeHelpers.composableLambda(composerImpl, -1872465442, ComposableLambda(this, 1)),
            composerImpl,
            3072,
            7,
        )
        // A restarter is attached only when endRestartGroup returns a scope; with null there is
        // nothing to restart.
        val scope = composerImpl.endRestartGroup()
        if (scope != null) {
            scope.updateBlock = TopicFragmentRestarter(this, changed, 0)
        }
    }

    // Row with the title, a flexible spacer and an icon button, followed by a subtitle.
    fun Header(composer: Composer?, changed: Int) {
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(-305021608)
        val centerVertically = Alignments.centerVertically
        composerImpl.startReplaceableGroup(693286680)
        val emptyModifier = EmptyModifier.INSTANCE
        // Children are placed from the start edge and centered vertically within the row.
        val rowPolicy = RowPolicies.rowPolicy(Arrangements.start, centerVertically, composerImpl)
        composerImpl.startReplaceableGroup(-1323940314)
        // The compound key hash and the current composition-local map are captured before the node
        // is emitted, because both are written into it below.
        val keyHash = composerImpl.compoundKeyHash
        val localMap = composerImpl.currentCompositionLocalMap()
        val nodeFactory = UiNodeCompanion.nodeFactory
        val content = androidx.compose.ui.layout.a_2.j(emptyModifier)
        // Layout nodes can only be emitted through a NodeApplier; any other applier is reported
        // through invalidApplier before a node is touched.
        if (composerImpl.applier !is NodeApplier) {
            ComposePreconditions.invalidApplier()
        }
        composerImpl.startReusableNode()
        // While inserting, a new node comes from nodeFactory; on recomposition the node already in
        // this slot is reused instead.
        if (composerImpl.inserting) {
            composerImpl.createNode(nodeFactory)
        } else {
            composerImpl.useNode()
        }
        RuntimeFunctions.updateNode(composerImpl, rowPolicy, UiNodeCompanion.setMeasurePolicy)
        RuntimeFunctions.updateNode(composerImpl, localMap, UiNodeCompanion.setLocalMap)
        val setKeyHash = UiNodeCompanion.setCompoundKeyHash
        // The key hash is written only on insertion or when the remembered value differs, so an
        // unchanged key is not rewritten on every recomposition.
        if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
            GroupHelpers.updateCompoundKey(keyHash, composerImpl, keyHash, setKeyHash)
        }
        GroupHelpers.materializeAndStartGroup(0, content, UpdaterScope(composerImpl), composerImpl, 2058660585)
        val title = ComposeRuntimeHelpers.stringResource(2131952776, composerImpl)
        val titleStyle = WireTypography.titleStyle(composerImpl)
        MaterialText.text(
            title, null, 0L, 0L, null, FontWeights.strong, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            titleStyle, composerImpl, 196608, 0, 65502,
        )
        if (!(1.0f > 0.0)) {
            throw IllegalArgumentException("invalid weight 1.0; must be greater than zero".toString())
        }
        // A LayoutWeightElement with weight 1.0 and fill set to true takes the width left over by
        // the title and the button, which pushes the icon button to the end of the row.
        a_2.d(LayoutWeightElement(kotlin.ranges.f_2.c(1.0f, Float.MAX_VALUE), true), composerImpl)
        // Tapping the icon runs TopicFragmentAction tagged 1 on this fragment, and its icon comes
        // from TopicComposables.iconContent.
        MaterialButtons.iconButton(
            TopicFragmentAction(this, 1),
            null,
            false,
            null,
            TopicComposables.iconContent,
            composerImpl,
            24576,
            14,
        )
        // Closes the row's node and groups before the subtitle, so the subtitle is emitted below
        // the row in the enclosing layout and not inside the row.
        GroupHelpers.endNodeGroups(composerImpl, false, true, false, false)
        val subtitle = InlineHelpers.spacerThenString(emptyModifier, 4, composerImpl, 2131952275, composerImpl)
        MaterialText.text(
            subtitle, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            null, composerImpl, 0, 0, 131070,
        )
        val scope = composerImpl.endRestartGroup()
        if (scope != null) {
            scope.updateBlock = TopicFragmentRestarter(this, changed, 1)
        }
    }

    companion object {
        // Column with the header, then the topic chooser once topics are present or a progress indicator meanwhile.
        @JvmStatic
        fun TopicList(
            fragment: PopupTopicTrainingFragment,
            topics: List<*>?,
            selectedId: Long,
            selectedTitle: String?,
            onConfirm: () -> Unit,
            modifier: UiModifier?,
            composer: Composer?,
            changed: Int,
            defaults: Int,
        ) {
            val composerImpl = composer as ComposerImpl
            composerImpl.startRestartGroup(355533295)
            val emptyModifier = EmptyModifier.INSTANCE
            // When bit 0x10 of defaults is set the modifier argument is ignored and EmptyModifier
            // is used; the resolved value is what the restarter keeps, so a restart receives it
            // back.
            val sheetModifier: UiModifier?
            if ((defaults and 0x10) != 0) {
                sheetModifier = emptyModifier
            } else {
                sheetModifier = modifier
            }
            // The column's modifier is built from sheetModifier and not the raw argument, so a
            // defaulted modifier also becomes EmptyModifier here.
            val paddedModifier = a_2.s(d_2.e(sheetModifier, 1.0f), 20)
            composerImpl.startReplaceableGroup(-483455358)
            // Column children stack from the top and align to the start edge.
            val columnPolicy = ColumnPolicies.columnPolicy(Arrangements.top, Alignments.start, composerImpl)
            composerImpl.startReplaceableGroup(-1323940314)
            val keyHash = composerImpl.compoundKeyHash
            val localMap = composerImpl.currentCompositionLocalMap()
            val nodeFactory = UiNodeCompanion.nodeFactory
            val content = androidx.compose.ui.layout.a_2.j(paddedModifier)
            // The applier check is stored once and reused for the box in the loading branch
            // instead of being repeated.
            val validApplier = composerImpl.applier is NodeApplier
            if (!validApplier) {
                ComposePreconditions.invalidApplier()
            }
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory)
            } else {
                composerImpl.useNode()
            }
            val setMeasurePolicy = UiNodeCompanion.setMeasurePolicy
            RuntimeFunctions.updateNode(composerImpl, columnPolicy, setMeasurePolicy)
            val setLocalMap = UiNodeCompanion.setLocalMap
            RuntimeFunctions.updateNode(composerImpl, localMap, setLocalMap)
            val setKeyHash = UiNodeCompanion.setCompoundKeyHash
            if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                GroupHelpers.updateCompoundKey(keyHash, composerImpl, keyHash, setKeyHash)
            }
            GroupHelpers.materializeAndStartGroup(0, content, UpdaterScope(composerImpl), composerImpl, 2058660585)
            // Header goes first inside the column, so its title row and subtitle sit above both
            // the chooser and the spinner.
            fragment.Header(composerImpl, 8)
            a_2.d(d_2.f(emptyModifier, 16), composerImpl)
            // Null means topics are not available yet; an empty but non-null list still takes the
            // chooser branch.
            if (topics != null) {
                composerImpl.startReplaceableGroup(242711300)
                composerImpl.startReplaceableGroup(1393304088)
                // The non-short-circuit or makes changedInstance(topics) run on every pass. For
                // selectedId, changed = 0 gives (0 xor 0x30) = 48 > 32, so changedLong compares
                // the value. changed = 0x20 gives 16, then the 0x30 mask equals 32, so the
                // selection is rebuilt without comparing. changed = 0x10 satisfies neither, and
                // the stored selection is kept. selectedTitle is not checked, so a new title alone
                // keeps the old TopicSelection.
                val invalid = composerImpl.changedInstance(topics) or
                    (((changed and 0x70) xor 0x30) > 32 && composerImpl.changedLong(selectedId) || (changed and 0x30) == 32)
                var selection = composerImpl.rememberedValue()
                // EmptyMarker.VALUE means the slot holds nothing yet, which is the case on the
                // first composition of this branch.
                if (invalid || selection == EmptyMarker.VALUE) {
                    selection = TopicSelection(selectedTitle, selectedId, topics)
                    composerImpl.updateRememberedValue(selection)
                }
                val topicSelection = selection as TopicSelection
                // Closes only the inner remember group; the outer group 242711300 stays open until
                // the chooser has been emitted.
                composerImpl.end(false)
                val chooserLabel = ComposeRuntimeHelpers.stringResource(2131952276, composerImpl)
                // The chooser receives the remembered selection, the confirm callback and the
                // current title. Its change flags combine this call's changed bits (shifted right
                // by 6 and masked to 0x70, plus the 0x380 bits) with the fixed 0xc08.
                WireComponents.topicChooser(
                    topicSelection,
                    onConfirm,
                    selectedTitle,
                    d_2.d(emptyModifier, 1.0f),
                    chooserLabel,
                    null,
                    composerImpl,
                    changed shr 6 and 0x70 or 0xc08 or (changed and 0x380),
                    32,
                )
                composerImpl.end(false)
            } else {
                // Each branch opens its own replaceable group with a distinct key and closes it
                // before the column ends, so switching from loading to loaded replaces the group
                // instead of mixing slots between branches.
                composerImpl.startReplaceableGroup(243264805)
                val center = Alignments.center
                val fullModifier = d_2.d(emptyModifier, 1.0f)
                composerImpl.startReplaceableGroup(733328855)
                // The box centers its child, in this case a circular progress indicator tinted
                // from a color resource.
                val boxPolicy = BoxPolicies.boxPolicy(center, false, composerImpl)
                composerImpl.startReplaceableGroup(-1323940314)
                val boxKeyHash = composerImpl.compoundKeyHash
                val boxLocalMap = composerImpl.currentCompositionLocalMap()
                val boxContent = androidx.compose.ui.layout.a_2.j(fullModifier)
                if (!validApplier) {
                    ComposePreconditions.invalidApplier()
                }
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    // Uses the same nodeFactory that was captured for the column.
                    composerImpl.createNode(nodeFactory)
                } else {
                    composerImpl.useNode()
                }
                RuntimeFunctions.updateNode(composerImpl, boxPolicy, setMeasurePolicy)
                RuntimeFunctions.updateNode(composerImpl, boxLocalMap, setLocalMap)
                if (composerImpl.inserting || composerImpl.rememberedValue() != boxKeyHash) {
                    GroupHelpers.updateCompoundKey(boxKeyHash, composerImpl, boxKeyHash, setKeyHash)
                }
                GroupHelpers.materializeAndStartGroup(0, boxContent, UpdaterScope(composerImpl), composerImpl, 2058660585)
                MaterialProgress.circularIndicator(
                    0.0f,
                    0,
                    0,
                    29,
                    ComposeRuntimeHelpers.colorResource(2131100774, composerImpl),
                    0L,
                    composerImpl,
                    null,
                )
                GroupHelpers.endNodeGroups(composerImpl, false, true, false, false)
                composerImpl.end(false)
            }
            // Closes the column's node groups and the restart group in one call and returns the
            // scope for the restarter.
            val scope = GroupHelpers.endNodeGroupsAndRestart(composerImpl, false, true, false, false)
            if (scope != null) {
                // The restarter captures sheetModifier rather than modifier, while defaults still
                // carries the 0x10 bit, so a restart resolves the modifier the same way.
                scope.updateBlock =
                    TopicListRestarter(fragment, topics, selectedId, selectedTitle, onConfirm, sheetModifier, changed, defaults)
            }
        }
    }
}
