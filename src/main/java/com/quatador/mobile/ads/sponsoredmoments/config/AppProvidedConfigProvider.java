/*
 * ConfigProvider that reports "AppProvidedConfigProvider" as its name, keeps a priority that can
 * be reassigned, and returns two concurrent maps without copying them.
 */
package com.quatador.mobile.ads.sponsoredmoments.config;

import com.quatador.mobile.ads.sponsoredmoments.models.AdPlacementConfigList;
import com.quatador.mobile.ads.sponsoredmoments.models.AdUnitConfigList;

import java.util.concurrent.ConcurrentHashMap;

public final class AppProvidedConfigProvider implements ConfigProvider
{
    private static final String TAG = "AppProvidedConfigProvider";
    /**
     * The value compared by compareTo, through comparePriority.
     */
    public int priority;

    /**
     * Returned by getAdUnitPlacements as the same object, so changes a caller makes to it show up
     * here.
     */
    public ConcurrentHashMap configMap;
    /**
     * Returned by getPlacements, not by getAdUnitPlacements.
     */
    public ConcurrentHashMap cachedConfigs;

    @Override
    public final String getProviderName()
    {
        return TAG;
    }

    @Override
    public final AdUnitConfigList loadAdUnitConfig()
    {
        kotlinx.serialization.json.Json.Default.parseToJsonElement(null);
        throw null;
    }

    @Override
    public final AdPlacementConfigList loadPlacementConfig()
    {
        kotlinx.serialization.json.Json.Default.parseToJsonElement(null);
        throw null;
    }

    @Override
    public final int getPriority()
    {
        return priority;
    }

    @Override
    public final void setPriority(int newPriority)
    {
        this.priority = newPriority;
    }

    @Override
    public final int compareTo(ConfigProvider o)
    {
        return comparePriority(o);
    }

    @Override
    public final ConcurrentHashMap getPlacements()
    {
        return cachedConfigs;
    }

    @Override
    public final ConcurrentHashMap getAdUnitPlacements()
    {
        return configMap;
    }
}
