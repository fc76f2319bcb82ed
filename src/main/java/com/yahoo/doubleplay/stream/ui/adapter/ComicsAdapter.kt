package com.yahoo.doubleplay.stream.ui.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.doubleplay.comics.entity.ComicStripEntity
import com.yahoo.doubleplay.common.util.ImageLoader
import com.yahoo.doubleplay.databinding.ComicItemBinding
import com.yahoo.news.common.util.setOnClick

/**
 * The comics strip's row of comic logos: the selected one is enlarged and raised; a tap on another
 * selects it and hands it to [callback] with its place and whether the user chose it.
 */
class ComicsAdapter(val callback: (Comic, Int, Boolean) -> Unit) :
    ListAdapter<ComicsAdapter.Comic, ComicsAdapter.ComicsViewHolder>(DIFF) {

    /** A comic with its logo, author and the strip that shows. */
    data class Comic(val name: String, val logo: String, val author: String, val strip: ComicStripEntity)

    class ComicsViewHolder(val binding: ComicItemBinding) : RecyclerView.ViewHolder(binding.root)

    var selectedPosition = 0
    var recyclerView: RecyclerView? = null

    /** Shows [comics], the first one selected, as the user did not choose it. */
    fun submitComics(comics: List<Comic>) {
        selectedPosition = 0
        submitList(comics) { comics.firstOrNull()?.let { callback(it, 0, false) } }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ComicsViewHolder {
        val size = (parent.resources.displayMetrics.density * 56).toInt()
        val image = ImageView(parent.context).apply { layoutParams = ViewGroup.LayoutParams(size, size) }
        return ComicsViewHolder(ComicItemBinding(image, image))
    }

    override fun onBindViewHolder(holder: ComicsViewHolder, position: Int) {
        val selected = position == selectedPosition
        holder.binding.image.apply {
            scaleX = if (selected) 1.4F else 1F
            scaleY = scaleX
            elevation = if (selected) 40F else 0F
            contentDescription = getItem(position).name
        }
        ImageLoader.load(holder.binding.image, getItem(position).logo)
        holder.itemView.setOnClick(ComicItemClickListener(this, holder, position))
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<Comic>() {
            override fun areItemsTheSame(oldItem: Comic, newItem: Comic) = oldItem.name == newItem.name
            override fun areContentsTheSame(oldItem: Comic, newItem: Comic) = oldItem == newItem
        }
    }
}
