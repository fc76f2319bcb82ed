package com.yahoo.mobile.client.share.android.ads.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.yahoo.mobile.client.share.android.ads.TriggerEffectDispatcher;
import com.yahoo.mobile.client.share.android.ads.core.Ad;
import com.yahoo.mobile.client.share.android.ads.core.AdEntry;
import com.yahoo.mobile.client.share.android.ads.core.AdInfo;
import com.yahoo.mobile.client.share.android.ads.core.AdStyle;
import com.yahoo.mobile.client.share.android.ads.core.impl.NativeAdEntry;
import com.yahoo.mobile.client.share.android.ads.impl.AdResponse;
import com.yahoo.mobile.client.share.android.ads.util.DisplayUtils;
import com.yahoo.mobile.client.share.android.ads.util.FontResizeListener;

/**
 * The ad view to be placed in the UI hierarchy. It holds a container view rendering
 * the ad content and an optional accessory view below it.
 */
public class AdUnitView extends LinearLayout {
    private View containerView = null;
    private View accessoryView = null;
    private AdInfo adInfo;
    private Ad ad;

    public AdUnitView(Context context) {
        super(context);

        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Get the container view in this ad unit view. The container view is the one rendering
     * the actual ad content.
     * @return the container view
     */
    public View getContainerView() {
        return containerView;
    }

    /**
     * Set the container view for this ad unit view. The container view is the one rendering
     * the actual ad content.
     *
     * @param containerView  The container view
     */
    public void setContainerView(View containerView) {
        // Setting the same view again is a no-op. This avoids removing it and re-adding it.
        if (containerView == this.containerView) {
            return;
        }

        if (this.containerView != null) {
            removeView(this.containerView);
        }

        this.containerView = containerView;

        if (this.containerView != null) {
            // Layout params are always replaced with match-width and wrap-height. Any params the
            // view had are discarded.
            this.containerView.setLayoutParams(createLayoutParams());

            // Remove from previous group, if any
            ViewParent currentGroup = this.containerView.getParent();
            if (currentGroup instanceof ViewGroup) {
                ((ViewGroup)currentGroup).removeView(this.containerView);
            }

            // Index 0 keeps the container above the accessory view in the vertical layout.
            addView(this.containerView, 0);
        }
    }

    /**
     * Get the current accessory view of the ad unit.
     *
     * @return  The accessory view or {@code null} if not set
     */
    public View getAccessoryView() {
        return accessoryView;
    }

    /**
     * Set the accessory view of the ad unit.
     *
     * @param accessoryView  The accessory view
     */
    public void setAccessoryView(View accessoryView) {
        if (accessoryView == this.accessoryView) {
            return;
        }

        if (this.accessoryView != null) {
            // Removed only if still a child, since it may have been moved to another parent in the
            // meantime.
            if (indexOfChild(this.accessoryView) >= 0) {
                removeView(this.accessoryView);
            }
        }

        this.accessoryView = accessoryView;

        if (this.accessoryView != null) {
            ViewParent currentGroup = this.accessoryView.getParent();
            if (currentGroup instanceof ViewGroup) {
                ((ViewGroup)currentGroup).removeView(this.accessoryView);
            }

            // Unlike the container view, the accessory view's existing layout params are kept.
            if (accessoryView.getLayoutParams() == null) {
                accessoryView.setLayoutParams(createLayoutParams());
            }
            addView(this.accessoryView);
        }
    }

    /**
     * @param ad: ad of the this ad unit view
     */
    public void setAd(Ad ad) {
        this.ad = ad;
    }

    /**
     * Get ad of this ad unit view
     * @return ad
     */
    public Ad getAd() {
        return ad;
    }

    private static LayoutParams createLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public FontResizeListener getFontResizeListener() {
        if (containerView instanceof AdSingleContainerView) {
            return ((AdSingleContainerView) containerView).getFontResizeListener();
        }
        return null;
    }

    public TriggerEffectDispatcher getTriggerEffectDispatcher() {
        if (containerView instanceof AdSingleContainerView) {
            return ((AdSingleContainerView) containerView).getTriggerEffectDispatcher();
        }
        return null;
    }

    /**
     * Requires a container view whose params are LinearLayout.LayoutParams, or the cast fails.
     * index is not used.
     */
    public void applyMargins(int index,
                             Context context,
                             AdResponse response) {
        View container = getContainerView();

        boolean marginApplied = false;
        AdEntry adEntry = response.getAdEntry();
        if (adEntry instanceof NativeAdEntry) {
            NativeAdEntry entry = (NativeAdEntry) adEntry;
            AdStyle adStyle = entry.getAdStyle();
            if (adStyle != null){
                int[] margins = adStyle.getMargins();
                if (margins != null){
                    LayoutParams params = (LayoutParams) container.getLayoutParams();
                    // Margins are given in dp in left, top, right, bottom order. At least four
                    // entries are required.
                    params.setMargins(
                            DisplayUtils.dpToPx(context, margins[0]),
                            DisplayUtils.dpToPx(context, margins[1]),
                            DisplayUtils.dpToPx(context, margins[2]),
                            DisplayUtils.dpToPx(context, margins[3])
                    );
                    container.setLayoutParams(params);
                    marginApplied = true;
                }
            }
            // adInfo is only updated for native entries.
            adInfo = adEntry.getAdInfo();
        }

        // Margins are reset to zero when there is no style, so margins from a previously bound ad
        // do not carry over.
        if (!marginApplied) {
            LayoutParams params = (LayoutParams) container.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            container.setLayoutParams(params);
        }
    }

    public void attachToGroup(ViewGroup parent){
        if (containerView instanceof AdSingleContainerView) {
            ((AdSingleContainerView) containerView).attachToGroup(parent);
        }
    }

    public void setAdIndex(int index){
        if (containerView instanceof AdSingleContainerView) {
            ((AdSingleContainerView) containerView).setAdIndex(index);
        }
    }

    public void onResume(){
        if (containerView instanceof AdSingleContainerView) {
            ((AdSingleContainerView) containerView).onResume();
        }
    }

    public void onPause(){
        if (containerView instanceof AdSingleContainerView) {
            ((AdSingleContainerView) containerView).onPause();
        }
    }
}
