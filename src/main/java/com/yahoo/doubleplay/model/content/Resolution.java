/*
 * Holds one image rendition's url, pixel size and tag, with checks that compare the tag to fixed
 * names.
 */
package com.yahoo.doubleplay.model.content;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class Resolution {

    @JsonField
    private String url;

    @JsonField
    private int height;

    @JsonField
    private int width;

    @JsonField
    private String tag;

    public String getUrl() {
        return url;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public String getTag() {
        return tag;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Each check calls equals on the constant, so a null tag makes all three return false instead
     * of throwing.
     */
    public boolean isSquare140x140() {
        return "square-140x140".equals(tag);
    }

    public boolean isFitWidth640() {
        return "fit-width-640".equals(tag);
    }

    public boolean isOriginal() {
        return "original".equals(tag);
    }
}
