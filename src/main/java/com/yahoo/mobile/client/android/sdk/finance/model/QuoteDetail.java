/*
 * Extends Quote with bid, ask, range, dividend, valuation and source fields; Gson also fills the
 * inherited exposed fields, and symbol remains the primary and poll-service key.
 */
package com.yahoo.mobile.client.android.sdk.finance.model;

import com.google.gson.annotations.Expose;
import com.yahoo.mobile.client.android.sdk.finance.model.base.ObjectFloat;
import com.yahoo.mobile.client.android.sdk.finance.model.base.ObjectLong;

import java.lang.reflect.Type;
import java.util.List;

public class QuoteDetail extends Quote {

    @Expose
    public ObjectFloat  ask_price;

    @Expose
    public ObjectLong   ask_size;

    @Expose
    public ObjectLong   avg_3m_volume;

    @Expose
    public ObjectFloat  beta_coefficient;

    @Expose
    public ObjectFloat  bid_price;

    @Expose
    public ObjectLong   bid_size;

    @Expose
    public String       currency;

    @Expose
    public String       data_source;

    @Expose
    public ObjectFloat  day_high;

    @Expose
    public ObjectFloat  day_low;

    @Expose
    public ObjectFloat  dividend_rate;

    @Expose
    public ObjectFloat  dividend_yield;

    @Expose
    public ObjectFloat  eps;

    @Expose
    public ObjectFloat  market_cap;

    @Expose
    public ObjectFloat  one_year_target;

    @Expose
    public ObjectFloat  open;

    @Expose
    public ObjectFloat  pe_ratio;

    @Expose
    public ObjectFloat  prev_close;

    @Expose
    public ObjectFloat  year_high;

    @Expose
    public ObjectFloat  year_low;

    /**
     * These static fields hide Quote's fields of the same name rather than override them, so code
     * must name QuoteDetail.ARRAY_TYPE explicitly to parse into QuoteDetail objects.
     */
    public static final Type ARRAY_TYPE = new com.google.gson.reflect.TypeToken<List<QuoteDetail>>(){}.getType();

    public static final Type SINGLE_TYPE = new com.google.gson.reflect.TypeToken<QuoteDetail>(){}.getType();
}
