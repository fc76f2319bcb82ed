/*
 * Callback base class whose implementations receive the fetched ad state together with the
 * fetcher's status for that fetch.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui;

import com.quatador.mobile.ads.sponsoredmoments.fetcher.SMAdFetcher;
import com.quatador.mobile.ads.sponsoredmoments.models.BaseAdState;

public abstract class AdFetchCallback {
    public abstract void onAdFetched(BaseAdState adState, SMAdFetcher.AdFetchedStatus status);
}
