// Stand-in for the Flurry ads SDK's impression parameters (com.flurry.android.internal; no served
// Flurry artifact holds it, see README): what an ad's impression is reported with, its
// position in the stream, its slot and display, the flags and counts its caller passes, and the
// beacon extras (for a video event, the player's values under their names).
package com.flurry.android.internal;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class AdParams {
    /** How the ad is shown. */
    public enum AdDisplay {
        STREAM,
        CAROUSEL,
        PENCIL
    }

    /** No parameters. */
    public static final AdParams EMPTY = buildStreamImpression(0);

    public final int position;
    public final Integer slotId;
    public final AdDisplay display;
    public final boolean[] flags;
    public final int[] counts;
    public final Map<String, String> extras;

    private AdParams(int position, Integer slotId, AdDisplay display, boolean[] flags, int[] counts,
            Map<String, String> extras) {
        this.position = position;
        this.slotId = slotId;
        this.display = display;
        this.flags = flags;
        this.counts = counts;
        this.extras = extras == null
                ? Collections.<String, String>emptyMap()
                : Collections.unmodifiableMap(new HashMap<>(extras));
    }

    public static AdParams buildStreamImpression(int position) {
        return buildStreamImpression(position, null);
    }

    public static AdParams buildStreamImpression(int position, Map<String, String> extras) {
        return new AdParams(position, null, AdDisplay.STREAM, new boolean[6], new int[5], extras);
    }

    /** A video event's parameters: the player's state and size and the playback position. */
    public static AdParams buildVideoViewParam(boolean clicked, boolean autoplay, int height, int width,
            boolean muted, boolean started, boolean fullScreen, long position, long duration) {
        Map<String, String> values = new HashMap<>();
        values.put("clicked", String.valueOf(clicked));
        values.put("autoplay", String.valueOf(autoplay));
        values.put("height", String.valueOf(height));
        values.put("width", String.valueOf(width));
        values.put("muted", String.valueOf(muted));
        values.put("started", String.valueOf(started));
        values.put("fullScreen", String.valueOf(fullScreen));
        values.put("position", String.valueOf(position));
        values.put("duration", String.valueOf(duration));
        return buildStreamImpression(0, values);
    }

    /** [params] with the quartile [percent] that playback reached. */
    public static AdParams buildQuartileParams(int percent, AdParams params) {
        Map<String, String> values = new HashMap<>(params.extras);
        values.put("quartile", String.valueOf(percent));
        return new AdParams(params.position, params.slotId, params.display, params.flags, params.counts, values);
    }

    /** The parameters of an ad at [position] in [slotId], shown as [display]. */
    public static AdParams createAdParams(int position, Integer slotId, AdDisplay display,
            boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5, boolean flag6,
            int count1, int count2, int count3, int count4, int count5, Map<String, String> extras) {
        return new AdParams(position, slotId, display,
                new boolean[] {flag1, flag2, flag3, flag4, flag5, flag6},
                new int[] {count1, count2, count3, count4, count5}, extras);
    }
}
