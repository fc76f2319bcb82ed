/*
 * Returns exitPipReparentSettleCallback.instance, the element serializer that
 * LazySerializerProvider case 8 wraps in a list.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.uss;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class ExitPipReparentSettleCallbackAccessor {

    @NotNull
    public final KSerializer serializer() {
        return exitPipReparentSettleCallback.instance;
    }
}
