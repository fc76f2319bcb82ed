/*
 * Gson model of one smart link preview for a URL, with its kind, canonical URL, title and
 * description, original and display images, video and attribution.
 */
package com.yahoo.doubleplay.creation.data.model.smartlink;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;

@ApiSerializable
public class SmartLinkEntity {
    public SmartLinkType type;
    public String url;
    public String canonicalUrl;
    public String title;
    public String description;
    public SmartLinkImageEntity originalImage;
    public SmartLinkImageEntity image;
    public SmartLinkVideoEntity video;
    public SmartLinkAttributionEntity attribution;

    @ApiSerializable
    public enum SmartLinkType {
        @SerializedName(value = "LINK") STORY_SMART_LINK,
        @SerializedName(value = "IMAGE") IMAGE_SMART_LINK,
        @SerializedName(value = "VIDEO") VIDEO_SMART_LINK
    }
}
