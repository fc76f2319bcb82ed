/*
 * Immutable value holding eight double counters for one placement's ad history, compared field by
 * field in equals and hashCode. Instances come from three places: the all-fields constructor;
 * copy, which builds a fresh instance and overrides only the fields whose mask bit is clear; and
 * the seenMask constructor used during deserialization, which zeroes any field that is not
 * present. Every field is final, so a change always produces a new object.
 */
package com.quatador.mobile.ads.sponsoredmoments.prefetch;

import androidx.compose.ui.graphics.colorspace.r;

import kotlinx.serialization.Serializable;

import org.jetbrains.annotations.NotNull;

/** Aggregated counters kept per placement for intelligent prefetch scoring. */
@Serializable
public final class AdSessionHistoryMetrics {
    /**
     * serializer() on this companion returns AdSessionHistoryMetricsSerializer.INSTANCE.
     */
    @NotNull
    public static final SessionMetricsCompanion Companion = new SessionMetricsCompanion();
    /**
     * All counters are doubles, so they can hold fractional values and are compared with
     * Double.compare semantics in equals.
     */
    public final double scoringRoundCount;
    public final double reachCount;
    public final double usedCount;
    public final double wastedCount;
    public final double impressionCount;
    public final double fillCount;
    public final double errorCount;
    public final double totalViewabilityFraction;

    /** All counters at zero (a placement with no history). */
    public AdSessionHistoryMetrics() {
        // Gives the same state as the seenMask constructor with a mask of 0, which also sets every
        // field to 0.0.
        this(0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
    }

    public AdSessionHistoryMetrics(double scoringRoundCount, double reachCount, double usedCount, double wastedCount,
            double impressionCount, double fillCount, double errorCount, double totalViewabilityFraction) {
        this.scoringRoundCount = scoringRoundCount;
        this.reachCount = reachCount;
        this.usedCount = usedCount;
        this.wastedCount = wastedCount;
        this.impressionCount = impressionCount;
        this.fillCount = fillCount;
        this.errorCount = errorCount;
        this.totalViewabilityFraction = totalViewabilityFraction;
    }

    // A set bit in mask keeps the source's value; wastedCount is always carried over from the source.
    public static AdSessionHistoryMetrics copy(AdSessionHistoryMetrics source, double scoringRoundCount,
            double reachCount, double usedCount, double impressionCount, double fillCount, double errorCount,
            double totalViewabilityFraction, int mask) {
        // Example: mask 0xFE keeps every source field except scoringRoundCount, which takes the
        // argument, and mask 0 takes every argument. Bit 0x08 is never tested here because
        // wastedCount has no parameter.
        double newScoringRoundCount = (mask & 1) != 0 ? source.scoringRoundCount : scoringRoundCount;
        double newReachCount = (mask & 2) != 0 ? source.reachCount : reachCount;
        double newUsedCount = (mask & 4) != 0 ? source.usedCount : usedCount;
        double newWastedCount = source.wastedCount;
        double newImpressionCount = (mask & 0x10) != 0 ? source.impressionCount : impressionCount;
        double newFillCount = (mask & 0x20) != 0 ? source.fillCount : fillCount;
        double newErrorCount = (mask & 0x40) != 0 ? source.errorCount : errorCount;
        double newTotalViewabilityFraction = (mask & 0x80) != 0 ? source.totalViewabilityFraction : totalViewabilityFraction;
        return new AdSessionHistoryMetrics(newScoringRoundCount, newReachCount, newUsedCount, newWastedCount,
                newImpressionCount, newFillCount, newErrorCount, newTotalViewabilityFraction);
    }

    @Override
    public final int hashCode() {
        // Seven fields pass through the chained calls and totalViewabilityFraction's hash is added
        // at the end, so all eight fields that equals compares affect the result.
        int result = r.a(r.a(r.a(r.a(r.a(r.a(Double.hashCode(this.scoringRoundCount) * 31, 31, reachCount), 31, usedCount), 31, wastedCount), 31, impressionCount), 31, fillCount), 31, errorCount);
        return Double.hashCode(totalViewabilityFraction) + result;
    }

    // Deserialization constructor: fields whose bit is missing from seenMask default to 0.0.
    public AdSessionHistoryMetrics(int seenMask, double scoringRoundCount, double reachCount, double usedCount,
            double wastedCount, double impressionCount, double fillCount, double errorCount,
            double totalViewabilityFraction) {
        // Bits follow field order: 0x01 scoringRoundCount, 0x02 reachCount, 0x04 usedCount, 0x08
        // wastedCount, 0x10 impressionCount, 0x20 fillCount, 0x40 errorCount, 0x80
        // totalViewabilityFraction. Example: seenMask 0x0F keeps the first four arguments and sets
        // the last four fields to 0.0.
        if ((seenMask & 1) == 0) {
            this.scoringRoundCount = 0.0;
        } else {
            this.scoringRoundCount = scoringRoundCount;
        }
        if ((seenMask & 2) == 0) {
            this.reachCount = 0.0;
        } else {
            this.reachCount = reachCount;
        }
        if ((seenMask & 4) == 0) {
            this.usedCount = 0.0;
        } else {
            this.usedCount = usedCount;
        }
        if ((seenMask & 8) == 0) {
            this.wastedCount = 0.0;
        } else {
            this.wastedCount = wastedCount;
        }
        if ((seenMask & 0x10) == 0) {
            this.impressionCount = 0.0;
        } else {
            this.impressionCount = impressionCount;
        }
        if ((seenMask & 0x20) == 0) {
            this.fillCount = 0.0;
        } else {
            this.fillCount = fillCount;
        }
        if ((seenMask & 0x40) == 0) {
            this.errorCount = 0.0;
        } else {
            this.errorCount = errorCount;
        }
        if ((seenMask & 0x80) == 0) {
            this.totalViewabilityFraction = 0.0;
            // Returning here skips the final assignment, because the field has already been set to
            // 0.0.
            return;
        }
        this.totalViewabilityFraction = totalViewabilityFraction;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AdSessionHistoryMetrics)) {
            return false;
        }
        AdSessionHistoryMetrics other = (AdSessionHistoryMetrics) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // Double.hashCode and keeps equals consistent with hashCode.
        if (Double.compare(scoringRoundCount, other.scoringRoundCount) != 0) {
            return false;
        }
        if (Double.compare(reachCount, other.reachCount) != 0) {
            return false;
        }
        if (Double.compare(usedCount, other.usedCount) != 0) {
            return false;
        }
        if (Double.compare(wastedCount, other.wastedCount) != 0) {
            return false;
        }
        if (Double.compare(impressionCount, other.impressionCount) != 0) {
            return false;
        }
        if (Double.compare(fillCount, other.fillCount) != 0) {
            return false;
        }
        if (Double.compare(errorCount, other.errorCount) != 0) {
            return false;
        }
        return Double.compare(totalViewabilityFraction, other.totalViewabilityFraction) == 0;
    }

    @Override
    public final String toString() {
        // Lists all eight fields in declaration order.
        return "AdSessionHistoryMetrics(scoringRoundCount=" + scoringRoundCount + ", reachCount=" + reachCount
                + ", usedCount=" + usedCount + ", wastedCount=" + wastedCount + ", impressionCount="
                + impressionCount + ", fillCount=" + fillCount + ", errorCount=" + errorCount
                + ", totalViewabilityFraction=" + totalViewabilityFraction + ")";
    }
}
