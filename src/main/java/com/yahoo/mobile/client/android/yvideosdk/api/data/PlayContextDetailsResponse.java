/*
 * Gson target for a video's "playcontext" object, which wraps a single playcontext node.
 */
package com.yahoo.mobile.client.android.yvideosdk.api.data;

import com.google.gson.annotations.SerializedName;

public class PlayContextDetailsResponse {
	
	@SerializedName("playcontext_node")
	PlayContextNodeDetailsResponse mPlayContextNode;

}
