package com.google.firebase.messaging;

/**
 * A remote config snapshot under its shrunk name: the effective values by property key (b_4), the
 * experiments' assigned variants (c_2), the log string that stands for them (a_6) and the bucket
 * log for tracking (d). The analytics' session trigger is the same shape, made empty and filled
 * in: its type (b_4), name (a_6), notification campaign id (c_2) and referring URL (d).
 */
public final class o {
    public Object b_4;
    public Object c_2;
    public Object a_6;
    public Object d;

    public o() {}

    public o(Object values, Object assignedVariants, Object logString, Object bucketLog) {
        b_4 = values;
        c_2 = assignedVariants;
        a_6 = logString;
        d = bucketLog;
    }
}
