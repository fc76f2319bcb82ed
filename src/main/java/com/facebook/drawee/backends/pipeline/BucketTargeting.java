package com.facebook.drawee.backends.pipeline;

import java.util.HashMap;

/** The remote config's ad-targeting helper. */
public final class BucketTargeting {
    private BucketTargeting() {}

    /** The ad-targeting parameters of a config's bucket log: its entries, in a map of their own. */
    public static HashMap<String, String> j(HashMap<String, String> bucketGaLog) {
        return bucketGaLog == null ? new HashMap<>() : new HashMap<>(bucketGaLog);
    }
}
