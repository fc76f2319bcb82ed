package com.quatador.mobile.ads.yahooaxidmanager;

import com.quatador.mobile.privacy.PrivacyCallback;

public final class PrivacyCallbackAdapter implements PrivacyCallback {

    public final PrivacyDelegate delegate;

    /**
     * Wraps the delegate so it can be passed where a privacy callback is required.
     */
    public PrivacyCallbackAdapter(PrivacyDelegate delegate) {
        this.delegate = delegate;
    }
}
