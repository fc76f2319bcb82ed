/*
 * Holds app identity values with each of the five strings normalized, so null or empty input
 * becomes "", while preinstalled is kept as given. Utils.addDefaultParams then copies each
 * non-empty string and the preinstalled flag into an event.
 */
package com.yahoo.uda.yi13n.internal;

import com.yahoo.uda.yi13n.EventData;

public final class AppData extends EventData
{
    public final String appName;
    public final String bundleId;
    public final String bundleName;
    public final String appVersion;
    public final String appType;
    public final boolean preinstalled;

    /**
     * Parameter order differs from field order: bundleId comes last, after preinstalled, so
     * positional callers must pass it there.
     */
    public AppData(String appName, String appVersion, String bundleName, String appType, boolean preinstalled, String bundleId)
    {
        if (Utils.isNullOrEmpty(appName)) {
            this.appName = "";
        }
        else {
            this.appName = appName;
        }

        if (Utils.isNullOrEmpty(appVersion)) {
            this.appVersion = "";
        }
        else {
            this.appVersion = appVersion;
        }

        if (Utils.isNullOrEmpty(bundleName)) {
            this.bundleName = "";
        }
        else {
            this.bundleName = bundleName;
        }

        if (Utils.isNullOrEmpty(appType)) {
            this.appType = "";
        }
        else {
            this.appType = appType;
        }

        if (Utils.isNullOrEmpty(bundleId)) {
            this.bundleId = "";
        }
        else {
            this.bundleId = bundleId;
        }

        this.preinstalled = preinstalled;
    }
}
