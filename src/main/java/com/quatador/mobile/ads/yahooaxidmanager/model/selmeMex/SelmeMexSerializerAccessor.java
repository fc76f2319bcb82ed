/*
 * Exposes a serializer() method that returns the static MultiRoleHelper.instance as a raw
 * KSerializer.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class SelmeMexSerializerAccessor {
    @NotNull
    public final KSerializer serializer() {
        return MultiRoleHelper.instance;
    }
}
