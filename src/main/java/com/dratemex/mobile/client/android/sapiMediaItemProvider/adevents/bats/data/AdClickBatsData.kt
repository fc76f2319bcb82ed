package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data

/** The ad-click beacon's payload: how long the ad was watched, in seconds. */
data class AdClickBatsData(val adWatchedDurationS: Long)
