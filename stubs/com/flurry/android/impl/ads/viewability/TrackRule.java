// Stand-in for the Flurry ads SDK's viewability rule (com.flurry.android.impl.ads.viewability; not
// served, see README): a condition on an ad's view that the tracker checks until it no longer applies.
package com.flurry.android.impl.ads.viewability;

public interface TrackRule {
    /** Whether the condition holds now. */
    boolean isRuleMatched();

    /** Whether the rule still applies; a rule that doesn't is dropped. */
    boolean isRuleValid();
}
