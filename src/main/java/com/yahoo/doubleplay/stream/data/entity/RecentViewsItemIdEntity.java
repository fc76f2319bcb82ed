package com.yahoo.doubleplay.stream.data.entity;

import com.yahoo.doubleplay.annotations.ApiSerializable;

/**
 * The id of one viewed item in a recent-views tuple.
 */
@ApiSerializable
public class RecentViewsItemIdEntity {
    int id;
}
