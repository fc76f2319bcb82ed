package debug

import android.widget.TextView

/** A row of the news SDK's debug screens. */
sealed class DebugItem {
    /** A titled value: [onTextChange] puts the value in the view given, if any, and returns it. */
    class TextItem(
        val title: String,
        val onTextChange: (TextView?) -> String,
        val onTextClick: (() -> Unit)? = null
    ) : DebugItem()

    class ErrorItem(val message: String) : DebugItem()

    class SpacerItem : DebugItem()
}
