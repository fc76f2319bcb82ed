package com.quatador.mobile.ads.sponsoredmoments.ui.view;

import androidx.compose.runtime.k1;
import androidx.lifecycle.ViewModel;

/**
 * Holds one observable flag that starts as true.
 */
public final class SponsoredAdViewModel extends ViewModel {

    public final k1 state;
    public final k1 exposedState;

    public SponsoredAdViewModel() {
        // Both fields refer to the same state instance
        k1 initialState = androidx.compose.runtime.h.G(Boolean.TRUE);
        this.state = initialState;
        this.exposedState = initialState;
    }
}
