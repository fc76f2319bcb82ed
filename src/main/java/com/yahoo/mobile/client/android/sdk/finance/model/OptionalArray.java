/*
 * Lets a caller walk a JSON value that is either an array of objects or one object with a single
 * loop, while (each()), reading the current object's members in the body. Each call closes the
 * previous object and opens the next, so the body must leave the closing brace for each() to
 * consume.
 */
package com.yahoo.mobile.client.android.sdk.finance.model;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import java.io.IOException;

/**
 * Streaming optional array parsing helper.
 *
 * Handles a value that is either an array of objects or a single object.
 **/
public class OptionalArray {
    private static final int INACTIVE = 0;
    private static final int ARRAY = 1;
    private static final int OBJECT = 2;

    private final JsonReader reader;

    private int mode = INACTIVE;

    public OptionalArray(
            final JsonReader reader) {
        this.reader = reader;
    }

    public boolean each() throws IOException {
        if (mode == INACTIVE) {
            // Trace for [{a},{b}]: call one opens the array and a, returning true; call two closes
            // a and opens b; call three closes b and the array, returning false. [] returns false
            // at once.
            if (reader.peek().equals(JsonToken.BEGIN_ARRAY)) {
                reader.beginArray();
                if (reader.hasNext()) {
                    reader.beginObject();
                    mode = ARRAY;
                } else {
                    reader.endArray();
                }
            } else {
                // Any token other than an array start is read as an object, so a null or string
                // value here makes JsonReader throw.
                reader.beginObject();
                mode = OBJECT;
            }
        } else if (mode == ARRAY) {
            reader.endObject();
            if (reader.hasNext()) {
                reader.beginObject();
            } else {
                reader.endArray();
                mode = INACTIVE;
            }
        } else if (mode == OBJECT) {
            reader.endObject();
            mode = INACTIVE;
        }
        return mode != INACTIVE;
    }
}
