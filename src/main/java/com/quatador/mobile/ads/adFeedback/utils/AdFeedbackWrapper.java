/*
 * Keeps a single value. The flags argument is accepted but not stored.
 */
package com.quatador.mobile.ads.adFeedback.utils;

public abstract class AdFeedbackWrapper {
    public final Object value;

    public AdFeedbackWrapper(Object value, int flags) {
        this.value = value;
    }
}
