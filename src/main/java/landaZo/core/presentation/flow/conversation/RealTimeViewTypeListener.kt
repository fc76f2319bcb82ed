package landaZo.core.presentation.flow.conversation

import landaZo.core.view.typingview.RealTimeViewType

/**
 * A one-off function that passes the Real-Time view type to the view model
 */
internal class RealTimeViewTypeListener(
    private val fragment: ConversationFragment
) : (RealTimeViewType) -> Unit {

    /**
     * Only forwards the value; the view model decides what the new type means.
     */
    override fun invoke(realTimeViewType: RealTimeViewType) {
        fragment.viewModel.updateRealTimeViewType(realTimeViewType)
    }
}
