/*
 * Exposes a serializer() method that delegates to TblNativeSignal.Companion.serializer() and
 * returns its result unchanged.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.uss;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class TblNativeSignalSerializerAccessor {

    @NotNull
    public final KSerializer serializer() {
        return TblNativeSignal.Companion.serializer();
    }
}
