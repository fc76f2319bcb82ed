package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import com.google.gson.annotations.SerializedName;

/**
 * SAPI API response for play context node details.
 */
public class PlayContextNodeDetailsResponse {

    @SerializedName("id")
    String mId;

    @SerializedName("path")
    String mPath;

    @SerializedName("tags")
    String[] mTags;

    @SerializedName("weight")
    Long mWeight;
}
