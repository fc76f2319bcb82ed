/*
 * Holds a single AdView filling the frame's width, and passes font-resize, trigger-effect and
 * video calls through to it. setAdView swaps the child and detaches the new view from any old
 * parent first. The video methods use adView directly, so they need a non-null view set
 * beforehand. Font and trigger lookups only return values when the child is a FullPageAdView.
 */
package com.yahoo.mobile.client.share.android.ads.views;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.yahoo.mobile.client.share.android.ads.TriggerEffectDispatcher;
import com.yahoo.mobile.client.share.android.ads.util.FontResizeListener;

/*
 * A FrameLayout to hold one child of AdView subclass
 */
public class AdSingleContainerView extends FrameLayout implements AdContainer {
    /**
     * The single child; it is replaced only through setAdView.
     */
    private AdView adView;
    private ImpressionListener impressionListener;

    public static AdSingleContainerView create(Context context, AdSingleParams params, ImpressionListener impressionListener) {
        return new AdSingleContainerView(context, params, impressionListener);
    }

    protected AdSingleContainerView(Context context, AdSingleParams params, ImpressionListener impressionListener) {
        super(context);

        setImpressionListener(impressionListener);
    }

    public AdView getAdView() {
        return adView;
    }

    public void setAdView(AdView adView) {
        // The old child is removed before the field changes, so the frame never holds two ad
        // views.
        if (this.adView != null) {
            removeView(this.adView);
        }

        this.adView = adView;

        if (adView != null) {
            adView.setLayoutParams(createLayoutParams());
            
            // Remove from container, if any
            ViewParent container = adView.getParent();
            // A view that still has a parent cannot be added to another group, so it is detached
            // from its previous container first.
            if (container instanceof ViewGroup) {
                ((ViewGroup)container).removeView(adView);
            }

            addView(adView);
        }

    }

    public void setImpressionListener(ImpressionListener impressionListener) {
        this.impressionListener = impressionListener;
    }

    /**
     * Matches the frame's width and wraps the ad's height.
     */
    private static FrameLayout.LayoutParams createLayoutParams() {
        return new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.FILL);
    }

    public FontResizeListener getFontResizeListener() {
        // Null for any other kind of ad view, including when no view is set.
        if (adView instanceof FullPageAdView){
            return ((FullPageAdView)adView).getFontResizeListener();
        }
        return null;
    }

    public TriggerEffectDispatcher getTriggerEffectDispatcher() {
        if (adView instanceof FullPageAdView){
            return ((FullPageAdView)adView).getTriggerEffectDispatcher();
        }
        return null;
    }

    public void attachToGroup(ViewGroup parent){
        // Each of these forwards to adView without a null check, so setAdView must have given a
        // view first.
        adView.attachVideoToGroup(parent);
    }

    public void setAdIndex(int index){
        adView.setVideoProgress(index);
    }

    public void onResume(){
        adView.resumeVideo();
    }

    public void onPause(){
        adView.pauseVideo();
    }
}
