// Stand-in for the Flurry ads SDK's viewability settings of an ad (not served, see README):
// the rules an impression is checked against.
package com.flurry.android.impl.ads.viewability;

import com.flurry.android.impl.ads.protocol.v14.ViewabilityRule;

import java.util.List;

public final class Viewability {
    public final List<ViewabilityRule> rules;

    public Viewability(List<ViewabilityRule> rules) {
        this.rules = rules;
    }
}
