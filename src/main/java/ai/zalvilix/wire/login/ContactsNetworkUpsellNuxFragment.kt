/*
 * Shows the contacts-network upsell as a step of the nux flow; both the state's own callback and
 * the skip lambda in Content advance it through nuxHandler().navigateToNext.
 */
package ai.zalvilix.wire.login

import ai.zalvilix.wire.common.fragment.WireComposeFragment

import androidx.compose.runtime.Composable

class ContactsNetworkUpsellNuxFragment: WireComposeFragment() {

    private val upsellState = ContactsNetworkUpsellState(this) {
        nuxHandler().navigateToNext(this)
    }

    @Composable
    override fun Content() {
        ContactsNetworkUpsellCompose(
            upsellState.showFindNetworkCard,
            { upsellState.allowNetworkDiscovery() },
            { nuxHandler().navigateToNext(this) }
        )
    }

    override fun onResume() {
        super.onResume()
        if (upsellState.findNetworkStarted) {
            upsellState.fragment.requireContext()
        }
    }
}
