/*
 * Binds the recommended-videos header. When the theme manager reports true, it applies a
 * background colour, hides the divider, pins the label to the parent's start edge, and rewrites
 * the label text. The label text seen first is cached, so binding again transforms the original
 * text and not text that was already rewritten.
 */
package com.welnolio.android.videokit.ui.viewholders

import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import com.welnolio.android.videokit.ColorIds
import com.welnolio.android.videokit.databinding.RecommendedVideoHeaderBinding
import com.welnolio.android.videokit.theme.ThemeManager
import com.welnolio.android.videokit.ui.item.RecommendedVideoHeaderItem
import java.lang.ref.WeakReference
import java.util.Locale

class RecommendedVideoHeaderViewHolder(
	private val binding: RecommendedVideoHeaderBinding,
	private val themeManager: ThemeManager
) : BaseViewHolder<RecommendedVideoHeaderItem>(binding.root) {
	private var originalLabelText: CharSequence? = null

	override fun bind(item: RecommendedVideoHeaderItem) {
		themeManager.observe(WeakReference(binding)) {
			if (it) {
				with(binding.root) {
					setBackgroundColor(context.resources.getColor(ColorIds.videokit_finance_background_color, null))
					// INVISIBLE keeps the divider's space in the layout, unlike GONE.
					binding.divider.visibility = View.INVISIBLE
					// Clones the current constraints, attaches the label's start to the parent
					// start with zero margin, and applies the result back to the same layout.
					ConstraintSet().apply {
						clone(this@with)
						connect(binding.recommendedVideoHeaderLabel.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
						applyTo(this@with)
					}

					with(binding.recommendedVideoHeaderLabel) {
						// Second word: drop its first character when 6+ long, then capitalize it
						val words = (originalLabelText ?: text.also { originalLabelText = it }).split(" ")
						val secondWord = words[1].let { if (it.length < 6) it else it.drop(1) }.let { secondWord ->
							if (secondWord.isNotEmpty()) {
								secondWord[0].let { if (it.isLowerCase()) it.titlecase(Locale.ROOT) else it.toString() } + secondWord.substring(1)
							} else {
								secondWord
							}
						}
						text = listOf(words[0], secondWord).joinToString(" ")
					}
				}
			}
		}
	}
}
