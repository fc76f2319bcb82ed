/*
 * Builds a text comment binding on demand. It inflates the comment text layout with the image
 * decorator's item view context and leaves it unattached to any parent.
 */
package landaZo.core.presentation.flow.conversation.decorators

import android.view.LayoutInflater
import android.view.View
import databinding.ItemCommentTextBinding
import landaZo.core.R
import landaZo.core.view.ResizableTextView

private class ImageTextContentLayoutDummy(
    private val decorator: ImageContentDecorator,
) : () -> ItemCommentTextBinding {

    override fun invoke(): ItemCommentTextBinding {
        val view: View? = LayoutInflater.from(decorator.itemView.context)
            .inflate(R.layout.landazo_core_item_comment_text, null, false)
        // A null inflation throws with the name rootView. The root must be a ResizableTextView,
        // which serves as both the binding root and its text view, or the cast throws.
        val rootView = (view ?: throw NullPointerException("rootView")) as ResizableTextView
        return ItemCommentTextBinding(rootView, rootView)
    }
}
