package com.quatador.mobile.ads.sponsoredmoments.ui.component;

import com.quatador.mobile.ads.sponsoredmoments.config.SMAdPlacementConfig;
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd;

import java.util.HashMap;
import java.util.Map;

/**
 * The ads handed to SMExpandAdActivity, with their placement configs, under the uuid that the
 * activity's SMAD_UUID extra names; the activity takes each entry out when it reads it.
 */
public final class SMAdRegistry {
    public static final SMAdRegistry INSTANCE = new SMAdRegistry();

    public final Map<String, SMAd> ads = new HashMap<>();
    public final Map<String, SMAdPlacementConfig> configs = new HashMap<>();
}
