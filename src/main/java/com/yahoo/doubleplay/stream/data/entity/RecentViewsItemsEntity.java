package com.yahoo.doubleplay.stream.data.entity;

import com.yahoo.doubleplay.annotations.ApiSerializable;

import java.util.List;

/**
 * The "items" of a recent-views response: each item holds one tuple of viewed item ids.
 */
@ApiSerializable
public class RecentViewsItemsEntity {

    private List<Item> items;

    public final List<Item> getItems() {
        return items;
    }

    /** One recent-views item. */
    @ApiSerializable
    public static class Item {
        RecentViewsTupleEntity tuple;
    }
}
