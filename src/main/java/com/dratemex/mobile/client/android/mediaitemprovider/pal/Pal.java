package com.dratemex.mobile.client.android.mediaitemprovider.pal;

import com.dratemex.mobile.client.android.mediaitemprovider.data.NonceString;

/**
 * An empty type that is implemented by providers of PAL signals.
 */
public interface Pal {
    /**
     * Asks the PAL service for a nonce for the next media request: exactly one of the two
     * callbacks is called.
     */
    void requestNonce(kotlin.jvm.functions.Function1<NonceString, kotlin.Unit> onSuccess,
                      kotlin.jvm.functions.Function1<Exception, kotlin.Unit> onFailure);
}
