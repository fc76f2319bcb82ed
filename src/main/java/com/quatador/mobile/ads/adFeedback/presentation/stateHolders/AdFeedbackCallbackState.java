package com.quatador.mobile.ads.adFeedback.presentation.stateHolders;

import kotlin.jvm.functions.n;

/**
 * Feedback state that carries a callback for the presentation layer to invoke.
 */
public final class AdFeedbackCallbackState extends AdFeedbackState {
    public final n callback;

    public AdFeedbackCallbackState(n callback) {
        this.callback = callback;
    }
}
