/*
 * Immutable pair of strings: a reason and playback phase state text.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data

data class TelemetryEventWasInWrongStateBatsData(
        val reason: String,
        val playbackPhaseState: String
)
