package landaZo.core.presentation.flow.conversation

import landaZo.core.data.remote.model.OWConversationSortOption

internal class NewestSortAction(
    private val fragment: ConversationFragment
) : () -> Unit {

    override fun invoke() {
        // Mark the list as loading and switch to the newest-first sort
        fragment.isLoading = true
        // forceNoCache false lets cached newest-first results be used when present.
        fragment.viewModel.applySortOption(sortOption = OWConversationSortOption.NEWEST, forceNoCache = false)
    }
}
