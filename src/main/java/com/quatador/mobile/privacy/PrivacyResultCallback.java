/*
 * Reports either a ConsentRecord through onSuccess or an Exception through onError.
 */
package com.quatador.mobile.privacy;

public interface PrivacyResultCallback {

    void onSuccess(ConsentRecord consentRecord);

    void onError(Exception e);
}
