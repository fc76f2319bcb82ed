// Stand-in for the Flurry ads SDK's impression parameters (com.flurry.android.internal; no served
// Flurry artifact holds it, see README P10): what a stream ad's impression is reported with, its
// position in the stream and the beacon extras.
package com.flurry.android.internal;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class AdParams {
    public final int position;
    public final Map<String, String> extras;

    private AdParams(int position, Map<String, String> extras) {
        this.position = position;
        this.extras = extras;
    }

    public static AdParams buildStreamImpression(int position) {
        return buildStreamImpression(position, null);
    }

    public static AdParams buildStreamImpression(int position, Map<String, String> extras) {
        return new AdParams(position, extras == null
                ? Collections.<String, String>emptyMap()
                : Collections.unmodifiableMap(new HashMap<>(extras)));
    }
}
