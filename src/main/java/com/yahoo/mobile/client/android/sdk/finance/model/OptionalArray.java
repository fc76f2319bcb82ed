package com.yahoo.mobile.client.android.sdk.finance.model;

import com.google.c.d.a_2;
import com.google.c.d.c_2;

/**
 * Streaming optional array parsing helper.
 *
 * Handles a value that is either an array of objects or a single object.
 **/
public class OptionalArray {
    private static final int INACTIVE = 0;
    private static final int ARRAY = 1;
    private static final int OBJECT = 2;

    private final a_2 reader;

    private int mode = INACTIVE;

    public OptionalArray(
            final a_2 reader) {
        this.reader = reader;
    }

    /**
     * Call in a loop condition. It returns true while there is another element to handle and false
     * once the value is done. A single object gives exactly one true, and an empty array gives
     * none.
     */
    public boolean each() {
        if (mode == INACTIVE) {
            // An array start enters ARRAY mode only if the array holds an element. Otherwise the
            // array is closed right away and the mode stays INACTIVE.
            if (reader.f().equals(c_2.BEGIN_ARRAY)) {
                reader.a();
                if (reader.e()) {
                    reader.c();
                    mode = ARRAY;
                } else {
                    reader.b();
                }
            } else {
                reader.c();
                mode = OBJECT;
            }
        } else if (mode == ARRAY) {
            // Finishes the previous element, then either starts the next one or closes the array.
            reader.d();
            if (reader.e()) {
                reader.c();
            } else {
                reader.b();
                mode = INACTIVE;
            }
        } else if (mode == OBJECT) {
            // A lone object yields only one pass.
            reader.d();
            mode = INACTIVE;
        }
        return mode != INACTIVE;
    }
}
