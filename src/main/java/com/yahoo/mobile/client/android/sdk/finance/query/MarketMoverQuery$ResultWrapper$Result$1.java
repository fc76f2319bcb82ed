package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.reflect.TypeToken;

import java.util.List;

// Type token for a list of results
final class MarketMoverQuery$ResultWrapper$Result$1 extends TypeToken<List<MarketMoverQuery$ResultWrapper$Result>> {}
