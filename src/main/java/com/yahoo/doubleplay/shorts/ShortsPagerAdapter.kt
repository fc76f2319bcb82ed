/*
 * Binds each ShortsItem to a full-size, centred TextView page and diffs the list by each short's
 * uuid.
 */
package com.yahoo.doubleplay.shorts

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * The pages of the shorts screen, one a short: its headline. A tap on the current page plays or
 * pauses it, and the change goes to [forwarder].
 */
class ShortsPagerAdapter(private val forwarder: PlayerEventForwarder) :
    ListAdapter<ShortsItem, ShortsPagerAdapter.PageHolder>(Diff) {

    class PageHolder(val title: TextView) : RecyclerView.ViewHolder(title)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PageHolder(TextView(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        gravity = Gravity.CENTER
    })

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val page = getItem(position)
        holder.title.text = page.item.content.slk
        holder.title.setOnClickListener {
            // page is the item captured at bind, so a tap uses its current and playPauseState
            // values from that bind until the row is rebound. With playPauseState true (paused) a
            // tap sends PLAY, and with false it sends PAUSE. A page that is not current ignores
            // taps.
            if (page.current) forwarder.onPlayPauseChanged(if (page.playPauseState) PlayPauseChangeEvent.PLAY else PlayPauseChangeEvent.PAUSE)
        }
    }

    private object Diff : DiffUtil.ItemCallback<ShortsItem>() {
        override fun areItemsTheSame(oldItem: ShortsItem, newItem: ShortsItem) = oldItem.item.uuid == newItem.item.uuid
        /**
         * Copying the new item into the old one makes the equality test compare only the four
         * flags; the item itself counts as changed only when its slk differs.
         */
        override fun areContentsTheSame(oldItem: ShortsItem, newItem: ShortsItem) =
            oldItem.copy(item = newItem.item) == newItem && oldItem.item.content.slk == newItem.item.content.slk
    }
}
