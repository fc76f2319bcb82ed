/*
 * Each time it is invoked, returns the brand color resolved against the context of the holder's
 * item view.
 */
package landaZo.core.presentation.flow.conversation.viewholders

import androidx.core.content.ContextCompat as ContextColors
import landaZo.core.R

internal class LoaderViewHolderDefaultBrandColor(
    private val holder: LoaderViewHolder
) : () -> Int {
    override fun invoke(): Int =
        ContextColors.getColor(holder.itemView.context, R.color.landazo_core_brand_color)
}
