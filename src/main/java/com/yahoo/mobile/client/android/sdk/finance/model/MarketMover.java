package com.yahoo.mobile.client.android.sdk.finance.model;

import com.google.c.a.a_2;
import com.yahoo.mobile.client.android.sdk.finance.model.base.BaseModel;

/**
 * Same three groups as Equity, but each group flattens to MarketMoverItem with quote, percent
 * change and volume.
 */
public class MarketMover extends BaseModel {

    @a_2("MostActives")
    MarketMover$MarketMoverGroup MostActives;

    @a_2("PercentageGainers")
    MarketMover$MarketMoverGroup PercentageGainers;

    @a_2("PercentageLosers")
    MarketMover$MarketMoverGroup PercentageLosers;

    /**
     * These getters return null when the group field was never set.
     */
    public MarketMover$MarketMoverGroup getMostActives() {
        return MostActives;
    }

    public MarketMover$MarketMoverGroup getPercentageGainers() {
        return PercentageGainers;
    }

    public MarketMover$MarketMoverGroup getPercentageLosers() {
        return PercentageLosers;
    }
}
