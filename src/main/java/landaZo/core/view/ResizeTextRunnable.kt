package landaZo.core.view

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import landaZo.core.R

/**
 * Lays out a comment's text once its lines are known: the full text (with the edited mark) when it
 * fits in the collapsed lines or was expanded, else its first lines and a read more link that
 * expands it and calls [onReadMore].
 */
class ResizeTextRunnable(
    private val textView: ResizableTextView,
    private val onReadMore: () -> Unit
) : Runnable {
    override fun run() {
        if (!textView.needsLayout) return
        textView.needsLayout = false
        try {
            val edited = if (textView.isEdited) " " + textView.context.getString(R.string.landazo_core_edited) else ""
            val full = textView.fullText + edited
            textView.maxLines = Int.MAX_VALUE
            textView.text = full
            val layout = textView.layout
            val lines = textView.collapsedMaxLines
            if (textView.isExpanded.get() || layout == null || layout.lineCount <= lines) return
            val readMore = textView.context.getString(R.string.landazo_core_read_more)
            val end = layout.getLineEnd(lines - 1).coerceAtMost(textView.fullText.length)
            val shown = textView.fullText.substring(0, (end - readMore.length - 2).coerceAtLeast(0)).trimEnd()
            val text = SpannableStringBuilder(shown).append("… ").append(readMore)
            text.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    textView.isExpanded.set(true)
                    textView.maxLines = Int.MAX_VALUE
                    textView.text = full
                    textView.collapsedChangedListener?.invoke(false)
                    onReadMore()
                }
            }, text.length - readMore.length, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            textView.text = text
            textView.movementMethod = LinkMovementMethod.getInstance()
            textView.maxLines = lines
            textView.collapsedChangedListener?.invoke(true)
        } catch (e: Exception) {
            textView.errorHandler?.handleError("Comment text resize failed", e)
        }
    }
}
