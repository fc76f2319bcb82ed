package com.evnolin.mobile.acookieprovider;

import java.util.Set;

public interface CookieKeysListener {

    /**
     * Receives the A-cookie data of each top-level domain whose cookies are to be updated.
     */
    void onCookieKeysUpdated(Set<ACookieData> sitesToUpdate);
}
