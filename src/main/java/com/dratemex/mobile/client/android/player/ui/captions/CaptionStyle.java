/*
 * Holds an immutable set of caption colors, an edge type and an optional typeface, with
 * value-based equality so that two styles built separately from the same values compare equal and
 * can serve as map keys. A fixed table pairs five such styles with names, and one of those five is
 * the default style.
 */
package com.dratemex.mobile.client.android.player.ui.captions;

import android.graphics.Color;
import android.graphics.Typeface;

import java.util.Objects;

import kotlin.Pair;
import java.util.Map;

import kotlin.collections.MapsKt;

/**
 * Caption styling options.
 */
public final class CaptionStyle {

    /**
     * White text on black, a transparent window, edge type 0, a white edge color and no typeface.
     * The same object is also the "DEFAULT" entry of PRESETS.
     */
    public static final CaptionStyle DEFAULT_STYLE = new CaptionStyle(Color.WHITE, Color.BLACK,
            Color.TRANSPARENT, 0, Color.WHITE, null);

    // Maps each preset style to its name
    public static final Map<CaptionStyle, String> PRESETS;
    static {
        // The array size must match the number of slots filled below, or an unfilled slot would
        // pass a null pair to the map call.
        Pair[] presets = new Pair[5];
        presets[0] = new Pair<>(new CaptionStyle(Color.WHITE, Color.BLACK, 255, 0,
                        Color.BLACK, null), "WHITE_ON_BLACK");
        presets[1] = new Pair<>(new CaptionStyle(Color.BLACK, Color.WHITE, 255, 0,
                Color.BLACK, null), "BLACK_ON_WHITE");
        presets[2] = new Pair<>(new CaptionStyle(Color.YELLOW, Color.BLACK, 255, 0,
                Color.BLACK, null), "YELLOW_ON_BLACK");
        presets[3] = new Pair<>(new CaptionStyle(Color.YELLOW, Color.BLUE, 255, 0,
                Color.BLACK, null), "YELLOW_ON_BLUE");
        presets[4] = new Pair<>(DEFAULT_STYLE, "DEFAULT");
        // Keys are compared by equals and hashCode, so a newly built style with the same six
        // values finds the preset name. A style that differs in any field, including the typeface,
        // gets null.
        PRESETS = MapsKt.mapOf(presets);
    }

    public final int foregroundColor;
    public final int backgroundColor;
    public final int windowColor;
    public final int edgeType;
    public final int edgeColor;
    public final Typeface typeface;

    public CaptionStyle(int foregroundColor,
                        int backgroundColor,
                        int windowColor,
                        int edgeType,
                        int edgeColor,
                        Typeface typeface) {
        this.foregroundColor = foregroundColor;
        this.backgroundColor = backgroundColor;
        this.windowColor = windowColor;
        this.edgeType = edgeType;
        this.edgeColor = edgeColor;
        this.typeface = typeface;
    }

    /**
     * Equal means the exact same class, all five int fields matching, and typefaces that are equal
     * or both null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || CaptionStyle.class != o.getClass()) {
            return false;
        }
        CaptionStyle style = (CaptionStyle) o;
        return foregroundColor == style.foregroundColor
                && backgroundColor == style.backgroundColor
                && windowColor == style.windowColor
                && edgeType == style.edgeType
                && edgeColor == style.edgeColor
                && Float.compare(0.0f, 0.0f) == 0
                && Float.compare(0.0f, 0.0f) == 0
                && Objects.equals(typeface, style.typeface);
    }

    @Override
    public int hashCode() {
        // Hashes the fields that equals compares, so equal styles land in the same bucket, as
        // PRESETS lookups need.
        return Objects.hash(foregroundColor, backgroundColor, windowColor, edgeType, edgeColor, 0.0f, 0.0f, typeface);
    }
}
