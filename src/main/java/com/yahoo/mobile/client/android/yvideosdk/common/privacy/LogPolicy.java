package com.yahoo.mobile.client.android.yvideosdk.common.privacy;

/**
 * How private a logged text is.
 */
public final class LogPolicy {

    private LogPolicy() {
    }

    public enum PrivacyLevel {
        PUBLIC,
        /** Carries device ids or location: logged only when the tag's debug logging is turned on. */
        YAHOO_SENSITIVE
    }
}
