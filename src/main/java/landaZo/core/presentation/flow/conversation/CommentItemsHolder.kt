package landaZo.core.presentation.flow.conversation

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import landaZo.core.domain.viewmodels.CommentViewModel

/**
 * The conversation list's rows: a new list is compared with the shown one by [provider], the
 * adapter is told only what changed, and [onListAdded] runs once the new list shows.
 */
internal class CommentItemsHolder(
    private val adapter: RecyclerView.Adapter<*>,
    private val provider: ItemsProvider,
    private val onListAdded: () -> Unit
) {
    private var items: List<CommentViewModel> = emptyList()

    fun currentList(): List<CommentViewModel> = items

    fun submitList(newItems: List<CommentViewModel>) {
        val old = items
        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = newItems.size
            override fun areItemsTheSame(o: Int, n: Int) = provider.areItemsTheSame(old[o], newItems[n])
            override fun areContentsTheSame(o: Int, n: Int) = provider.areContentsTheSame(old[o], newItems[n])
        })
        items = newItems
        diff.dispatchUpdatesTo(adapter)
        onListAdded()
    }
}

/** Rows are the same comment by id, and unchanged while the comment is equal. */
internal class ItemsProvider : DiffUtil.ItemCallback<CommentViewModel>() {
    override fun areItemsTheSame(oldItem: CommentViewModel, newItem: CommentViewModel) =
        oldItem.outputs().comment.id == newItem.outputs().comment.id

    override fun areContentsTheSame(oldItem: CommentViewModel, newItem: CommentViewModel) =
        oldItem.outputs().comment == newItem.outputs().comment
}

/** Tells the adapter's owner that a submitted list shows. */
internal class ItemsCallback(private val adapter: ConversationAdapter) : () -> Unit {
    override fun invoke() = adapter.onAddListFinished()
}
