package com.quatador.mobile.ads.yahooaxidmanager;

import com.quatador.mobile.privacy.AccountConsentListener;
import com.quatador.mobile.privacy.ConsentRecord;

public final class PrivacyCallbackAdapter implements AccountConsentListener {

    public final AxidManager delegate;

    /**
     * Wraps the delegate so it can be passed where a privacy callback is required.
     */
    public PrivacyCallbackAdapter(AxidManager delegate) {
        this.delegate = delegate;
    }

    /** A changed consent record is read again by the helper (the manager's consent state). */
    @Override
    public void onConsentRecordChanged(ConsentRecord record) {
        YahooAxidHelper.INSTANCE.updateConsentRecord();
    }
}
