/*
 * Holds one read-only flag saying whether posting is allowed; VibeEntity treats a missing instance
 * as permission to post.
 */
package com.yahoo.doubleplay.vibe.data.entity;

import com.yahoo.doubleplay.annotations.ApiSerializable;

@ApiSerializable
public class ClosedVibeAttributeEntity {
    private boolean canPost;

    public final boolean getCanPost() {
        return canPost;
    }
}
