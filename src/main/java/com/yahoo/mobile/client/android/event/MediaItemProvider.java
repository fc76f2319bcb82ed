/*
 * Exposes a SapiMediaItemProviderConfig, a player id and a URL through three getters, with no
 * setters.
 */
package com.yahoo.mobile.client.android.event;

import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig;

public interface MediaItemProvider {
    SapiMediaItemProviderConfig getProviderConfig();
    String getPlayerId();
    String getUrl();
}
