/*
 * Holds a list of sentiment entries; the getter returns the stored list itself, or null if never
 * filled.
 */
package com.yahoo.canvass.stream.data.entity.sentiment;

import java.util.List;

public class CanvassSentimentsWrapper {

    private List<CanvassSentiments> canvassSentiments;

    public List<CanvassSentiments> getCanvassSentiments() {
        return canvassSentiments;
    }
}
