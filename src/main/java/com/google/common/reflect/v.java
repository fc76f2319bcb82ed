package com.google.common.reflect;

import com.quatador.mobile.ads.sponsoredmoments.config.AdPlacementConfigManager;
import com.quatador.mobile.ads.sponsoredmoments.config.ConfigProvider;
import com.quatador.mobile.ads.sponsoredmoments.manager.AdUnitConfigManager;
import com.quatador.mobile.ads.sponsoredmoments.models.AdPlacementConfig;
import com.quatador.mobile.ads.sponsoredmoments.models.AdUnitConfig;
import java.util.HashSet;
import java.util.Set;

/**
 * The ads SDK's ad meta parser, under the name the shrinker gave it:
 * it holds the custom signals that the ad unit and placement configs are read for, and the two
 * config managers, and registers each config provider with both at its priority.
 */
public final class v {
    /** The custom signals the configs were last read for (the manager's copy, which may hold null). */
    @SuppressWarnings("rawtypes")
    public Set b_4 = new HashSet<>();
    @org.jetbrains.annotations.Nullable
    public AdUnitConfigManager c_2;
    @org.jetbrains.annotations.Nullable
    public AdPlacementConfigManager d_2;

    public v(int kind) {
    }

    @SuppressWarnings("unchecked")
    public Set<String> getCustomSignals() {
        return b_4;
    }

    /** Registers a config provider at the given priority (lower numbers are asked first). */
    public void x(ConfigProvider provider, int priority) {
        provider.setPriority(priority);
        if (c_2 != null) {
            c_2.addProvider(provider);
        }
        if (d_2 != null) {
            d_2.addProvider(provider);
        }
    }

    /** The placement config of a placement id, or null when no manager or provider has it. */
    @org.jetbrains.annotations.Nullable
    public AdPlacementConfig G(@org.jetbrains.annotations.Nullable String placementId) {
        return d_2 == null || placementId == null ? null : d_2.getPlacementById(placementId);
    }

    /** The config of an ad unit, or null when no manager or provider has it. */
    @org.jetbrains.annotations.Nullable
    public AdUnitConfig I(@org.jetbrains.annotations.Nullable String adUnitId) {
        return c_2 == null || adUnitId == null ? null : c_2.getAdUnitConfiguration(adUnitId);
    }
}
