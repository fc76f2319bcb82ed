/*
 * Tests the writer e-mail confirmation screen under the app's own MainApplication, with the
 * replacement servers started once per class. Each test seeds the writer claims file and stores a
 * user token in the auth preferences. It then starts the host, waits out onboarding's loading
 * screen, and pushes the screen with a token. The shown message and the session's writer list
 * reveal the outcome: confirmed, rejected as unknown, or refused when signed out.
 */
package ai.zalvilix.wire.writer.claim

import ai.zalvilix.wire.ComposeScreens
import ai.zalvilix.wire.common.session.UserSession
import ai.zalvilix.wire.login.LoginActivity
import ai.zalvilix.wire.login.OnboardingLoadingFragment
import android.content.Context
import android.os.Looper
import androidx.core.os.bundleOf
import com.bumptech.glide.CurrentUserSession
import com.yahoo.mobile.client.android.yahoo.MainApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import servers.LocalServers
import java.io.File

// The screen's base reads the application's component; the content providers of the program's start are not needed.
@Config(application = MainApplication::class)
@RunWith(RobolectricTestRunner::class)
class WriterEmailConfirmationFragmentTest {
    companion object {
        /** The replacement servers run before the application starts, as the program's start has them. */
        @JvmStatic
        @BeforeClass
        fun startServers() = LocalServers.start()
    }

    /**
     * Read once per test instance, which JUnit builds after the class-level startServers has run.
     */
    private val claims = File(LocalServers.dataDir, "wire/writer_claims.json")
    private val controller = Robolectric.buildActivity(LoginActivity::class.java)

    @After
    fun finish() {
        // The host is finished before the claims file is deleted.
        ComposeScreens.finish(controller)
        claims.delete()
    }

    /**
     * Up to 200 rounds of running the main looper's queued tasks without moving its clock, with a
     * 50 ms real sleep between them: about 10 s.
     */
    private fun waitFor(condition: () -> Boolean): Boolean {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(50)
        }
        return false
    }

    /**
     * token may be null; it is put in the bundle as given.
     */
    private fun open(token: String?) {
        controller.get().navController.push(WriterEmailConfirmationFragment().apply { arguments = bundleOf("token" to token, "source" to "email") })
    }

    /** Signs the user in and opens the host, which settles on onboarding's first screen. */
    private fun signInAndStart(): LoginActivity {
        // Committed before setup(), so the host starts with the user already signed in.
        RuntimeEnvironment.getApplication().getSharedPreferences("ai.zalvilix.wire.AUTH_PREFERENCES", Context.MODE_PRIVATE).edit()
            .putString(UserSession.TOKEN_KEY, "user-token-1").commit()
        val activity = controller.setup().get()
        // Later pushes then land on a settled stack, not one still being replaced by onboarding.
        assertTrue(waitFor { activity.supportFragmentManager.fragments.none { it is OnboardingLoadingFragment } })
        return activity
    }

    @Test
    fun confirmsTheLinksTokenAndKeepsTheWriter() {
        claims.apply { parentFile!!.mkdirs() }.writeText("""{"claim-1": {"name": "Ann Writer"}}""")
        val activity = signInAndStart()
        open("claim-1")
        // Waits for the writer to reach the session before looking for the message.
        assertTrue(waitFor { CurrentUserSession.y().dataContainer.writers.all.value.isNotEmpty() })
        assertTrue(waitFor { "Your writer e-mail is confirmed." in ComposeScreens.texts(activity) })
        // Exactly one writer, so the confirmation added the claim once.
        assertEquals(1, CurrentUserSession.y().dataContainer.writers.all.value.size)
    }

    @Test
    fun anUnknownTokenIsAnInvalidLinkAndASignedOutUserCannotConfirm() {
        claims.apply { parentFile!!.mkdirs() }.writeText("""{"claim-1": {"name": "Ann Writer"}}""")
        val activity = signInAndStart()
        open("claim-2")
        assertTrue(waitFor { "This confirmation link is not valid." in ComposeScreens.texts(activity) })

        // The same valid token is opened after sign-out. The failure text and the empty writer
        // list show that the token alone does not confirm.
        CurrentUserSession.y().signOut()
        open("claim-1")
        assertTrue(waitFor { "Your writer e-mail could not be confirmed. Try again later." in ComposeScreens.texts(activity) })
        assertTrue(CurrentUserSession.y().dataContainer.writers.all.value.isEmpty())
    }
}
