package com.yahoo.platform.mobile.crt.service.push;

/**
 * Told the outcome of a token registration: the registration id on success, or the error.
 */
public interface PushSubscriptionHandler {
    void onRegistrationComplete(String registrationId, String error);
}
