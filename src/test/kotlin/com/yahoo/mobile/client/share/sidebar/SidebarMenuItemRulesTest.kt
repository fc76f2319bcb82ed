/*
 * Tests SidebarMenuItem trees and SidebarIdentity. For items, it covers row counting and index
 * lookup over expanded children, collapsing, removal by id, and dotted tracking names. It also
 * covers saving item state into a Bundle by section and index, and a parcel round trip. For
 * identities, it covers bundle round trips, including an icon that has no intrinsic size.
 */
package com.yahoo.mobile.client.share.sidebar

import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SidebarMenuItemRulesTest {
    /**
     * Any node given children is marked expandable and expanded, so whole trees count as rows;
     * leaves stay non-expandable.
     */
    private fun item(id: Int, name: String, vararg children: SidebarMenuItem) = SidebarMenuItem(null).apply {
        itemId = id
        setName(name)
        if (children.isNotEmpty()) {
            setChildren(children.toList())
            isExpandable = true
            expansionState = ExpandState.EXPANDED
        }
    }

    @Test
    fun expandedChildrenAreCountedAsRowsAndFoundByIndex() {
        val a1 = item(11, "a1"); val a2 = item(12, "a2"); val b1 = item(21, "b1")
        val a = item(1, "a", a1, a2); val b = item(2, "b", b1)
        val root = item(9, "root", a, b)

        // root, a, a1, a2, b and b1 are six rows. getItemAt counts root as 0, so 3 is a2 and 5 is
        // b1.
        assertEquals(6, root.rowCount)
        assertSame(a2, root.getItemAt(3))
        assertSame(b1, root.getItemAt(5))
        // indexOfItem does not count root itself: a is 0, a1 is 1, a2 is 2, b is 3 and b1 is 4.
        assertEquals(3, root.indexOfItem(b))
        assertEquals(4, root.indexOfItem(b1))
        // Collapsing b hides b1, so there are 5 rows, and b no longer finds b1 by index.
        b.toggleExpansion()
        assertEquals(5, root.rowCount)
        assertEquals(-1, b.indexOfItem(b1))

        b.toggleExpansion()
        // b is expanded again first. Removing id 12 detaches a2 and leaves 5 rows; a second
        // removal finds nothing and returns false.
        assertTrue(root.removeItemById(12))
        assertNull(a2.parentItem)
        assertEquals(5, root.rowCount)
        assertFalse(root.removeItemById(12))

        // The name is the dotted path of names from the root; the level counts root as 0, a as 1
        // and a1 as 2.
        val info = a1.trackingInfo
        assertEquals("root.a.a1", info.name)
        assertEquals(2, info.level)
        assertEquals(-1, info.position)
        // A blank label is ignored and the name is used; a non-blank label replaces the name in
        // the path.
        a.trackingLabel = "  "
        b.trackingLabel = "bee"
        assertEquals("root.a.a1", a1.trackingInfo.name)
        assertEquals("root.bee.b1", b1.trackingInfo.name)
    }

    @Test
    fun stateAndParcelKeepBadgeExpansionAndLabels() {
        val state = Bundle()
        item(5, "mail", item(51, "inbox")).apply { badgeText = "3" }.saveState(state, "apps", 2)
        item(0, "no id").apply { badgeText = "9" }.saveState(state, "apps", 3)
        // Only these two keys appear: item 5 with its badge and child saved at index 2. The item
        // with id 0 wrote nothing, not even for its badge "9" or its index 3.
        assertEquals(setOf("badge_5", "sec_apps_item_2"), state.keySet())

        // This item has no children, but restoring it makes it expandable and expanded, and its
        // badge "3" comes back.
        val restored = item(5, "mail")
        restored.restoreState(state, "apps", 2)
        assertEquals("3", restored.badgeText)
        assertTrue(restored.isExpandable)
        assertEquals(ExpandState.EXPANDED, restored.expansionState)

        val icon = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888)
        val sent = item(7, "news").apply {
            link = "https://example.com/news"; logoUrl = "https://example.com/logo.png"
            // The second assignment uses an ftp URL, yet the round trip yields the https one, so
            // that assignment leaves logoUrl unchanged.
            logoUrl = "ftp://example.com/other.png"; badgeText = "new"; trackingLabel = "news_tab"
            setIcon(BitmapDrawable(icon))
        }
        // The parcel is recycled in finally, so it goes back even when an assertion fails.
        val parcel = Parcel.obtain()
        try {
            sent.writeToParcel(parcel, 0)
            // The parcel is rewound to its start before reading.
            parcel.setDataPosition(0)
            val back = SidebarMenuItem.CREATOR.createFromParcel(parcel)
            assertEquals("news", back.name)
            assertEquals("https://example.com/news", back.link)
            assertEquals("https://example.com/logo.png", back.logoUrl)
            assertEquals("new", back.badgeText)
            assertEquals("news_tab", back.trackingLabel)
            // The icon comes back as a BitmapDrawable with the original 4 px width.
            assertEquals(4, (back.icon as BitmapDrawable).bitmap.width)
        } finally {
            parcel.recycle()
        }
    }

    @Test
    fun identityComesBackFromItsBundle() {
        val bundle = Bundle()
        SidebarIdentity(null).apply {
            setName("Reader"); subtitle2 = "reader@example.com"; isSignedIn = true
            setIcon(BitmapDrawable(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)))
        }.saveToBundle(bundle)

        val back = SidebarIdentity(null)
        back.restoreFromBundle(bundle)
        assertEquals("Reader", back.name)
        // subtitle2 alone is enough for hasSubtitle to be true.
        assertTrue(back.hasSubtitle())
        assertTrue(back.isSignedIn)
        assertEquals(2, (back.icon as BitmapDrawable).bitmap.height)
        assertEquals(-1, back.resolveIndex(0, 4))
        // This bundle holds only an empty subtitle. Afterwards hasSubtitle is false, while
        // isSignedIn keeps its earlier value, so keys that are missing leave their fields as they
        // were.
        back.restoreFromBundle(Bundle().apply { putString("identity_subtitle", "") })
        assertFalse(back.hasSubtitle())
        assertTrue(back.isSignedIn)
    }

    @Test
    fun anIdentityWhoseIconHasNoSizeIsSavedAsAOnePixelBitmap() {
        val bundle = Bundle()
        // A ColorDrawable reports −1 for its intrinsic width and height, yet the icon is saved and
        // comes back as a 1 × 1 bitmap.
        SidebarIdentity(null).apply { setName("Reader"); setIcon(ColorDrawable(0xFF3366CC.toInt())) }.saveToBundle(bundle)

        val back = SidebarIdentity(null)
        back.restoreFromBundle(bundle)
        val icon = (back.icon as BitmapDrawable).bitmap
        assertEquals(1, icon.width)
        assertEquals(1, icon.height)
    }
}
