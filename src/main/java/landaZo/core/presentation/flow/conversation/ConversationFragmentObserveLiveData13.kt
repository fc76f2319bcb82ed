/*
 * Hides the conversation data container each time the observed LiveData emits.
 */
package landaZo.core.presentation.flow.conversation

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import landaZo.core.ViewIds

/**
 * Observer body used by ConversationFragment.observeLiveData: hides the conversation data container.
 */
internal class ConversationFragmentObserveLiveData13(private val fragment: ConversationFragment) :
    (Unit) -> Unit {

    override fun invoke(ssoLogout: Unit) {
        // The Unit value carries no data, so every emission hides the container, and nothing in
        // this class makes it visible again.
        fragment.requireView().findViewById<CoordinatorLayout>(ViewIds.crdConvDataContainer).isVisible = false
    }
}
