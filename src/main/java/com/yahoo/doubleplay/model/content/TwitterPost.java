package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * A tweet embedded in a live-coverage post, by its url.
 */
@JsonObject
public class TwitterPost {

    @JsonField(name = "url")
    String url;

    public TwitterPost() {
    }


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
