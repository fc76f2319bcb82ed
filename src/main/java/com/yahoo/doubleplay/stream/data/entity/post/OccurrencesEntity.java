/*
 * Immutable pairing of an id with a merged-post record, set once in the constructor, which does
 * not check either value for null.
 */
package com.yahoo.doubleplay.stream.data.entity.post;

import com.yahoo.doubleplay.annotations.ApiSerializable;

@ApiSerializable
public class OccurrencesEntity {
    private final String id;
    public final MergedPostEntity occurrences;

    public OccurrencesEntity(String id, MergedPostEntity occurrences) {
        this.id = id;
        this.occurrences = occurrences;
    }
}
