/*
 * Holds a content provider's name, id, brand, premium flag and three logo variants: plain,
 * circular and dark. Each image getter returns the FIT_HEIGHT_48 resolution URL of its variant, or
 * null when that variant is absent.
 */
package com.yahoo.doubleplay.stream.data.entity.common;

import com.yahoo.doubleplay.annotations.ApiSerializable;

@ApiSerializable
public class ProviderEntity {

    private String name;
    private String id;
    private ImageEntity image;
    private ImageEntity circularImage;
    private ImageEntity darkImage;
    private ProviderBrandEntity providerBrand;
    private String url;
    private boolean isPremiumProvider;

    /**
     * Sets only the name, so the other fields stay null or false here.
     */
    public ProviderEntity(String name){
        this.name = name;
    }

    public final String getCircularImageUrl() {
        return circularImage == null ? null : circularImage.getResolutionUrl(ImageEntity.ResolutionTag.FIT_HEIGHT_48);
    }

    public final String getDarkImageUrl() {
        return darkImage == null ? null : darkImage.getResolutionUrl(ImageEntity.ResolutionTag.FIT_HEIGHT_48);
    }

    public final String getImageUrl() {
        return image == null ? null : image.getResolutionUrl(ImageEntity.ResolutionTag.FIT_HEIGHT_48);
    }

    public final String getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    /**
     * May be null, since no default brand is substituted.
     */
    public final ProviderBrandEntity getProviderBrand() {
        return providerBrand;
    }

    public final boolean isPremiumProvider() {
        return isPremiumProvider;
    }
}
