// Stand-in for the Flurry ads SDK's viewability listener (com.flurry.android.impl.ads.viewability;
// not served, see README): what runs when its rule holds.
package com.flurry.android.impl.ads.viewability;

public interface TrackListener {
    void doAfterTrack();
}
