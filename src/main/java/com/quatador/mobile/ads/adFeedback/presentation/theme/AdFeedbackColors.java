/*
 * Immutable set of seven colors for the feedback sheet. The constructor takes four colors and a
 * flag mask that can replace each of them with a fallback. The done button, error and divider
 * colors are fixed in code. equals, hashCode and toString all cover the same seven fields.
 */
package com.quatador.mobile.ads.adFeedback.presentation.theme;

import androidx.compose.ui.graphics.g0;
import androidx.compose.ui.graphics.x;

public final class AdFeedbackColors {
    public final long doneButtonBackground;

    public final long errorBackground;
    public final long confirmationBackground;
    public final long sheetSurfaceBackground;
    public final long feedbackOptionTextColor;
    public final long feedbackDividerColor;


    public final long feedbackHeaderTextColor;

    // Bits set in i select the default value for the matching color argument.
    public AdFeedbackColors(long confirmationBackground, long sheetSurfaceBackground, long feedbackHeaderTextColor, long feedbackOptionTextColor, int i) {
        // When bit 1 is set, the passed confirmation color is dropped and this fixed value is used
        // instead.
        confirmationBackground = (i & 1) != 0 ? g0.e(4279799807L) : confirmationBackground;
        this.confirmationBackground = confirmationBackground;
        // These three colors have no constructor argument, so every instance, light or dark, gets
        // the same done, error and divider values.
        this.doneButtonBackground = g0.e(4279997951L);
        this.errorBackground = g0.e(4294594125L);
        // Bits 8, 0x10 and 0x20 swap in x.g for the surface, header and option text colors. For
        // example, the themes pass 70 (64+4+2), which sets none of these bits, so all passed
        // colors are kept.
        this.sheetSurfaceBackground = (i & 8) != 0 ? x.g: sheetSurfaceBackground;
        this.feedbackHeaderTextColor = (i & 0x10) != 0 ? x.g :  feedbackHeaderTextColor;
        this.feedbackOptionTextColor = (i & 0x20) != 0 ? x.g : feedbackOptionTextColor;
        this.feedbackDividerColor = g0.e(4292928745L);

    }

    public int hashCode() {

        // Starts from confirmationBackground times 31, then folds in five more colors through d.f
        // with factor 31 each. The divider's hash is added last without scaling.
        return Long.hashCode(this.feedbackDividerColor) + android.support.v4.media.d.f(android.support.v4.media.d.f(android.support.v4.media.d.f(android.support.v4.media.d.f(android.support.v4.media.d.f(Long.hashCode(this.confirmationBackground) * 31, 31, this.doneButtonBackground), 31, this.errorBackground), 31, this.sheetSurfaceBackground), 31, this.feedbackHeaderTextColor), 31, this.feedbackOptionTextColor);
    }

    /**
     * Each long color is formatted through x.i rather than printed as a raw number.
     */
    public String toString() {
        String confirmationBackgroundColorString = x.i(this.confirmationBackground);
        String doneButtonBackgroundColorString = x.i(this.doneButtonBackground);
        String errorBackgroundColorString = x.i(this.errorBackground);
        String sheetBackgroundColorString = x.i(this.sheetSurfaceBackground);
        String feedbackHeaderTextColorString = x.i(this.feedbackHeaderTextColor);
        String feedbackOptionTextColorString = x.i(this.feedbackOptionTextColor);
        String feedbackDividerColorString = x.i(this.feedbackDividerColor);
       return "AdFeedbackColors(confirmationBackground=" + confirmationBackgroundColorString + ", doneButtonBackground=" + doneButtonBackgroundColorString + ", errorBackground=" + errorBackgroundColorString + ", sheetSurfaceBackground=" + sheetBackgroundColorString + ", feedbackHeaderTextColor=" + feedbackHeaderTextColorString + ", feedbackOptionTextColor=" + feedbackOptionTextColorString + ", feedbackDividerColor=" + feedbackDividerColorString + ")";
    }

    /**
     * Checks the same seven colors that hashCode mixes, each through x.c. A field added to one
     * method has to be added to the other so that equal objects keep equal hashes.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Null or any other type fails this test and yields false.
        if (!(o instanceof AdFeedbackColors)) {
            return false;
        }

        AdFeedbackColors adFeedbackColors = (AdFeedbackColors) o;
        if (!x.c(this.confirmationBackground, adFeedbackColors.confirmationBackground)) {
            return false;
        }
        if (!x.c(this.doneButtonBackground, adFeedbackColors.doneButtonBackground)) {
            return false;
        }
        if (!x.c(this.errorBackground, adFeedbackColors.errorBackground)) {
            return false;
        }
        if (!x.c(this.sheetSurfaceBackground, adFeedbackColors.sheetSurfaceBackground)) {
            return false;
        }
        if (!x.c(this.feedbackHeaderTextColor, adFeedbackColors.feedbackHeaderTextColor)) {
            return false;
        }
        if (!x.c(this.feedbackOptionTextColor, adFeedbackColors.feedbackOptionTextColor)) {
            return false;
        }
        if (!x.c(this.feedbackDividerColor, adFeedbackColors.feedbackDividerColor)) {
            return false;
        }
        return true;
    }
}
