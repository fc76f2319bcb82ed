/*
 * Holds one Compose snapshot Boolean that starts as true, exposed through two fields that alias
 * it, so a write through either field is seen through the other.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.view;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.lifecycle.ViewModel;

public final class SponsoredAdViewModel extends ViewModel {

    public final MutableState state;
    public final MutableState exposedState;

    public SponsoredAdViewModel() {
        // Both fields refer to the same state instance
        MutableState initialState = SnapshotStateKt.mutableStateOf(Boolean.TRUE, SnapshotStateKt.structuralEqualityPolicy());
        this.state = initialState;
        this.exposedState = initialState;
    }
}
