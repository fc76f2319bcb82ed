/*
 * Holds string lists for ad tracking events such as impressions, quartiles, completes, clicks and
 * skips, read by Gson from lowercase JSON keys. Keys missing from the JSON keep their empty-list
 * defaults, and equals, hashCode and toString are all derived from the list contents.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson uses to fill
 * absent keys; removing any default would let Gson create instances with those lists left null.
 */
internal class TrackingEvents(
        @SerializedName("impressions")
        val impressions: List<String> = emptyList(),
        @SerializedName("firstquartiles")
        val firstQuartiles: List<String> = emptyList(),
        @SerializedName("midpoints")
        val midpoints: List<String> = emptyList(),
        @SerializedName("thirdquartiles")
        val thirdQuartiles: List<String> = emptyList(),
        @SerializedName("completes")
        val completes: List<String> = emptyList(),
        @SerializedName("clickthroughs")
        val clickThroughs: List<String> = emptyList(),
        @SerializedName("clicktrackings")
        val clickTrackings: List<String> = emptyList(),
        @SerializedName("exitfullscreens")
        val exitFullscreens: List<String> = emptyList(),
        @SerializedName("skips")
        val skips: List<String> = emptyList()
) {

        /**
         * Equal only when all nine lists match element by element in order; for any
         * non-TrackingEvents argument the fallback is identity equality, which is then false.
         */
        override fun equals(other: Any?) = (other as? TrackingEvents)?.let {
                this.impressions == other.impressions
                        && this.firstQuartiles == other.firstQuartiles
                        && this.midpoints == other.midpoints
                        && this.thirdQuartiles == other.thirdQuartiles
                        && this.completes == other.completes
                        && this.clickThroughs == other.clickThroughs
                        && this.clickTrackings == other.clickTrackings
                        && this.exitFullscreens == other.exitFullscreens
                        && this.skips == other.skips
        } ?: super.equals(other)

        /**
         * Folds all nine list hashes with multiplier 31, in the same field order that equals
         * compares, so equal instances always hash alike.
         */
        override fun hashCode(): Int {
                // Empty lists hash to 1, so an all-empty instance runs 1, 32, 993, 30784 over the
                // first steps; later steps overflow Int and wrap silently without error.
                var result = impressions.hashCode()
                result = 31 * result + firstQuartiles.hashCode()
                result = 31 * result + midpoints.hashCode()
                result = 31 * result + thirdQuartiles.hashCode()
                result = 31 * result + completes.hashCode()
                result = 31 * result + clickThroughs.hashCode()
                result = 31 * result + clickTrackings.hashCode()
                result = 31 * result + exitFullscreens.hashCode()
                result = 31 * result + skips.hashCode()
                return result
        }

        override fun toString(): String {
                return "Events(" +
                        "impressions=$impressions, " +
                        "firstQuartiles=$firstQuartiles, " +
                        "midpoints=$midpoints, " +
                        "thirdQuartiles=$thirdQuartiles, " +
                        "completes=$completes, " +
                        "clickThroughs=$clickThroughs, " +
                        "clickTrackings=$clickTrackings" +
                        ")"
        }
}
