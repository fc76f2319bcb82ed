/*
 * Maps each response type ordinal to a switch case number: SUCCESS 1, CONSENT_CHECK_FAILED 2,
 * ENVELOPES_UNAVAILABLE 3; any other constant keeps 0.
 */
package com.quatador.mobile.ads.yahooaxidmanager;

import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.SelmeMexIdSet;

/**
 * Ordinal lookup table for switches over the SelmeMex id set response type.
 */
public abstract class SelmeMexResponseTypeSwitchMap {
    public static final int[] $SwitchMap$com$oath$mobile$ads$yahooaxidmanager$model$selmeMex$SelmeMexIdSet$ResponseType;

    static {
        // Sized to the enum's constant count at run time, so every ordinal has a slot; if SUCCESS
        // had ordinal 0, index 0 would hold 1.
        int[] is = new int[SelmeMexIdSet.ResponseType.values().length];
        // Each lookup has its own try, so one missing constant leaves only its own slot at 0.
        try {
            is[SelmeMexIdSet.ResponseType.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[SelmeMexIdSet.ResponseType.CONSENT_CHECK_FAILED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[SelmeMexIdSet.ResponseType.ENVELOPES_UNAVAILABLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$oath$mobile$ads$yahooaxidmanager$model$selmeMex$SelmeMexIdSet$ResponseType = is;
    }
}
