package com.yahoo.mobile.client.android.sdk.finance.model;

import com.google.c.a.a_2;
import com.yahoo.mobile.client.android.sdk.finance.database.DbPrimaryKey;
import com.yahoo.mobile.client.android.sdk.finance.database.DbRecord;
import com.yahoo.mobile.client.android.sdk.finance.database.DbSerialize;
import com.yahoo.mobile.client.android.sdk.finance.database.DbTruncateOnInsert;
import com.yahoo.mobile.client.android.sdk.finance.model.base.ObjectFloat;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Inserting portfolios truncates the stored ones first, so each insert replaces the whole set.
 */
@DbTruncateOnInsert
public class Portfolio extends DbRecord {

  public static class PortfolioTotal {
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

  /**
   * Builds a portfolio with only an id, a name and a total. Count and currency stay null.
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

  @a_2
  @DbPrimaryKey
  public String id;

  @a_2
  public String name;

  /**
   * The count is held as a String, not a number.
   */
  @a_2
  public String count;

  @a_2
  public String currency;

  @a_2
  @DbSerialize
  public PortfolioTotal total;

  /**
   * Pass these Type tokens when parsing, to get a list or a single portfolio.
   */
  public static final Type ARRAY_TYPE = new com.google.c.c.a_2<List<Portfolio>>(){}.getType();

  public static final Type SINGLE_TYPE = new com.google.c.c.a_2<Portfolio>(){}.getType();
}
