/*
 * Stream entity that adds a profile block read from JSON: the "profile" object holds a "result"
 * list, and each entry pairs an author with a likes-received count.
 */
package com.yahoo.doubleplay.stream.data.entity;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;
import com.yahoo.doubleplay.stream.data.entity.post.AuthorEntity;

import java.util.List;

@com.yahoo.doubleplay.annotations.ApiSerializable
public class UserActivityStreamEntity extends StreamEntity {
    @SerializedName("profile")
    private UserShortProfileResultsEntity userShortProfileResultsEntity;

    @ApiSerializable
    public class UserShortProfileResultsEntity {
        @SerializedName("result")
        private List<UserShortProfileEntity> userShortProfiles;
    }

    @ApiSerializable
    public class UserShortProfileEntity {
        private AuthorEntity author;
        private int likesReceived;
    }
}
