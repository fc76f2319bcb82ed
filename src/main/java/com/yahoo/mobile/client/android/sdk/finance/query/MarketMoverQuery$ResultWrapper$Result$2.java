package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.c.c.a_2;

// Type token for a single result
final class MarketMoverQuery$ResultWrapper$Result$2 extends a_2<MarketMoverQuery$ResultWrapper$Result> {}
