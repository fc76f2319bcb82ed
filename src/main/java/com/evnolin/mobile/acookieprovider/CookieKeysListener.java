package com.evnolin.mobile.acookieprovider;

import java.util.Set;

public interface CookieKeysListener {

    /**
     * Receives the set of site keys whose cookies are to be updated.
     */
    void onCookieKeysUpdated(Set<String> sitesToUpdate);
}
