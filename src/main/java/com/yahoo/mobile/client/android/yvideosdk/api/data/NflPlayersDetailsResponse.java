/*
 * Gson target for one entry of a video's "nflplayers" array, holding its id and its nfl_id.
 */
package com.yahoo.mobile.client.android.yvideosdk.api.data;

import com.google.gson.annotations.SerializedName;

public class NflPlayersDetailsResponse {
	
	@SerializedName("id")
	String mId;
	
	@SerializedName("nfl_id")
	String mNflId;

}
