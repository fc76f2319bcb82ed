/*
 * Supplies a single shared Function1 instance whose invoke returns a boxed Boolean based on the
 * argument's type and status code.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.utils;

import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;

import kotlin.jvm.functions.Function1;

public final class MediaItemFilter implements Function1 {
    public static final MediaItemFilter instance = new MediaItemFilter();

    // True unless the argument is a media item whose status code is "100"
    @Override
    public final Object invoke(Object o) {
        SapiMediaItem item;
        if (o instanceof SapiMediaItem) {
            item = (SapiMediaItem) o;
        } else {
            item = null;
        }
        // A null argument or one of another type yields true, and because the literal comes first
        // in equals, a null status code also yields true.
        return item == null || !"100".equals(item.getStatusCode());
    }
}
