package com.yahoo.news.scrollleakfix

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.facebook.react.ReactPackage
import com.facebook.react.fabric.ComponentFactory
import com.facebook.react.runtime.ReactHostDelegate
import com.facebook.react.runtime.ReactHostImpl
import com.facebook.react.shell.MainReactPackage
import com.facebook.react.uimanager.ViewManager
import com.facebook.react.views.scroll.ReactHorizontalScrollView
import com.facebook.react.views.scroll.ReactScrollView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class LeakFixPackageTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun hostTakesTheLeakFixManagersAndTheyClearTheContentPositionOnDrop() {
        // StartupTask puts LeakFixPackage first in the host's package list.
        val packages = arrayListOf<ReactPackage>(MainReactPackage())
        packages.add(0, LeakFixPackage())
        val host = ReactHostImpl(app, object : ReactHostDelegate {
            override val reactPackages = packages
        }, ComponentFactory())
        host.start()

        @Suppress("UNCHECKED_CAST")
        val vertical = host.viewManagers["RCTScrollView"] as ViewManager<ReactScrollView, *>
        assertEquals(LeakFixScrollViewManager::class.java, vertical.javaClass)
        val scrollView = ReactScrollView(app).apply { setMaintainVisibleContentPosition(Any()) }
        vertical.onDropViewInstance(scrollView)
        assertNull(scrollView.maintainVisibleContentPositionConfig)

        @Suppress("UNCHECKED_CAST")
        val horizontal = host.viewManagers["AndroidHorizontalScrollView"] as ViewManager<ReactHorizontalScrollView, *>
        val horizontalView = ReactHorizontalScrollView(app).apply { setMaintainVisibleContentPosition(Any()) }
        horizontal.onDropViewInstance(horizontalView)
        assertNull(horizontalView.maintainVisibleContentPositionConfig)
    }

    @Test
    fun unknownManagerNamesAreLeftToOtherPackages() {
        assertNull(LeakFixPackage().createViewManager(com.facebook.react.bridge.ReactApplicationContext(app), "RCTText"))
    }
}
