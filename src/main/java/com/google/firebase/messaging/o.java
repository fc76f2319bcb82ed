package com.google.firebase.messaging;

/**
 * A remote config snapshot under its shrunk name: the effective values by property key (b_4), the
 * experiments' assigned variants (c_2), the log string that stands for them (a_6) and the bucket
 * log for tracking (d).
 */
public final class o {
    public final Object b_4;
    public final Object c_2;
    public final Object a_6;
    public final Object d;

    public o(Object values, Object assignedVariants, Object logString, Object bucketLog) {
        b_4 = values;
        c_2 = assignedVariants;
        a_6 = logString;
        d = bucketLog;
    }
}
