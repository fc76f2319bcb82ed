/*
 * Returns SignalEntry.Companion.serializer(), used by LazySerializerProvider cases 10 and 13 for
 * lists and map values.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.uss;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class SignalEntrySerializerAccessor {

    @NotNull
    public final KSerializer serializer() {
        return SignalEntry.Companion.serializer();
    }
}
