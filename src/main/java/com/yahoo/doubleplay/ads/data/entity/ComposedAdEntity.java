/*
 * Pairs a native ad unit with its AdItemEntity so callers can read the post id through getPostId.
 */
package com.yahoo.doubleplay.ads.data.entity;

import com.flurry.android.internal.YahooNativeAdUnit;
import com.yahoo.doubleplay.annotations.ApiSerializable;

@ApiSerializable
public class ComposedAdEntity {

    public YahooNativeAdUnit ad;
    public AdItemEntity adItemEntity;

    public ComposedAdEntity(YahooNativeAdUnit ad, AdItemEntity adItemEntity) {
        this.ad = ad;
        this.adItemEntity = adItemEntity;
    }

    public final String getPostId() {
        // Returns null when no AdItemEntity is attached, and also when its postId is null.
        if (this.adItemEntity != null) {
            return this.adItemEntity.postId;
        }

        return null;
    }
}
