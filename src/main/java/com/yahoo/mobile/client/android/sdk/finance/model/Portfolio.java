/*
 * Models one portfolio parsed by Gson and stored as a DbRecord keyed by id and marked
 * DbTruncateOnInsert, with its totals in a nested PortfolioTotal marked DbSerialize. The static
 * factory builds a portfolio from an id, a name and totals already in hand.
 */
package com.yahoo.mobile.client.android.sdk.finance.model;

import com.google.gson.annotations.Expose;
import com.yahoo.mobile.client.android.sdk.finance.database.DbPrimaryKey;
import com.yahoo.mobile.client.android.sdk.finance.database.DbRecord;
import com.yahoo.mobile.client.android.sdk.finance.database.DbSerialize;
import com.yahoo.mobile.client.android.sdk.finance.database.DbTruncateOnInsert;
import com.yahoo.mobile.client.android.sdk.finance.model.base.ObjectFloat;

import java.lang.reflect.Type;
import java.util.List;

@DbTruncateOnInsert
public class Portfolio extends DbRecord {

  public static class PortfolioTotal {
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

  /**
   * Sets only id, name and total; count and currency stay null.
   */
  public static Portfolio portfolioWithPortfolioTotal(final String id,
                                                      final String name,
                                                      final PortfolioTotal total) {
    final Portfolio portfolio = new Portfolio();
    portfolio.id = id;
    portfolio.name = name;
    portfolio.total = total;
    return portfolio;
  }

  @Expose
  @DbPrimaryKey
  public String id;

  @Expose
  public String name;

  @Expose
  public String count;

  @Expose
  public String currency;

  @Expose
  @DbSerialize
  public PortfolioTotal total;

  /**
   * Type tokens keep the generic type past erasure, e.g. ARRAY_TYPE for parsing a JSON array of
   * portfolios with Gson.
   */
  public static final Type ARRAY_TYPE = new com.google.gson.reflect.TypeToken<List<Portfolio>>(){}.getType();

  public static final Type SINGLE_TYPE = new com.google.gson.reflect.TypeToken<Portfolio>(){}.getType();
}
