package com.quatador.mobile.ads.sponsoredmoments.analytics

/**
 * Priority of an ad load, carried by its fetch config for the analytics. Nothing in the SDK reads
 * a value from it yet.
 */
class AdPriority
