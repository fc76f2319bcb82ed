package com.quatador.mobile.shadowfax;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Outcome of a Shadowfax request: success, or an error code with its message.
 */
public interface IRequestCallback {
    void onSuccess();

    void onError(@RequestErrorCode int requestErrorCode, String errorMsg);

    /** Outcome of a request for the device's associations. */
    interface GetAssociationCallback {
        void onSuccess(java.util.List<Association> associations);

        void onError(@RequestErrorCode int requestErrorCode, String errorMsg);
    }

    /** Outcome of a request for the device's subscriptions. */
    interface IGetSubscriptionCallback {
        void onSuccess(java.util.List<Subscription> subscriptions);

        void onError(@RequestErrorCode int requestErrorCode, String errorMsg);
    }

    /** The error codes that a request reports. */
    @Retention(RetentionPolicy.SOURCE)
    @interface RequestErrorCode {}

}
