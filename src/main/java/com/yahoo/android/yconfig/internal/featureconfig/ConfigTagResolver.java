package com.yahoo.android.yconfig.internal.featureconfig;

/**
 * Rewrites a parsed config tree for this device and app; apiKey names the SDK whose version the
 * SDK-version tag compares against.
 */
public interface ConfigTagResolver {
    Object resolveTags(Object obj, String apiKey);
}
