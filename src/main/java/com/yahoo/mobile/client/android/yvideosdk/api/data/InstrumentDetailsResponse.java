/*
 * Gson target for an instrument object, keeping its "algo" and "context" members as strings.
 */
package com.yahoo.mobile.client.android.yvideosdk.api.data;

import com.google.gson.annotations.SerializedName;

public class InstrumentDetailsResponse {
	
	@SerializedName("algo")
	String mInstrumentAlgo;
	
	@SerializedName("context")
	String mInstrumentContext;
	

}
