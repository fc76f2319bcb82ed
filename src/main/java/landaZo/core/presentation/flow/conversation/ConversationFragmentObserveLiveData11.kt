package landaZo.core.presentation.flow.conversation

import android.widget.TextView
import landaZo.core.ViewIds

/**
 * Observer body used by ConversationFragment.observeLiveData: shows the comments count.
 */
internal class ConversationFragmentObserveLiveData11(private val fragment: ConversationFragment) :
    (String) -> Unit {

    /**
     * The count arrives already formatted and is shown as is.
     */
    override fun invoke(commentsCount: String) {
        fragment.requireView().findViewById<TextView>(ViewIds.tvCommentsCount).text = commentsCount
    }
}
