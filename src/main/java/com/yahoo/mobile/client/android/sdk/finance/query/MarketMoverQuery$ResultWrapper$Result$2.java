package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.gson.reflect.TypeToken;

// Type token for a single result
final class MarketMoverQuery$ResultWrapper$Result$2 extends TypeToken<MarketMoverQuery$ResultWrapper$Result> {}
