package com.yahoo.mobile.client.android.yvideosdk.api.data;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model. post_id is a boxed Long, so it stays null when absent, as do the strings.
 */
public class TumblrPost {

	/**
	 * Blog Name.
	 */
	@SerializedName("blog_name")
	String mBlogName;
	
	/**
	 * Blog UUID
	 */
	@SerializedName("blog_uuid")
	String mBlogUuid;
	
	/**
	 * Post GUID
	 */
	@SerializedName("guid")
	String mGuid;
	
	/**
	 * Post ID
	 */
	@SerializedName("post_id")
	Long mPostId;
	
	/**
	 * Reblog Key
	 */
	@SerializedName("reblog_key")
	String mReBlogKey;
	
	/**
	 * Blog URL
	 */
	@SerializedName("blog_url")
	String mBlogUrl;
	
	/**
	 * Post URL
	 */
	@SerializedName("post_url")
	String mPostUrl;
}
