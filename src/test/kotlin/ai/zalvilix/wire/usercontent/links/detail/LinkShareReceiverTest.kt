/*
 * Robolectric tests for the receiver that reports where a post was shared. Each test sends an
 * explicit broadcast carrying a post id, the source it was seen in and the app that was chosen,
 * then reads the shares file the local server writes. With a token in preferences the report
 * should list the post, its source and the chosen app's package; with none, no file should appear.
 * The servers start once for the class, and each test ends by deleting the shares file and
 * clearing the preferences.
 */
package ai.zalvilix.wire.usercontent.links.detail

import ai.zalvilix.wire.common.session.UserSession
import ai.zalvilix.wire.models.Source
import ai.zalvilix.wire.models.SourceMapping
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import servers.LocalServers
import java.io.File

// The receiver makes the feed's component from its own context; the app's start is not needed.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class LinkShareReceiverTest {
    /**
     * JUnit runs a BeforeClass method only if it is static, which JvmStatic gives this companion
     * method.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServers() = LocalServers.start()
    }

    /**
     * Field values are set when each test instance is made, so the file and the preferences are
     * reached the same way in every test.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val shares = File(LocalServers.dataDir, "wire/shares.json")
    private val prefs = context.getSharedPreferences("ai.zalvilix.wire.AUTH_PREFERENCES", Context.MODE_PRIVATE)

    @After
    fun dropShares() {
        shares.delete()
        prefs.edit().clear().commit()
    }

    /**
     * The intent names the receiver's class, so it goes straight to it; idling the main looper
     * runs its onReceive before share returns.
     */
    private fun share() {
        context.sendBroadcast(
            Intent(context, LinkShareReceiver::class.java)
                .putExtra("post_id", "post-7")
                .putExtra("source", SourceMapping(Source.PROFILE, "user-3"))
                .putExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName("com.example.chat", "com.example.chat.ShareActivity")),
        )
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun tellsTheApiWhichAppThePostWasSharedToAndFromWhere() {
        prefs.edit().putString(UserSession.TOKEN_KEY, "user-token").commit()
        share()
        // The request runs off the main thread.
        repeat(100) { if (!shares.isFile) Thread.sleep(50) }
        // Only the package of the chosen component is sent as the app, not its class name; the
        // source mapping is sent as a source name and id.
        assertEquals(
            """[{"post":"post-7","context":{"source":{"source":"PROFILE","id":"user-3"}},"app":"com.example.chat"}]""",
            shares.readText(),
        )
    }

    @Test
    fun dropsTheShareWhenNoOneIsSignedIn() {
        // No token is stored, so the file should not exist once the broadcast has been handled.
        // The check comes straight after the idle, with no waiting.
        share()
        assertFalse(shares.exists())
    }
}
