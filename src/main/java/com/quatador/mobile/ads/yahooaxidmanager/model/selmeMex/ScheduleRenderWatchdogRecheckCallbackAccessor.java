/*
 * Exposes a serializer() method returning the static
 * scheduleRenderWatchdogRecheckCallback.instance as its raw KSerializer.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class ScheduleRenderWatchdogRecheckCallbackAccessor {
    @NotNull
    public final KSerializer serializer() {
        return scheduleRenderWatchdogRecheckCallback.instance;
    }
}
