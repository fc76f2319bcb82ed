/*
 * Dimension callback taking three ints; PlayerSurface passes width, height, then 1.
 */
package com.dratemex.mobile.client.android.player.ui;

public interface ProgressListener {
    void onDimensionsChanged(int i, int i2, int i3);
}
