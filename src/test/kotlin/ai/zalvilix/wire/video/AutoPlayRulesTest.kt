/*
 * Checks the autoplay decision and the loading of the stored autoplay setting. The first test runs
 * shouldAutoPlay over a table of connection and setting pairs. The second writes strings under one
 * key of a private SharedPreferences file. It reads each one through AutoPlayManagerImpl into a
 * state machine and compares the machine's state after every read.
 */
package ai.zalvilix.wire.video

import ai.zalvilix.wire.common.network.Connected
import ai.zalvilix.wire.common.network.InternetConnectivityManager.MeteredState
import ai.zalvilix.wire.video.statemachine.AutoPlayAlways
import ai.zalvilix.wire.video.statemachine.AutoPlayNever
import ai.zalvilix.wire.video.statemachine.AutoPlaySettingStateMachine
import ai.zalvilix.wire.video.statemachine.AutoPlayUnmetered
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import logging.RemoteLogging
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AutoPlayRulesTest {

    @Test
    fun eachSettingPlaysOnlyOnTheConnectionsItAllows() {
        val metered = Connected(isConnected = true, meteredState = MeteredState.METERED)
        val unmetered = Connected(isConnected = true, meteredState = MeteredState.UNMETERED)
        val unknown = Connected(isConnected = true, meteredState = MeteredState.UNKNOWN)
        // Marked unmetered but not connected, so only isConnected can make AutoPlayUnmetered
        // refuse it.
        val lost = Connected(isConnected = false, meteredState = MeteredState.UNMETERED)
        // Each triple is connection, setting, and whether it plays. Under AutoPlayUnmetered,
        // metered, unknown and lost connections all refuse, and only a connected unmetered one
        // plays.
        val cases = listOf(
            Triple(metered, AutoPlayAlways, true),
            Triple(metered, AutoPlayNever, false),
            Triple(unmetered, AutoPlayNever, false),
            Triple(metered, AutoPlayUnmetered, false),
            Triple(unknown, AutoPlayUnmetered, false),
            Triple(lost, AutoPlayUnmetered, false),
            Triple(unmetered, AutoPlayUnmetered, true),
        )
        for ((connection, setting, plays) in cases) {
            // The message names the setting and connection, so a failure shows which row broke.
            assertEquals("$setting on $connection", plays, shouldAutoPlay(connection, setting))
        }
    }

    @Test
    fun theStoredSettingReachesTheMachineAndAnUnknownOneLeavesIt() = runBlocking {
        val storage = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("video", Context.MODE_PRIVATE)
        // Starts at AutoPlayAlways, so the first read, with nothing stored, must leave that state
        // as it is.
        val machine = AutoPlaySettingStateMachine(AutoPlayAlways)
        val manager = AutoPlayManagerImpl(storage, "autoplay", machine)

        manager.readSettingFromHako(RemoteLogging())
        assertEquals("nothing stored", AutoPlayAlways, machine.state.value)

        // commit() writes synchronously, so the next read already sees the value.
        storage.edit().putString("autoplay", "UNMETERED_WIFI").commit()
        manager.readSettingFromHako(RemoteLogging())
        assertEquals(AutoPlayUnmetered, machine.state.value)

        // After this unknown string, the state stays at AutoPlayUnmetered from the previous read.
        storage.edit().putString("autoplay", "SOMETIMES").commit()
        manager.readSettingFromHako(RemoteLogging())
        assertEquals("an unknown value is reported, not applied", AutoPlayUnmetered, machine.state.value)
    }
}
