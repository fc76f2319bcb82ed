package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

/**
 * The B-cookie provider's listener in the privacy SDK's consent registry: run when the current
 * user's consent record changes, it has the provider rebuild its consent (OOC) cookies.
 */
public final class BCookieConsentListener implements Runnable {
    public final BCookieProviderImpl provider;

    public BCookieConsentListener(BCookieProviderImpl provider) {
        this.provider = provider;
    }

    @Override
    public void run() {
        provider.refreshConsentCookies();
    }
}
