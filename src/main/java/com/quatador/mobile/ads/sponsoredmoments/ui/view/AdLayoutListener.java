/*
 * Waits for the container's first global layout, then passes its measured size, together with the
 * captured ad views, density, WebView and AtomicBoolean, to GamDisplayAdView.applyFluidSize. The
 * listener removes itself before measuring, so it runs once per registration.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.view;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;

import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AdLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ViewGroup container;
    public final GamDisplayAdView displayAdView;
    public final float density;
    public final WebView webView;
    public final AtomicBoolean flag;
    public final ViewGroup adContainer;
    public final AdManagerAdView adManagerAdView;

    public AdLayoutListener(ViewGroup viewGroup, GamDisplayAdView gamDisplayAdView, float f, WebView webView, AtomicBoolean atomicBoolean, ViewGroup viewGroup2, AdManagerAdView adManagerAdView) {
        this.container = viewGroup;
        this.displayAdView = gamDisplayAdView;
        this.density = f;
        this.webView = webView;
        this.flag = atomicBoolean;
        this.adContainer = viewGroup2;
        this.adManagerAdView = adManagerAdView;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        ViewGroup viewGroup = this.container;
        // Unregistering first keeps the next layout pass from resizing again, including passes
        // caused by the resize itself.
        viewGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int width = viewGroup.getWidth();
        int minimumWidth = viewGroup.getMinimumWidth();
        // Width is raised to the minimum width: width 300 with minimum 320 gives 320.
        if (width < minimumWidth) {
            width = minimumWidth;
        }
        // Height is passed only when strictly above the minimum height, otherwise 0: height 250
        // with minimum 250 gives 0, and 260 gives 260.
        GamDisplayAdView.applyFluidSize(this.displayAdView, this.density, this.webView, this.flag, this.adContainer, this.adManagerAdView, width, viewGroup.getHeight() > viewGroup.getMinimumHeight() ? viewGroup.getHeight() : 0);
    }
}
