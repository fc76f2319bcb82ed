/*
 * Builds a lookup table once, at class initialization, that turns a Quartile constant into a case
 * number from 1 to 5 by indexing with its ordinal.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents;

import com.dratemex.mobile.client.android.mediaitemprovider.data.Quartile;

public abstract class QuartileOrdinalMap {
    // Maps each Quartile ordinal to its switch case index
    public static final int[] $SwitchMap$com$dratemex$mobile$client$android$mediaitemprovider$data$Quartile;

    static {
        // The array has one slot per enum constant, so any slot left unassigned keeps the default
        // 0.
        int[] map = new int[Quartile.values().length];
        // Each store is guarded on its own, so a NoSuchFieldError for one constant leaves only
        // that slot at 0 while the others still get their numbers from 1 to 5.
        try {
            map[Quartile.UNDEFINED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[Quartile.COMPLETED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[Quartile.ONE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[Quartile.TWO.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[Quartile.THREE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$dratemex$mobile$client$android$mediaitemprovider$data$Quartile = map;
    }
}
