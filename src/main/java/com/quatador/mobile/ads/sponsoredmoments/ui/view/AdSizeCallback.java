/*
 * Receives a measured ad height and resizes the target GAM ad view to the captured width with that
 * height. A height of zero or less falls back to the container's minimum height divided by the
 * density, and when that is also zero the host view's display ad container is hidden. Resizing
 * acts on targetView, while hiding acts on hostView.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.view;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.admanager.AdManagerAdView;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AdSizeCallback implements Function1<Integer, Unit> {
    /**
     * Used unchanged as the width in both resize paths; only the height varies.
     */
    public final int width;
    public final ViewGroup container;
    public final float density;
    public final GamDisplayAdView hostView;
    public final GamDisplayAdView targetView;
    public final AdManagerAdView adView;

    public AdSizeCallback(int i, ViewGroup viewGroup, float f, GamDisplayAdView gamDisplayAdView, GamDisplayAdView gamDisplayAdView2, AdManagerAdView adManagerAdView) {
        this.width = i;
        this.container = viewGroup;
        this.density = f;
        this.hostView = gamDisplayAdView;
        this.targetView = gamDisplayAdView2;
        this.adView = adManagerAdView;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(Integer num) {
        int intValue = num.intValue();
        // A null Integer would already have thrown when unboxed just above; only strictly positive
        // heights are used as given.
        if (intValue > 0) {
            Integer numValueOf = Integer.valueOf(this.width);
            GamDisplayAdView.resizeAdView(this.targetView, this.adView, this.density, new Pair(numValueOf, num));
        } else {
            // Fall back to the container's minimum height, converted by the density
            ViewGroup viewGroup = this.container;
            // The int cast truncates: minimum 300 px at density 2.0 gives 150, and minimum 1 at
            // density 2.0 gives 0, which leads to hiding. A null container counts as minimum 0.
            int minimumHeight = (int) ((viewGroup != null ? viewGroup.getMinimumHeight() : 0) / this.density);
            if (minimumHeight > 0) {
                Integer numValueOf2 = Integer.valueOf(this.width);
                Integer numValueOf3 = Integer.valueOf(minimumHeight);
                GamDisplayAdView.resizeAdView(this.targetView, this.adView, this.density, new Pair(numValueOf2, numValueOf3));
            } else {
                View view = this.hostView.getDisplayAdContainer();
                if (view != null) {
                    // GONE removes the container from layout, not just from sight, so it takes no
                    // space.
                    view.setVisibility(View.GONE);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
