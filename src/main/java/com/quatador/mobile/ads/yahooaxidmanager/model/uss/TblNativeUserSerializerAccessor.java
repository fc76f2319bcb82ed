/*
 * Exposes a serializer() method that delegates to TblNativeUser.Companion.serializer() and returns
 * its result.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.uss;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class TblNativeUserSerializerAccessor {
    @NotNull
    public final KSerializer serializer() {
        return TblNativeUser.Companion.serializer();
    }
}
