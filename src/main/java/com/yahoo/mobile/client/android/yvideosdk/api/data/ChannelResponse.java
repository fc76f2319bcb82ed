/*
 * Gson target for the top-level JSON object, holding the "channel" member that
 * RelatedVideosResponse reads.
 */
package com.yahoo.mobile.client.android.yvideosdk.api.data;

import com.google.gson.annotations.SerializedName;

public class ChannelResponse {
	
	@SerializedName("channel")
	RelatedVideosChannel mChannel;

}
