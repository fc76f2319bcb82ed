/*
 * Gson-mapped reference to a merged post: a URL plus its JSON "count" of occurrences.
 */
package com.yahoo.doubleplay.stream.data.entity.post;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;

@ApiSerializable
public class MergedPostEntity {
    public String url;
    @SerializedName("count")
    public int numOccurrences;

    /**
     * True only for a non-empty URL with a count of 2 or more; a count of 0 or 1 does not qualify.
     */
    public final boolean hasMultipleOccurrences() {
        return !TextUtils.isEmpty(url) && numOccurrences > 1;
    }
}
