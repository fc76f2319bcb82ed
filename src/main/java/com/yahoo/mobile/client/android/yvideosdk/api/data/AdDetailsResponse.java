/*
 * Gson target for a video's "ads" JSON object, keeping its hotlist path and space id as strings.
 */
package com.yahoo.mobile.client.android.yvideosdk.api.data;

import com.google.gson.annotations.SerializedName;

public class AdDetailsResponse {
	
	@SerializedName("hotlist_path")
	String mHotListPath;
	
	@SerializedName("spaceid")
	String mSpaceId;

}
