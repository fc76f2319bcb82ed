package com.google.android.exoplayer2.source.hls

/**
 * The app's own class under a shrunk name in the HLS package: here only the type of
 * AnalyticsManager's listener field, which nothing in the build sets or reads.
 */
class k
