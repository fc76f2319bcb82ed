/*
 * Delegates serializer() to GamSelmeMexSignals.Companion.serializer(), so each call returns
 * whatever serializer that companion provides, typed as a raw KSerializer.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.uss;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class GamSelmeMexSignalsSerializerAccessor {

    @NotNull
    public final KSerializer serializer() {
        // Returns the shared GamSelmeMexSignalsSerializer.instance.
        return GamSelmeMexSignals.Companion.serializer();
    }
}
