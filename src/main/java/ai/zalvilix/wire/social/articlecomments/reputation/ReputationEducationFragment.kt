/*
 * Shows a reputation-education screen inside a bottom sheet, logged under the screen name
 * "reputation_education" with no tabs and no logging parameters. setupChrome runs the parent
 * setup, puts this screen's sheet content into the sheet state and turns on skipCollapsed.
 * RenderContent then draws a Scaffold whose body is a FragmentContentLambda bound to this
 * fragment.
 */
package ai.zalvilix.wire.social.articlecomments.reputation

import ai.zalvilix.wire.common.fragment.WireComposeFragment
import bottomsheet.BottomSheetHelpers
import composable.TrackedLambda
import composeutil.ComposeRuntimeHelpers
import logging.ScreenLogger
import restart.RestartLambda
import runtime.Composer
import runtime.ComposerImpl
import scaffold.Scaffold
import screencontent.FragmentContentLambda
import sheetcontent.SheetContentLambda

class ReputationEducationFragment : WireComposeFragment(), ScreenLogger {
    override val screenName: String = "reputation_education"
    override val tabs: List<*>
        get() = emptyList<Nothing>()

    override fun setupChrome() {
        super.setupChrome()
        // A null sheet state skips the content assignment, so hosting outside a sheet leaves the
        // sheet content untouched.
        BottomSheetHelpers.findSheetState(this)?.let { state ->
            state.content.value = TrackedLambda(SheetContentLambda(this, 14), true, 1653697368)
        }

        // Applied only when a behavior is found, otherwise the line does nothing.
        BottomSheetHelpers.findBehavior(this)?.skipCollapsed = true
    }

    override val loggingParams: Map<String, Any>?
        get() = null

    override fun RenderContent(composer: Composer, changed: Int) {
        val impl = composer as ComposerImpl
        impl.startRestartGroup(-680429064)
        // Recompose only when this fragment instance changed or the group cannot be skipped
        val dirty = if ((changed and 0xe) == 0) (if (impl.changed(this)) 4 else 2) or changed else changed
        // A value of 2 in the masked bits means the fragment is known to be unchanged, so skipping
        // is allowed only then.
        if ((dirty and 0xb) == 2 && impl.isSkipping()) {
            impl.skipToGroupEnd()
        } else {
            Scaffold.render(
                false,
                0L,
                false,
                ComposeRuntimeHelpers.composableLambda(impl, 2013701934, FragmentContentLambda(this, 28)),
                impl,
                3072,
                7
            )
        }
        val scope = impl.endRestartGroup()
        if (scope != null) {
            // The block reruns this group with the same changed flags when the runtime invalidates
            // it.
            scope.block = RestartLambda(this, changed, 4)
        }
    }
}
