package com.yahoo.mobile.client.android.yvideosdk.api.data;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one channel entry. Absent keys leave strings and arrays null, booleans false and
 * counts zero.
 */
public class ChannelDetailsResponse {
	
	/**
	 * Channel id.
	 */
	@SerializedName("id")
	String mId;
	
	/**
	 * User friendly channel name.
	 */
	@SerializedName("name")
	String mName;
	
	/**
	 * Canonical URL of the Channel
	 */
	@SerializedName("canonical_url")
	String mCanonicalUrl;
	
	/**
	 * Channel Description
	 */
	@SerializedName("description")
	String mDescription;
	
	/**
	 * Channel Alias Name
	 */
	@SerializedName("alias_name")
	String mAlias;
	
	/**
	 * Instrument Info
	 */
	@SerializedName("instrument")
	String mInstrument;
	
	/**
	 * Channel last modification date time
	 */
	@SerializedName("last_modified")
	String mLastModified;
	
	/**
	 * Default parent channel id
	 */
	@SerializedName("default_parent_channel")
	String mDefaultParentChannel;
	
	/**
	 * Channel Language
	 */
	@SerializedName("lang")
	String mLanguage;
	
	/**
	 * Channel Region
	 */
	@SerializedName("region")
	String mRegion;
	
	/**
	 * Channel Brand Logo
	 */
	@SerializedName("brand_logo")
	String mBrandLogo;
	
	/**
	 * Channel Brand Banner
	 */
	@SerializedName("brand_banner")
	String mBrandBanner;
	
	/**
	 * Channel New Brand Logo
	 */
	@SerializedName("brand_logo_new")
	String mBrandLogoNew;
	
	/**
	 * Channel Tags
	 */
	@SerializedName("tags")
	String mTags;
	
	/**
	 * Is this a logical channel
	 */
	@SerializedName("is_logical")
	boolean mIsLogical;
	
	/**
	 * Is category
	 */
	@SerializedName("is_category")
	boolean mIsCategory;
	
	@SerializedName("nav_badge_new")
	boolean mIsNavBadgeNew;
	
	@SerializedName("is_visible")
	boolean mIsVisible;
	
	@SerializedName("is_featured")
	boolean mIsFeatured;
	
	@SerializedName("source_type")
	String mSourceType;
	
	@SerializedName("ads_types")
	String mAdsTypes;
	
	@SerializedName("space_id")
	String mSpaceId;
	
	@SerializedName("brand_name")
	String mBrandName;
	
	@SerializedName("dock_logo")
	String mDockLogo;
	
	@SerializedName("homerun_logo")
	String mHomeRunLogo;
	
	/**
	 * The payload key is camelCase and differs from the field name, so the annotation must match
	 * the payload exactly.
	 */
	@SerializedName("displayShowName")
	boolean mShowAsName;
	
	@SerializedName("series_info")
	String mSeriesInfo;
	
	@SerializedName("cast_crew")
	String mCastList;
	
	@SerializedName("list_query_rules")
	String mListQueryRules;
	
	/**
	 * This is an int, so a missing follow_count reads as zero rather than null.
	 */
	@SerializedName("follow_count")
	int mFollowCount;
	
	/**
	 * RelatedVideosResponse reads videos only from the first channel. A null or empty array there
	 * yields an empty list.
	 */
	@SerializedName("videos")
	VideoDetailsResponse[] mVideos;
	
	@SerializedName("sort_options")
	String [] mSortOptions;
	
	@SerializedName("supportedPaymentPlans")
	String mSupportedPaymentPlans;

}
