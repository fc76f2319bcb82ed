/*
 * Gson model of a smart link video: its url and its pixel height and width.
 */
package com.yahoo.doubleplay.creation.data.model.smartlink;

import com.yahoo.doubleplay.annotations.ApiSerializable;

@ApiSerializable
public class SmartLinkVideoEntity {
    public String url;
    public int height;
    public int width;
}
