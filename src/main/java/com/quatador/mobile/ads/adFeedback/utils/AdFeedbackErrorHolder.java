package com.quatador.mobile.ads.adFeedback.utils;

/**
 * Wrapper that marks its payload as the error message of a failed request (used by the
 * repository's configuration request).
 */
public final class AdFeedbackErrorHolder extends AdFeedbackWrapper {

    public AdFeedbackErrorHolder(String message) {
        super(message, 0);
    }
}
