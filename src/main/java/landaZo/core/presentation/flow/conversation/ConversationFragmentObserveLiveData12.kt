package landaZo.core.presentation.flow.conversation

import landaZo.core.utils.Event
import landaZo.core.utils.UiUtils

/**
 * Observer body used by ConversationFragment.observeLiveData: shows a toast message once.
 */
internal class ConversationFragmentObserveLiveData12(private val fragment: ConversationFragment) :
    (Event<String>) -> Unit {

    /**
     * The event is consumed, so a redelivered value after a configuration change shows no second
     * toast.
     */
    override fun invoke(it: Event<String>) {
        it.getContentIfNotHandled()?.let {
            UiUtils.showToast(fragment.requireActivity(), it)
        }
    }
}
