/*
 * Text view that installs a LinkAccessibilityHelper as its accessibility delegate and offers every
 * hover event to that helper first.
 */
package com.yahoo.mobile.client.android.libs.feedback.utils

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.ViewCompat

class LinkTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    var accessibilityHelper: LinkAccessibilityHelper

    init {
        accessibilityHelper = LinkAccessibilityHelper(this)
        ViewCompat.setAccessibilityDelegate(this, accessibilityHelper)
    }

    override fun dispatchHoverEvent(event: MotionEvent): Boolean {
        val handled = accessibilityHelper.dispatchHoverEvent(event)
        // Falls back to the TextView's default hover handling only when the helper reports the
        // event as unhandled.
        return if (handled) {
            true
        } else super.dispatchHoverEvent(event)
    }
}
