/*
 * Holds caption rendering preferences (text, background, window and edge colors, edge type and
 * typeface) as an immutable value, along with a set of preset styles. fromCaptionStyle copies a
 * platform CaptioningManager style, filling unset values from DEFAULT_STYLE on Lollipop and later.
 * equals and hashCode compare every field, so STYLE_NAMES can find a preset's name from any style
 * with the same values, including one built from the platform.
 */
package com.dratemex.mobile.client.android.player.ui.captions;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.view.accessibility.CaptioningManager;
import android.view.accessibility.CaptioningManager.CaptionStyle;

import androidx.annotation.ColorInt;

import com.google.android.exoplayer2.util.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * A compatibility version of {@link CaptioningManager.CaptionStyle}
 */
public final class CaptionStyleCompat {

    /**
     * Colors are ARGB ints; the window color here has a zero alpha byte, so no window is drawn
     * behind the text.
     */
    public static final CaptionStyleCompat DEFAULT_STYLE =
            new CaptionStyleCompat(0xFFFFFFFF, 0xFF000000, 0x00000000,
                    CaptionStyle.EDGE_TYPE_NONE, 0xFFFFFFFF, null);

    public static final CaptionStyleCompat WHITE_ON_BLACK =
            new CaptionStyleCompat(0xFFFFFFFF, 0xFF000000, 0x000000FF,
                    CaptionStyle.EDGE_TYPE_NONE, 0xFF000000, null);

    public static final CaptionStyleCompat BLACK_ON_WHITE =
            new CaptionStyleCompat(0xFF000000, 0xFFFFFFFF, 0x000000FF,
                    CaptionStyle.EDGE_TYPE_NONE, 0xFF000000, null);

    public static final CaptionStyleCompat YELLOW_ON_BLACK =
            new CaptionStyleCompat(0xFFFFFF00, 0xFF000000, 0x000000FF,
                    CaptionStyle.EDGE_TYPE_NONE, 0xFF000000, null);

    public static final CaptionStyleCompat YELLOW_ON_BLUE =
            new CaptionStyleCompat(0xFFFFFF00, 0xFF0000FF, 0x000000FF,
                    CaptionStyle.EDGE_TYPE_NONE, 0xFF000000, null);

    /**
     * Must stay declared after the preset constants: static fields initialize in source order, so
     * a map declared earlier would store null keys. The double-brace initializer creates an
     * anonymous HashMap subclass.
     */
    public static final Map<CaptionStyleCompat, String> STYLE_NAMES = new HashMap<CaptionStyleCompat, String>() {
        {
            put(WHITE_ON_BLACK, "WHITE_ON_BLACK");
            put(BLACK_ON_WHITE, "BLACK_ON_WHITE");
            put(YELLOW_ON_BLACK, "YELLOW_ON_BLACK");
            put(YELLOW_ON_BLUE, "YELLOW_ON_BLUE");
            // DEFAULT differs from WHITE_ON_BLACK only in window and edge color, so the two are
            // distinct keys.
            put(DEFAULT_STYLE, "DEFAULT");
        }
    };

    /**
     * The preferred text color.
     */
    @ColorInt
    public final int foregroundColor;

    /**
     * The preferred text background color.
     */
    @ColorInt
    public final int backgroundColor;

    /**
     * The preferred window color.
     */
    @ColorInt
    public final int windowColor;

    /**
     * The preferred edge type.
     */
    public final int edgeType;

    /**
     * The preferred edge color.
     */
    @ColorInt
    public final int edgeColor;

    /**
     * May be null, as it is in every preset; equals compares it with Objects.equals.
     */
    public final Typeface typeface;

    /**
     * This class's only constructor sets both to zero, yet both still take part in equals and
     * hashCode.
     */
    public final float textScale;
    public final float lineSpacing;

    /**
     * Creates a CaptionStyleCompat with the given values.
     */
    public CaptionStyleCompat(int foregroundColor, int backgroundColor, int windowColor, int edgeType, int edgeColor,
                               Typeface typeface) {
        this.foregroundColor = foregroundColor;
        this.backgroundColor = backgroundColor;
        this.windowColor = windowColor;
        this.edgeType = edgeType;
        this.edgeColor = edgeColor;
        this.typeface = typeface;
        textScale = 0.0f;
        lineSpacing = 0.0f;
    }

    /** Creates a CaptionStyleCompat populated with values from the platform-specific class.
     *
     * @param captionStyle The CaptionStyle from the platform
     */
    @TargetApi(19)
    public static CaptionStyleCompat fromCaptionStyle(CaptioningManager.CaptionStyle captionStyle) {
        // On Lollipop and later, each value the user has not set falls back to DEFAULT_STYLE; for
        // example, a style with no window color gets a transparent window. A null captionStyle
        // throws NullPointerException on either path.
        if (Util.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new CaptionStyleCompat(
                    captionStyle.hasForegroundColor() ? captionStyle.foregroundColor : CaptionStyleCompat.DEFAULT_STYLE.foregroundColor,
                    captionStyle.hasBackgroundColor() ? captionStyle.backgroundColor : CaptionStyleCompat.DEFAULT_STYLE.backgroundColor,
                    captionStyle.hasWindowColor() ? captionStyle.windowColor : CaptionStyleCompat.DEFAULT_STYLE.windowColor,
                    captionStyle.hasEdgeType() ? captionStyle.edgeType : CaptionStyleCompat.DEFAULT_STYLE.edgeType,
                    captionStyle.hasEdgeColor() ? captionStyle.edgeColor : CaptionStyleCompat.DEFAULT_STYLE.edgeColor,
                    captionStyle.getTypeface()
            );
        }
        // Before Lollipop the fields are copied unchanged and the window is always transparent.
        return new CaptionStyleCompat(
                captionStyle.foregroundColor,
                captionStyle.backgroundColor,
                Color.TRANSPARENT,
                captionStyle.edgeType,
                captionStyle.edgeColor,
                captionStyle.getTypeface());
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires exactly the same runtime class, not a subclass.
        if (o == null || getClass() != o.getClass()) return false;
        CaptionStyleCompat that = (CaptionStyleCompat) o;
        // Floats are compared with Float.compare, so NaN equals NaN and 0.0 differs from -0.0.
        return foregroundColor == that.foregroundColor &&
                backgroundColor == that.backgroundColor &&
                windowColor == that.windowColor &&
                edgeType == that.edgeType &&
                edgeColor == that.edgeColor &&
                Float.compare(that.textScale, textScale) == 0 &&
                Float.compare(that.lineSpacing, lineSpacing) == 0 &&
                Objects.equals(typeface, that.typeface);
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares, so equal styles hash alike and
        // STYLE_NAMES lookups find them.
        return Objects.hash(foregroundColor, backgroundColor, windowColor, edgeType, edgeColor, textScale, lineSpacing, typeface);
    }
}
