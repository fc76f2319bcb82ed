package landaZo.core.presentation.flow.conversation

import landaZo.core.domain.model.CommentLabelConfig
import landaZo.core.domain.model.CommentLabels

/**
 * Resolves the label config of a comment for the adapter set up in ConversationFragment.initAdapter.
 */
internal class ConversationFragmentInitAdapter2(private val fragment: ConversationFragment) :
    Function1<CommentLabels, CommentLabelConfig?> {
    
    /**
     * May return null when the view model has no config for these labels.
     */
    override fun invoke(it: CommentLabels): CommentLabelConfig? {
        return fragment.viewModel.getCommentLabelConfig(it)
    }
}
