package landaZo.core.presentation.flow.conversation

import landaZo.core.domain.model.RealTimeAvailability

/**
 * Observer body used by ConversationFragment.observeLiveData: stops the real-time animations
 * when neither blitz nor typing is available.
 */
internal class ConversationFragmentObserveLiveData20(private val fragment: ConversationFragment) :
    (RealTimeAvailability) -> Unit {

    /**
     * Nothing happens if either feature is available or no controller exists.
     */
    override fun invoke(realTimeState: RealTimeAvailability) {

        when {
            (!realTimeState.isBlitzAvailable && !realTimeState.isTypingAvailable) -> fragment.realTimeAnimationController?.apply {
                // The controller is marked inactive first, then paused, then destroyed.
                isActive = false
                pause()
                destroy()
            }
        }
    }
}
