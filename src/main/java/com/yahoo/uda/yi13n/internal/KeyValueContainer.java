package com.yahoo.uda.yi13n.internal;

import androidx.compose.foundation.layout.s0;

/** A tracking key-value holder (the link view kind of s0) filled pair by pair. */
public class KeyValueContainer extends s0 {
    public KeyValueContainer() {
        super(15);
    }

    public final void addPair(String key, String value) {
        k2(value, key);
    }
}
