package com.yahoo.mobile.client.android.sdk.finance.query;

import com.google.c.c.a_2;

import java.util.List;

// Type token for a list of results
final class MarketMoverQuery$ResultWrapper$Result$1 extends a_2<List<MarketMoverQuery$ResultWrapper$Result>> {}
