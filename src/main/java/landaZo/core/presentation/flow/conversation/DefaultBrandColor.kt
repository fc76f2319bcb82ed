/*
 * A callback that supplies a default color, resolved from the holder's root view context on every
 * call rather than cached.
 */
package landaZo.core.presentation.flow.conversation

import androidx.core.content.ContextCompat
import landaZo.core.ColorResources

private class DefaultBrandColor(private val holder: ConversationAdapter.BaseIndentViewHolder) : Function0<Int> {

    override fun invoke(): Int {
        return ContextCompat
            .getColor(holder.rootView.context, ColorResources.landazo_core_dark_sky_blue)
    }
}
