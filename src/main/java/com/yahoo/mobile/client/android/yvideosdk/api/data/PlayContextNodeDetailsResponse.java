/*
 * Gson target for a play-context node: id, path, tags, and a weight held as Long so that a missing
 * value stays null.
 */
package com.yahoo.mobile.client.android.yvideosdk.api.data;

import com.google.gson.annotations.SerializedName;

public class PlayContextNodeDetailsResponse {
	
	@SerializedName("id")
	String mId;
	
	@SerializedName("path")
	String mPath;
	
	@SerializedName("weight")
	Long mWeight;
	
	/**
	 * Node tags
	 */
	@SerializedName("tags")
	String [] mTags;

}
