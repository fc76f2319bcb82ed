/*
 * Supplies ad break positions and a per-position flag, both read when drawing markers.
 */
package com.dratemex.mobile.client.android.player.ui.widget;

import androidx.annotation.NonNull;

import java.util.List;

public interface AdBreakProvider {
    List<? extends Number> getAdBreaks();
    boolean isAdBreak(@NonNull Integer adBreakMs);
}
