/*
 * Records the timestamps of the stages of one ad load and turns them into a text record of
 * durations. Callers write each stage field as that stage happens, and toString reads whatever has
 * been set so far.
 */
package com.quatador.mobile.ads.sponsoredmoments.analytics;

public final class AdLoadTiming
{
    public final long startTimeMs;
    public final boolean isPreFetch;
    public final boolean isRefresh;
    /**
     * Unlike startTimeMs, this can be reassigned after construction, and every stage field starts
     * at 0 until a caller sets it.
     */
    public long callTimeMs;

    // Stage timestamps
    public long prebidFetchTimeMs; // Set to 0 when not available

    public long gamLoadTimeMs;
    public long readyTimeMs;

    public long renderStartTimeMs;
    public long impressionTimeMs;

    public AdLoadTiming(long startTime, long callTime, boolean isPreFetch, boolean isRefresh)
    {
        this.startTimeMs = startTime;
        this.callTimeMs = callTime;
        this.prebidFetchTimeMs = 0; // Default to 0 when not available
        this.gamLoadTimeMs = 0;
        this.readyTimeMs = 0;
        this.renderStartTimeMs = 0;
        this.impressionTimeMs = 0;
        this.isPreFetch = isPreFetch;
        this.isRefresh = isRefresh;
    }

    /** The impression stage: the time the ad's impression was reported. */
    public void markImpressionFired(long timeMs)
    {
        this.impressionTimeMs = timeMs;
    }

    @Override
    public final String toString()
    {
        // Worked case: start=1000, call=1050, prebid unset, gam=1300, ready=1400, render=1500 and
        // impression=1800 give ad_call=50, ad_prebid_fetch=0, ad_gam_load=300, ad_ready=400,
        // ad_render_start=500 and ad_impression=750. Only the impression is measured from
        // callTimeMs. Only the prebid stage is guarded, so any other stage still at 0 prints as
        // the negative of startTimeMs.
        long [] durations = {
          callTimeMs - startTimeMs,
          prebidFetchTimeMs > 0 ? prebidFetchTimeMs - startTimeMs : 0,
          gamLoadTimeMs - startTimeMs,
          readyTimeMs - startTimeMs,
          renderStartTimeMs - startTimeMs,
          impressionTimeMs - callTimeMs};

        StringBuilder sb = new StringBuilder();
        sb.append("{ad_placement_start=0");
        sb.append(", ad_call=").append(durations[0]);
        sb.append(", ad_prebid_fetch=").append(durations[1]);
        sb.append(", ad_gam_load=").append(durations[2]);
        sb.append(", ad_ready=").append(durations[3]);
        sb.append(", ad_render_start=").append(durations[4]);
        sb.append(", ad_impression=").append(durations[5]);
        sb.append(", is_pre_fetch=").append(isPreFetch);
        sb.append(", is_refresh=").append(isRefresh);
        sb.append("}");
        return sb.toString();
    }
}
