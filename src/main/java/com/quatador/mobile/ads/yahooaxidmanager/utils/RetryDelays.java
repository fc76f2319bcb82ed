/*
 * Holds a fixed list of four retry delays, rising from 30.0 to 300.0.
 */
package com.quatador.mobile.ads.yahooaxidmanager.utils;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class RetryDelays {
    public static final List delaysSeconds = CollectionsKt.listOf(new Double[]{30.0, 60.0, 120.0, 300.0});
}
