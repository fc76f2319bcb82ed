/*
 * Gson target for one entry of a video's "credits" array: a name and its list of values.
 */
package com.yahoo.mobile.client.android.yvideosdk.api.data;

import com.google.gson.annotations.SerializedName;

public class CreditsDetailsResponse {
	/**
	 * Credit Name
	 */
	@SerializedName("name")
	String mName;
	
	@SerializedName("value")
	String[] mValues;

}
