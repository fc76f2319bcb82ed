/*
 * Binds a divider row. When the theme manager reports true for the binding, it applies a divider
 * colour and height from resources. The item itself is not read, and the binding is passed to the
 * manager wrapped in a WeakReference.
 */
package com.welnolio.android.videokit.ui.viewholders

import com.welnolio.android.videokit.ColorIds
import com.welnolio.android.videokit.DimenIds
import com.welnolio.android.videokit.databinding.DividerBinding
import com.welnolio.android.videokit.theme.ThemeManager
import com.welnolio.android.videokit.ui.item.DividerItem
import java.lang.ref.WeakReference

class DividerViewHolder(private val binding: DividerBinding, private val themeManager: ThemeManager) : BaseViewHolder<DividerItem>(binding.root) {
	override fun bind(item: DividerItem) {
		themeManager.observe(WeakReference(binding)) {
			if (it) {
				binding.root.let { view ->
					view.setBackgroundColor(view.context.resources.getColor(ColorIds.videokit_finance_divider_background_color, null))
					// Assigning layoutParams back, rather than only changing the height, makes the
					// view request a new layout so the new height takes effect.
					view.layoutParams = view.layoutParams.also {
						it.height = view.context.resources.getDimension(DimenIds.videokit_finance_divider_height).toInt()
					}
				}
			}
		}
	}
}
