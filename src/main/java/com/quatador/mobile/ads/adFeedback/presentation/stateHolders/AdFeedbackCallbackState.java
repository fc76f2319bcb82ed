package com.quatador.mobile.ads.adFeedback.presentation.stateHolders;

/**
 * Feedback state that carries a callback for the presentation layer to invoke: the option's
 * composable negative feedback toast, or null.
 */
public final class AdFeedbackCallbackState extends AdFeedbackState {
    public final Object callback;

    public AdFeedbackCallbackState(Object callback) {
        this.callback = callback;
    }
}
