/*
 * Wraps a key, passing the int flags straight to the base.
 */
package com.quatador.mobile.ads.adFeedback.utils;

public final class AdFeedbackKeyHolder extends AdFeedbackWrapper {
 public AdFeedbackKeyHolder(Object key, int i) {
        super(key, i);
    }

}
