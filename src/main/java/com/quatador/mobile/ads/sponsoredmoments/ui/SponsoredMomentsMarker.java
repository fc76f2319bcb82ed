/*
 * Declares no members; classes implement it only to carry this type.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui;

public interface SponsoredMomentsMarker {}
