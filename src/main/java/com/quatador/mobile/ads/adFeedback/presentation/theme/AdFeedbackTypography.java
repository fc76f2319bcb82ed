/*
 * At class load, builds one shared fk typography. Eight font entries are grouped into a single
 * family, and five text styles use that family. The static initializer runs only once, so
 * typography is final and shared by all callers.
 */
package com.quatador.mobile.ads.adFeedback.presentation.theme;

import androidx.compose.material3.fk;
import androidx.compose.ui.text.font.g0;
import androidx.compose.ui.text.font.j;
import androidx.compose.ui.text.font.q;
import androidx.compose.ui.text.font.x;
import androidx.compose.ui.text.r0;

import com.google.android.gms.dynamite.e;
import com.quatador.mobile.ads.adFeedback.AdFeedbackFont;

import kotlin.collections.u;

public abstract class AdFeedbackTypography {
    public static final fk typography;

    static {
        // Each entry pairs a font resource with a weight from x. The upright faces all pass 12 as
        // the last argument.
        g0 extraLightFont = com.bumptech.glide.CurrentUserSession.b(AdFeedbackFont.yahoo_sans_extra_light, x.k, 12);
        g0 lightFont = com.bumptech.glide.CurrentUserSession.b(AdFeedbackFont.yahoo_sans_light, x.l, 12);
        g0 regularFont = com.bumptech.glide.CurrentUserSession.b(AdFeedbackFont.yahoo_sans_regular, x.m, 12);
        // The italic entry reuses the regular weight x.m but passes 8 instead of 12, which
        // separates it from the upright regular face.
        g0 italicFont = com.bumptech.glide.CurrentUserSession.b(AdFeedbackFont.yahoo_sans_italic, x.m, 8);
        g0 mediumFont = com.bumptech.glide.CurrentUserSession.b(AdFeedbackFont.yahoo_sans_medium, x.n, 12);
        g0 semiBoldFont = com.bumptech.glide.CurrentUserSession.b(AdFeedbackFont.yahoo_sans_semi_bold, x.o, 12);
        g0 boldFont = com.bumptech.glide.CurrentUserSession.b(AdFeedbackFont.yahoo_sans_bold, x.p, 12);
        g0 extraBoldFont = com.bumptech.glide.CurrentUserSession.b(AdFeedbackFont.yahoo_sans_extra_bold, x.q, 12);

        // All eight entries go into one q, so each style below can pick a face by weight from this
        // single family.
        q fontFamily = new q(u.c(new j[]{extraLightFont, lightFont, regularFont, italicFont, mediumFont, semiBoldFont, boldFont, extraBoldFont}));
        // The styles differ only in their two e.y values, their weight and the spacing value in
        // the sixth argument. Every other argument, including 16645977, is the same in all five.
        r0 largeStyle = new r0(0L, e.y(24), x.o, null, fontFamily, e.y(0), 0L, null, null, 0, 0, e.y(32), 0, 16645977);
        r0 mediumStyle = new r0(0L, e.y(18), x.m, null, fontFamily, e.y(0), 0L, null, null, 0, 0, e.y(28), 0, 16645977);
        // From this style on, the spacing is built with e.u and a fraction (0.15, 0.25, 0.5)
        // instead of e.y(0).
        r0 smallStyle = new r0(0L, e.y(16), x.m, null, fontFamily, e.u(0.15), 0L, null, null, 0, 0, e.y(24), 0, 16645977);
        r0 captionStyle = new r0(0L, e.y(14), x.n, null, fontFamily, e.u(0.25), 0L, null, null, 0, 0, e.y(20), 0, 16645977);
        r0 tinyStyle = new r0(0L, e.y(12), x.o, null, fontFamily, e.u(0.5), 0L, null, null, 0, 0, e.y(16), 0, 16645977);

        // The five styles are passed in declaration order, with 22943 as the final argument.
        typography = new fk(largeStyle, mediumStyle, smallStyle, captionStyle, tinyStyle, 22943);
    }
}
