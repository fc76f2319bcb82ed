/*
 * Each virtual view id is the index of a ClickableSpan in the text's span array, so ids are worked
 * out again from the current text on each call rather than stored. Touch lookup maps a point to a
 * character offset and then to that index. Node filling gives the span's text and an on-screen
 * box. A click action runs the span's onClick and reports the click event.
 */
package com.yahoo.mobile.client.android.libs.feedback.utils

import android.graphics.Rect
import android.os.Bundle
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.customview.widget.ExploreByTouchHelper

/**
 * Gives each link (clickable span) of a text view its own accessibility node, so that a service
 * can focus and click the links one by one.
 */
class LinkAccessibilityHelper(private val view: TextView) : ExploreByTouchHelper(view) {

    /**
     * The order in which getSpans returns the spans fixes the ids.
     */
    private fun links(): Array<ClickableSpan> {
        // Text without spans has no links, so there are no virtual views.
        val text = view.text as? Spanned ?: return emptyArray()
        return text.getSpans(0, text.length, ClickableSpan::class.java)
    }

    override fun getVirtualViewAt(x: Float, y: Float): Int {
        val text = view.text as? Spanned ?: return INVALID_ID
        val layout = view.layout ?: return INVALID_ID
        // Touch y is in view coordinates: padding is removed and scroll added to reach layout
        // coordinates.
        val line = layout.getLineForVertical(y.toInt() - view.totalPaddingTop + view.scrollY)
        val offset = layout.getOffsetForHorizontal(line, x - view.totalPaddingLeft + view.scrollX)
        // When spans overlap at the offset, the first one found wins.
        val span = text.getSpans(offset, offset, ClickableSpan::class.java).firstOrNull() ?: return INVALID_ID
        // The span found here is also in links(), so indexOf gives its id.
        return links().indexOf(span)
    }

    override fun getVisibleVirtualViews(virtualViewIds: MutableList<Int>) {
        // Ids run from 0 to n-1, one per link, whether or not the link is scrolled into view.
        links().indices.forEach { virtualViewIds.add(it) }
    }

    override fun onPopulateNodeForVirtualView(virtualViewId: Int, node: AccessibilityNodeInfoCompat) {
        val text = view.text as? Spanned
        val span = links().getOrNull(virtualViewId)
        val bounds = Rect()
        // An id that no longer matches a link gets an empty node with zero-size bounds rather than
        // an error.
        if (text == null || span == null) {
            node.contentDescription = ""
            node.setBoundsInParent(bounds)
            return
        }
        val start = text.getSpanStart(span)
        val end = text.getSpanEnd(span)
        node.contentDescription = text.subSequence(start, end)
        view.layout?.let { layout ->
            val line = layout.getLineForOffset(start)
            bounds.set(layout.getPrimaryHorizontal(start).toInt(), layout.getLineTop(line),
                layout.getLineRight(line).toInt(), layout.getLineBottom(line))
            // If the link ends on its start line, the box stops at the link's end; a link that
            // wraps keeps the rest of that first line.
            if (layout.getLineForOffset(end) == line) bounds.right = layout.getPrimaryHorizontal(end).toInt()
            // Converts back from layout to view coordinates, the reverse of the step in
            // getVirtualViewAt.
            bounds.offset(view.totalPaddingLeft - view.scrollX, view.totalPaddingTop - view.scrollY)
        }
        // Keeps the box non-empty when there is no layout or the link has zero width.
        if (bounds.isEmpty) bounds.set(0, 0, 1, 1)
        node.setBoundsInParent(bounds)
        node.addAction(AccessibilityNodeInfoCompat.ACTION_CLICK)
        node.isClickable = true
    }

    override fun onPerformActionForVirtualView(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean {
        val span = links().getOrNull(virtualViewId)
        // Only clicks on a link that still exists are handled; returning false leaves any other
        // action unhandled.
        if (action != AccessibilityNodeInfoCompat.ACTION_CLICK || span == null) return false
        span.onClick(view)
        // Announces the click for the link's own node.
        sendEventForVirtualView(virtualViewId, android.view.accessibility.AccessibilityEvent.TYPE_VIEW_CLICKED)
        return true
    }
}
