/*
 * Post kinds, each paired with the string id the API uses for it.
 */
package com.yahoo.doubleplay.stream.data.entity.post;

import com.yahoo.doubleplay.annotations.ApiSerializable;

@ApiSerializable
public enum PostEntityType {

    TEXT("text"),
    STORY_LINK("link"),
    PHOTO_SET_LINK("photoset_link"),
    VIDEO_LINK("video_link"),
    PHOTO_SET("photoset");

    private final String mApiTypeId;

    PostEntityType(String id) {
        mApiTypeId = id;
    }

    public String getId() {
        return mApiTypeId;
    }

    /**
     * A linear search that ignores case, so "LINK" and "link" both give STORY_LINK. An unknown or
     * null id returns null, so callers must check the result.
     */
    public static PostEntityType valueOfId(String typeId) {
        for (PostEntityType type : values()) {
            if (type.mApiTypeId.equalsIgnoreCase(typeId)) {
                return type;
            }
        }

        return null;
    }
}
