/*
 * Request body that likePost and abusePost serialize from its two private fields.
 */
package com.yahoo.doubleplay.useractivity.data.service;

import com.yahoo.doubleplay.annotations.ApiSerializable;

@ApiSerializable
public class UserActivityPostRequestBody {

    private String authorGuid;
    private String abuseReason;

    /**
     * abuseReason stays null with this constructor.
     */
    public UserActivityPostRequestBody(final String authorGuid) {
        this.authorGuid = authorGuid;
    }

    public UserActivityPostRequestBody(final String authorGuid, final String abuseReason) {
        this.authorGuid = authorGuid;
        this.abuseReason = abuseReason;
    }
}
