/*
 * Shows a featured label with one of two stacked title views and moves between the two titles each
 * time a Content item arrives. setContent writes the new title into the first view when it is
 * GONE, otherwise into the second. It records which view is current and which is the other, then
 * runs TransitionAnimations between them. The only exception is the very first item, which is
 * shown at once. reset snaps to a settled state: current title visible, other gone, animations
 * cleared, and the label shown only when a current title exists.
 */
package com.yahoo.mobile.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.mobile.client.android.homerun.animation.TransitionAnimations;
import com.yahoo.mobile.client.android.yahoo.R;

/**
 * Class that encapsulates the Featured Header Title View.
 */
public class FeatureHeaderTitleView extends CyclingHeaderTitleView {

    private TextView featureLabel;
    private TextView firstCardTitle;
    private TextView secondCardTitle;
    private View currentCardTitle;
    private View otherCardTitle;

    public FeatureHeaderTitleView(Context context, AttributeSet attrs, int defs) {
        super(context, attrs, defs);
        initViews(context);
    }

    public FeatureHeaderTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public FeatureHeaderTitleView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Inflates into this view with attachToRoot true; all three text views start GONE until
     * setContent runs.
     */
    public void initViews(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.feature_cycling_title_layout, this, true);

        featureLabel = (TextView) findViewById(R.id.tvFeature);
        featureLabel.setText(getResources().getString(R.string.dpsdk_bigtop_featured));
        firstCardTitle = (TextView) findViewById(R.id.tvCardTitle1);
        secondCardTitle = (TextView) findViewById(R.id.tvCardTitle2);
        featureLabel.setVisibility(View.GONE);
        firstCardTitle.setVisibility(View.GONE);
        secondCardTitle.setVisibility(View.GONE);

    }

    @Override
    public void setContent(Object contentObj) {

        // instanceof already rejects null; anything that is not Content is silently ignored.
        if (contentObj != null && contentObj instanceof Content) {

            Content feature = (Content) contentObj;

            // The target view depends only on whether the first title is GONE at call time. When
            // both are GONE, as on the first call, the title appears with no animation.
            if (firstCardTitle.getVisibility() == View.GONE) {
                firstCardTitle.setText(feature.getTitle());
                currentCardTitle = firstCardTitle;
                otherCardTitle = secondCardTitle;
                if (secondCardTitle.getVisibility() == View.GONE) {
                    firstCardTitle.setVisibility(View.VISIBLE);
                } else {
                    TransitionAnimations.animateTransition(currentCardTitle, otherCardTitle, TransitionAnimations.ONE_SECOND);
                }
            } else {
                secondCardTitle.setText(feature.getTitle());
                currentCardTitle = secondCardTitle;
                otherCardTitle = firstCardTitle;
                TransitionAnimations.animateTransition(currentCardTitle, otherCardTitle, TransitionAnimations.ONE_SECOND);
            }
            // The label follows the current title's visibility at the moment of the call.
            if (currentCardTitle.getVisibility() == View.VISIBLE) {
                featureLabel.setVisibility(View.VISIBLE);
            } else {
                featureLabel.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void reset() {
        // Before any content arrives, currentCardTitle is null and only the label is hidden.
        if (currentCardTitle != null) {
            currentCardTitle.setVisibility(View.VISIBLE);
            // Stops a running transition so the visibility set here sticks.
            currentCardTitle.clearAnimation();
            featureLabel.setVisibility(View.VISIBLE);
        } else {
            featureLabel.setVisibility(View.GONE);
        }

        if (otherCardTitle != null) {
            otherCardTitle.setVisibility(View.GONE);
            otherCardTitle.clearAnimation();
        }
    }
}
