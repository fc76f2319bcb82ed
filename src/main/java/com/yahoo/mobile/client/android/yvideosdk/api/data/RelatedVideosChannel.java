/*
 * Gson target for the "channel" object, whose "result" array holds channel details;
 * RelatedVideosResponse reads only the first entry.
 */
package com.yahoo.mobile.client.android.yvideosdk.api.data;

import com.google.gson.annotations.SerializedName;

public class RelatedVideosChannel {

	@SerializedName("result")
	ChannelDetailsResponse [] mResult;
}
