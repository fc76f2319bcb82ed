/*
 * Comment summary for one context: a count, the context id and type, and an optional list of
 * comments. The nested CommentEntity holds each comment's text, type, message id, author and
 * creation time.
 */
package com.yahoo.doubleplay.stream.data.entity.post;

import androidx.annotation.NonNull;

import com.yahoo.doubleplay.annotations.ApiSerializable;
import com.yahoo.doubleplay.stream.presentation.model.Comments$ContextType;

import java.util.List;

@ApiSerializable
public class CommentsEntity {

    private List<CommentEntity> items;

    private int count;

    private String contextId;

    private String contextType;

    public CommentsEntity(@NonNull String contextId, int count, Comments$ContextType contextType) {
        this.count = count;
        this.contextId = contextId;
        // The enum is reduced to its string here, so contextType must not be null. Items stays
        // null when the entity is built through this constructor.
        this.contextType = contextType.getType();
    }

    @ApiSerializable
    public static class CommentEntity {

        private String text;
        private String type;
        private String messageId;
        private AuthorEntity author;
        private long createdAt;

    }
}
