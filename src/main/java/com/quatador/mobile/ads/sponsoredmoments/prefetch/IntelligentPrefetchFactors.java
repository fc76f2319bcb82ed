/*
 * Immutable set of five scoring parameters, each a double with a default: threshold 0.35, epsilon
 * 0.05, and reach, use and quality weights of 0.5, 0.4 and 0.1, which sum to 1.0. The no-argument
 * constructor applies every default. The seenMask constructor, used during deserialization,
 * applies a default only to fields whose bit is absent. equals and hashCode cover all five fields.
 */
package com.quatador.mobile.ads.sponsoredmoments.prefetch;

import androidx.compose.ui.graphics.colorspace.r;

import kotlinx.serialization.Serializable;

import org.jetbrains.annotations.NotNull;

/** Scoring threshold, tie-break epsilon and term weights for intelligent prefetch. */
@Serializable
public final class IntelligentPrefetchFactors {
    /**
     * serializer() on this companion returns IntelligentPrefetchFactorsSerializer.INSTANCE.
     */
    @NotNull
    public static final IntelligentPrefetchFactorsCompanion Companion = new IntelligentPrefetchFactorsCompanion();
    public final double ipScoreThreshold;
    public final double ipScoreEpsilon;
    public final double ipScoreReachWeight;
    public final double ipScoreUseWeight;
    public final double ipScoreQualityWeight;

    /**
     * These defaults are repeated in the seenMask constructor, so a change here must be mirrored
     * there or default and deserialized instances will disagree.
     */
    public IntelligentPrefetchFactors() {
        ipScoreThreshold = 0.35;
        ipScoreEpsilon = 0.05;
        ipScoreReachWeight = 0.5;
        ipScoreUseWeight = 0.4;
        ipScoreQualityWeight = 0.1;
    }

    @Override
    public final int hashCode() {
        // Four fields pass through the chained calls and ipScoreQualityWeight's hash is added
        // last, so every field that equals compares contributes.
        int result = r.a(r.a(r.a(Double.hashCode(this.ipScoreThreshold) * 31, 31, ipScoreEpsilon), 31, ipScoreReachWeight), 31, ipScoreUseWeight);
        return Double.hashCode(ipScoreQualityWeight) + result;
    }

    // Deserialization constructor: fields whose bit is missing from seenMask take their defaults.
    public IntelligentPrefetchFactors(int seenMask, double ipScoreThreshold, double ipScoreEpsilon,
            double ipScoreReachWeight, double ipScoreUseWeight, double ipScoreQualityWeight) {
        // Bits follow field order: 0x01 threshold, 0x02 epsilon, 0x04 reach weight, 0x08 use
        // weight, 0x10 quality weight. Example: seenMask 0x01 keeps the given threshold and gives
        // the other four fields their defaults.
        this.ipScoreThreshold = (seenMask & 1) == 0 ? 0.35 : ipScoreThreshold;
        if ((seenMask & 2) == 0) {
            this.ipScoreEpsilon = 0.05;
        } else {
            this.ipScoreEpsilon = ipScoreEpsilon;
        }
        if ((seenMask & 4) == 0) {
            this.ipScoreReachWeight = 0.5;
        } else {
            this.ipScoreReachWeight = ipScoreReachWeight;
        }
        if ((seenMask & 8) == 0) {
            this.ipScoreUseWeight = 0.4;
        } else {
            this.ipScoreUseWeight = ipScoreUseWeight;
        }
        if ((seenMask & 0x10) == 0) {
            this.ipScoreQualityWeight = 0.1;
            return;
        }
        this.ipScoreQualityWeight = ipScoreQualityWeight;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof IntelligentPrefetchFactors)) {
            return false;
        }
        IntelligentPrefetchFactors other = (IntelligentPrefetchFactors) o;
        // Double.compare keeps equals consistent with Double.hashCode, including for NaN and -0.0.
        if (Double.compare(ipScoreThreshold, other.ipScoreThreshold) != 0) {
            return false;
        }
        if (Double.compare(ipScoreEpsilon, other.ipScoreEpsilon) != 0) {
            return false;
        }
        if (Double.compare(ipScoreReachWeight, other.ipScoreReachWeight) != 0) {
            return false;
        }
        if (Double.compare(ipScoreUseWeight, other.ipScoreUseWeight) != 0) {
            return false;
        }
        return Double.compare(ipScoreQualityWeight, other.ipScoreQualityWeight) == 0;
    }

    @Override
    public final String toString() {
        return "IntelligentPrefetchFactors(ipScoreThreshold=" + ipScoreThreshold + ", ipScoreEpsilon="
                + ipScoreEpsilon + ", ipScoreReachWeight=" + ipScoreReachWeight + ", ipScoreUseWeight="
                + ipScoreUseWeight + ", ipScoreQualityWeight=" + ipScoreQualityWeight + ")";
    }
}
