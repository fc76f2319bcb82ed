/*
 * Exposes a serializer() method returning the static enterPipReparentNudgeCallback.instance as its
 * raw KSerializer.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.uss;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class EnterPipReparentNudgeCallbackAccessor {

    @NotNull
    public final KSerializer serializer() {
        return enterPipReparentNudgeCallback.instance;
    }
}
