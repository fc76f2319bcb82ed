package com.quatador.mobile.ads.sponsoredmoments.ui;

import android.util.Log;
import android.view.View;

import androidx.compose.ui.platform.AdRefreshLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewTreeLifecycleOwner;

/**
 * Ties a lifecycle observer to the attached display view and tears it down when the view detaches.
 */
public final class DisplayAdAttachListener implements View.OnAttachStateChangeListener {
    public final SponsoredMomentsAdContainer owner;
    public LifecycleOwner lifecycleOwner;
    public AdRefreshLifecycleObserver lifecycleObserver;

    public DisplayAdAttachListener(SponsoredMomentsAdContainer owner) {
        this.owner = owner;
        lifecycleOwner = null;
        lifecycleObserver = null;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        LifecycleOwner viewOwner = ViewTreeLifecycleOwner.get(owner.displayAdContainer.getDisplayAdContainer());
        lifecycleOwner = viewOwner;
        // A view with no lifecycle owner in its tree gets no observer, and lifecycleObserver keeps
        // its previous value.
        if (viewOwner != null) {
            lifecycleObserver = new AdRefreshLifecycleObserver(this, 5);
            viewOwner.getLifecycle().addObserver(lifecycleObserver);
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        int flags = SponsoredMomentsAdContainer.stableFlags;
        Log.d("m", "GAM Display Ad View detached from window");
        LifecycleOwner currentOwner = this.lifecycleOwner;
        if (currentOwner != null) {
            // The observer is removed before the owner is cleared so that it does not outlive the
            // view. The listener (the container's attach listener) also takes itself off the
            // container, so a later attach will not re-register it.
            currentOwner.getLifecycle().removeObserver(lifecycleObserver);
            this.lifecycleOwner = null;
        }
        SponsoredMomentsAdContainer owner = this.owner;
        if (owner.hasDisplayContainer()) {
            owner.displayAdContainer.getDisplayAdContainer().removeOnAttachStateChangeListener(this);
        }
        // The refresh timer is stopped on every detach, even if there was no lifecycle owner.
        owner.stopAdRefreshTimer();
    }
}
