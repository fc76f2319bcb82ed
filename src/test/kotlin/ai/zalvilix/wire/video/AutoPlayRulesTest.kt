package ai.zalvilix.wire.video

import ai.zalvilix.wire.common.network.Connected
import ai.zalvilix.wire.common.network.InternetConnectivityManager.MeteredState
import ai.zalvilix.wire.video.statemachine.AutoPlayAlways
import ai.zalvilix.wire.video.statemachine.AutoPlayNever
import ai.zalvilix.wire.video.statemachine.AutoPlayUnmetered
import org.junit.Assert.assertEquals
import org.junit.Test

class AutoPlayRulesTest {

    @Test
    fun eachSettingPlaysOnlyOnTheConnectionsItAllows() {
        val metered = Connected(isConnected = true, meteredState = MeteredState.METERED)
        val unmetered = Connected(isConnected = true, meteredState = MeteredState.UNMETERED)
        val unknown = Connected(isConnected = true, meteredState = MeteredState.UNKNOWN)
        val lost = Connected(isConnected = false, meteredState = MeteredState.UNMETERED)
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
            assertEquals("$setting on $connection", plays, shouldAutoPlay(connection, setting))
        }
    }
}
