/*
 * Carries the collectors, cookie provider and app properties that a LogDirectActor needs, and
 * installs them on that actor when run. sendLogDirect reads these fields, so this task has to run
 * on the actor before any send task does.
 */
package com.yahoo.uda.yi13n.impl;

import com.yahoo.data.bcookieprovider.CookieEntry;
import com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.BCookieProviderImpl;

import java.util.Properties;

public final class ConfigureTask implements Runnable {
    public final NetworkInfoCollector settings;
    public final AppInfoModule analytics;
    public final DeviceInfoModule cache;
    public final RandomSampler eventConfig;
    public final CookieEntry cookieProvider;
    public final Properties appProperties;
    public final LogDirectActor actorRef;

    public ConfigureTask(LogDirectActor ref, NetworkInfoCollector settings,
                         final BCookieProviderImpl cookie, AppInfoModule analytics,
                         DeviceInfoModule cache, RandomSampler data,
                         final Properties properties) {
        actorRef = ref;
        this.settings = settings;
        this.cookieProvider = cookie;
        this.analytics = analytics;
        this.cache = cache;
        eventConfig = data;
        appProperties = properties;
    }

    @Override
    public final void run() {
        actorRef.settings = settings;
        // Stored as a CookieEntry, but sendLogDirect casts it back to BCookieProviderImpl to fetch
        // cookies, so the constructor's concrete type matters.
        actorRef.cookieProvider = cookieProvider;
        actorRef.analytics = analytics;
        actorRef.cache = cache;
        actorRef.eventConfig = eventConfig;
        actorRef.properties = appProperties;
        // Long.parseLong throws NumberFormatException when "appspid" is missing or not numeric; as
        // the last step, the other fields are already set by then.
        actorRef.appSpId = Long.parseLong(appProperties.getProperty("appspid"));
    }
}
