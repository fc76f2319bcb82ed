package ai.zalvilix.wire.feed.row

import android.text.style.ClickableSpan
import android.view.View

/** A span that hands its value to the callback when it is clicked; the kind tells its uses apart. */
class ClickCallbackSpan<T>(val kind: Int, private val callback: (T) -> Unit, private val value: T) : ClickableSpan() {
    override fun onClick(widget: View) = callback(value)
}
