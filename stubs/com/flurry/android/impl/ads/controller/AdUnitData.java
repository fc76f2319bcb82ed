// Stand-in for the Flurry ads SDK's ad data (com.flurry.android.impl.ads.controller; not served, see
// README): an ad delivered by the ad service, which is not rebuilt; the video overlays read its id.
package com.flurry.android.impl.ads.controller;

public class AdUnitData {
    private final int mId;

    public AdUnitData(int id) {
        mId = id;
    }

    public int getId() {
        return mId;
    }
}
