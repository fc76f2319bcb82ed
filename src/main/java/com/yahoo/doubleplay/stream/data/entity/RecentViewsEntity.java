/*
 * Gson-mapped wrapper around recent-view items that exposes only the id of the very first entry.
 */
package com.yahoo.doubleplay.stream.data.entity;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;
import com.yahoo.doubleplay.common.util.CollectionUtils;

import java.util.List;

@ApiSerializable
public class RecentViewsEntity {

    private String type;

    @SerializedName("items")
    private RecentViewsItemsEntity items;

    public RecentViewsEntity(RecentViewsItemsEntity items) {
        this.items = items;
    }

    /**
     * Walks from items to the first item's tuple and then to its first item id. It returns 0 when
     * any link is null or empty, so callers cannot tell "no id" from an id that is actually 0.
     */
    public final int getFirstItemId() {
        if (items != null && !CollectionUtils.isEmpty(items.getItems())) {
            RecentViewsTupleEntity tuple = items.getItems().get(0).tuple;
            if (tuple != null) {
                List<RecentViewsItemIdEntity> itemIds = tuple.getItemIds();
                if (!CollectionUtils.isEmpty(itemIds)) {
                    return itemIds.get(0).id;
                }
            }
        }

        return 0;
    }
}
