package com.yahoo.rn.video

import android.os.Looper
import androidx.media3.common.Player
import androidx.test.core.app.ApplicationProvider
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.ui.PlayerRepository
import com.dratemex.mobile.client.android.player.ui.releaseAllForTests
import com.yahoo.mobile.client.android.yahoo.MainApplication
import com.yahoo.mobile.client.android.yahoo.ProgramTestRunner
import expo.modules.kotlin.ModuleRegistry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import servers.LocalServers
import java.io.File
import java.time.Duration

/** The video module of the started program's React host, on the media that the program's video server is given. */
@RunWith(ProgramTestRunner::class)
class YahooVideoStartTest {
    private val media = File(LocalServers.dataDir, "video/v-tone.wav")
    private val registry = ApplicationProvider.getApplicationContext<MainApplication>().reactHost
        .apply { start() }.currentReactContext!!.getNativeModule("ExpoModules") as ModuleRegistry

    @After
    fun tearDown() {
        PlayerRepository.instance.releaseAllForTests()
        media.delete()
    }

    @Test
    fun aUuidGivenToTheVideoServerResolvesToItsStreamAndPlays() {
        val id = loadTheServersTone()
        // The two-second tone may end between two looks at the player: its changes are kept as they come.
        val playing = mutableListOf<Boolean>()
        engine().addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) { playing += isPlaying }
        })
        registry.callAsyncFunction("YahooVideo", "play", id)
        assertTrue(waitFor { playing.isNotEmpty() })
        assertEquals(true, playing.first())
        assertEquals(2000.0, snapshot(id)["durationMs"])
    }

    @Test
    fun prepareReadiesTheLoadedPlayerWithoutPlaying() {
        val id = loadTheServersTone()
        // JavaScript prepares once the snapshot tells that the source resolved.
        assertTrue(waitFor { snapshot(id)["state"] == "READY" })
        registry.callAsyncFunction("YahooVideo", "prepare", id)
        assertTrue(waitFor { engine().playbackState == Player.STATE_READY })
        assertEquals(false, engine().isPlaying)
        // A prepared player ticks its play-time clock with the media clock.
        val player = PlayerRepository.instance.playersById.values.single() as VDMSPlayerImpl
        assertEquals(listOf(player.mPlaybackClock), player.mMediaClock.listeners)
    }

    private fun waitFor(condition: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            // The player's own thread schedules its next step on Android's clock, which moves only when the test moves it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (condition()) return true
            Thread.sleep(25)
        }
        return false
    }

    private fun snapshot(id: String) = registry.callAsyncFunction("YahooVideo", "getSnapshot", id).value as Map<*, *>

    private fun engine() = (PlayerRepository.instance.playersById.values.single() as VDMSPlayerImpl).player

    /** A player created through the module, loaded with the uuid whose media the video server has: a two-second tone. */
    private fun loadTheServersTone(): String {
        media.parentFile.mkdirs()
        javaClass.getResourceAsStream("/servers/tone.wav")!!.use { media.writeBytes(it.readBytes()) }
        val id = registry.callAsyncFunction("YahooVideo", "create").value as String
        registry.callAsyncFunction("YahooVideo", "load", id, mapOf("uuid" to "v-tone"))
        return id
    }
}
