package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.utils;

/**
 * How Taboola ads are loaded, as AdConfigBuilder hands it to AdConfig (one value shared by all
 * configs); the default load is the only one any file names.
 */
public enum TaboolaUtils$TaboolaLoadType {
    DEFAULT
}
