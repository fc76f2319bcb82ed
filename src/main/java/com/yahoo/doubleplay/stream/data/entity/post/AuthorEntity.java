/*
 * Author data read from the API, where SerializedName maps display_name onto displayName and guid
 * onto id. The text getters for byline, description, display name, id, name and user type turn a
 * null field into "", so callers get no null text. Image URLs come from an optional ImageEntity.
 */
package com.yahoo.doubleplay.stream.data.entity.post;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;
import com.yahoo.doubleplay.stream.data.entity.common.ImageEntity;

@ApiSerializable
public class AuthorEntity {

    private String byline;

    private String description;

    @SerializedName("display_name")
    private String displayName;

    @SerializedName("guid")
    private String id;

    private String name;

    private String userType;

    private ImageEntity image;

    public final String getByline() {
        return byline != null ? byline : "";
    }

    public final String getDescription() {
        return description != null ? description : "";
    }

    public final String getDisplayName() {
        return displayName != null ? displayName : "";
    }

    public final String getId() {
        return id != null ? id : "";
    }

    /**
     * Returns "" when there is no image. With an image, the result is whatever getOriginalUrl
     * returns.
     */
    public final String getImageUrl() {
        if (image != null) {
            return image.getOriginalUrl();
        }
        return "";
    }

    public final String getName() {
        return name != null ? name : "";
    }

    public final String getSquareImageUrl() {
        // Prefers the SQUARE_140 rendition and falls back to the original URL. With no image at
        // all it returns "". When the rendition exists, it is looked up twice.
        if (image != null && image.getResolutionUrl(ImageEntity.ResolutionTag.SQUARE_140) != null) {
            return image.getResolutionUrl(ImageEntity.ResolutionTag.SQUARE_140);
        } else {
            return image != null ? image.getOriginalUrl() : "";
        }
    }

    public final String getUserType() {
        return userType != null ? userType : "";
    }
}
