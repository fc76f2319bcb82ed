package landaZo.core.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import landaZo.core.inerfaces.ErrorHandler
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The text view of a comment's text: [fullText] shows collapsed to [collapsedMaxLines] lines with
 * a read more link until the reader expands it (see ResizeTextRunnable).
 */
class ResizableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {
    var collapsedMaxLines = Int.MAX_VALUE
    var isEdited = false
    val isExpanded = AtomicBoolean(false)
    var fullText: String = ""
    var needsLayout = false
    var errorHandler: ErrorHandler? = null
        private set
    var collapsedChangedListener: ((Boolean) -> Unit)? = null
        private set

    fun setLandaZoErrorHandler(handler: ErrorHandler) {
        errorHandler = handler
    }

    fun setIsViewCollapsedChangedListener(listener: (Boolean) -> Unit) {
        collapsedChangedListener = listener
    }
}
