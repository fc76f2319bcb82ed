/*
 * Wraps a current value. The one-argument constructor is the same as passing flags 0.
 */
package com.quatador.mobile.ads.adFeedback.utils;

public final class AdFeedbackValueHolder extends AdFeedbackWrapper {

    public AdFeedbackValueHolder(Object currentValue, int i) {
        super(currentValue, i);
    }

    public AdFeedbackValueHolder(Object currentValue) {
        super(currentValue, 0);
    }

}
