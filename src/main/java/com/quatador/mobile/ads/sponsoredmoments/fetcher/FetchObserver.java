/*
 * Marker interface with no methods, so implementing it adds no behaviour.
 */
package com.quatador.mobile.ads.sponsoredmoments.fetcher;

public interface FetchObserver {
}
