/*
 * Maps each Didomi Regulation ordinal to a switch index from 1 to 23, numbered in the order
 * listed, so a switch on the index can stand in for a switch on the enum. The array is sized from
 * Regulation.values(), so a regulation that is not assigned here keeps 0 and falls to the default
 * branch.
 */
package com.yahoo.ynews.nativeconsent;

import io.didomi.sdk.Regulation;

public abstract class RegulationSwitchMap {

    /**
     * Indexing by ordinal rather than by fixed position keeps the mapping right however the
     * constants are ordered; for example, Regulation.NONE reads 23.
     */
    public static final int[] WhenMappings = new int[Regulation.values().length];

    static {
        WhenMappings[Regulation.GDPR.ordinal()] = 1;
        WhenMappings[Regulation.CCPA.ordinal()] = 2;
        WhenMappings[Regulation.CPA.ordinal()] = 3;
        WhenMappings[Regulation.CPRA.ordinal()] = 4;
        WhenMappings[Regulation.CTDPA.ordinal()] = 5;
        WhenMappings[Regulation.DPDPA.ordinal()] = 6;
        WhenMappings[Regulation.FDBR.ordinal()] = 7;
        WhenMappings[Regulation.ICDPA.ordinal()] = 8;
        WhenMappings[Regulation.INCDPA.ordinal()] = 9;
        WhenMappings[Regulation.KCDPA.ordinal()] = 10;
        WhenMappings[Regulation.MCDPA.ordinal()] = 11;
        WhenMappings[Regulation.MNCDPA.ordinal()] = 12;
        WhenMappings[Regulation.MODPA.ordinal()] = 13;
        WhenMappings[Regulation.NDPA.ordinal()] = 14;
        WhenMappings[Regulation.NHPA.ordinal()] = 15;
        WhenMappings[Regulation.NJDPA.ordinal()] = 16;
        WhenMappings[Regulation.OCPA.ordinal()] = 17;
        WhenMappings[Regulation.RIDTPPA.ordinal()] = 18;
        WhenMappings[Regulation.TDPSA.ordinal()] = 19;
        WhenMappings[Regulation.TIPA.ordinal()] = 20;
        WhenMappings[Regulation.UCPA.ordinal()] = 21;
        WhenMappings[Regulation.VCDPA.ordinal()] = 22;
        WhenMappings[Regulation.NONE.ordinal()] = 23;
    }
}
