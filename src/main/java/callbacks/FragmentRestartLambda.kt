package callbacks

import ai.zalvilix.wire.common.fragment.WireComposeFragment
import runtime.ComposeComposer

/**
 * Composes [fragment]'s content again, with the [changed] flags of its first composition; [kind]
 * tells the screens apart.
 */
class FragmentRestartLambda(
    private val fragment: WireComposeFragment,
    private val changed: Int,
    @Suppress("unused") private val kind: Int,
) : (ComposeComposer, Int) -> Unit {
    override fun invoke(composer: ComposeComposer, force: Int) {
        fragment.Content(composer, changed or 1)
    }
}
