/*
 * Pairs an id with a list of commenting authors, storing the list as passed, including null.
 */
package com.yahoo.doubleplay.stream.data.entity.post;

import com.yahoo.doubleplay.annotations.ApiSerializable;

import java.util.List;

@ApiSerializable
public class CommentersEntity {

    private final String id;
    private final List<AuthorEntity> commenters;

    public CommentersEntity(String id, List<AuthorEntity> commenters) {
        this.id = id;
        this.commenters = commenters;
    }
}
