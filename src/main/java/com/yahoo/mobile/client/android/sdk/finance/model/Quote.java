/*
 * Models one quote parsed by Gson: a symbol that is both its DbRecord primary key and its
 * poll-service key, plus price, change, volume and pre- and after-market values wrapped in
 * ObjectFloat-style types. QuoteDetail extends it with more fields, and the static type tokens let
 * Gson parse one quote or a JSON array of them.
 */
package com.yahoo.mobile.client.android.sdk.finance.model;

import com.google.gson.annotations.Expose;
import com.yahoo.mobile.client.android.sdk.finance.database.DbPrimaryKey;
import com.yahoo.mobile.client.android.sdk.finance.database.DbRecord;
import com.yahoo.mobile.client.android.sdk.finance.model.base.ObjectDate;
import com.yahoo.mobile.client.android.sdk.finance.model.base.ObjectFloat;
import com.yahoo.mobile.client.android.sdk.finance.model.base.ObjectFloatWithDataSource;
import com.yahoo.mobile.client.android.sdk.finance.model.base.ObjectLong;
import com.yahoo.mobile.client.android.sdk.finance.network.PollServiceKey;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Domain object for a stock quote.
 */
public class Quote extends DbRecord implements PollServiceKey, Serializable {
    @Expose
    @DbPrimaryKey
    public String    symbol;

    @Expose
    public String    name;

    @Expose
    public String    old_symbol;

    @Expose
    public long      ts;

    @Expose
    public String    symbol_requested;

    @Expose
    public String    data_type;

    @Expose
    public String    exchange;

    @Expose
    public ObjectFloat  change;

    @Expose
    public ObjectFloatWithDataSource   price;

    @Expose
    public ObjectFloat  percent_change;

    @Expose
    public ObjectLong   volume;

    @Expose
    public ObjectDate   after_mkt_time;

    @Expose
    public ObjectFloat  after_mkt_price;

    @Expose
    public ObjectFloat  after_mkt_change;

    @Expose
    public ObjectFloat  after_mkt_chg_percent;

    @Expose
    public ObjectFloat  pre_mkt_price;

    @Expose
    public ObjectFloat  pre_mkt_change;

    @Expose
    public ObjectFloat  pre_mkt_chg_percent;

    /**
     * ARRAY_TYPE keeps List<Quote> past erasure so Gson knows the element type.
     */
    public static final Type ARRAY_TYPE = new com.google.gson.reflect.TypeToken<List<Quote>>(){}.getType();

    public static final Type SINGLE_TYPE = new com.google.gson.reflect.TypeToken<Quote>(){}.getType();


    /**
     * Unlike News, this constructor leaves every field at its default; ts is not stamped here.
     */
    public Quote() {
    }

    /**
     * Returns symbol, so the poll key always equals the primary key and is null until symbol is
     * set.
     */
    @Override
    public String getPollServiceKey() {
        return symbol;
    }
}
