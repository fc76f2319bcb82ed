package com.yahoo.mobile.client.android.sdk.finance.model;

import com.google.c.a.a_2;
import com.yahoo.mobile.client.android.sdk.finance.model.base.BaseModel;

/**
 * Same three groups as MarketMover, but each group here yields only ticker symbols.
 */
public class Equity extends BaseModel {

	@a_2("MostActives")
	Equity$EquityGroup MostActives;

	@a_2("PercentageGainers")
	Equity$EquityGroup PercentageGainers;

	@a_2("PercentageLosers")
	Equity$EquityGroup PercentageLosers;
}
