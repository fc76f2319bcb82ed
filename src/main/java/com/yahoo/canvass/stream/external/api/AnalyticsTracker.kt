package com.yahoo.canvass.stream.external.api

/**
 * The host app's analytics tracker, handed in through CanvassParams.
 */
interface AnalyticsTracker
