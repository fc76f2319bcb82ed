/*
 * Exposes a serializer() method returning the static Account2.instance as a raw KSerializer.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.uss;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class Account2SerializerAccessor {

    @NotNull
    public final KSerializer serializer() {
        return Account2.instance;
    }
}
