// Stand-in for the Flurry ads SDK's ad feedback event (com.flurry.android.internal; no served
// Flurry artifact holds it, see README): what a feedback form reports, as values.
package com.flurry.android.internal;

public final class FeedbackEvent {
    public final String name;
    public final String creativeId;
    public final String value;
    public final String label;
    public final String adUnitId;

    public FeedbackEvent(String name, String creativeId, String value, String label, String adUnitId) {
        this.name = name;
        this.creativeId = creativeId;
        this.value = value;
        this.label = label;
        this.adUnitId = adUnitId;
    }

    @Override
    public String toString() {
        return "name=" + name + " creative=" + creativeId + " value=" + value + " label=" + label + " adUnit=" + adUnitId;
    }
}
