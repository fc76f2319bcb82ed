/*
 * Wraps one range and a mode number as a no-argument function, so that one of fifteen static calls
 * on PartiallyParsedHlsMidrollDateRange can be handed around and run later. Mode 0 parses the
 * start date, 1 to 10 call the tracking and click-through getters, and 11 to 13 and the default
 * decode or parse the X data. Each invoke makes the call again; nothing is cached here.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.hls;

import kotlin.jvm.functions.Function0;

public final class HlsMidrollRangeTask implements Function0 {
    public final int mode;
    public final PartiallyParsedHlsMidrollDateRange range;

    public HlsMidrollRangeTask(PartiallyParsedHlsMidrollDateRange range, int i) {
        this.mode = i;
        this.range = range;
    }

    @Override
    public final Object invoke() {
        // Mode is not range-checked: any value other than 0 to 13, negative ones included, falls
        // to parseTransmitXData; for example mode 14 and mode -1 both parse the transmit X data.
        switch (this.mode) {
            case 0:
                return PartiallyParsedHlsMidrollDateRange.parseStartDateMillis(this.range);
            case 1:
                return PartiallyParsedHlsMidrollDateRange.getClickThroughs(this.range);
            case 2:
                return PartiallyParsedHlsMidrollDateRange.getMidpoints(this.range);
            case 3:
                return PartiallyParsedHlsMidrollDateRange.getExitFullscreens(this.range);
            case 4:
                return PartiallyParsedHlsMidrollDateRange.getSkips(this.range);
            case 5:
                return PartiallyParsedHlsMidrollDateRange.getThirdQuartiles(this.range);
            case 6:
                return PartiallyParsedHlsMidrollDateRange.getClickTrackings(this.range);
            case 7:
                return PartiallyParsedHlsMidrollDateRange.getFirstQuartiles(this.range);
            case 8:
                return PartiallyParsedHlsMidrollDateRange.getCompletes(this.range);
            case 9:
                return PartiallyParsedHlsMidrollDateRange.getClickThroughUrl(this.range);
            case 10:
                return PartiallyParsedHlsMidrollDateRange.getImpressions(this.range);
            case 11:
                return PartiallyParsedHlsMidrollDateRange.decodeXDataBase64(this.range);
            case 12:
                return PartiallyParsedHlsMidrollDateRange.parseYxsXData(this.range);
            case 13:
                return PartiallyParsedHlsMidrollDateRange.parseUplinkXData(this.range);
            default:
                return PartiallyParsedHlsMidrollDateRange.parseTransmitXData(this.range);
        }
    }
}
