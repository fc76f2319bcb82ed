// Stand-in for the Flurry ads SDK's viewability rule (com.flurry.android.impl.ads.protocol.v14; not
// served, see README): how much of an ad must be visible, for how long, to count as viewed.
package com.flurry.android.impl.ads.protocol.v14;

public final class ViewabilityRule {
    public final int type;
    public final int durationMillis;
    public final int percentVisible;
    public final boolean needConsequtive;
    public final boolean needAudioOn;
    public final int pixels;

    public ViewabilityRule(int type, int durationMillis, int percentVisible, boolean needConsequtive,
                           boolean needAudioOn, int pixels) {
        this.type = type;
        this.durationMillis = durationMillis;
        this.percentVisible = percentVisible;
        this.needConsequtive = needConsequtive;
        this.needAudioOn = needAudioOn;
        this.pixels = pixels;
    }
}
