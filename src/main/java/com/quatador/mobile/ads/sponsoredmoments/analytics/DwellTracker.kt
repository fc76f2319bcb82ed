package com.quatador.mobile.ads.sponsoredmoments.analytics

/**
 * Dwell time of a placement on screen, per visibility bucket (SMAdPlacement.updateVisibility adds the
 * time spent in each bucket; onDetachedFromWindow reports and clears them), and the playable moments
 * full-screen dwell time handed over after a click.
 */
class DwellTracker {
    val dwellTimes = IntArray(BUCKETS)
    var playableMomentsMaxDwellTime: Long = 0
    var playableMomentsAdId: String? = null

    /** Adds [time] ms to the bucket [index]; an index outside the buckets is ignored. */
    fun trackViewTime(index: Int, time: Int) {
        if (index in dwellTimes.indices && time > 0) {
            dwellTimes[index] += time
        }
    }

    companion object {
        const val BUCKETS = 5
    }
}
