/*
 * Tests SidebarIdentityContainer, which builds one child row per AccountEntry. The entry helper
 * fills in a title, an optional subtitle and an optional icon. The test checks what a row shows
 * depending on which of these fields are set, that a tap on a row reports its entry to the
 * listener, and that passing null clears both the rows and the account list.
 */
package com.yahoo.mobile.client.share.sidebar.gui

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.share.sidebar.R
import com.yahoo.mobile.client.share.sidebar.adapter.AccountEntry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SidebarIdentityContainerRulesTest {
    private fun entry(title: String, subtitle: String? = null, icon: ColorDrawable? = null) =
        AccountEntry().apply { this.title = title; this.subtitle = subtitle; this.icon = icon }

    @Test
    fun eachAccountGetsARowThatShowsItsSubtitleAndIconAndTellsTheListenerOfATap() {
        val container = SidebarIdentityContainer(ApplicationProvider.getApplicationContext<Context>())
        val icon = ColorDrawable(0xFF3F51B5.toInt())
        val work = entry("work@example.com", "Work", icon)
        val home = entry("home@example.com")
        val picked = mutableListOf<AccountEntry>()
        container.setAccountListener { picked += it }
        container.setAccounts(arrayListOf(work, home))

        assertEquals(2, container.childCount)
        val first = container.getChildAt(0)
        assertEquals("Work", first.findViewById<TextView>(R.id.identity_subtitle).text.toString())
        // The title is exposed as the title view's content description.
        assertEquals("work@example.com", first.findViewById<TextView>(R.id.identity_title).contentDescription)
        assertSame(icon, first.findViewById<ImageView>(R.id.identity_icon).drawable)
        // The dropdown is hidden in these rows.
        assertEquals(View.GONE, first.findViewById<View>(R.id.identity_dropdown).visibility)
        val second = container.getChildAt(1)
        // With no subtitle, the row has no subtitle view at all rather than a hidden one.
        assertNull(second.findViewById<View>(R.id.identity_subtitle))
        // With no icon, the icon view is INVISIBLE, so it keeps its space.
        assertEquals(View.INVISIBLE, second.findViewById<View>(R.id.identity_icon).visibility)

        // A click on the row itself reports that row's entry.
        second.performClick()
        assertEquals(listOf(home), picked)

        // null is accepted: all rows go, and accounts becomes empty rather than null.
        container.setAccounts(null)
        assertEquals(0, container.childCount)
        assertEquals(0, container.accounts.size)
    }
}
