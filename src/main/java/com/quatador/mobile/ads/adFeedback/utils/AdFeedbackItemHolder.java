/*
 * Wraps an item. The no-argument form wraps null with flags 0.
 */
package com.quatador.mobile.ads.adFeedback.utils;

public final class AdFeedbackItemHolder extends AdFeedbackWrapper {

    public AdFeedbackItemHolder(Object item, int i) {
        super(item, i);
    }

    public AdFeedbackItemHolder() {
        super(null, 0);
    }
}
