package com.dratemex.mobile.client.android.mediaitemprovider.pal;

import com.dratemex.mobile.client.android.mediaitemprovider.data.NonceString;

/**
 * An empty default PAL integration point.
 */
public final class DefaultPal implements Pal {
    /** With no PAL service behind it, a request is answered at once with no nonce. */
    @Override
    public void requestNonce(kotlin.jvm.functions.Function1<NonceString, kotlin.Unit> onSuccess,
                             kotlin.jvm.functions.Function1<Exception, kotlin.Unit> onFailure) {
        onSuccess.invoke(NonceString.Companion.getNot_Available());
    }
}
