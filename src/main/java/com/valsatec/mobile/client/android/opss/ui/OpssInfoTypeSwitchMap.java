package com.valsatec.mobile.client.android.opss.ui;

import com.valsatec.mobile.client.android.opss.OPSSInfoType;

public abstract class OpssInfoTypeSwitchMap {
    /**
     * This array is indexed by OPSSInfoType ordinal. CONTEXT_CONFIG gives 1, PLAYER_CONFIG gives
     * 2, and every other type gives 0.
     */
    public static final int[] $SwitchMap$com$valsatec$mobile$client$android$opss$OPSSInfoType;

    static {
        // Maps each info type to its switch case index; constants missing at runtime are skipped.
        int[] map = new int[OPSSInfoType.values().length];
        try {
            map[OPSSInfoType.CONTEXT_CONFIG.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[OPSSInfoType.PLAYER_CONFIG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$valsatec$mobile$client$android$opss$OPSSInfoType = map;
    }
}
