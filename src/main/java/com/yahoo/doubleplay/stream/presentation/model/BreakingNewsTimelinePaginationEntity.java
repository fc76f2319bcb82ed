/*
 * Holds the next and prev strings of one pagination entry; with no @SerializedName, Gson binds
 * them by field name.
 */
package com.yahoo.doubleplay.stream.presentation.model;

import com.yahoo.doubleplay.annotations.ApiSerializable;

@ApiSerializable
public class BreakingNewsTimelinePaginationEntity {

    private String next;
    private String prev;

}
