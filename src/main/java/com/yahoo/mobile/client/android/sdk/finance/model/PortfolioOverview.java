/*
 * Carries the same five ObjectFloat totals as Portfolio.PortfolioTotal, but as a standalone
 * BaseModel subclass rather than a field nested in a stored record.
 */
package com.yahoo.mobile.client.android.sdk.finance.model;

import com.google.gson.annotations.Expose;
import com.yahoo.mobile.client.android.sdk.finance.model.base.BaseModel;
import com.yahoo.mobile.client.android.sdk.finance.model.base.ObjectFloat;

public class PortfolioOverview extends BaseModel {
    @Expose
    public ObjectFloat day_value_change;

    @Expose
    public ObjectFloat day_value_percent_change;

    @Expose
    public ObjectFloat holdings_gain;

    @Expose
    public ObjectFloat holdings_value;

    @Expose
    public ObjectFloat holdings_percent_gain;
}
