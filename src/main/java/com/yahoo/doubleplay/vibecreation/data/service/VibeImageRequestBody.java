/*
 * Image payload used by both the create and update bodies, holding a URL, pixel height and width,
 * and a GIF attribution. No field carries @SerializedName, so each is serialized under its own
 * field name.
 */
package com.yahoo.doubleplay.vibecreation.data.service;

import com.yahoo.doubleplay.annotations.ApiSerializable;
import com.yahoo.doubleplay.vibecreation.data.entity.GifAttributionEntity;

@ApiSerializable
public class VibeImageRequestBody {

    final String url;
    final int height;
    final int width;
    final GifAttributionEntity attribution;

    public VibeImageRequestBody(String url, int height, int width, GifAttributionEntity attribution) {
        this.url = url;
        this.height = height;
        this.width = width;
        this.attribution = attribution;
    }
}
