/*
 * Passes consent record changes from the privacy library to the native module: each changed record
 * is turned into a map by ConsentStateMapper and sent as an onConsentChange event.
 */
package com.yahoo.ynews.nativeconsent;

import java.util.Map;

public final class ConsentChangeListener implements com.quatador.mobile.privacy.AccountConsentListener {
    public final NativeConsentModule module;

    public ConsentChangeListener(NativeConsentModule nativeConsentModule) {
        this.module = nativeConsentModule;
    }

    @Override
    public final void onConsentRecordChanged(com.quatador.mobile.privacy.ConsentRecord consentRecord) {
        Map consentMap = ConsentStateMapper.toConsentMap(consentRecord);
        this.module.sendEvent("onConsentChange", consentMap);
    }
}
