package com.google.android.exoplayer2.source.hls

/**
 * The app's own class under a shrunk name in the HLS package: the type of AnalyticsManager's
 * listener field, which nothing in the build sets or reads, and, built with a kind, the time
 * source that the sponsored ads SDK's components hand their analytics loggers (kind 12).
 */
class k(@JvmField val kind: Int)
