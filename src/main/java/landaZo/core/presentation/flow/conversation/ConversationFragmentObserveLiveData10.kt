package landaZo.core.presentation.flow.conversation

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import landaZo.core.ViewIds

/**
 * Observer body used by ConversationFragment.observeLiveData: shows or hides the read-only
 * disclaimer.
 */
internal class ConversationFragmentObserveLiveData10(private val fragment: ConversationFragment) :
    (Boolean) -> Unit {

    /**
     * A true value shows the read-only disclaimer and false hides it.
     */
    override fun invoke(shouldShow: Boolean) {
        fragment.requireView().findViewById<ConstraintLayout>(ViewIds.landazo_core_read_only_disclaimer).isVisible =
            shouldShow
    }
}
