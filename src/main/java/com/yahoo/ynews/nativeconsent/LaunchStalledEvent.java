/*
 * A singleton consent event whose payload is a one-entry map with "type" set to "launchStalled".
 */
package com.yahoo.ynews.nativeconsent;

import java.util.Map;

public final class LaunchStalledEvent extends ConsentEvent {
    public static final LaunchStalledEvent INSTANCE = new LaunchStalledEvent();

    @Override // com.yahoo.ynews.nativeconsent.ConsentEvent
    public final Map toPayload() {
        return com.appsflyer.internal.SingleEntryMaps.q("type", "launchStalled");
    }
}
