/*
 * Checks what a fragment built on BaseFragment does once it is shown. The test hands it a splash
 * manager, a connectivity manager and a toast factory, then adds it to a real activity. After that
 * it flips the shadow network state and broadcasts the change. While connected, the splash is
 * ended and no toast appears. Losing the connection makes the fragment show a "No internet
 * connection" toast.
 */
package com.yahoo.news.common.view

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.viewbinding.ViewBinding
import com.yahoo.doubleplay.common.network.InternetConnectivityManager
import com.yahoo.doubleplay.common.ui.toast.ToastFactory
import com.yahoo.doubleplay.stream.presentation.view.SplashAnimationManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class BaseFragmentTest {

    /**
     * The smallest subclass BaseFragment accepts: its binding just returns an empty FrameLayout as
     * the root, so only the base class's behaviour is under test.
     */
    class PlainFragment : BaseFragment<ViewBinding>() {
        override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
            val root = FrameLayout(inflater.context)
            return ViewBinding { root }
        }
    }

    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Passing the manager's current network keeps it active, while null takes it away. The
     * broadcast then announces the change, and idling the main looper runs the receivers before
     * the test asserts.
     */
    private fun connectivityChange(connected: Boolean) {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(if (connected) connectivity.activeNetworkInfo else null)
        context.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aShownNewsFragmentEndsTheSplashAndTellsOfALostConnection() {
        val splash = SplashAnimationManager()
        // The collaborators are set before the fragment is committed, because commitNow runs its
        // lifecycle at once and BaseFragment uses them from there.
        val fragment = PlainFragment().apply {
            mainStreamSplashAnimationManager = splash
            internetConnectivityManager = InternetConnectivityManager(this@BaseFragmentTest.context)
            toastFactory = ToastFactory()
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // A change to connected must not raise a toast, and by then the splash animation has been
        // stopped.
        connectivityChange(true)
        assertFalse(splash.isPlaying)
        assertNull(ShadowToast.getLatestToast())

        connectivityChange(false)
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast())
        // Finishing the activity lets the fragment go through its teardown, so no receiver
        // outlives the test.
        activity.finish()
    }
}
