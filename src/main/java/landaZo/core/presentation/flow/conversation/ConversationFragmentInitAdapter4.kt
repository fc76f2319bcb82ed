package landaZo.core.presentation.flow.conversation

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import landaZo.core.ViewIds

/**
 * Scrolls the conversation list back to the top once, for the adapter set up in
 * ConversationFragment.initAdapter. Far positions jump instead of scrolling smoothly.
 */
internal class ConversationFragmentInitAdapter4(private val fragment: ConversationFragment) :
    Function0<Unit> {
    
    override fun invoke() {
    
        // The flag makes this run once per load, and clearing it first stops repeat calls from
        // scrolling again.
        if (fragment.isLoading) {
            fragment.isLoading = false
            val layoutManager: LinearLayoutManager =
                fragment.requireView().findViewById<RecyclerView>(ViewIds.rvConversation).layoutManager as LinearLayoutManager
            // Past 30 rows a smooth scroll would animate through every item, so the list jumps
            // instead. At 30 or fewer it scrolls smoothly.
            if (layoutManager.findFirstVisibleItemPosition() > 30) {
                fragment.requireView()
                    .findViewById<RecyclerView>(ViewIds.rvConversation).scrollToPosition(0)
            } else {
                fragment.requireView()
                    .findViewById<RecyclerView>(ViewIds.rvConversation).smoothScrollToPosition(0)
            }
        }
    }
}
