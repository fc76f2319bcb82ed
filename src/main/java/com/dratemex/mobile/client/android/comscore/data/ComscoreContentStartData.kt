/*
 * Holds the metadata reported when a video starts playing and turns it into an event code and a
 * parameter map. getEventType derives the code from isLive and durationMs, while getParams pairs
 * each ComscoreParam's attributeName with a string value.
 */
package com.dratemex.mobile.client.android.comscore.data

data class ComscoreContentStartData(
        val uuid: String,
        val publisherBrandName: String,
        val title: String,
        val genre: String,
        val stationTitle: String = "Yahoo",
        val publisherName: String = "Yahoo",
        val videoClassificationC3: String = "*null",
        val videoClassificationC4: String,
        val videoClassificationC6: String,
        val completeEpisodeFlag: String = "0",
        val digitalAirDate: String,
        val tvAirDate: String = "*null",
        val advertisementLoadFlag: String = "0",
        val durationMs: Long,
        val isLive: Boolean
) : ComscoreAdData {

    // content type code: live, long (over ten minutes) or short on-demand
    override fun getEventType(): Int =
            if (isLive) {
                113
            } else {
                when {
                    // The test is strictly greater, and isLive is checked first: an on-demand clip
                    // of 600000 ms gives 111, one of 600001 ms gives 112, and a live stream gives
                    // 113 at any duration.
                    durationMs > 600000L -> 112
                    else -> 111
                }
            }

    override fun getParams(): MutableMap<String, String> {
        // A new map is built on every call, so callers may change it freely; title fills both the
        // program and the episode title, and a durationMs of 90000 becomes "90000".
        return mutableMapOf(
            ComscoreParam.CONTENT_ID.attributeName to uuid,
            ComscoreParam.PUBLISHER_BRAND_NAME.attributeName to publisherBrandName,
            ComscoreParam.PROGRAM_TITLE.attributeName to title,
            ComscoreParam.EPISODE_TITLE.attributeName to title,
            ComscoreParam.CONTENT_GENRE.attributeName to genre,
            ComscoreParam.STATION_TITLE.attributeName to "Yahoo",
            ComscoreParam.PUBLISHER_NAME.attributeName to "Yahoo",
            ComscoreParam.VIDEO_METRIC_CLASSIFICATION_C3.attributeName to "*null",
            ComscoreParam.VIDEO_METRIC_CLASSIFICATION_C4.attributeName to videoClassificationC4,
            ComscoreParam.VIDEO_METRIC_CLASSIFICATION_C6.attributeName to videoClassificationC6,
            ComscoreParam.COMPLETE_EPISODE_FLAG.attributeName to "0",
            ComscoreParam.DIGITAL_AIRDATE.attributeName to digitalAirDate,
            ComscoreParam.TV_AIRDATE.attributeName to "*null",
            ComscoreParam.AD_LOAD_FLAG.attributeName to "0",
            ComscoreParam.ASSET_LENGTH.attributeName to durationMs.toString()
        )
    }
}
