/*
 * Gson target for one video in a channel's "videos" array. Most members stay as raw strings or
 * string arrays. Nested objects such as provider, playcontext, ads, credits, the NFL arrays and
 * tumblrpost map to their own response classes, while instrument stays a JSON tree.
 * RelatedVideosResponse reads id, title, streaming URL, duration, description, provider name,
 * thumbnails and instrument from it to build YVideo objects.
 */
package com.yahoo.mobile.client.android.yvideosdk.api.data;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class VideoDetailsResponse {
	
	/**
	 * ID of the video
	 */
	@SerializedName("id")
	String mId;
	
	/**
	 * Video Title
	 */
	@SerializedName("title")
	String mTitle;
	
	/**
	 * Video Beacon URLs
	 */
	@SerializedName("beacon_urls")
	String [] mBeaconUrls;
	
	/**
	 * Fair Play Content Key
	 */
	@SerializedName("fairplay_content_key")
	String mFairplayContentKey;
	
	/**
	 * Video Share Link
	 */
	@SerializedName("share_link")
	String mShareLink;
	
	/**
	 * Video Copyrights
	 */
	@SerializedName("copyright")
	String mCopyright;
	
	/**
	 * Video Provider ID
	 */
	@SerializedName("provider_id")
	String mProviderId;
	
	/**
	 * Video Canonical URL
	 */
	@SerializedName("canonical_url")
	String mCanonicalUrl;
	
	/**
	 * Video Title Alias
	 */
	@SerializedName("alias_name")
	String mAliasName;
	
	/**
	 * Video Duration
	 */
	@SerializedName("duration")
	Long mDuration;
	
	/**
	 * Video Creation Date
	 */
	@SerializedName("create_date")
	String mCreationDate;
	
	/**
	 * Video Publish Date
	 */
	@SerializedName("publish_time")
	String mPublishTime;
	
	/**
	 * Video Description
	 */
	@SerializedName("description")
	String mDescription;
	
	/**
	 * Video View Count
	 */
	@SerializedName("view_count")
	Long mViewCount;
	
	/**
	 * Video Tags
	 */
	@SerializedName("tags")
	String [] mTags;
	
	/**
	 * Video Streaming URL
	 */
	@SerializedName("streaming_url")
	String mStreamingUrl;
	
	/**
	 * Video streams
	 */
	@SerializedName("yahoo_media_streams")
	String mYahooMediaStreams;
	
	/**
	 * Video closed captions
	 */
	@SerializedName("yahoo_media_closed_captions")
	String mYahooMediaClosedCaptions;
	
	/**
	 * Video Apps Annotations
	 */
	@SerializedName("yahoo_media_video_apps_annotations")
	String mYahooMediaVideoAppsAnnotations;
	
	/**
	 * Kept as a plain string, like the other yahoo_media members below; any structure inside it is
	 * left for the reader to parse.
	 */
	@SerializedName("yahoo_media_yvap_info")
	String mYahooMediaYvapInfo;
	
	@SerializedName("yahoo_media_live_video")
	String mYahooMediaLiveVideo;
	
	@SerializedName("series_info")
	String mSeriesInfo;
	
	@SerializedName("yahoo_media_video_credits")
	String mYahooMediaVideoCredits;
	
	@SerializedName("yahoo_media_video_beacon")
	String mYahooMediaVideoBeacon;
	
	@SerializedName("yahoo_media_visual_seek")
	String mYahooMediaVisualSeek;
	
	@SerializedName("yahoo_media_preview_streams")
	String mYahooMediaPreviewStreams;
	
	@SerializedName("preview_video_uuid")
	String mPreviewVideoUuid;
	
	@SerializedName("channels")
	String mChannels;
	
	/**
	 * Video Thumbnails
	 */
	@SerializedName("thumbnails")
	ThumbnailDetailsResponse [] mThumbnails;
	
	/**
	 * Held as a Gson JsonObject tree rather than a typed class, so arbitrary keys survive.
	 * RelatedVideosResponse passes it whole as playlist instrumentation and reads its "context"
	 * member as the playlist id.
	 */
	@SerializedName("instrument")
	JsonObject mInstrument;
	
	/**
	 * A primitive, so it reads false when the JSON omits isEmbeddable.
	 */
	@SerializedName("isEmbeddable")
	boolean mIsEmbeddable;
	
	@SerializedName("hrefLang")
	String [] mRefLanguage;
	
	/**
	 * Copied into each YVideo's provider name by RelatedVideosResponse.
	 */
	@SerializedName("provider_name")
	String mProviderName;
	
	@SerializedName("provider_object_ref")
	String mProviderObjectRef;
	
	@SerializedName("supportedPaymentPlans")
	String mSupportedPaymentPlans;
	
	/**
	 * Each entry is one credit name with its values.
	 */
	@SerializedName("credits")
	CreditsDetailsResponse [] mCredits;
	
	/**
	 * Video Provider Details
	 */
	@SerializedName("provider")
	ProviderDetailsResponse mProvider;
	
	/**
	 * Wraps a single play-context node with id, path, weight and tags.
	 */
	@SerializedName("playcontext")
	PlayContextDetailsResponse mPlayContext;
	
	@SerializedName("ads")
	AdDetailsResponse mAds;
	
	/**
	 * Both NFL arrays hold entries pairing an id with an nfl_id.
	 */
	@SerializedName("nflteams")
	NflTeamsDetailsResponse [] mNflTeams;
	
	@SerializedName("nflplayers")
	NflPlayersDetailsResponse [] mNflPlayers;
	
	@SerializedName("lms_license")
	String mLmsLicense;
	
	@SerializedName("provider_publish_time")
	String mProviderPublishTime;
	
	@SerializedName("show_name")
	String mShowName;
	
	/**
	 * Nested post details mapped to TumblrPost; null when the JSON has no tumblrpost member.
	 */
	@SerializedName("tumblrpost")
	TumblrPost mTumblrPost;

}
