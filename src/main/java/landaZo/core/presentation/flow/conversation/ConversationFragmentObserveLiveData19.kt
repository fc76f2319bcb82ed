/*
 * Passes each real-time update to the animation controller, then refreshes one counter label:
 * blitz updates set the blitz text, and every other type sets the typing-now text.
 */
package landaZo.core.presentation.flow.conversation

import androidx.appcompat.widget.AppCompatTextView
import landaZo.core.CorePluralResources
import landaZo.core.CoreStringResources
import landaZo.core.ViewIds
import landaZo.core.domain.model.RealTimeInfo
import landaZo.core.view.typingview.RealTimeViewType

/**
 * Observer body used by ConversationFragment.observeLiveData: updates the real-time counters.
 */
internal class ConversationFragmentObserveLiveData19(private val fragment: ConversationFragment) :
    (RealTimeInfo) -> Unit {

    override fun invoke(realTimeInfoUpdated: RealTimeInfo) {

        fragment.realTimeAnimationController?.update(realTimeInfoUpdated)

        if (realTimeInfoUpdated.realTimeType == RealTimeViewType.BLITZ) {
            // blitzCounter is both the plural quantity and the format argument, so a count of 1
            // picks the singular form and shows 1.
            fragment.requireView().findViewById<AppCompatTextView>(ViewIds.tvBlitz).text =
                fragment.resources.getQuantityString(
                    CorePluralResources.landazo_core_blitz_message_number,
                    realTimeInfoUpdated.blitzCounter, realTimeInfoUpdated.blitzCounter
                )
        } else {
            // The typing count is converted to a string before it goes into the format.
            fragment.requireView()
                .findViewById<AppCompatTextView>(ViewIds.tvTypingCount).text =
                fragment.getString(
                    CoreStringResources.landazo_core_typing_now,
                    realTimeInfoUpdated.typingCounter.toString()
                )
        }
    }
}
