/*
 * Plain holder that its LoganSquare mapper fills field by field. The fields are package-private,
 * so the mapper in this package writes them directly. Only signatureUrl goes through a setter.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * An author of the feed's stories: name, title, bio and the urls of the author's avatar,
 * backdrop and signature images.
 */
@JsonObject
public class AuthorData {

    /**
     * These key names must match the strings that AuthorData$$JsonObjectMapper compares and
     * writes.
     */
    @JsonField(name = "signature_url")
    String signatureUrl;

    @JsonField(name = "name")
    String name;

    @JsonField(name = "title")
    String title;

    @JsonField(name = "bio")
    String bio;

    @JsonField(name = "avatar_url")
    String avatarUrl;

    @JsonField(name = "background_url")
    String backgroundUrl;

    /**
     * The mapper's _parse creates each instance through this no-argument constructor, so every
     * field starts null.
     */
    public AuthorData() {
    }


    public String getSignatureUrl() {
        return signatureUrl;
    }

    public void setSignatureUrl(String signatureUrl) {
        this.signatureUrl = signatureUrl;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getBio() {
        return bio;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }
}
