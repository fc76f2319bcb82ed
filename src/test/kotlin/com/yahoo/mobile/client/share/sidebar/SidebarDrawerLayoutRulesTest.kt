/*
 * Tests SidebarDrawerLayout's rules for drawer widths and for slide mode. The layout helper builds
 * the layout from an attribute set, adds the content, left drawer and right drawer in that order,
 * and calls onFinishInflate. The width checks then read what the layout has put in each child's
 * layout params. Screen-size qualifiers stay in effect until changed again, so later width cases
 * depend on the last qualifier set.
 */
package com.yahoo.mobile.client.share.sidebar

import android.content.Context
import android.support.v4.widget.DrawerLayout
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SidebarDrawerLayoutRulesTest {
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    /** A layout as inflated from XML with the given attributes: content, left drawer, right drawer. */
    private fun layout(vararg attrs: Pair<Int, String>): SidebarDrawerLayout {
        // Each pair is an attribute id and its value as a string, just as XML would supply it.
        val set = Robolectric.buildAttributeSet()
        attrs.forEach { set.addAttribute(it.first, it.second) }
        val layout = SidebarDrawerLayout(context, set.build())
        layout.addView(FrameLayout(context), DrawerLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        layout.addView(FrameLayout(context), DrawerLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT, Gravity.START))
        layout.addView(FrameLayout(context), DrawerLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT, Gravity.END))
        // Called by hand, because this layout is not inflated from XML.
        layout.onFinishInflate()
        return layout
    }

    /**
     * Child 0 is the content, 1 the left drawer and 2 the right drawer.
     */
    private fun SidebarDrawerLayout.width(child: Int) = getChildAt(child).layoutParams.width

    @Test
    fun theDrawersWidthFollowsItsModeAndTheSmallerScreenSide() {
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-xhdpi")
        // All three cases match the smaller screen side less 48 dp, converted to px: (360 − 48) ×
        // 2 = 624 at xhdpi, 320 − 48 = 272 and 300 − 48 = 252 at mdpi.
        assertEquals(624, layout().width(1))
        RuntimeEnvironment.setQualifiers("w320dp-h470dp-mdpi")
        assertEquals(272, layout().width(1))
        RuntimeEnvironment.setQualifiers("w300dp-h470dp-mdpi")
        assertEquals(252, layout().width(1))
        // With no right-menu attributes, the right drawer keeps MATCH_PARENT.
        assertEquals(MATCH_PARENT, layout().width(2))

        // The 300 dp mdpi qualifiers are still in effect, so 40% of 300 px gives 120.
        assertEquals(120, layout(R.attr.sidebarWidthMode to "2", R.attr.sidebarWidthPercent to "40").width(1))
        // Mode 1 takes the fixed 200 px. The enabled right drawer in mode 2 at 50% gets 150 of the
        // 300 px.
        val right = layout(R.attr.sidebarWidthMode to "1", R.attr.sidebarWidth to "200px",
            R.attr.rightMenuEnabled to "true", R.attr.rightWidthPercent to "50", R.attr.rightWidthMode to "2")
        assertEquals(200, right.width(1))
        assertEquals(150, right.width(2))
    }

    @Test
    fun inSlideModeTheContentFollowsTheOpenedDrawerAndEveryListenerHearsIt() {
        // Clearing the log makes the later check see only events from this test.
        ShadowLog.clear()
        // Slide mode with a fixed 100 px left drawer.
        val layout = layout(R.attr.slide to "1", R.attr.sidebarWidthMode to "1", R.attr.sidebarWidth to "100px")
        val opened = mutableListOf<View>()
        layout.setDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerOpened(drawerView: View) { opened += drawerView }
        })
        val exactly = { size: Int -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY) }
        // Measured and laid out at 320 × 470 px so that the drawer has a size before it opens.
        layout.measure(exactly(320), exactly(470))
        layout.layout(0, 0, 320, 470)

        // Opening without animation lets the translation and callbacks settle before the
        // assertions.
        layout.openDrawer(Gravity.START, false)

        // The content moves right by the drawer's 100 px width.
        assertEquals(100f, layout.getChildAt(0).translationX)
        // The listener set through setDrawerListener hears the opened left drawer exactly once.
        assertEquals(listOf(layout.getChildAt(1)), opened)
        // Opening also logs an entry under this tag whose message starts with this name.
        assertTrue(ShadowLog.getLogsForTag("YwaEventTracker").any { it.msg.startsWith("sbsdk_show_sidebar") })
        // The drawer is closed again at the end of the test.
        layout.hideDrawer(Gravity.START)
    }
}
