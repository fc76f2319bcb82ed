package com.yahoo.doubleplay.creation.presentation;

import com.yahoo.doubleplay.stream.data.entity.post.PostEntityType;

/**
 * The kinds of post a user can create, with the type id that the API takes for each.
 */
public final class PostTypes {

    private PostTypes() {
    }

    public enum PostType {
        TEXT_POST(PostEntityType.TEXT.getId()),
        STORY_LINK_POST(PostEntityType.STORY_LINK.getId()),
        PHOTO_SET_LINK_POST(PostEntityType.PHOTO_SET_LINK.getId()),
        VIDEO_LINK_POST(PostEntityType.VIDEO_LINK.getId()),
        REPOST("repost");

        private final String typeId;

        PostType(String typeId) {
            this.typeId = typeId;
        }

        public String getTypeId() {
            return typeId;
        }
    }
}
