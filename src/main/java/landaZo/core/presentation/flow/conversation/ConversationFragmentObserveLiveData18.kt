package landaZo.core.presentation.flow.conversation

import landaZo.core.utils.Event

/**
 * Observer body used by ConversationFragment.observeLiveData: makes the state controller visible once.
 */
internal class ConversationFragmentObserveLiveData18(private val fragment: ConversationFragment) :
    (Event<Unit>) -> Unit {

    /**
     * The event is consumed, so the state controller is shown only once per event.
     */
    override fun invoke(it: Event<Unit>) {
        it.getContentIfNotHandled()?.let {
            fragment.stateController.setVisible(true)
        }
    }
}
