package databinding

import landaZo.core.view.ResizableTextView

/** The views of a comment's text layout: its root, which is the text view itself. */
class ItemCommentTextBinding(val root: ResizableTextView, val text: ResizableTextView)
