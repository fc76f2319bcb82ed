/*
 * Decides whether video should auto-play from the network state and the user's auto-play setting.
 */
package ai.zalvilix.wire.video

import ai.zalvilix.wire.common.network.Connected
import ai.zalvilix.wire.common.network.InternetConnectivityManager
import ai.zalvilix.wire.common.network.State
import ai.zalvilix.wire.video.statemachine.AutoPlayAlways
import ai.zalvilix.wire.video.statemachine.AutoPlayNever
import ai.zalvilix.wire.video.statemachine.AutoPlaySettingState
import ai.zalvilix.wire.video.statemachine.AutoPlayUnmetered

internal fun shouldAutoPlay(
    connectivity: State,
    setting: AutoPlaySettingState
) = when (setting) {
    // Any Connected state is enough, whatever its metering.
    AutoPlayAlways -> connectivity is Connected
    AutoPlayNever -> false
    // Needs Connected with isConnected true and UNMETERED; for example, a connected METERED
    // network gives false.
    AutoPlayUnmetered -> connectivity is Connected &&
            connectivity.isConnected && connectivity.meteredState == InternetConnectivityManager.MeteredState.UNMETERED
}
