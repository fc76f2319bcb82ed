package com.dratemex.mobile.client.android.player.ui;

/**
 * What a view takes content size reports with (ChildContentListenerView): the content's width and
 * height and the priority of the source that reports them.
 */
public interface SizeListener {
    void onSizeChange(int width, int height, int priority);
}
