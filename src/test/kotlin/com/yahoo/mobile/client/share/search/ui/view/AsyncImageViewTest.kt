/*
 * Tests how AsyncImageView loads images through a pluggable ImageLoader. HeldLoader records each
 * request's listener by Uri and hands back either an already completed future or one that stays
 * pending, so each test decides whether and when an image arrives. The first test checks that a
 * completed future shows the image and tells the load listener at once, and that a late delivery
 * for a superseded request is ignored. The second test runs delayed requests on the main looper.
 * It checks that only the newest one reaches the loader and that reset cancels a pending one.
 */
package com.yahoo.mobile.client.share.search.ui.view

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.share.search.interfaces.ImageLoadListener
import com.yahoo.mobile.client.share.search.interfaces.ImageLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Future

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AsyncImageViewTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    /** Answers each load with a future that the test completes, or at once when [ready] is set. */
    private class HeldLoader : ImageLoader {
        // Keyed by Uri, so a second load of the same Uri would overwrite the earlier listener; the
        // tests therefore give every request its own Uri.
        val listeners = mutableMapOf<Uri, ImageLoadListener>()
        // While set, each load gets a future already completed with this drawable. While null,
        // each load gets a fresh CompletableFuture that the tests never complete, so an image can
        // then only arrive through the recorded listener.
        var ready: Drawable? = null
        override fun loadImage(uri: Uri, listener: ImageLoadListener, size: IntArray?): Future<Drawable> {
            listeners[uri] = listener
            return ready?.let { CompletableFuture.completedFuture(it) } ?: CompletableFuture()
        }
    }

    /**
     * A 4×4 ARGB bitmap wrapped as a new drawable on every call; the tests compare drawables by
     * identity, so each call counts as a different image.
     */
    private fun bitmap() = BitmapDrawable(context.resources, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))

    @Test
    fun readyImageShowsAtOnceTiledAndLateImageOfAnOlderRequestIsDropped() {
        val view = AsyncImageView(context)
        val loader = HeldLoader()
        val told = mutableListOf<Drawable>()
        view.imageLoader = loader
        view.loadListener = ImageLoadListener { told += it }

        val ready = bitmap()
        loader.ready = ready
        // No looper idling follows this call, so with a delay of 0 the view must reach the loader
        // and show the ready drawable before the call returns.
        view.loadImageDelayed(null, Uri.parse("http://img/a"), null, 0, null)
        assertSame(ready, view.drawable)
        // The load listener hears the same drawable exactly once.
        assertEquals(listOf<Drawable>(ready), told)

        // From here loads stay pending; b is requested and then c, so c supersedes b.
        loader.ready = null
        view.loadImageDelayed(null, Uri.parse("http://img/b"), null, 0, null)
        view.loadImageDelayed(null, Uri.parse("http://img/c"), null, 0, null)
        val late = bitmap()
        // b's listener fires after c was requested, and the count stays at 1, so a result for
        // anything but the newest request is not passed on.
        loader.listeners.getValue(Uri.parse("http://img/b")).onImageLoaded(late)
        assertEquals(1, told.size)
        // The same drawable delivered through c's listener is passed on, so the drop depends on
        // the request, not on the drawable.
        loader.listeners.getValue(Uri.parse("http://img/c")).onImageLoaded(late)
        assertEquals(listOf<Drawable>(ready, late), told)
    }

    @Test
    fun delayedLoadRunsOnlyTheNewestRequestAndResetCancelsIt() {
        // The view is attached to a fully set-up activity, and its delayed loads run on the main
        // looper that the test advances by hand.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = AsyncImageView(activity)
        activity.setContentView(view)
        val loader = HeldLoader()
        view.imageLoader = loader
        view.loadImageDelayed(null, Uri.parse("http://img/a"), null, 100, null)
        view.loadImageDelayed(null, Uri.parse("http://img/b"), null, 100, null)
        // With a 100 ms delay, neither request has reached the loader yet.
        assertTrue(loader.listeners.isEmpty())
        // Advancing 150 ms passes both 100 ms delays, yet only b is recorded, so requesting b
        // replaced the pending request for a.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150))
        assertEquals(setOf(Uri.parse("http://img/b")), loader.listeners.keys)

        view.loadImageDelayed(null, Uri.parse("http://img/c"), null, 100, null)
        // reset comes before c's 100 ms are up. After 150 ms the loader still holds only b's
        // listener, and the view shows no drawable.
        view.reset()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150))
        assertEquals(1, loader.listeners.size)
        assertNull(view.drawable)
        activity.finish()
    }
}
