/*
 * A watchlist record used both as a Gson model and as a database row, keyed by watchlist_type,
 * which defaults to main, and holding a list of symbol strings.
 */
package com.yahoo.mobile.client.android.sdk.finance.model;

import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import com.yahoo.mobile.client.android.sdk.finance.database.DbPrimaryKey;
import com.yahoo.mobile.client.android.sdk.finance.database.DbRecord;
import com.yahoo.mobile.client.android.sdk.finance.database.DbStringListSplit;

import java.lang.reflect.Type;
import java.util.List;

public class Watchlist extends DbRecord {

	public static final Type ARRAY_TYPE = new TypeToken<List<Watchlist>>() {}.getType();
	public static final Type SINGLE_TYPE = new TypeToken<Watchlist>() {}.getType();

	public static final String WATCHLIST_TYPE = "main";
	@Expose
	@DbPrimaryKey
	public String watchlist_type = WATCHLIST_TYPE;

	@DbStringListSplit
    @Expose
	public List<String> symbols;

	/**
	 * Returns the default key as the only query argument, matching the default value of
	 * watchlist_type.
	 */
	public static String[] queryDbParams() {
		return new String[] { WATCHLIST_TYPE };
	}

}
