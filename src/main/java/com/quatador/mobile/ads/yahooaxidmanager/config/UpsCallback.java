/*
 * Reports one of two outcomes for an OEM id: its IAB US privacy string, or a UPSError.
 */
package com.quatador.mobile.ads.yahooaxidmanager.config;

import com.quatador.mobile.ads.yahooaxidmanager.status.UPSError;

public interface UpsCallback {
    void onSuccess(String oemId, String iabUSPrivacyString);
    void onFailure(String oemId, UPSError error);
}
