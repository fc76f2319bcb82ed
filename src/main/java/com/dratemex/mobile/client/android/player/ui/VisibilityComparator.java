/*
 * Compares two PlayerViews by getViewPercentVisible, in descending order.
 */
package com.dratemex.mobile.client.android.player.ui;

import java.util.Comparator;

/**
 * Orders player views from most to least visible.
 */
public final class VisibilityComparator implements Comparator<PlayerView> {
    @Override
    public final int compare(PlayerView view1, PlayerView view2) {
        float distance1 = view1.getViewPercentVisible();
        float distance2 = view2.getViewPercentVisible();

        // The arguments are swapped, so 80 against 30 returns a negative value and the 80% view
        // sorts first.
        return Float.compare(distance2, distance1);
    }
}
