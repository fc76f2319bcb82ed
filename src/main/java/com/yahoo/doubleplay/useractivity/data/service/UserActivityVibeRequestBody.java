/*
 * Request body for abuseVibe that carries only the abuse reason passed to the constructor.
 */
package com.yahoo.doubleplay.useractivity.data.service;

import com.yahoo.doubleplay.annotations.ApiSerializable;

@ApiSerializable
public class UserActivityVibeRequestBody {

    String abuseReason;

    public UserActivityVibeRequestBody(final String abuseReason) {
        this.abuseReason = abuseReason;
    }

}
