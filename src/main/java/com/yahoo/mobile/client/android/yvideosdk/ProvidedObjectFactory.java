/*
 * Provider whose get builds a new k from the argument 21 on each call, never caching it.
 */
package com.yahoo.mobile.client.android.yvideosdk;

import com.google.android.exoplayer2.source.hls.k;

public final class ProvidedObjectFactory implements dagger.internal.Provider<Object> {
    @Override
    public final Object get() {
        return new k(21);
    }
}
