/*
 * Returns DidomiHelper.instance, the element serializer that LazySerializerProvider cases 9 and 11
 * wrap in lists.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.uss;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class DidomiHelperSerializerAccessor {

    @NotNull
    public final KSerializer serializer() {
        return DidomiHelper.instance;
    }
}
