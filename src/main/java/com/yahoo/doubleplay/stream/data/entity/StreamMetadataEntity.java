/*
 * Holds the stream's next-page token, and getNext is null when the response has none.
 */
package com.yahoo.doubleplay.stream.data.entity;

import com.yahoo.doubleplay.annotations.ApiSerializable;

@ApiSerializable
public class StreamMetadataEntity {

    private String next;

    public final String getNext() {
        return this.next;
    }
}
