/*
 * Checks that LinkTextView makes each ClickableSpan of its text a virtual accessibility node. The
 * test checks a node's description and that an accessibility click on it runs that span's onClick.
 * The node provider comes from the view's accessibilityHelper, and node ids are looked up by
 * position among the links.
 */
package com.yahoo.mobile.client.android.libs.feedback.utils

import android.app.Application
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class LinkTextViewTest {

    @Test
    fun eachLinkIsANodeThatAnAccessibilityClickFollows() {
        val view = LinkTextView(RuntimeEnvironment.getApplication())
        val clicked = mutableListOf<String>()
        // Offsets in this text: "terms" is 9–14 and "privacy policy" is 23–37, with the ends
        // exclusive.
        val text = SpannableString("Read the terms and the privacy policy")
        fun link(name: String, start: Int, end: Int) = text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) { clicked += name }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        link("terms", 9, 14)
        link("privacy", 23, 37)
        // The spans are set before the text is given to the view, so the view sees both links.
        view.text = text

        val provider = view.accessibilityHelper.getAccessibilityNodeProvider(view)!!
        // Node 1 is the second link, and its content description is the span's text.
        assertEquals("privacy policy", provider.createAccessibilityNodeInfo(1)!!.contentDescription.toString())
        assertEquals(true, provider.performAction(1, AccessibilityNodeInfoCompat.ACTION_CLICK, null))
        // There are only two links, so id 2 matches none and the click is refused without calling
        // any span.
        assertEquals(false, provider.performAction(2, AccessibilityNodeInfoCompat.ACTION_CLICK, null))
        assertEquals(listOf("privacy"), clicked)
    }
}
