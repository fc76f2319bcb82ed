package com.yahoo.mobile.client.android.sdk.finance.model;

import com.google.c.a.a_2;
import com.yahoo.mobile.client.android.sdk.finance.model.base.BaseModel;
import com.yahoo.mobile.client.android.sdk.finance.model.base.ObjectFloat;

/**
 * Has the same five figures as Portfolio.PortfolioTotal, but extends BaseModel instead.
 */
public class PortfolioOverview extends BaseModel {
    @a_2
    public ObjectFloat day_value_change;

    @a_2
    public ObjectFloat day_value_percent_change;

    @a_2
    public ObjectFloat holdings_gain;

    @a_2
    public ObjectFloat holdings_value;

    @a_2
    public ObjectFloat holdings_percent_gain;
}
