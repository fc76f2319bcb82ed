package landaZo.core.presentation.flow.conversation

import android.widget.Button
import androidx.appcompat.widget.AppCompatButton
import landaZo.core.ViewIds
import landaZo.core.utils.applyColor

/**
 * Observer body used by ConversationFragment.observeLiveData: applies the brand color
 * to the adapter and the buttons.
 */
internal class ConversationFragmentObserveLiveData1(private val fragment: ConversationFragment) : (Int) -> Unit {

    /**
     * The adapter may not exist yet. The buttons are recolored either way.
     */
    override fun invoke(color: Int) {
        if (fragment.adapter != null) {
            fragment.adapter?.customBrandColor = color
        }
        fragment.requireView().findViewById<Button>(ViewIds.btnWriteComment)
            .applyColor(color)
        fragment.requireView().findViewById<AppCompatButton>(ViewIds.btnRetry)
            .applyColor(color)
    }
}
