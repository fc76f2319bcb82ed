/*
 * Holds LocalAdFeedbackColors and ready-made light and dark color sets.
 */
package com.quatador.mobile.ads.adFeedback.presentation.theme;

import androidx.compose.runtime.r2;
import androidx.compose.ui.graphics.g0;
import androidx.compose.ui.graphics.x;

public abstract class AdFeedbackTheme {
    public static final r2 LocalAdFeedbackColors = new r2(AdFeedbackColorsKt$LocalAdFeedbackColors$1.INSTANCE);

    /**
     * Light and dark share the confirmation color and differ only in surface, header and option
     * text colors.
     */
    public static final AdFeedbackColors LightAdFeedbackColors = new AdFeedbackColors(g0.e(4279799807L), g0.e(4294310138L), g0.e(4284179306L), x.b, 70);
    public static final AdFeedbackColors DarkAdFeedbackColors = new AdFeedbackColors(g0.e(4279799807L), g0.e(4280823607L), g0.e(4291284434L), x.c, 70);

}
