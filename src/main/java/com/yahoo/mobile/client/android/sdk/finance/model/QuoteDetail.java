package com.yahoo.mobile.client.android.sdk.finance.model;

import com.google.c.a.a_2;
import com.yahoo.mobile.client.android.sdk.finance.model.base.ObjectFloat;
import com.yahoo.mobile.client.android.sdk.finance.model.base.ObjectLong;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Inherits every Quote field, including the symbol primary key, and adds the detail figures.
 */
public class QuoteDetail extends Quote {

    @a_2
    public ObjectFloat  ask_price;

    @a_2
    public ObjectLong   ask_size;

    @a_2
    public ObjectLong   avg_3m_volume;

    @a_2
    public ObjectFloat  beta_coefficient;

    @a_2
    public ObjectFloat  bid_price;

    @a_2
    public ObjectLong   bid_size;

    /**
     * This currency is a plain String, not a wrapped Object type.
     */
    @a_2
    public String       currency;

    @a_2
    public String       data_source;

    @a_2
    public ObjectFloat  day_high;

    @a_2
    public ObjectFloat  day_low;

    @a_2
    public ObjectFloat  dividend_rate;

    @a_2
    public ObjectFloat  dividend_yield;

    @a_2
    public ObjectFloat  eps;

    @a_2
    public ObjectFloat  market_cap;

    @a_2
    public ObjectFloat  one_year_target;

    @a_2
    public ObjectFloat  open;

    @a_2
    public ObjectFloat  pe_ratio;

    @a_2
    public ObjectFloat  prev_close;

    @a_2
    public ObjectFloat  year_high;

    @a_2
    public ObjectFloat  year_low;

    /**
     * These hide Quote.ARRAY_TYPE and Quote.SINGLE_TYPE. Refer to QuoteDetail's own tokens to get
     * detail objects.
     */
    public static final Type ARRAY_TYPE = new com.google.c.c.a_2<List<QuoteDetail>>(){}.getType();

    public static final Type SINGLE_TYPE = new com.google.c.c.a_2<QuoteDetail>(){}.getType();
}
