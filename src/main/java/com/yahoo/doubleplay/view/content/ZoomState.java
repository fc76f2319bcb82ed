package com.yahoo.doubleplay.view.content;

/** What a TouchImageView's gesture is doing: nothing, panning, or pinch zooming. */
enum ZoomState {
    NONE, DRAG, ZOOM
}
