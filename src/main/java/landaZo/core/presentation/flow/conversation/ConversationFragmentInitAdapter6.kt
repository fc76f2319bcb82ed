package landaZo.core.presentation.flow.conversation

import landaZo.core.view.rankview.RankViewData

/**
 * Supplies the rank view data to the adapter set up in ConversationFragment.initAdapter.
 */
internal class ConversationFragmentInitAdapter6(private val fragment: ConversationFragment) :
    Function0<RankViewData?> {
    
    /**
     * Null passes through to the adapter unchanged.
     */
    override fun invoke(): RankViewData? {
    
        return fragment.viewModel.getRankViewData()
    }
}
