/*
 * Shows a cycling feature card. It inflates its layout, then gives the base class the header title
 * view and a click listener. Each bind passes the CyclingCard's Content list to the cycler. Item 0
 * is bound once, without animation, and only on the first valid bind; later binds swap the list
 * but keep the current item and position. The image URI and the logged click position come from
 * whichever item the base class last bound.
 */
package com.yahoo.mobile.common.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.yahoo.android.cards.model.Card;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.mobile.common.analytics.AnalyticsTracker;
import com.yahoo.mobile.client.android.homerun.cards.CyclingCard;
import com.yahoo.mobile.client.android.yahoo.R;

import java.util.List;

public class BigTopFeatureCard extends BigTopCyclingCard<Content> {

    private final String logTag = getClass().getSimpleName();

    /**
     * Stays true until the first bind that reaches a CyclingCard, even one whose list is null or
     * empty. A card whose first list was empty therefore never gets item 0 bound here.
     */
    private boolean initialBind = true;

    public BigTopFeatureCard(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.feature_bigtop_card, this, true);
        // This must be set before any bindCard call. The base bindCard calls refreshCycling, which
        // resets this header view without a null check.
        setCyclingHeaderTitleView((FeatureHeaderTitleView) findViewById(R.id.featureHeaderTitleView));
        setOnClickListener(new FeatureClickListener(this));
    }

    @Override
    public void bindCard(Card card) {
        super.bindCard(card);
        // super.bindCard has already refreshed the cycler and reset the header before this check,
        // so an invalid card still causes that reset.
        if (card == null || !(card instanceof CyclingCard)) {
            Log.e(logTag, "Binding failure. Card object is invalid");
        } else {
            List<Content> data = ((CyclingCard) card).getDataItems();
            setCyclingDataItems(data);
            if (initialBind) {
                if (data != null && !data.isEmpty()) {
                    bindItem(0, data.get(0), false);
                }
                initialBind = false;
            }
        }
    }

    @Override
    public String getImageUri() {
        Content currentDataItem = getCurrentDataItem();
        return currentDataItem != null ? currentDataItem.getMediumVideoUrl() : null;
    }

    @Override
    public Drawable getImageDrawable() {
        return null;
    }

    @Override
    public void trackImpression() {
        AnalyticsTracker.logFeatureImpression();
    }

    @Override
    public void trackClick() {
        AnalyticsTracker.logFeatureClick(getCurrentPosition());
    }

}
