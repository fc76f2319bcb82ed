/*
 * Builds a screen from a layout holding a Compose host and a GameCardView, binds the card to a
 * fixed beginner reading level, and hands Compose content to the host. onCreateView looks up both
 * children by id, wraps them in a binding object and returns its root. composeContent renders a
 * composable lambda through MetadataStore and registers itself to rerun. The nuxShown state starts
 * false and is reachable by the NuxLambda instances, which receive this fragment.
 */
package ai.zalvilix.wire.login

import Ac.SnapshotState
import androidx.viewbinding.ViewBindings
import F.BreadcrumbWriter
import Q2.CompositionStrategies
import R0.MetadataStore
import a0.NuxLambda
import ai.zalvilix.wire.common.fragment.WireFragment
import ai.zalvilix.wire.game.card.GameCardView
import ai.zalvilix.wire.models.ReadingLevel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView
import f2.Composer
import f2.ComposerImpl
import f2.InstanceHolder
import f2.StructuralEqualityPolicy
import i.UpdateBlock
import n2.ComposeContentLambda
import n2.ComposeLambdas

class GameCardNuxFragment : WireFragment() {

    /**
     * Observable state starting at false; under the structural equality policy, assigning an equal
     * value counts as no change.
     */
    @JvmField
    val nuxShown: InstanceHolder = SnapshotState.mutableStateOf(false, StructuralEqualityPolicy.INSTANCE)

    fun composeContent(composer: Composer, changed: Int) {
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(-1095002433)
        MetadataStore.render(
            false,
            0L,
            false,
            ComposeLambdas.composableLambda(894669513, NuxLambda(this, 0), composerImpl),
            composerImpl,
            3072,
            7
        )
        // endRestartGroup returns null when nothing in the group can be invalidated, so no update
        // block is needed then.
        val scope = composerImpl.endRestartGroup()
        if (scope != null) {
            // Re-runs this content on recomposition
            scope.updateBlock = UpdateBlock(this, changed, 21)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        val view = inflater.inflate(2131492919, null, false)
        // id tracks which lookup is in progress, so the error below names the first missing view.
        var id = 2131296457
        val composeView = ViewBindings.findChildViewById(view, 2131296457) as ComposeView?
        if (composeView != null) {
            id = 2131296572
            val gameCardView = ViewBindings.findChildViewById(view, 2131296572) as GameCardView?
            if (gameCardView != null) {
                val binding = BreadcrumbWriter(view as LinearLayout, composeView, gameCardView, 4)
                gameCardView.bind(beginnerLevel)
                val content = NuxLambda(this, 1)
                composeView.setContent(ComposeContentLambda(content, true, 612500551))
                composeView.setViewCompositionStrategy(CompositionStrategies.disposeOnDestroy)
                return binding.root
            }
        }
        // Reached only when a child is missing; if the ComposeView exists but the card does not,
        // id is 2131296572 and that name is reported.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    companion object {
        /**
         * One fixed level shared by every instance of this fragment.
         */
        @JvmField
        val beginnerLevel = ReadingLevel(1L, "Beginner", "#96969C")
    }
}
