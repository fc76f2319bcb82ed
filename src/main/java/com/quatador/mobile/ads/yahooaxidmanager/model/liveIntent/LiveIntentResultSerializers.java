/*
 * serializer() forwards to LiveIntentResult.Companion.serializer() instead of reading a singleton
 * field, and returns whatever that call gives.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.liveIntent;

import kotlinx.serialization.KSerializer;
import org.jetbrains.annotations.NotNull;

public final class LiveIntentResultSerializers {
    @NotNull
    public final KSerializer serializer() {
        return LiveIntentResult.Companion.serializer();
    }
}
