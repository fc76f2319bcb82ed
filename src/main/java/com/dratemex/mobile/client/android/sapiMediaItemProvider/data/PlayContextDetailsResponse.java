package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import com.google.gson.annotations.SerializedName;

/**
 * SAPI API response for play context details.
 */
public class PlayContextDetailsResponse {

    @SerializedName("playcontext_node")
    PlayContextNodeDetailsResponse mPlayContextNode;
}
