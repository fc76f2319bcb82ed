/*
 * Shows cycling news items from an AtomCard. Each valid bind hands the card's item array to the
 * cycler as a list and binds the header-bottom strip. It also replaces the click listener with one
 * carrying the new card and binds item 0 without animation. Because that rebinding happens on
 * every valid bind with a non-null first item, the current position returns to 0 each time. The
 * image URI is the current item's image URL, and clicks are logged with the current position.
 */
package com.yahoo.mobile.common.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.yahoo.android.cards.model.Card;
import com.yahoo.android.cards.cards.atom.AtomCard;
import com.yahoo.android.cards.cards.atom.model.AtomItem;
import com.yahoo.mobile.common.analytics.AnalyticsTracker;
import com.yahoo.mobile.client.android.yahoo.R;

import java.util.Arrays;
import java.util.List;

public class BigTopNewsCard extends BigTopCyclingCard<AtomItem> {

    private static final String logTag = BigTopNewsCard.class.getSimpleName();

    private StreamHeaderBottomView headerBottomView;

    public BigTopNewsCard(Context context) {
        super(context);
        initView(context);
    }

    @SuppressLint("InflateParams")
    private void initView(Context context) {
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.news_bigtop_card, this, true);
        headerBottomView = (StreamHeaderBottomView) findViewById(R.id.newsHeaderBottomView);
        // Needed before the first bindCard, since the base bindCard resets the header title view
        // without a null check.
        setCyclingHeaderTitleView((NewsHeaderTitleView) findViewById(R.id.newsHeaderTitleView));
    }

    @Override
    public void bindCard(Card card) {
        // Runs refreshCycling before the card is checked, so an invalid card still resets the
        // cycler and the header title.
        super.bindCard(card);

        if (card == null || !(card instanceof AtomCard)) {
            Log.e(logTag, "Binding failure. Card object is invalid");
        } else {
            AtomCard atomCard = (AtomCard) card;
            List<AtomItem> data = Arrays.asList(atomCard.getItems());

            setCyclingDataItems(data);
            headerBottomView.bindCard(atomCard);
            // A new listener per bind, so clicks always refer to the most recently bound card.
            this.setOnClickListener(new NewsClickListener(this, atomCard));

            if (data != null && data.size() > 0) {
                // Initial data item
                bindItem(0, data.get(0), false);
            }
        }
    }

    @Override
    public String getImageUri() {
        AtomItem currentDataItem = getCurrentDataItem();
        return currentDataItem != null ? currentDataItem.getImageUrl() : null;
    }

    @Override
    public Drawable getImageDrawable() {
        return null;
    }

    @Override
    public void trackImpression() {
        AnalyticsTracker.logNewsImpression();
    }

    @Override
    public void trackClick() {
        AnalyticsTracker.logNewsClick(getCurrentPosition());
    }

}
