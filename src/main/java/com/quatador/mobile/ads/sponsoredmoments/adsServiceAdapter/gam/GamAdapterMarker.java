package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam;

/**
 * Marker interface.
 */
public interface GamAdapterMarker {
}
