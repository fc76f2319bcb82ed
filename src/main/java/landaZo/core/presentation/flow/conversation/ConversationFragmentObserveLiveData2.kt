package landaZo.core.presentation.flow.conversation

import android.widget.TextView
import landaZo.core.ViewIds

/**
 * Observer body used by ConversationFragment.observeLiveData: shows the publisher name.
 */
internal class ConversationFragmentObserveLiveData2(private val fragment: ConversationFragment) :
    (String) -> Unit {

    /**
     * The name replaces the text on every emission.
     */
    override fun invoke(publisherName: String) {
        fragment.requireView().findViewById<TextView>(ViewIds.tvSpotName).text = publisherName
    }
}
