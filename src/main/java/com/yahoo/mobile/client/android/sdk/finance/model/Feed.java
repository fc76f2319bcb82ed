/*
 * Stores one list of ids for each category. The annotations tell the database layer to use
 * category as the primary key and to split the id list for storage in a single column.
 */
package com.yahoo.mobile.client.android.sdk.finance.model;

import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.sdk.finance.database.DbPrimaryKey;
import com.yahoo.mobile.client.android.sdk.finance.database.DbRecord;
import com.yahoo.mobile.client.android.sdk.finance.database.DbStringListSplit;

import java.util.List;

public class Feed extends DbRecord {

	public static final String DEFAULT_CATEGORY = "$$HOME$$";
	public static final int FEED_LIMIT = 20;

	@DbPrimaryKey
    @SerializedName("category")
	public String category;

	@DbStringListSplit
    @SerializedName("ids")
	public List<String> ids;
}
