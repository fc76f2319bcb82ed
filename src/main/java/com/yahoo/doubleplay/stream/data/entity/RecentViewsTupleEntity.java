package com.yahoo.doubleplay.stream.data.entity;

import com.yahoo.doubleplay.annotations.ApiSerializable;

import java.util.List;

/**
 * A tuple of a recent-views item: the ids of the items viewed.
 */
@ApiSerializable
public class RecentViewsTupleEntity {

    private List<RecentViewsItemIdEntity> itemIds;

    public final List<RecentViewsItemIdEntity> getItemIds() {
        return itemIds;
    }
}
