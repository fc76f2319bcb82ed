/*
 * Market-mover groups as symbol lists only: each field is one Gson-read group, keyed MostActives,
 * PercentageGainers and PercentageLosers.
 */
package com.yahoo.mobile.client.android.sdk.finance.model;

import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.sdk.finance.model.base.BaseModel;

public class Equity extends BaseModel {

	@SerializedName("MostActives")
	Equity$EquityGroup MostActives;

	@SerializedName("PercentageGainers")
	Equity$EquityGroup PercentageGainers;

	@SerializedName("PercentageLosers")
	Equity$EquityGroup PercentageLosers;
}
