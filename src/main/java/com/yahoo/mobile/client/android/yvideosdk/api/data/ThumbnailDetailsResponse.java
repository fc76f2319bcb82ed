package com.yahoo.mobile.client.android.yvideosdk.api.data;

import com.google.gson.annotations.SerializedName;

/**
 * Width and height are ints, so missing values read as zero.
 */
public class ThumbnailDetailsResponse {

	/**
	 * Height of the thumbnail.
	 */
	@SerializedName("height")
	int mHeight;
	
	/**
	 * Thumbnail Tag
	 */
	@SerializedName("tag")
	String mTag;
	
	/**
	 * Thumbnail URL
	 */
	@SerializedName("url")
	String mUrl;
	
	/**
	 * Width of the Thumbnail
	 */
	@SerializedName("width")
	int mWidth;
}
