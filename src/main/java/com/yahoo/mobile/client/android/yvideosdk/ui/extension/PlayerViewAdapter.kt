package com.yahoo.mobile.client.android.yvideosdk.ui.extension

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.ui.PlayerViewBehavior
import com.dratemex.mobile.client.android.player.ui.behaviors.BasicPlayerViewBehavior
import com.dratemex.mobile.client.android.player.ui.behaviors.NetworkAutoPlayConnectionRule

/**
 * When playerId is set, row 0 reuses that existing player and the media items shift down by one
 * row.
 */
internal class PlayerViewAdapter(
    private val autoPlayType: NetworkAutoPlayConnectionRule.Type,
    private val playerId: String?,
    var viewType: Int,
    private val playerViewEventListener: CarouselPlayerListener,
) : RecyclerView.Adapter<ViewHolder>() {
    var mediaItems: ArrayList<MediaItem<*, *, *, *, *, *>> = ArrayList()

    /** The row last bound to each player view, by the view's id. */
    private val positionsByViewId = HashMap<Int, Int>()

    /** A row of the list: its media item (none for the pre-bound player) and the inline adapter bound to it, if any. */
    class Row(val mediaItem: MediaItem<*, *, *, *, *, *>?, val adapter: InlineVideoAdapter?)

    /** The rows in list order; no row of this adapter has an inline adapter of its own. */
    val currentList: List<Row>
        get() = List(itemCount) { position ->
            Row(if (playerId == null) mediaItems[position] else mediaItems.getOrNull(position - 1), null)
        }

    /** The row that the player view with this id shows, or [RecyclerView.NO_POSITION]. */
    fun getPosition(viewId: Int): Int = positionsByViewId[viewId] ?: RecyclerView.NO_POSITION
    /**
     * Example: 3 items with a playerId give 4 rows, and row 2 shows mediaItems[1].
     */
    override fun getItemCount(): Int {
        // Account for the first PlayerView being pre-bound
        return if (playerId == null) mediaItems.size else mediaItems.size + 1
    }

    /**
     * Every row returns the same type. That value is inflated as a layout id in
     * onCreateViewHolder, so it must be a layout resource.
     */
    override fun getItemViewType(position: Int): Int {
        return viewType
    }

    /**
     * Dispatches the differences between the shown items and [items] to the list (items are the
     * same when their identifiers are, unchanged when equal; rows shift by the pre-bound one), then
     * keeps [items].
     */
    fun updateMediaItems(items: List<MediaItem<*, *, *, *, *, *>>) {
        val old = mediaItems
        val offset = if (playerId == null) 0 else 1
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = items.size
            override fun areItemsTheSame(oldPosition: Int, newPosition: Int) =
                old[oldPosition].mediaItemIdentifier == items[newPosition].mediaItemIdentifier
            override fun areContentsTheSame(oldPosition: Int, newPosition: Int) = old[oldPosition] == items[newPosition]
        }).dispatchUpdatesTo(object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) = notifyItemRangeInserted(position + offset, count)
            override fun onRemoved(position: Int, count: Int) = notifyItemRangeRemoved(position + offset, count)
            override fun onMoved(fromPosition: Int, toPosition: Int) = notifyItemMoved(fromPosition + offset, toPosition + offset)
            override fun onChanged(position: Int, count: Int, payload: Any?) =
                notifyItemRangeChanged(position + offset, count, payload)
        })
        mediaItems = ArrayList(items)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The layout root must be a YPlayerView, or this cast fails.
        val playerView = holder.itemView as YPlayerView
        positionsByViewId[playerView.id] = position
        val playerViewBehavior: PlayerViewBehavior? = playerView.playerViewBehavior
        if (playerViewBehavior is BasicPlayerViewBehavior) {
            // This runs on every bind because recycled views may carry the rule from a previous
            // row.
            playerViewBehavior.updateNetworkConnectionRule(autoPlayType)
        }
        if (playerId == null) {
            playerView.setMediaSource(mediaItems[position])
        } else if (position == 0) {
            // Pre-bind the first item
            playerView.setPlayerId(playerId)
        } else {
            playerView.setMediaSource(mediaItems[position - 1])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        // Each row's view gets its own id so that positions can be looked up per view.
        view.id = View.generateViewId()
        return ExtensionViewHolder(view)
    }


    /**
     * The listener is added on attach and removed on detach, so only attached views report events.
     */
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val playerView = holder.itemView as YPlayerView
        playerView.addEventListener(playerViewEventListener)
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        val playerView = holder.itemView as YPlayerView
        playerView.removeEventListener(playerViewEventListener)
        super.onViewDetachedFromWindow(holder)
    }
}
