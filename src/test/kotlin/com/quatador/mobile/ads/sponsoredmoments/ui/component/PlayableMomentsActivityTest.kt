/*
 * Tests how PlayableMomentsActivity takes the playable WebView from PlayableMomentsCache into its
 * game-mode container and returns it to the card when the user leaves. Before each test the
 * preference store is cleared, and a card holding a WebView, an overlay and a close view is put in
 * the cache. The first test shifts the start time back 5000 ms, clicks back, and expects all three
 * views back in the card with the WebView first and 5 saved as the longest dwell. The second test
 * expects a saved 60 to survive a shorter session.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.component

import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsId
import com.quatador.mobile.ads.sponsoredmoments.store.SMPreferenceStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class PlayableMomentsActivityTest {
    private lateinit var card: FrameLayout
    private lateinit var webView: WebView
    /**
     * A getter, so every read fetches the store's shared preferences again.
     */
    private val prefs
        get() = SMPreferenceStore.getInstance(ApplicationProvider.getApplicationContext()).sharedPreferences

    @Before
    fun cacheTheCardViews() {
        // Cleared so that a dwell time saved by another test cannot skew the maximum-dwell checks.
        prefs.edit().clear().commit()
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        card = FrameLayout(context)
        webView = WebView(context)
        val overlay = View(context)
        val close = View(context)
        // The order matters: the WebView is added first because the test later expects it back at
        // index 0.
        card.addView(webView)
        card.addView(overlay)
        card.addView(close)
        PlayableMomentsCache.container = card
        PlayableMomentsCache.webView = webView
        PlayableMomentsCache.overlayView = overlay
        PlayableMomentsCache.closeView = close
    }

    @Test
    fun borrowsThePlayableViewAndPutsTheCardBackOnBack() {
        val controller = Robolectric.buildActivity(PlayableMomentsActivity::class.java).setup()
        val activity = controller.get()
        val gameMode = activity.findViewById<FrameLayout>(SponsoredMomentsId.playable_moments_game_mode_container)!!
        assertSame(webView, gameMode.getChildAt(0))
        // The card is left empty once the activity has taken its views; all three come back on
        // exit.
        assertEquals(0, card.childCount)

        // Moves the start time 5000 ms back so the session lasts at least five seconds, and the
        // stored dwell of 5 shows it is kept in whole seconds.
        activity.startTimeMillis -= 5_000
        activity.findViewById<View>(SponsoredMomentsId.back_button)!!.performClick()

        assertTrue(activity.isFinishing)
        assertEquals(3, card.childCount)
        assertSame(webView, card.getChildAt(0))
        // The 0L default would show here if nothing had been saved.
        assertEquals(5L, prefs.getLong("key_playable_moments_max_dwell_time", 0L))
    }

    @Test
    fun aShorterSessionKeepsTheLongestDwell() {
        prefs.edit().putLong("key_playable_moments_max_dwell_time", 60L).commit()
        val activity = Robolectric.buildActivity(PlayableMomentsActivity::class.java).setup().get()
        // A session of almost no time; the stored maximum stays at 60 because the shorter dwell
        // does not replace it.
        activity.onBackPressed()
        assertEquals(60L, prefs.getLong("key_playable_moments_max_dwell_time", 0L))
    }
}
