/*
 * Bundles four unrelated deferred computations into one Function0. invoke chooses one by mode and
 * runs it with the captured size and the two Object fields, cast to that branch's types. Modes 0
 * and 1 forward to the adapter's media-item-transition and timeline dispatchers, mode 2 runs a
 * Regex search, and any other mode builds a descriptor array. The three-argument constructor
 * always sets mode 3.
 */
package com.dratemex.mobile.client.android.player;

import androidx.media3.common.j1;

import kotlin.jvm.functions.Function0;
import kotlin.text.Regex;

public final class DeferredInvoker implements Function0 {
    public final int mode;
    public final int size;
    public final Object serialName;
    public final Object descriptor;

    public DeferredInvoker(int size, String serialName, kotlinx.serialization.internal.t descriptor) {
        mode = 3;
        this.size = size;
        this.serialName = serialName;
        this.descriptor = descriptor;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int mode = this.mode;
        Object descriptor = this.descriptor;
        Object serialName = this.serialName;
        int size = this.size;
        switch (mode) {
            case 0:
                return SafeExoPlayerListenerAdapter.dispatchMediaItemTransition((SafeExoPlayerListenerAdapter) serialName, (androidx.media3.common.n0) descriptor, size);
            case 1:
                return SafeExoPlayerListenerAdapter.dispatchTimelineChanged((SafeExoPlayerListenerAdapter) serialName, (j1) descriptor, size);
            case 2:
                Regex regex = (Regex) serialName;
                CharSequence charSequence = (CharSequence) descriptor;
                kotlin.text.q companion = Regex.Companion;
                // size is the index where the search starts; the match result is returned, or null
                // when nothing matches from there on.
                return regex.find(charSequence, size);
            default:
                String baseName = (String) serialName;
                kotlinx.serialization.internal.s0 enumDescriptor = (kotlinx.serialization.internal.t) descriptor;
                // Element i is named baseName, a dot, then entry i of the descriptor's e field;
                // for example, base "Color" and entry "RED" give "Color.RED", and size sets the
                // array length.
                kotlinx.serialization.descriptors.g[] elementDescriptors = new kotlinx.serialization.descriptors.g[size];
                for (int i = 0; i < size; i++) {
                    elementDescriptors[i] = com.datadog.android.log.internal.logger.b.g(baseName + "." + enumDescriptor.e[i], kotlinx.serialization.descriptors.k.l, new kotlinx.serialization.descriptors.g[0]);
                }
                return elementDescriptors;
        }
    }

    public DeferredInvoker(Object serialName, Object descriptor, int size, int mode) {
        this.mode = mode;
        this.serialName = serialName;
        this.descriptor = descriptor;
        this.size = size;
    }
}
