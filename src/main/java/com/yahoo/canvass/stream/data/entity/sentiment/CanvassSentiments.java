/*
 * Read-only pair of a sentiment string and its count, exposed only through getters.
 */
package com.yahoo.canvass.stream.data.entity.sentiment;

public class CanvassSentiments {

    private String sentiment;

    private int count;

    public String getSentiment() {
        return sentiment;
    }

    public int getCount() {
        return count;
    }
}
