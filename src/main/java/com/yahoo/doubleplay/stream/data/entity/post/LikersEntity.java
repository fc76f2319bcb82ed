/*
 * Pairs an id with the authors who liked it. A null likers list is replaced with a new, empty,
 * mutable list.
 */
package com.yahoo.doubleplay.stream.data.entity.post;

import com.yahoo.doubleplay.annotations.ApiSerializable;

import java.util.ArrayList;
import java.util.List;

@ApiSerializable
public class LikersEntity {

    private final String id;
    private final List<AuthorEntity> likers;

    public LikersEntity(String id, List<AuthorEntity> likers) {
        this.id = id;
        this.likers = likers == null ? new ArrayList<>() : likers;
    }
}
