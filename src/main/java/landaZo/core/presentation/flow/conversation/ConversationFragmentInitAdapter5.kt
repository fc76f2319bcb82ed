package landaZo.core.presentation.flow.conversation

/**
 * Tracks the closing of the full conversation ad shown by the adapter set up in
 * ConversationFragment.initAdapter.
 */
internal class ConversationFragmentInitAdapter5(private val fragment: ConversationFragment) :
    Function0<Unit> {
    
    /**
     * Tracks the event first, then sets the flag that records the ad as closed.
     */
    override fun invoke() {
    
        fragment.viewModel.trackFullConversationAdClosed()
        fragment.fullConvAdClosed = true
    }
}
