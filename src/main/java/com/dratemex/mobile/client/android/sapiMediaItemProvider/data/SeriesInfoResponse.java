/*
 * Gson-mapped series details; the "series_alias" and "seriesAlias" keys are each read into a
 * separate field, and missing season or episode numbers stay 0.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import com.google.gson.annotations.SerializedName;

/**
 * SAPI API response for series info details.
 */
public class SeriesInfoResponse {

    @SerializedName("series_alias")
    String mSeriesAlias;

    @SerializedName("seriesId")
    String seriesId;

    @SerializedName("type")
    String mType;

    @SerializedName("seriesAlias")
    String mSeriesAlias2;

    @SerializedName("playlist_id")
    String mPlayListId;

    @SerializedName("season_number")
    int mSeasonNumber;

    @SerializedName("episode_number")
    int mEpisodeNumber;
}
