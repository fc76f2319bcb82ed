package com.yahoo.data.bcookieprovider;

/**
 * Told the cookie identifiers each time the provider delivers its data; it registers with the
 * provider as any result callback does.
 */
public interface BCookieObserver extends ResultCallback {
    void deliver(BCookieProvider provider, BCookieInfo info);

    @Override
    default void deliver(CookieEntry entry, BCookieData data) {
        deliver(entry instanceof BCookieProvider ? (BCookieProvider) entry : null, new BCookieInfo(data, 0));
    }
}
