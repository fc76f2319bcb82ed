/*
 * Handles a tap on a comic thumbnail: it shrinks the previously selected image back, enlarges and
 * raises the tapped one, records it as the adapter's selection and reports it through the adapter
 * callback.
 */
package com.yahoo.doubleplay.stream.ui.adapter

import android.view.View

class ComicItemClickListener(
    private val adapter: ComicsAdapter,
    private val holder: ComicsAdapter.ComicsViewHolder,
    private val position: Int,
) : (View) -> Unit {
    override fun invoke(view: View) {
        if (adapter.selectedPosition == holder.bindingAdapterPosition) {
            return
        }
        (
            adapter.recyclerView?.findViewHolderForAdapterPosition(
                adapter.selectedPosition,
            ) as? ComicsAdapter.ComicsViewHolder
            )
            .let {
                // If the old selection is off screen there is no holder, so notifyItemChanged
                // rebinds it later to reset its scale.
                val animation = it?.binding?.image?.animate()?.scaleX(1F)?.scaleY(1F)
                if (animation == null) {
                    adapter.notifyItemChanged(adapter.selectedPosition)
                }
                it?.binding?.image?.elevation = 0F
            }

        adapter.selectedPosition = holder.bindingAdapterPosition
        holder.binding.image.animate().scaleX(1.4F).scaleY(1.4F)
        holder.binding.image.elevation = 40F

        adapter.callback.invoke(
            adapter.currentList[holder.bindingAdapterPosition],
            position,
            true,
        )
    }
}
