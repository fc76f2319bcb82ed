/*
 * Gson target for a video's "provider" object, held in VideoDetailsResponse.mProvider. Every
 * member, including secure_interval, is kept as the raw JSON string, so any numeric use needs
 * parsing by the reader.
 */
package com.yahoo.mobile.client.android.yvideosdk.api.data;

import com.google.gson.annotations.SerializedName;

public class ProviderDetailsResponse {
	
	/**
	 * Provider Name
	 */
	@SerializedName("name")
	String mName;
	
	@SerializedName("provider_id")
	String mProviderId;
	
	@SerializedName("provider_object_ref")
	String mProviderObjectReference;
	
	@SerializedName("atlas_account_name")
	String mAtlasAccountName;
	
	@SerializedName("provider_guid")
	String mProviderGuid;
	
	@SerializedName("secure_key")
	String mSecureKey;
	
	@SerializedName("provider_url")
	String mProviderUrl;
	
	@SerializedName("serving_protocol")
	String mServingProtocol;
	
	@SerializedName("secure_interval")
	String mSecureInterval;

}
