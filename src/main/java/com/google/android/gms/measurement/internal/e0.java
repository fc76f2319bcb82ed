package com.google.android.gms.measurement.internal;

/**
 * A shrunk holder class in a library package; kind 11 is the B-cookie provider's disk-cache
 * store token, which the cache only holds.
 */
public final class e0 {
    public final int kind;

    public e0(int kind) {
        this.kind = kind;
    }
}
