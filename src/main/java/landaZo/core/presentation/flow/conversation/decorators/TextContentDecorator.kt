/*
 * Styles user mentions in a comment's text and shows the result. For each USER_MENTION content
 * that has index ranges, each valid range gets the brand colour and a click span that reports
 * TEXT_CONTENT_CLICK to actionCallback. After that, the spanned text is set on the binding's text
 * view.
 */
package landaZo.core.presentation.flow.conversation.decorators

import ai.zalvilix.wire.feed.row.ClickCallbackSpan
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import landaZo.core.R
import landaZo.core.domain.appenum.CommentsActionType
import landaZo.core.domain.appenum.ContentType
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.Content
import events.CommentActionEvent

    internal fun TextContentDecorator.binTextContentSpans(
            textSpan: SpannableString,
            comment: Comment,
    ) {
        // This lambda is built once per call and shared by every click span. It wraps the given
        // content and this comment into one TEXT_CONTENT_CLICK event.
        val textContentCallback: (content: Content) -> Unit = { content ->
            actionCallback.invoke(
                    CommentActionEvent(
                            CommentsActionType.TEXT_CONTENT_CLICK,
                            comment,
                            content
                    )
            )
        }
        // Contents of other types, and mentions with null indexes, add no spans.
        comment.content.forEach { content ->
            if (content.type == ContentType.USER_MENTION) {
                val indexes = content.indexes
                if (indexes != null) {
                    for (index in indexes) {
                        // A range is used only when its start is non-negative and its end fits the
                        // text. For text of length 10, the ranges (0, 10) and (3, 8) pass, while
                        // (4, 11) fails.
                        if (index.first >= 0 && index.second <= textSpan.length) {
                            textSpan.setSpan(
                                    ForegroundColorSpan(
                                            ContextCompat.getColor(context, R.color.landazo_core_brand_color)
                                    ), index.first, index.second,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            // This span covers the same characters as the colour span, so the
                            // coloured mention is exactly the clickable part.
                            textSpan.setSpan(
                                    ClickCallbackSpan(1, textContentCallback, content),
                                    index.first,
                                    index.second,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        } else {
                            // This ends only the current content's ranges. Spans already set stay
                            // in place, and later contents are still processed.
                            break //prevent from crash in case of wrong data
                        }
                    }
                }
            }
        }
        // The text is assigned after all spans are set, so the view shows every mention styled.
        binding.text.text = textSpan
    }
