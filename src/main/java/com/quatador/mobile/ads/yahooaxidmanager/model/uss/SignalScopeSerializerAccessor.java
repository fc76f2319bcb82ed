/*
 * Exposes a serializer() method that delegates to SignalScope.Companion.serializer() and returns
 * its result.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.uss;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class SignalScopeSerializerAccessor {

    @NotNull
    public final KSerializer serializer() {
        return SignalScope.Companion.serializer();
    }
}
