package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data;

/**
 * Carries no fields, so every instance is equal to every other.
 */
public final class AdInfoStageReachedBatsData {
    @Override
    public final boolean equals(Object o) {
        return this == o || o instanceof AdInfoStageReachedBatsData;
    }

    @Override
    public final int hashCode() {
        // All instances are equal, so they share one hash code
        return 0;
    }

    @Override
    public final String toString() {
        // The stage is always printed as null since no value is stored.
        return "AdInfoStageReachedBatsData(stageReached=null)";
    }
}
