package landaZo.core.presentation.flow.conversation.decorators

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemCommentTextBinding
import events.CommentActionEvent

/**
 * The text part of a comment row: its text view ([binding]), in which it marks the user mentions,
 * and the text's actions (read more, a link or a mention tapped) that it reports to the
 * conversation list through [actionCallback].
 */
internal open class TextContentDecorator(
    val context: Context,
    val binding: ItemCommentTextBinding,
    val actionCallback: (CommentActionEvent) -> Unit
)

/** The media parts of a comment row, each over the row's view. */
internal open class ImageContentDecorator(view: View) : RecyclerView.ViewHolder(view)

internal open class AnimationContentDecorator(view: View) : RecyclerView.ViewHolder(view)

internal open class PreviewLinkDecorator(view: View) : RecyclerView.ViewHolder(view)
