/*
 * Plain holder for an image's url and its pixel width and height.
 */
package com.yahoo.doubleplay.tripod.data.entity;

import com.yahoo.doubleplay.annotations.ApiSerializable;

@ApiSerializable
public class TripodImageEntity {
    public String url;
    public int width;
    public int height;
}
