/*
 * Opens the claim writer promo with two writer ids and a log source, and waits for its headline to
 * count both. It checks the screen name and properties the promo reports for analytics. It then
 * taps "Not now" and waits until no promo fragment is left in the fragment manager.
 */
package ai.zalvilix.wire.writer.claim

import ai.zalvilix.wire.ComposeScreens
import ai.zalvilix.wire.login.LoginActivity
import android.app.Application
import android.os.Looper
import androidx.core.os.bundleOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

// The promo needs no part of the app's own start.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class ClaimWriterPromoFragmentTest {
    private val controller = Robolectric.buildActivity(LoginActivity::class.java)

    @After
    fun finish() = ComposeScreens.finish(controller)

    /**
     * Up to 100 advances of the main looper by 50 ms, with no real-time sleep: about 5 s of looper
     * time.
     */
    private fun waitFor(condition: () -> Boolean): Boolean {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return true
        }
        return false
    }

    @Test
    fun offersTheGivenWritersAndLeavesTheStackWhenDismissed() {
        val activity = controller.setup().get()
        val promo = ClaimWriterPromoFragment().apply {
            arguments = bundleOf("writer_ids" to arrayListOf("a", "b"), "log_source" to "feed")
        }
        activity.navController.push(promo)

        assertTrue(waitFor { "Are these 2 writer profiles yours?" in ComposeScreens.texts(activity) })
        // The id list is reported as "[a,b]", in brackets with no space after the comma, and the
        // log source under the key "source".
        assertEquals(mapOf("writer_ids" to "[a,b]", "source" to "feed"), promo.screenProperties())
        assertEquals("claim_writer_promo", promo.screenName())

        ComposeScreens.tap(activity, "Not now")
        // Checks that the fragment is gone from the manager, not merely hidden.
        assertTrue(waitFor { activity.supportFragmentManager.fragments.none { it is ClaimWriterPromoFragment } })
    }
}
