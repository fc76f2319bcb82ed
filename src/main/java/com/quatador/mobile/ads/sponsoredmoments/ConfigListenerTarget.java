package com.quatador.mobile.ads.sponsoredmoments;

/**
 * Marker interface with no members, so it carries no behaviour contract.
 */
public interface ConfigListenerTarget {
}
