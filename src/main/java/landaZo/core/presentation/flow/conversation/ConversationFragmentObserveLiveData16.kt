/*
 * Selects the spinner entry that matches the emitted sort option, and stores that index in the
 * fragment's savedScrollOffset first.
 */
package landaZo.core.presentation.flow.conversation

import landaZo.core.ViewIds
import landaZo.core.data.remote.model.OWConversationSortOption
import landaZo.core.view.SortSpinner

/**
 * Observer body used by ConversationFragment.observeLiveData: selects the current sort option
 * in the sorting spinner.
 */
internal class ConversationFragmentObserveLiveData16(private val fragment: ConversationFragment) :
    (OWConversationSortOption) -> Unit {

    override fun invoke(sorting: OWConversationSortOption) {
        // indexOf returns -1 when the option is not in the list; the fallback to 0 applies only
        // when the adapter or its options list is null.
        fragment.savedScrollOffset =
            (fragment.sortOptionsAdapter?.options?.indexOf(sorting)
                ?: 0)
        fragment.requireView().findViewById<SortSpinner>(ViewIds.spSorting)
            .setSelection(fragment.savedScrollOffset)
    }
}
