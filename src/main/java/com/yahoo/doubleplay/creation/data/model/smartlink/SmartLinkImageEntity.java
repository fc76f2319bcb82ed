/*
 * Gson model of a smart link image: its url, pixel height and width, and its mime type.
 */
package com.yahoo.doubleplay.creation.data.model.smartlink;

import com.yahoo.doubleplay.annotations.ApiSerializable;

@ApiSerializable
public class SmartLinkImageEntity {
    public String url;
    private String mimeType;
    public int height;
    public int width;
}
