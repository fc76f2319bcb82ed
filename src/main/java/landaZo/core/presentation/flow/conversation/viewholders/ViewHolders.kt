package landaZo.core.presentation.flow.conversation.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import events.CommentActionEvent

/** A conversation row of a removed comment; its replies' actions go to [actionCallback]. */
internal abstract class BaseRemovedViewHolder(
    view: View,
    val actionCallback: (CommentActionEvent) -> Unit
) : RecyclerView.ViewHolder(view)

/** The conversation list's loading row. */
internal class LoaderViewHolder(view: View) : RecyclerView.ViewHolder(view)
