package com.yahoo.doubleplay.common.ui

import android.app.Application
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class DefaultBottomNavViewTest {

    /** The bar builds its four sections, names each tab for accessibility and reports the one moved to as selected. */
    @Test
    fun barBuildsItsSectionsAndTellsWhichIsSelected() {
        val context = ContextThemeWrapper(
            ApplicationProvider.getApplicationContext<Application>(),
            com.google.android.material.R.style.Theme_MaterialComponents_Light
        )
        val bar = DefaultBottomNavView(context, null, 0)
        bar.layout(0, 0, 1080, 200)
        bar.onFinishInflate()
        assertEquals(4, bar.itemsCount)
        bar.setToNavItem(2)
        shadowOf(Looper.getMainLooper()).idle()
        val tabs = (0 until bar.childCount).map { bar.getChildAt(it) }.filterIsInstance<ViewGroup>().first()
        assertEquals("Home tab", tabs.getChildAt(0).contentDescription)
        assertEquals("Trending tab", tabs.getChildAt(2).contentDescription)
        fun selected(index: Int) = AccessibilityNodeInfo.obtain().also { tabs.getChildAt(index).onInitializeAccessibilityNodeInfo(it) }.isSelected
        assertTrue(selected(2))
        assertFalse(selected(0))
    }
}
