package com.yahoo.mobile.client.android.sdk.finance.model;

import com.google.c.a.a_2;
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
    /**
     * The symbol is the primary key and also the poll key, so two quotes with the same symbol
     * share one row.
     */
    @a_2
    @DbPrimaryKey
    public String    symbol;

    @a_2
    public String    name;

    /**
     * Kept next to symbol_requested, because the symbol returned may differ from the one asked
     * for.
     */
    @a_2
    public String    old_symbol;

    @a_2
    public long      ts;

    @a_2
    public String    symbol_requested;

    @a_2
    public String    data_type;

    @a_2
    public String    exchange;

    @a_2
    public ObjectFloat  change;

    /**
     * Unlike the other prices, this one uses ObjectFloatWithDataSource.
     */
    @a_2
    public ObjectFloatWithDataSource   price;

    @a_2
    public ObjectFloat  percent_change;

    @a_2
    public ObjectLong   volume;

    @a_2
    public ObjectDate   after_mkt_time;

    @a_2
    public ObjectFloat  after_mkt_price;

    @a_2
    public ObjectFloat  after_mkt_change;

    @a_2
    public ObjectFloat  after_mkt_chg_percent;

    @a_2
    public ObjectFloat  pre_mkt_price;

    @a_2
    public ObjectFloat  pre_mkt_change;

    @a_2
    public ObjectFloat  pre_mkt_chg_percent;

    public static final Type ARRAY_TYPE = new com.google.c.c.a_2<List<Quote>>(){}.getType();

    public static final Type SINGLE_TYPE = new com.google.c.c.a_2<Quote>(){}.getType();


    public Quote() {
    }

    /**
     * Returns the symbol, so a null symbol gives a null key.
     */
    @Override
    public String getPollServiceKey() {
        return symbol;
    }
}
