package com.yahoo.mobile.client.android.sdk.finance.model;

import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.sdk.finance.model.base.BaseModel;

/**
 * Top-level Gson result for market movers, made of three groups keyed MostActives,
 * PercentageGainers and PercentageLosers. The getters return the raw groups, which are null when
 * their key was absent from the JSON; call getSymbols on a group to get flat rows.
 */
public class MarketMover extends BaseModel {

    @SerializedName("MostActives")
    MarketMover$MarketMoverGroup MostActives;

    @SerializedName("PercentageGainers")
    MarketMover$MarketMoverGroup PercentageGainers;

    @SerializedName("PercentageLosers")
    MarketMover$MarketMoverGroup PercentageLosers;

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
